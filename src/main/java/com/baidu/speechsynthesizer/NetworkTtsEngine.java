/*
 * Sends one text to the speech server on a worker thread and gives the audio that comes back to
 * the owning online engine as a single segment. startWork takes a copy of the text set by setText,
 * so a later setText does not change a request already running. cancel and reset raise the
 * cancelled flag and clear the worker reference. The thread checks both before it delivers
 * anything, so a cancelled or replaced request reports neither audio nor an error. request turns
 * HTTP status and content type into SDK codes, which run passes to the data listener.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Bundle;

import com.baidu.speechsynthesizer.data.DataChunk;
import com.baidu.speechsynthesizer.data.DataListener;
import com.baidu.speechsynthesizer.data.OnlineTtsEngine;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.Constants;
import com.baidu.speechsynthesizer.utility.auth.CuidProvider;
import com.baidu.speechsynthesizer.utility.network.ApiKeyStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Online synthesis of one text: on a worker thread the text, the keys and the online parameters
 * are posted to the server, and the audio that comes back goes to the online engine as its last
 * segment. A failure reaches the synthesis listener as an SDK error code.
 */
public class NetworkTtsEngine {
    /**
     * Used for both the connect and the read timeout, in milliseconds, when no request bundle or
     * bundle key gives one.
     */
    private static final int DEFAULT_TIMEOUT = 10000;

    private final Context context;
    private final AppIdConfig config;
    private final OnlineTtsEngine owner;
    private final DataListener listener;
    private String text;
    /**
     * Volatile because the caller's thread writes these fields and the worker thread reads them.
     */
    private volatile boolean cancelled = false;
    private volatile Thread worker;

    public NetworkTtsEngine(Context context, AppIdConfig config, OnlineTtsEngine owner,
            DataListener listener) {
        this.context = context;
        this.config = config;
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Uses the bundle's EXTRA_CONNECTION_TIMEOUT, or 10000 when the config, its bundle or the key
     * is absent. For example, a bundle holding 3000 gives 3000. ServiceChecker reads its timeouts
     * here as well.
     */
    static int connectionTimeout(AppIdConfig params) {
        Bundle bundle = params == null ? null : params.bundle;
        return bundle == null ? DEFAULT_TIMEOUT
                : bundle.getInt(SpeechSynthesizer.EXTRA_CONNECTION_TIMEOUT, DEFAULT_TIMEOUT);
    }

    static int soTimeout(AppIdConfig params) {
        Bundle bundle = params == null ? null : params.bundle;
        return bundle == null ? DEFAULT_TIMEOUT
                : bundle.getInt(SpeechSynthesizer.EXTRA_SO_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Drops the request in progress, if any, before the next one.
     */
    public void reset() {
        cancel();
        text = null;
    }

    public void cancel() {
        cancelled = true;
        // Clearing worker makes the old thread's identity check fail, even if the interrupt does
        // not stop a blocking socket read, so its late result is dropped.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public void startWork() {
        // Cleared so that an earlier cancel does not hold back this request. A superseded thread
        // is still stopped by the worker identity check.
        cancelled = false;
        final String requestText = text;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int error;
                try {
                    byte[] audio = request(requestText);
                    // cancelled covers an explicit cancel, and the identity check covers a newer
                    // startWork that has replaced worker.
                    if (!cancelled && Thread.currentThread() == worker) {
                        DataChunk segment = new DataChunk();
                        // A negative index marks the last segment: this one is also the first.
                        segment.mIndex = -1;
                        segment.mAudioData = audio;
                        // The offset is the full text length, because this one segment covers the
                        // whole text.
                        segment.mCharOffset = requestText.length();
                        owner.onAudioSegment(segment);
                    }
                    return;
                } catch (ServerError e) {
                    // ServerError extends IOException, so it must be caught before the general
                    // IOException branch. It carries the exact SDK code chosen in request.
                    error = e.code;
                } catch (SocketTimeoutException e) {
                    error = SpeechSynthesizer.SYNTHESIZER_ERROR_CONNECTION_TIMEOUT;
                } catch (ConnectException e) {
                    error = SpeechSynthesizer.SYNTHESIZER_ERROR_CANNOT_CONNECT_TO_SERVER;
                } catch (UnknownHostException e) {
                    error = SpeechSynthesizer.SYNTHESIZER_ERROR_CANNOT_CONNECT_TO_SERVER;
                } catch (IOException e) {
                    error = SpeechSynthesizer.SYNTHESIZER_ERROR_CONNECT_ERROR;
                }
                // Logged even when the request was cancelled; only the listener call below is held
                // back.
                SpeechLogger.logE("online synthesis failed, code: " + error);
                if (!cancelled && Thread.currentThread() == worker) {
                    listener.onDataReady(owner, error);
                }
            }
        });
        worker.start();
    }

    private byte[] request(String requestText) throws IOException {
        // With no server URL the request fails with the cannot-connect code, without opening a
        // connection.
        if (Constants.serverUrl == null) {
            throw new ServerError(SpeechSynthesizer.SYNTHESIZER_ERROR_CANNOT_CONNECT_TO_SERVER);
        }
        ApiKeyStore keys = ApiKeyStore.getInstance(context);
        StringBuilder body = new StringBuilder();
        // append skips null values, so a null cuid, session id or key leaves that field out of the
        // body.
        append(body, "tex", requestText);
        append(body, "cuid", CuidProvider.getCuid(context));
        append(body, "sid", owner.getSessionId());
        append(body, "apikey", keys.getApiKey());
        append(body, "secretkey", keys.getSecretKey());
        // The online parameters follow in HashMap order. They include the mp3 encoding set by
        // AppIdConfig's constructor unless it was changed.
        for (Map.Entry<String, String> entry : config.getSpeechParams().entrySet()) {
            append(body, entry.getKey(), entry.getValue());
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.serverUrl)
                .openConnection();
        try {
            connection.setConnectTimeout(connectionTimeout(config));
            connection.setReadTimeout(soTimeout(config));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // getResponseCode sends the request and blocks until the status line arrives or the
            // read timeout passes.
            int status = connection.getResponseCode();
            // 401 or 403 gives the verify error, 500 and above the backend error, and any other
            // non-200 status, such as 204 or 404, the parameter error.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED
                    || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new ServerError(SpeechSynthesizer.SYNTHESIZER_VERIFY_ERROR);
            } else if (status >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new ServerError(SpeechSynthesizer.SYNTHESIZER_BACKEND_ERROR);
            } else if (status != HttpURLConnection.HTTP_OK) {
                throw new ServerError(SpeechSynthesizer.SYNTHESIZER_PARAM_ERROR);
            }
            // The body counts as audio only when its content type starts with "audio". A 200 with
            // a text body gives the parse error.
            String type = connection.getContentType();
            if (type == null || !type.startsWith("audio")) {
                throw new ServerError(SpeechSynthesizer.SYNTHESIZER_ERROR_RESPONSE_PARSE_ERROR);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            // Reads to end of stream, so the whole audio sits in memory before it is delivered.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                audio.write(buffer, 0, n);
            }
            in.close();
            return audio.toByteArray();
        } finally {
            // Runs on success and on every thrown error, so each request releases its connection.
            connection.disconnect();
        }
    }

    /**
     * Values are URL-encoded as UTF-8 but keys are not. For example, "tex" with "a b" on an empty
     * body gives "tex=a+b", and each later pair is joined with '&'.
     */
    private static void append(StringBuilder body, String key, String value)
            throws UnsupportedEncodingException {
        if (value == null) {
            return;
        }
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    /**
     * A request that got no audio, with the SDK code that says why.
     */
    private static class ServerError extends IOException {
        final int code;

        ServerError(int code) {
            super("code " + code);
            this.code = code;
        }
    }
}

package com.mimeren.qmjkcloud.util;

import android.content.Context;

import com.mimeren.qmjkcloud.exception.ExceptionUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One request to the SDK's servers. Replies come back on OkHttp's thread through
 * QmjkHttpUtil.NetCallBack: onSuccess with the body for a 2xx answer, onError for any other answer,
 * onNetFailure when the server cannot be reached (also broadcast as ExceptionUtil.http_exception).
 */
public class OkHttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");
    private static OkHttpClient client;

    private final Context mContext;
    private final String url;

    public OkHttpUtil(Context context, String url) {
        this.mContext = context;
        this.url = url;
        synchronized (OkHttpUtil.class) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
        }
    }

    /**
     * Posts params as a JSON body, or as form fields when jsonBody is false.
     */
    public void performPost(JSONObject params, boolean jsonBody, QmjkHttpUtil.NetCallBack callBack) {
        RequestBody body;
        if (jsonBody) {
            body = RequestBody.create(JSON, params.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                form.add(key, String.valueOf(params.opt(key)));
            }
            body = form.build();
        }
        send(new Request.Builder().url(url).post(body).build(), callBack);
    }

    /**
     * Posts the files as one multipart form, with the upload type as the field "type".
     */
    public void uploadFiles(List<File> files, int type, QmjkHttpUtil.NetCallBack callBack) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        form.addFormDataPart("type", String.valueOf(type));
        for (File file : files) {
            form.addFormDataPart("file", file.getName(), RequestBody.create(FILE, file));
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private void send(Request request, final QmjkHttpUtil.NetCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ExceptionUtil.catchIOException(e, mContext, url);
                callBack.onNetFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onError(text);
                }
            }
        });
    }
}

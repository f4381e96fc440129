/*
 * Process-wide HTTP client that posts JSON bodies to fixed server actions and reports each outcome
 * through a RequestCallback. initInstance must run first to store the application context, and
 * getInstance throws until it has. requestAsync checks connectivity, then starts one
 * HttpRequestThread per call, which calls back into sendRequest, so callbacks run on that worker
 * thread rather than on the caller's. When no network is connected only a toast is shown and the
 * callback is never invoked.
 */
package com.jallario.heartrate.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jallario.heartrate.R;
import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.util.ToastUtil;

import java.io.IOException;
import java.net.ProxySelector;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientManager {
    private static final String TAG = HttpClientManager.class.getSimpleName();

    private static HttpClientManager instance;
    private List pendingRequests;
    private static Context appContext;

    private HttpClientManager() {
        this.pendingRequests = new ArrayList();
    }

    /**
     * Throws IllegalArgumentException when initInstance has not yet stored a context.
     */
    public static HttpClientManager getInstance() {
        if (appContext != null) {
            if (instance == null) {
                instance = new HttpClientManager();
            }
            return instance;
        }
        throw new IllegalArgumentException("context is null");
    }

    /**
     * Only the first call stores the context; later calls return the existing instance and ignore
     * their argument.
     */
    public static HttpClientManager initInstance(Context appContext) {
        if (instance == null) {
            Log.i(TAG, "set context");
            HttpClientManager.appContext = appContext;
            instance = new HttpClientManager();
        }
        return instance;
    }

    private void showNoNetworkToast() {
        ToastUtil.show(appContext, appContext.getString(R.string.common_no_network));
    }

    /**
     * A null params object is rejected only when a network is up; offline, the toast is shown and
     * nothing is thrown.
     */
    public void requestAsync(String action, JSONObject params, RequestCallback callback) {
        if (isNetworkAvailable(appContext)) {
            if (params == null) {
                throw new IllegalArgumentException("params is null");
            }

            HttpRequestThread Thread = new HttpRequestThread(this, action, params, callback);
            Thread.start();
            return;
        }
        showNoNetworkToast();
    }

    /**
     * Walks every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state; returns false when the service or the list is missing or when none is
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo[] info;
        boolean networkAvailable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        networkAvailable = true;
                        return true;
                    }
                }
            }
            return false;
        }
        return networkAvailable;
    }

    /**
     * Runs synchronously on the calling thread and reports through one callback call: 1 when HTTP
     * 200 and the JSON body's status field is 200; 2 when HTTP 200 with another status, or when
     * encoding, protocol, I/O or JSON parsing fails; otherwise the HTTP status code with its
     * reason phrase.
     */
    final void sendRequest(String action, JSONObject object, RequestCallback callback) {
        String uri = "http://203.0.113.10/heartrate/" + action;
        HttpPost post = new HttpPost(uri);
        DefaultHttpClient client = new DefaultHttpClient();
        // Routes through the JVM's proxy settings (http.proxyHost/Port), as the other HTTP paths do.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        // Connecting gives up after 10 seconds and reading after 20 seconds; a timeout surfaces as
        // an IOException and so as code 2.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
        // Only the login action carries an Authorization header, built from the stored token, the
        // action name and the body's userAccount joined by commas; if userAccount is absent, the
        // error is logged and the request goes out without the header.
        if (action.equals("login.do")) {
            try {
                post.addHeader("Authorization",
                        AppSettings.getInstance(appContext).getToken()
                                + "," + action + "," + object.getString("userAccount"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        try {
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            int retCode = response.getStatusLine().getStatusCode();
            if (retCode == 200) {
                JSONObject jsonObject;
                String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                jsonObject = new JSONObject(result);
                // A 200 reply whose body lacks a numeric status field throws JSONException, so it
                // is reported as 2 with the exception text rather than the body.
                if (jsonObject.getInt("status") == 200) {
                    callback.onResponse(1, result);
                    return;
                }
                callback.onResponse(2, result);
                return;
            }
            callback.onResponse(retCode, response.getStatusLine().getReasonPhrase());
        } catch (UnsupportedEncodingException ex) {
            callback.onResponse(2, ex.toString());
        } catch (ClientProtocolException ex) {
            callback.onResponse(2, ex.toString());
        } catch (IOException ex) {
            callback.onResponse(2, ex.toString());
        } catch (JSONException ex) {
            callback.onResponse(2, ex.toString());
        }
    }
}

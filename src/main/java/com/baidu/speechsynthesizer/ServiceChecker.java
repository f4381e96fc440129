/*
 * Judges whether online synthesis can be used. It checks the server URL and the network state,
 * then sends a HEAD request with the same timeouts as NetworkTtsEngine.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.utility.Constants;
import com.baidu.speechsynthesizer.utility.network.NetworkUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether the online synthesis service can be used: the network is up and the server
 * answers.
 */
public class ServiceChecker {
    private final Context context;

    public ServiceChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns false without connecting when there is no URL or no network. Any response below 500,
     * including 401 or 404, counts as available. A 5xx status or any IOException, such as a
     * timeout, counts as unavailable.
     */
    public boolean isServiceAvailable(AppIdConfig params) {
        if (Constants.serverUrl == null || !NetworkUtil.isNetworkAvailable(context)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Constants.serverUrl).openConnection();
            connection.setConnectTimeout(NetworkTtsEngine.connectionTimeout(params));
            connection.setReadTimeout(NetworkTtsEngine.soTimeout(params));
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() < HttpURLConnection.HTTP_INTERNAL_ERROR;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

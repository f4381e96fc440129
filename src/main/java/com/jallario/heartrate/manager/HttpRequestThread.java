/*
 * Worker thread that holds one request's action, body and callback. When started, it hands them to
 * HttpClientManager.sendRequest, so both the network call and the callback run off the starting
 * thread.
 */
package com.jallario.heartrate.manager;

import org.json.JSONObject;

class HttpRequestThread extends Thread {
    final HttpClientManager manager;
    private final RequestCallback callback;
    private final JSONObject params;
    private final String path;

    HttpRequestThread(HttpClientManager manager, String path, JSONObject params, RequestCallback callback) {
        this.manager = manager;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    public void run() {
        this.manager.sendRequest(this.path, this.params, this.callback);
    }
}

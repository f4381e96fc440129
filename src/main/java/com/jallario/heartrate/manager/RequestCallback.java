/*
 * Result hook for HttpClientManager: code 1 means success, 2 means failure, and any other value is
 * an HTTP status; the object is the body or message text.
 */
package com.jallario.heartrate.manager;

public interface RequestCallback {
    void onResponse(int code,Object object);
}

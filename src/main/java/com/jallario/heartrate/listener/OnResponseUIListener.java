/*
 * Callback that hands a request's result back, tagged by a method code.
 */
package com.jallario.heartrate.listener;

/**
 * 请求监听
 */
public interface OnResponseUIListener {

    void onResponse(int method, Object obj);

}

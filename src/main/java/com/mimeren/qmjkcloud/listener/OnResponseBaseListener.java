/*
 * Callback interface that delivers a method code and an untyped result object.
 */
package com.mimeren.qmjkcloud.listener;

public interface OnResponseBaseListener {

	 /**
     * @param method：标志当前通知的方法
     */
    public void onResponse(int method, Object obj);
}

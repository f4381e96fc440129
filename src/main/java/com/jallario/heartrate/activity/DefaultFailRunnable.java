/*
 * Shows the registration-failed toast and closes the registration screen. RegisterResponseListener
 * posts it to the UI thread for any response state other than 1 or 2.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.ToastUtil;

class DefaultFailRunnable implements Runnable {

    final private RegisterResponseListener responseListener;

    DefaultFailRunnable(RegisterResponseListener mContext){
        this.responseListener = mContext;
    }
    @Override
    public void run() {
        // Both the toast and finish go through the activity held by the listener that created this
        // runnable.
        ToastUtil.show(responseListener.registerInforActivity,
                responseListener.registerInforActivity.getString(R.string.network_register_fail));
        responseListener.registerInforActivity.finish();
    }
}

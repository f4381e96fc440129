/*
 * Shows the registration-failed toast and closes the registration screen. RegisterResponseListener
 * posts it when the response state is 2.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.ToastUtil;

class RegisterFailRunnable implements Runnable {

    final private RegisterResponseListener responseListener;

    RegisterFailRunnable(RegisterResponseListener mContext){
        this.responseListener = mContext;
    }
    @Override
    public void run() {
        // The message is read from string resources through the activity, so it follows the app's
        // locale.
        ToastUtil.show(responseListener.registerInforActivity,
                responseListener.registerInforActivity.getString(R.string.network_register_fail));
        responseListener.registerInforActivity.finish();
    }
}

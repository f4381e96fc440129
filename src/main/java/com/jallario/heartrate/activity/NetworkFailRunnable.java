/*
 * Shows the registration-failed message through the activity's showMessage without closing the
 * screen. RegisterResponseListener posts it when a success response cannot be parsed.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;

class NetworkFailRunnable implements Runnable {

    final private RegisterResponseListener responseListener;

    NetworkFailRunnable(RegisterResponseListener mContext){
        this.responseListener = mContext;
    }
    @Override
    public void run() {
        // Unlike RegisterFailRunnable and DefaultFailRunnable, this leaves the activity open, so
        // the user can try again.
        responseListener.registerInforActivity.showMessage(
                responseListener.registerInforActivity.getString(R.string.network_register_fail));
    }
}

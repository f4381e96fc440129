/*
 * Finishes a successful registration on the UI thread. If the server flagged an activity, it shows
 * the activity dialog. Otherwise it shows a success toast and opens the login screen with the new
 * account filled in.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.ToastUtil;

class RegisterSuccessRunnable implements Runnable {

    final private RegisterResponseListener responseListener;

    RegisterSuccessRunnable(RegisterResponseListener mContext){
        this.responseListener = mContext;
    }
    @Override
    public void run() {
        // hasActivity is set by RegisterResponseListener only when the response contains that key.
        if (responseListener.registerInforActivity.hasActivity) {
            responseListener.registerInforActivity.showActivityDialog();
        } else {
            ToastUtil.show(responseListener.registerInforActivity,
                    responseListener.registerInforActivity.getString(R.string.network_register_success));
            Intent intent = new Intent(responseListener.registerInforActivity, LoginActivity.class);
            // The account is passed under "data", with type "switchaccount", to the login screen.
            intent.putExtra("data", responseListener.registerInforActivity.user.getAccount());
            intent.putExtra("type", "switchaccount");
            // The registration screen is not finished here.
            responseListener.registerInforActivity.startActivity(intent);
        }
    }
}

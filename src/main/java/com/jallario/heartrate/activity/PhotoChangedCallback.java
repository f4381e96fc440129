/*
 * Receives the outcome of a profile-photo change. State 200 is logged as success; any other state
 * is ignored without notice.
 */
package com.jallario.heartrate.activity;

import android.util.Log;

import com.jallario.heartrate.callback.ResponseCallback;

class PhotoChangedCallback implements ResponseCallback {

    final private EditRegisterInforActivity registerInforActivity;

    PhotoChangedCallback(EditRegisterInforActivity mContext){
        this.registerInforActivity = mContext;
    }
    @Override
    public void onResponse(int state, Object object) {
        // Only 200 is recognised, so failure states produce no log line and no message.
        switch (state) {
            case 200:
                // User change photo success
                Log.i("GlobalActivity", "photo changed success");
                break;
        }
    }
}

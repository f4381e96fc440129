package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

// Receive the result of sex selected from the user information registration list
class SexPickCallback implements ResponseCallback {

    final RegisterInforClickListener registerClickListener;

    SexPickCallback(RegisterInforClickListener mContext) {
        this.registerClickListener = mContext;
    }

    @Override
    public void onResponse(int state, Object object) {
        // Only state 1 carries a choice. The update is posted to the UI thread because sexText is
        // a view.
        switch (state) {
            case 1:
                // User selected the sex
                registerClickListener.registerInforActivity.runOnUiThread(new SexSelectRunnable(this, object));
                break;
        }
    }
}

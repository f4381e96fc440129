/*
 * Turns the choice made in the photo picker popup into a camera or gallery action on the
 * registration screen. The popup is opened with type 0 from RegisterInforClickListener.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

// Receive the result of PickerPopupWindow in register user information
class HeadPickCallback implements ResponseCallback {

    final private RegisterInforClickListener registerClickListener;

    HeadPickCallback(RegisterInforClickListener mContext) {
        this.registerClickListener = mContext;
    }

    @Override
    public void onResponse(int state, Object object) {
        // State 100 takes a new photo and state 101 picks an existing one. Any other state, such
        // as a cancel, does nothing.
        switch (state) {
            case 100:
                registerClickListener.registerInforActivity.takePhoto();
                break;
            case 101:
                registerClickListener.registerInforActivity.pickPhoto();
                break;
        }
    }
}

/*
 * Turns the guard-data upload result into a toast task posted on the fragment's mainHandler: 1 is
 * success, 2 is failure and any other code is an unknown error. The toasts therefore run on the
 * handler's thread, whichever thread delivers the response.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.callback.ResponseCallback;

class UploadResultCallback implements ResponseCallback {
    final HomeGuardFragment fragment;

    UploadResultCallback(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int result, Object params) {
        switch(result) {
            case 1:
                HomeGuardFragment.mainHandler.post(new UploadSuccessToast(this));
                return;
            case 2:
                HomeGuardFragment.mainHandler.post(new UploadFailToast(this));
                return;
            default:
                HomeGuardFragment.mainHandler.post(new UploadUnknownErrorToast(this));
        }
    }
}

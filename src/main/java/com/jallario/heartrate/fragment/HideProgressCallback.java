/*
 * Handed to the stop-monitor dialog, it posts a HideProgressTask to the fragment's mainHandler for
 * any response code, so the view change runs on that handler's thread.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.callback.ResponseCallback;

class HideProgressCallback implements ResponseCallback {
    final ControlClickListener owner;

    HideProgressCallback(ControlClickListener listener) {
        this.owner = listener;
    }

    public void onResponse(int code, Object params) {
        HomeGuardFragment.mainHandler.post(new HideProgressTask(this));
    }
}

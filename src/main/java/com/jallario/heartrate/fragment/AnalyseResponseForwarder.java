/*
 * Passes each response on to whatever listener the fragment currently holds in responseListener,
 * and drops it while that field is null, so callers need no null check.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.callback.ResponseCallback;

class AnalyseResponseForwarder implements ResponseCallback {
    final AnalyseMainFragment fragment;

    AnalyseResponseForwarder(AnalyseMainFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int result, Object obj) {
        if(this.fragment.responseListener != null) {
            this.fragment.responseListener.onResponse(result, obj);
        }
    }
}

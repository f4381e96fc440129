/*
 * Answers a help-dialog response on the fragment's handler. Code 0 only dismisses the dialog, code
 * 1 dismisses it and opens help, and other codes do nothing.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.callback.ResponseCallback;

class HelpResponseListener implements ResponseCallback {
    final HomeMonitorFragment fragment;

    HelpResponseListener(HomeMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int code, Object data) {
        switch (code) {
            case 0:
                this.fragment.handler.post(new DismissDialogTask(this));
                return;
            case 1:
                this.fragment.handler.post(new DismissAndHelpTask(this));
        }

    }
}

/*
 * Handles the cancel button of the stop-guard confirmation; its click handler is empty, so
 * choosing it never stops monitoring.
 */
package com.jallario.heartrate.fragment;

import android.content.DialogInterface;

class CancelStopClickListener implements DialogInterface.OnClickListener {
    final ControlClickListener owner;

    CancelStopClickListener(ControlClickListener listener) {
        this.owner = listener;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
    }
}

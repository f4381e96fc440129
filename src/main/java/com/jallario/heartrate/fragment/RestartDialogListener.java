/*
 * Button handler for the no-signal dialog, which ControlClickListener shows when audio permission
 * is missing; it calls startTimer(2, 6) on the fragment, then dismisses the dialog.
 */
package com.jallario.heartrate.fragment;

import android.content.DialogInterface;

class RestartDialogListener implements DialogInterface.OnClickListener {
    final HomeGuardFragment fragment;

    RestartDialogListener(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.startTimer(2, 6);
        this.fragment.noSignalDialog.dismiss();
    }
}

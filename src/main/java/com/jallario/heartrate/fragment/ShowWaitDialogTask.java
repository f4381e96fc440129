/*
 * Shows the wait dialog for FingerResponseListener; FingerRecheckTask dismisses it five seconds
 * later.
 */
package com.jallario.heartrate.fragment;

class ShowWaitDialogTask implements Runnable {
    final FingerResponseListener owner;

    ShowWaitDialogTask(FingerResponseListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fragment.waitDialog.show();
    }
}

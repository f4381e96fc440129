/*
 * Closes the fragment's help dialog; HelpResponseListener posts it to the handler on code 0.
 */
package com.jallario.heartrate.fragment;

class DismissDialogTask implements Runnable {
    final HelpResponseListener owner;

    DismissDialogTask(HelpResponseListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fragment.helpDialog.dismiss();
    }
}

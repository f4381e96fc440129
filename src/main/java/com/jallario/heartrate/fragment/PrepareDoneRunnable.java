package com.jallario.heartrate.fragment;

/**
 * A valid signal came while the guard was being prepared: the prepare dialog closes and the
 * start button works again.
 */
class PrepareDoneRunnable implements Runnable {
    final HomeGuardFragment fragment;

    PrepareDoneRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.prepareDialog.isShowing()) {
            fragment.prepareDialog.dismiss();
        }
        fragment.controlButton.setEnabled(true);
    }
}

package com.jallario.heartrate.fragment;

import com.jallario.heartrate.util.ToastUtil;

/**
 * Five seconds after the guard was asked for: with a valid signal the guard starts (the prepare
 * dialog closes with the next record, PrepareDoneRunnable); without one the finger is not in the
 * clip, so the preparation ends and the device stops.
 */
class PrepareTimeoutRunnable implements Runnable {
    final HomeGuardFragment fragment;

    PrepareTimeoutRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.signalValid) {
            fragment.startGuard();
        } else {
            if (fragment.prepareDialog.isShowing()) {
                fragment.prepareDialog.dismiss();
            }
            ToastUtil.show(fragment.getActivity(), "请将右手食指放入指夹");
            fragment.stopGuard();
        }
    }
}

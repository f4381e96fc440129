/*
 * Runs for result 1: it shows the upload-succeeded toast, then calls startTimer(1, 0), while the
 * failure and unknown-error tasks start no timer.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.util.ToastUtil;

class UploadSuccessToast implements Runnable {
    final UploadResultCallback owner;

    UploadSuccessToast(UploadResultCallback callback) {
        this.owner = callback;
    }

    public void run() {
        ToastUtil.show(this.owner.fragment.getContext(), "监护数据上传成功");
        owner.fragment.startTimer(1, 0);
    }
}

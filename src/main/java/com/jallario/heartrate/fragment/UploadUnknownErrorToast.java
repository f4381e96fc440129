/*
 * Shows the unknown-error upload toast; UploadResultCallback posts it for every result code other
 * than 1 and 2.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.util.ToastUtil;

class UploadUnknownErrorToast implements Runnable {
    final UploadResultCallback owner;

    UploadUnknownErrorToast(UploadResultCallback callback) {
        this.owner = callback;
    }

    public void run() {
        ToastUtil.show(this.owner.fragment.getContext(), "监护数据上传发生未知错误");
    }
}

/*
 * Shows the upload-failed toast; UploadResultCallback posts it for result code 2.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.util.ToastUtil;

class UploadFailToast implements Runnable {
    final UploadResultCallback owner;

    UploadFailToast(UploadResultCallback callback) {
        this.owner = callback;
    }

    public void run() {
        ToastUtil.show(this.owner.fragment.getContext(), "监护数据上传失败");
    }
}

package com.jallario.heartrate.activity;

import com.jallario.heartrate.BLEScanListener;

class BLEScanCallback implements BLEScanListener {
    final BLEActivity bleActivity;

    BLEScanCallback(BLEActivity bleActivity) {
        this.bleActivity = bleActivity;
    }

    /**
     * The list refresh is posted with runOnUiThread because it changes views.
     */
    @Override
    public void onDevicesChanged() {
        //更新列表
        bleActivity.runOnUiThread(new BLEDeviceListRefresher(this));
    }

    /**
     * The scan ended: the list shows what was found, or the tip that nothing was.
     */
    @Override
    public void onTimeout() {
        bleActivity.runOnUiThread(new BLEDeviceListRefresher(this));
    }
}

/*
 * Handles clicks on the BLE screen. The back area finishes the activity. The search button starts
 * the search animation, asks the manager to enable Bluetooth and begins a scan.
 */
package com.jallario.heartrate.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.jallario.heartrate.R;

class BLEClickListener implements View.OnClickListener {
    final BLEActivity bleActivity;

    BLEClickListener(BLEActivity bleActivity) {
        this.bleActivity = bleActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                bleActivity.finish();
                break;
            //点击开始搜索
            case R.id.ble_search:
                // The frame animation has to be set as the background first, so that getBackground
                // returns an AnimationDrawable that can be cast and started.
                bleActivity.searchView.setBackgroundResource(R.anim.animation_ble_start);
                AnimationDrawable drawable = (AnimationDrawable) bleActivity.searchView.getBackground();
                drawable.start();
                // Enable is requested before the scan starts, in the same click.
                bleActivity.bleManager.requestEnable();
                bleActivity.bleManager.startScan();
                break;
        }
    }
}

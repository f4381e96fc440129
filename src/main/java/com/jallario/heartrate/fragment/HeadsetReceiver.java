package com.jallario.heartrate.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the home fragment's headset flag: HEADSET_PLUG carries the plug state (1 plugged),
 * AUDIO_BECOMING_NOISY means the headset was pulled out.
 */
class HeadsetReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    HeadsetReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            fragment.headsetPlugged = intent.getIntExtra("state", 0) == 1;
        } else if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            fragment.headsetPlugged = false;
        }
    }
}

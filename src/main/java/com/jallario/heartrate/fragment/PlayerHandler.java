package com.jallario.heartrate.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the home fragment's play button when the player changes.
 */
class PlayerHandler extends Handler {
    final HomeFragment fragment;

    PlayerHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.updateMusicButton();
    }
}

package com.jallario.heartrate.fragment;

import com.jallario.heartrate.MusicPlayerListener;
import com.jallario.heartrate.activity.MyMusicActivity;

/**
 * Follows the player: the shared selection moves with the track played, and the home fragment's
 * play button is refreshed on the main thread.
 */
class MusicStateListener implements MusicPlayerListener {
    final HomeFragment fragment;

    MusicStateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int index, boolean playing) {
        if (index != -1) {
            MyMusicActivity.selectedIndex = index;
        }
        fragment.playerHandler.sendEmptyMessage(0);
    }
}

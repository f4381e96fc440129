package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.MyMusicActivity;

/**
 * The home fragment's player buttons: previous and next move through the play list (wrapping at
 * both ends), play goes to onMusicControl, the menu opens the music list.
 */
class MusicClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    MusicClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.playing_menu:
            // Request code 2: the music list reports RESULT_OK when it closes.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), MyMusicActivity.class), 2);
            break;
        case R.id.playing_previous:
            if (MyMusicActivity.selectedIndex != -1) {
                MyMusicActivity.selectedIndex = MyMusicActivity.selectedIndex - 1 < 0
                        ? MyMusicActivity.musicList.size() - 1 : MyMusicActivity.selectedIndex - 1;
                MyMusicActivity.musicManager.playPrevious();
            }
            fragment.onMusicControl(view.getId(), false);
            break;
        case R.id.playing_next:
            if (MyMusicActivity.selectedIndex != -1) {
                MyMusicActivity.selectedIndex = MyMusicActivity.selectedIndex + 1 < MyMusicActivity.musicList.size()
                        ? MyMusicActivity.selectedIndex + 1 : 0;
                MyMusicActivity.musicManager.playNext();
            }
            fragment.onMusicControl(view.getId(), false);
            break;
        default:
            fragment.onMusicControl(view.getId(), false);
            break;
        }
    }
}

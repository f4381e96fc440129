package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.model.MusicItem;

/**
 * A track of the list: the selected one pauses or plays on, another one is selected and played.
 */
class MusicItemClickListener implements AdapterView.OnItemClickListener {

	private final MyMusicActivity activity;

	MusicItemClickListener(MyMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == MyMusicActivity.selectedIndex) {
			MyMusicActivity.musicManager.togglePlay();
		} else {
			MyMusicActivity.selectedIndex = position;
			MyMusicActivity.musicManager.play(((MusicItem) MyMusicActivity.musicList.get(position)).getPath(), position);
		}
		MyMusicActivity.refreshMusicList(activity);
	}
}

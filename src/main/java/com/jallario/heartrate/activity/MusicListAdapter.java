/*
 * Reads MyMusicActivity's static musicList, selectedIndex and musicManager on every call, so a
 * list refresh shows whatever the player last changed. A row's position is both its item id and
 * the value compared with selectedIndex.
 */
package com.jallario.heartrate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.MusicItem;

/**
 * Rows of the music screen over the shared music list: cover, title and artist, and on the
 * selected track whether it plays or is paused.
 */
class MusicListAdapter extends BaseAdapter {

	private final MyMusicActivity activity;

	MusicListAdapter(MyMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called for it.
		return MyMusicActivity.musicList == null ? 0 : MyMusicActivity.musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return MyMusicActivity.musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled. Every view in a reused row, including the state icon's
			// visibility, is set below, so nothing from the row's earlier track remains.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_music, parent, false);
		}
		MusicItem item = (MusicItem) MyMusicActivity.musicList.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.music_item_img);
		if (item.getAlbumArt() != null) {
			cover.setImageBitmap(item.getAlbumArt());
		} else {
			// Without album art, the platform play icon is used as the cover.
			cover.setImageResource(android.R.drawable.ic_media_play);
		}
		((TextView) convertView.findViewById(R.id.music_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.music_item_artist)).setText(item.getArtist());
		ImageView state = (ImageView) convertView.findViewById(R.id.music_item_state);
		if (position == MyMusicActivity.selectedIndex) {
			// With no player, the selected track counts as paused.
			boolean playing = MyMusicActivity.musicManager != null && MyMusicActivity.musicManager.isPlaying();
			state.setVisibility(View.VISIBLE);
			// The selected track shows a pause icon while playing and a play icon while paused.
			// The icon's selected state follows playing.
			state.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
			state.setSelected(playing);
		} else {
			// INVISIBLE instead of GONE keeps the icon's space, so every row keeps the same
			// layout.
			state.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}

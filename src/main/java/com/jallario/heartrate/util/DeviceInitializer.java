package com.jallario.heartrate.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jallario.heartrate.activity.MyMusicActivity;
import com.jallario.heartrate.model.MusicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the music kept on the phone (the media store's music tracks) for the music player of the
 * home and sport screens.
 */
public class DeviceInitializer {

	private static DeviceInitializer instance;

	public static synchronized DeviceInitializer getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInitializer();
		}
		return instance;
	}

	/** Loads the phone's tracks into the shared play list until there are some, and hands it to the player. */
	public static void init(Context context) {
		if (MyMusicActivity.musicList == null) {
			MyMusicActivity.musicList = getInstance(context).loadMusicList(context);
			MusicPlayer.getInstance(context).setMusicList(MyMusicActivity.musicList);
		}
	}

	/** The phone's music tracks, by title; null when there are none, as the music screen reads it. */
	public List loadMusicList(Context context) {
		List list = new ArrayList();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return null;
		}
		try {
			while (cursor.moveToNext()) {
				MusicItem item = new MusicItem();
				item.setTitle(cursor.getString(0));
				item.setArtist(cursor.getString(1));
				item.setPath(cursor.getString(2));
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list.isEmpty() ? null : list;
	}
}

package com.jallario.heartrate.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.jallario.heartrate.MusicPlayerListener;
import com.jallario.heartrate.model.MusicItem;

import java.io.IOException;
import java.util.List;

/**
 * The one music player of the app: plays the tracks of the play list (MusicItem entries) one after
 * the other, wrapping at both ends, and tells its listener of each change. The volume is lowered
 * while speech is read out.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {

	private static final String TAG = "MusicPlayer";
	private static final float DUCK_VOLUME = 0.2f;

	private static MusicPlayer instance;

	private MediaPlayer player;
	private List musicList;
	private int index = -1;
	private boolean prepared = false;
	private MusicPlayerListener listener;

	private MusicPlayer(Context context) {
	}

	public static synchronized MusicPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new MusicPlayer(context.getApplicationContext());
		}
		return instance;
	}

	public void setMusicList(List list) {
		this.musicList = list;
	}

	public void setPlayList(List list) {
		setMusicList(list);
	}

	public void setListener(MusicPlayerListener listener) {
		this.listener = listener;
	}

	public void setPlayerListener(MusicPlayerListener listener) {
		setListener(listener);
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	/** Plays the file at path, which is the track at index of the play list. */
	public void play(String path, int index) {
		this.index = index;
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(this);
		}
		prepared = false;
		try {
			player.reset();
			player.setDataSource(path);
			player.prepare();
			prepared = true;
			player.start();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		notifyListener();
	}

	/** Pauses a playing track, resumes a paused one, or starts the current one. */
	public void togglePlay() {
		if (isPlaying()) {
			pause();
		} else if (player != null && prepared) {
			player.start();
			notifyListener();
		} else {
			playAt(index);
		}
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
			notifyListener();
		}
	}

	public void stop() {
		if (player != null && prepared) {
			player.stop();
			prepared = false;
			notifyListener();
		}
	}

	public void playNext() {
		if (size() > 0) {
			playAt(index + 1 < size() ? index + 1 : 0);
		}
	}

	public void playPrevious() {
		if (size() > 0) {
			playAt(index - 1 < 0 ? size() - 1 : index - 1);
		}
	}

	/** Frees the media player; the play list and the position stay. */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	/** Lowers the volume while speech is read out. */
	public void duckVolume() {
		if (player != null) {
			player.setVolume(DUCK_VOLUME, DUCK_VOLUME);
		}
	}

	public void restoreVolume() {
		if (player != null) {
			player.setVolume(1f, 1f);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playNext();
	}

	private int size() {
		return musicList == null ? 0 : musicList.size();
	}

	private void playAt(int position) {
		if (position >= 0 && position < size()) {
			play(((MusicItem) musicList.get(position)).getPath(), position);
		}
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onStateChanged(index, isPlaying());
		}
	}
}

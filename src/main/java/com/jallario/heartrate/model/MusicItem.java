package com.jallario.heartrate.model;

import android.graphics.Bitmap;

/**
 * One track of the phone's music: its file, title, artist and album cover.
 */
public class MusicItem {

	private String path = "";
	private String title = "";
	private String artist = "";
	private Bitmap albumArt;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public Bitmap getAlbumArt() {
		return albumArt;
	}

	public void setAlbumArt(Bitmap albumArt) {
		this.albumArt = albumArt;
	}

	/** Frees the cover bitmap. */
	public void recycle() {
		if (albumArt != null && !albumArt.isRecycled()) {
			albumArt.recycle();
		}
		albumArt = null;
	}
}

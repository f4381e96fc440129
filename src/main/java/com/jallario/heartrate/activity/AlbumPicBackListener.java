/*
 * Closes the album picture activity when clicked, whatever view the listener is attached to.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class AlbumPicBackListener implements View.OnClickListener {
	final AlbumPicActivity albumPicActivity;
	AlbumPicBackListener(AlbumPicActivity albumPicActivity) {
		this.albumPicActivity = albumPicActivity;
	}

	@Override
	public void onClick(View arg0) {
		albumPicActivity.finish();
	}
}

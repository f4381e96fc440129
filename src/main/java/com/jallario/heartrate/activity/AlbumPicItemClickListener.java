/*
 * Opens the image grid for the tapped album, passing that album's image list as an extra under
 * "imagelist".
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.friendcircle.AlbumPicItem;
import com.jallario.heartrate.friendcircle.ImageGridActivity;

import java.io.Serializable;

class AlbumPicItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumPicActivity albumPicActivity;
	AlbumPicItemClickListener(AlbumPicActivity albumPicActivity) {
		this.albumPicActivity = albumPicActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(albumPicActivity, ImageGridActivity.class);
		// The cast makes the image list travel as a Serializable extra; a list that is not
		// Serializable throws ClassCastException here.
		intent.putExtra(
				"imagelist",
				(Serializable) ((AlbumPicItem) albumPicActivity.albumPicItems.get(position)).imageList);
		// The grid's result comes back to the album activity with request code 5.
		albumPicActivity.startActivityForResult(intent, 5);
	}
}

/*
 * Groups the media store's images by the folder they sit in and lists each folder as "name
 * (count)". albumPicItems holds the folders in the same order as the rows, so the item click
 * listener can map a row position to its folder. The picture screen opened from there reports back
 * through onActivityResult.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.friendcircle.AlbumPicItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's picture folders; one opens its pictures, and the picture chosen there comes back to
 * this screen's caller as "data" (its path).
 */
public class AlbumPicActivity extends GlobalActivity {

	/**
	 * Filled in onCreate in row order: row i of the list is element i here.
	 */
	final List albumPicItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		findViewById(R.id.back_rl).setOnClickListener(new AlbumPicBackListener(this));
		List<String> names = new ArrayList<String>();
		for (AlbumPicItem album : loadAlbums()) {
			albumPicItems.add(album);
			names.add(album.name + " (" + album.imageList.size() + ")");
		}
		ListView list = (ListView) findViewById(R.id.simple_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AlbumPicItemClickListener(this));
	}

	/** The pictures of the media store, grouped by folder. */
	private List<AlbumPicItem> loadAlbums() {
		// Keyed by the folder's name alone and kept in first-seen order, so folders with the same
		// name in different places share one entry.
		Map<String, AlbumPicItem> albums = new LinkedHashMap<String, AlbumPicItem>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// The folder is the name of the file's parent directory, e.g.
				// /sdcard/DCIM/Camera/a.jpg goes to Camera.
				String folder = new File(path).getParentFile().getName();
				AlbumPicItem album = albums.get(folder);
				if (album == null) {
					album = new AlbumPicItem();
					album.name = folder;
					albums.put(folder, album);
				}
				album.imageList.add(path);
			}
		} catch (RuntimeException e) {
			// No permission to read the pictures: no folders.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returned as a list in the map's first-seen order, which becomes the order of the rows.
		return new ArrayList<AlbumPicItem>(albums.values());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 5 is forwarded, with its intent passed on
		// unchanged, and then this screen closes. A cancel keeps the folder list open.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

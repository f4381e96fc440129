/*
 * Shows the music list held in the static musicList and plays it through the shared MusicPlayer.
 * The constructor creates a MusicActivityHelper, the handler and the player listener before
 * onCreate runs. onCreate builds the action bar and list view, then either shows the empty view
 * when musicList is null or hands the list and listener to the MusicPlayer instance. musicList,
 * selectedIndex and musicManager are static, so their values outlive one activity instance and are
 * read again on each creation.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.MusicPlayerListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.util.MusicPlayer;
import com.jallario.heartrate.view.CustomActionBar;

import java.util.List;

/**
 * Activity for My Music
 */
public class MyMusicActivity extends GlobalActivity {
	/**
	 * Static and filled outside this class; null is the only case that shows the empty view.
	 */
	public static List musicList = null; // music info list
	/**
	 * -1 means nothing is selected; any other value makes onCreate refresh the adapter once.
	 */
	public static int selectedIndex = -1; // selected music index
	private ListView musicListView; // my music listView
	MusicListAdapter musicAdapter; // listView adapter
	public static MusicPlayer musicManager; // music manager
	private FrameLayout headerLayout; // header layout
	private LinearLayout contentLayout; // content layout
	private TextView emptyView; // content view : if musicList is empty
								// emptyView visible
	private CustomActionBar actionBar;// custom actionbar

	/* music manager callback listener */
	private MusicPlayerListener musicListener;

	public MyMusicActivity() {
		new MusicActivityHelper(this);
		handler = new MusicHandler(this);
		musicListener = new MusicStateListener(this);
	}

	/* refresh music list view */
	static void refreshMusicList(MyMusicActivity activity) {
		// Redraws the list from its adapter, for example after the playing item changes.
		activity.musicAdapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// The caller always receives RESULT_OK, however the screen is left.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);/* 设置布局 */

		/* actionbar */
		headerLayout = (FrameLayout) this.findViewById(R.id.header_music);
		actionBar = android.support.v4.app.AppHelper.createActionBar(this,
				R.drawable.back, new BackClickListener(this),
				getString(R.string.title_music), null, null);
		headerLayout.addView(actionBar);
		/* actionbar */

		musicListView = (ListView) this.findViewById(R.id.musiclist);
		musicAdapter = new MusicListAdapter(
				this);
		musicListView.setAdapter(musicAdapter);
		musicListView.setOnItemClickListener(new MusicItemClickListener(this));
		contentLayout = (LinearLayout) findViewById(R.id.music_layout);
		emptyView = (TextView) findViewById(R.id.music_nodata_layout);
		// Only null is checked, so a non-null empty list still goes to the player branch.
		if (null == musicList) {/* musicList is empty: music not exist */
			emptyView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			musicManager = MusicPlayer.getInstance(getApplicationContext());
			musicManager.setMusicList(musicList);
			// The listener is attached after setMusicList so the player reports to this activity's
			// musicListener.
			musicManager.setListener(musicListener);
			if (selectedIndex != -1) {
				musicAdapter.notifyDataSetChanged();
			}
		}

	}
}

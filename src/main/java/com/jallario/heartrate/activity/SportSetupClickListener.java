/*
 * Routes taps on the sport settings screen by view id to the goal screen, the voice panel, the
 * four voice choices or the offline map download. The download branch reads state the activity
 * shares with the location and map listeners: cityRecords, isDownloading and showDataTip. It also
 * sets cancelOnBack, which the offline map listener clears once the download completes.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/**
 * The sport settings: the goal row opens the goal screen, the voice row opens and closes the voice
 * choices, a choice (1 to 4) is stored and marked, and the download button starts or pauses the
 * offline map of the city the user is in (asking first when only mobile data is on).
 */
class SportSetupClickListener implements View.OnClickListener {

	private final SportSetupActivity activity;

	SportSetupClickListener(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setup_goal:
			activity.startActivity(new Intent(activity, SetGoalActivity.class));
			break;
		case R.id.setup_tts:
			// The panel's current visibility decides the toggle. A hidden panel opens and its
			// arrow turns 90 degrees; a visible one closes and the arrow goes back to 0.
			boolean open = activity.ttsSelectionLayout.getVisibility() != View.VISIBLE;
			activity.ttsSelectionLayout.setVisibility(open ? View.VISIBLE : View.GONE);
			activity.arrowImage.setRotation(open ? 90 : 0);
			break;
		case R.id.setup_tts_1_lay:
			selectTts(1);
			break;
		case R.id.setup_tts_2_lay:
			selectTts(2);
			break;
		case R.id.setup_tts_3_lay:
			selectTts(3);
			break;
		case R.id.setup_tts_4_lay:
			selectTts(4);
			break;
		case R.id.setup_download:
			// There is nothing to download until the location listener has found a city package,
			// and the first record is the one used.
			if (activity.cityRecords == null || activity.cityRecords.isEmpty()) {
				break;
			}
			int cityId = ((MKOLSearchRecord) activity.cityRecords.get(0)).cityID;
			if (activity.isDownloading) {
				activity.pauseDownload(cityId);
			} else if (activity.showDataTip && !onWifi()) {
				activity.showMobileDataTip();
			} else {
				activity.startDownload(cityId);
				activity.cancelOnBack = true;
				activity.downloadText.setText("\u6682\u505c");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the mode, then marks the matching row: for mode 3, index 2 gets the selected drawable
	 * and blue text, and the other three get resource 0 and gray text. A mode outside 1 to 4
	 * leaves every row gray.
	 */
	private void selectTts(int mode) {
		UserManager.getInstance(activity).setTtsMode(mode);
		ImageView[] images = {activity.tts1Image, activity.tts2Image, activity.tts3Image, activity.tts4Image};
		TextView[] texts = {activity.tts1Text, activity.tts2Text, activity.tts3Text, activity.tts4Text};
		for (int i = 0; i < 4; i++) {
			images[i].setImageResource(i == mode - 1 ? activity.selectedDrawable : 0);
			texts[i].setTextColor(i == mode - 1 ? activity.blueColor : activity.grayColor);
		}
	}

	/**
	 * True only when an active network exists and is Wi-Fi; a missing connectivity service counts
	 * as not Wi-Fi.
	 */
	private boolean onWifi() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

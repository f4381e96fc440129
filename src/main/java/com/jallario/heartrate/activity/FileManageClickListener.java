/*
 * Opens the health, sport or weight file screen for the file manager's three entries. Each one
 * starts on top of the manager. A click from any other view does nothing.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/** Opens the health, sport or weight file. */
class FileManageClickListener implements View.OnClickListener {
	final FileManageActivity activity;

	FileManageClickListener(FileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id picks the screen, so one listener serves all three entries.
		switch (v.getId()) {
		case R.id.file_healthy:
			activity.startActivity(new Intent(activity, HealthyFileActivity.class));
			break;
		case R.id.file_sport:
			activity.startActivity(new Intent(activity, SportFileActivity.class));
			break;
		case R.id.file_weight:
			activity.startActivity(new Intent(activity, WeightFileActivity.class));
			break;
		default:
			break;
		}
	}
}

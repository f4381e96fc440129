package com.jallario.heartrate.activity;

import android.content.DialogInterface;

import com.jallario.heartrate.R;

/**
 * "Stop anyway" on a run too short to be saved: the run ends unsaved and the screen is ready for
 * a new one.
 */
class LackTimeConfirmListener implements DialogInterface.OnClickListener {

	private final SportActivity activity;

	LackTimeConfirmListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SportActivity.stopSport(activity, false);
		SportActivity.resetRunTimers(activity);
		activity.startTime = "";
		activity.paused = false;
		activity.elapsedSeconds = 0;
		activity.timeText.setText(SportActivity.formatElapsedTime(activity));
		activity.startIcon.setImageResource(R.drawable.run_start);
		activity.startText.setText(activity.getString(R.string.moni_start));
	}
}

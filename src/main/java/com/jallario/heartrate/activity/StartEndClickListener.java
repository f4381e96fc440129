package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * Start and end of a run. The start button starts a run and, during one, ends it; the pause
 * button pauses and resumes (or starts); the end button ends it. A run shorter than
 * MIN_SECONDS asks first whether to stop without saving; ending when no run was started gets the
 * screen's own too-short notice.
 */
class StartEndClickListener implements View.OnClickListener {

	/** Below this a run is too short to be saved. */
	static final int MIN_SECONDS = 60;

	private final SportActivity activity;

	StartEndClickListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_layout:
			if (!SportActivity.isSporting) {
				SportActivity.startSport(activity);
			} else {
				end();
			}
			break;
		case R.id.run_real_startpause:
			if (!SportActivity.isSporting) {
				SportActivity.startSport(activity);
			} else if (activity.paused) {
				SportActivity.resumeSport(activity);
			} else {
				SportActivity.pauseSport(activity);
			}
			break;
		case R.id.run_real_end:
			end();
			break;
		default:
			break;
		}
	}

	private void end() {
		if (SportActivity.isSporting && activity.elapsedSeconds < MIN_SECONDS) {
			SportActivity.showLackTimeDialog(activity);
		} else {
			SportActivity.stopSport(activity, true);
		}
	}
}

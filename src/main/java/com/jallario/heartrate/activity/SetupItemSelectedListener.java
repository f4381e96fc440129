/*
 * Stores the position picked in either of two settings spinners, the voice or the broadcast
 * distance, into the user settings as an index; other spinners are ignored.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/** Keeps the chosen voice and the chosen broadcast distance. */
class SetupItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SetupActivity activity;

	SetupItemSelectedListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner is told apart by its view id, and the raw position is saved rather than the
		// item's text.
		if (parent.getId() == R.id.soundset_sp) {
			UserManager.getInstance(activity).setSoundSetIndex(position);
		} else if (parent.getId() == R.id.broadcastdistance_sp) {
			UserManager.getInstance(activity).setBroadcastDistanceIndex(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

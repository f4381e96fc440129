/*
 * The change button asks SuggestSportActivity to load a new exercise suggestion, whose reply
 * SuggestSportHandler then shows.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/**
 * The "change" button: another exercise suggestion.
 */
class SuggestSportChangeListener implements View.OnClickListener {

	private final SuggestSportActivity activity;

	SuggestSportChangeListener(SuggestSportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadSportSuggest();
	}
}

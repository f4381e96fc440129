package com.jallario.heartrate.activity;

import android.view.View;

/**
 * The "change" button of the health suggestions: other foods (and a new exercise suggestion
 * after them).
 */
class FoodChangeListener implements View.OnClickListener {

	private final HealthySuggestActivity_v2 activity;

	FoodChangeListener(HealthySuggestActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFoodSuggest();
	}
}

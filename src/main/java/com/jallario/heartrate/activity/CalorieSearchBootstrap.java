package com.jallario.heartrate.activity;

/**
 * Runs while the calorie screen is built: the result list's adapter over the screen's food list.
 */
class CalorieSearchBootstrap {

	CalorieSearchBootstrap(CalorieSearchActivity activity) {
		FoodAdapter adapter = new FoodAdapter(activity);
		adapter.setItems(activity.foodList);
		activity.adapter = adapter;
	}
}

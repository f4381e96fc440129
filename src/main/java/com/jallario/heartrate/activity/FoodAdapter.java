package com.jallario.heartrate.activity;

import android.content.Context;
import android.widget.TextView;

import com.jallario.heartrate.R;

import org.json.JSONObject;

/**
 * Foods from the server ({foodName, calorie, unit}): the name, and its calories for the unit.
 */
class FoodAdapter extends SearchTypeAdapterBase {

	FoodAdapter(Context context) {
		super(context);
	}

	@Override
	void bind(Object item, TextView name, TextView value) {
		JSONObject food = (JSONObject) item;
		name.setText(food.optString("foodName"));
		value.setText(food.optInt("calorie") + context.getString(R.string.common_unit_calorie) + " / "
				+ food.optString("unit"));
	}
}

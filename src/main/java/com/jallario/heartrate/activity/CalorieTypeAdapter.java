package com.jallario.heartrate.activity;

import android.content.Context;
import android.widget.TextView;

import com.jallario.heartrate.R;

import java.util.Arrays;

/**
 * The food kinds of the calorie search drawer; the position of a kind is the type the search
 * sends (0 all foods).
 */
class CalorieTypeAdapter extends SearchTypeAdapterBase {

	CalorieTypeAdapter(Context context) {
		super(context);
		setItems(Arrays.asList(context.getResources().getStringArray(R.array.food_types)));
	}

	@Override
	void bind(Object item, TextView name, TextView value) {
		name.setText(item.toString());
		value.setText("");
	}
}

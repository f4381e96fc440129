package com.jallario.heartrate.activity;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Diseases found by the disease search ({id, name, typeName}): the name and its kind.
 */
class DiseaseTypeAdapter extends SearchTypeAdapterBase {

	DiseaseTypeAdapter(Context context) {
		super(context);
	}

	@Override
	void bind(Object item, TextView name, TextView value) {
		JSONObject disease = (JSONObject) item;
		name.setText(disease.optString("name"));
		value.setText(disease.optString("typeName"));
	}
}

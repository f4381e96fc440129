/*
 * Opens the details screen of the tapped disease, passing its id and name.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A disease of the results opens its details (extras "id" and "name").
 */
class DiseaseItemClickListener implements AdapterView.OnItemClickListener {

	private final DiseaseSearchActivity activity;

	DiseaseItemClickListener(DiseaseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes diseaseList, the list DiseaseSearchHandler gives the adapter, which
		// holds the JSONObjects of every loaded page.
		JSONObject disease = (JSONObject) activity.diseaseList.get(position);
		Intent intent = new Intent(activity, DiseaseDetailActivity.class);
		// optInt gives 0 when the id is missing.
		intent.putExtra("id", disease.optInt("id"));
		intent.putExtra("name", disease.optString("name"));
		activity.startActivity(intent);
	}
}

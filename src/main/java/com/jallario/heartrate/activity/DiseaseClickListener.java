package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * Back, and the kind label that drops the typed name and lists every disease again.
 */
class DiseaseClickListener implements View.OnClickListener {

	private final DiseaseSearchActivity activity;

	DiseaseClickListener(DiseaseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.search_type_tv:
			activity.keyword = "";
			activity.searchEdit.setText("");
			activity.pageNo = 1;
			DiseaseSearchActivity.searchAll(activity, activity.searchType);
			break;
		default:
			break;
		}
	}
}

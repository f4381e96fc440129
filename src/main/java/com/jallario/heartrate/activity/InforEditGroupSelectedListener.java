package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Group spinner of the member editor. The chosen position is read when the member is sent, so a
 * choice needs nothing more here.
 */
class InforEditGroupSelectedListener implements AdapterView.OnItemSelectedListener {

	final MyInforEditActivity activity;

	InforEditGroupSelectedListener(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

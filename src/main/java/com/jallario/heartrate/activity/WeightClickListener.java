package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * Buttons of the weight screen: back, the history chart, the record list, and adding a weight
 * through the dialog.
 */
class WeightClickListener implements View.OnClickListener {

	private final WeightActivity activity;

	WeightClickListener(WeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.right_btn:
			activity.startActivity(new Intent(activity, WeightHistoryActivity.class));
			break;
		case R.id.manager_weight_btn:
			activity.startActivity(new Intent(activity, WeightManagerActivity.class));
			break;
		case R.id.add_weight_btn:
			activity.dialog.clearInput();
			activity.dialog.setNeedUpdate(false);
			activity.dialog.setListener(new WeightHistoryCallback(activity));
			activity.dialog.show();
			break;
		default:
			break;
		}
	}
}

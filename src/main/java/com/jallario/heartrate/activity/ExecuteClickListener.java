package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * Main button of the user info screen. In fat-comparison mode (3) the body figures go back to the
 * caller as "fatrate" (with "back" false); in member mode (4) the member's group is changed; in
 * register and edit modes (1, 2) the checked information is sent.
 */
class ExecuteClickListener implements View.OnClickListener {

	final UserinfoActivity_v2 activity;

	ExecuteClickListener(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.type) {
		case 3:
			try {
				activity.userInfo.setWeight(Float.parseFloat(activity.weightEdit.getText().toString()));
				activity.userInfo.setHeight(Integer.parseInt(activity.heightEdit.getText().toString()));
				activity.userInfo.setWaist(Integer.parseInt(activity.waistEdit.getText().toString()));
			} catch (NumberFormatException e) {
				Toast.makeText(activity, activity.getString(R.string.infor_not_completed), Toast.LENGTH_SHORT).show();
				return;
			}
			activity.userInfo.setBirth(activity.birthdayView.getText().toString());
			activity.userInfo.setSex(activity.sex);
			Bundle bundle = new Bundle();
			bundle.putBoolean("back", false);
			bundle.putSerializable("fatrate", activity.userInfo);
			activity.setResult(UserinfoActivity_v2.RESULT_OK, new Intent().putExtras(bundle));
			// Out of any mode, finish() closes with this result.
			activity.type = -1;
			activity.finish();
			break;
		case 4:
			if (activity.validateInput()) {
				UserinfoActivity_v2.modifyMember(activity);
			}
			break;
		default:
			if (activity.validateInput()) {
				UserinfoActivity_v2.submitUserInfo(activity);
			}
			break;
		}
	}
}

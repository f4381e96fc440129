package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * Reply of updateUserInfo.do for the user detail editor: when the server took the fields they are
 * kept on the phone and the screen closes; otherwise the screen stays with a message.
 */
class UserInfoDetailHandler extends Handler {

	final UserInfoDetailActivity activity;

	UserInfoDetailHandler(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 1) {
			Toast.makeText(activity, activity.getString(R.string.network_save_data_success), Toast.LENGTH_SHORT).show();
			UserInfoDetailActivity.saveUserInfo(activity);
		} else if ("Timeout".equals(msg.obj)) {
			Toast.makeText(activity, activity.getString(R.string.common_timeout), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
		}
	}
}

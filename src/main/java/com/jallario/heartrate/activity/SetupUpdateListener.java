package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/** Tells the outcome of the version check. */
class SetupUpdateListener implements UmengUpdateListener {
	final SetupActivity activity;

	SetupUpdateListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes:
			SetupActivity.showToast(activity, updateInfo.version + "\n" + updateInfo.updateLog);
			break;
		case UpdateStatus.No:
			SetupActivity.showToast(activity, activity.getString(R.string.hint_no_update_content));
			break;
		default:
			SetupActivity.showToast(activity, activity.getString(R.string.network_server_socket_time));
			break;
		}
	}
}

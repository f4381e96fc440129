/*
 * Reports the outcome of the version check on the settings screen: an available update opens a
 * dialog with its version as the title and its update log as the text, while no update and every
 * other status show a toast.
 */
package com.jallario.heartrate.activity;

import android.app.AlertDialog;

import com.jallario.heartrate.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/** Tells the outcome of the version check: a newer version in a dialog, the others in a toast. */
class SetupUpdateListener implements UmengUpdateListener {
	final SetupActivity activity;

	SetupUpdateListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes:
			new AlertDialog.Builder(activity).setTitle(updateInfo.version).setMessage(updateInfo.updateLog)
					.setPositiveButton(android.R.string.ok, null).show();
			break;
		case UpdateStatus.No:
			SetupActivity.showToast(activity, activity.getString(R.string.hint_no_update_content));
			break;
		// Any status other than Yes or No is shown as a network timeout message.
		default:
			SetupActivity.showToast(activity, activity.getString(R.string.network_server_socket_time));
			break;
		}
	}
}

package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/**
 * Reply of updatePassword.do for the change-password screen: when the server took it, the new
 * password is kept as the user's and the screen closes.
 */
class PasswordHandler extends Handler {

	final ModifyPasswordActivity activity;

	PasswordHandler(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 1) {
			UserManager.getInstance(activity).setPassword(activity.newPasswordEdit.getText().toString());
			Toast.makeText(activity, activity.getString(R.string.network_modify_pwd_success), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if ("Timeout".equals(msg.obj)) {
			Toast.makeText(activity, activity.getString(R.string.common_timeout), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
		}
	}
}

package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * Replies of the forgotten-password screen; requestLog tells which request answered. The account
 * check (1) is the register check of getUserAccount.do: "Failed" means the account exists, so the
 * new password fields open; "Success" means there is no such account. The password change (2)
 * closes the screen when the server took it.
 */
class ForgetPwdHandler extends Handler {

	final ForgetPWDActivity activity;

	ForgetPwdHandler(ForgetPWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Object request = activity.requestLog.isEmpty() ? null : activity.requestLog.get(activity.requestLog.size() - 1);
		if ("Timeout".equals(msg.obj)) {
			toast(activity.getString(R.string.common_timeout));
		} else if (Integer.valueOf(1).equals(request)) {
			if ("Failed".equals(msg.obj)) {
				activity.accountEdit.setEnabled(false);
				activity.pwdLayout.setVisibility(View.VISIBLE);
				activity.setupHeader(activity.getString(R.string.common_save), 2);
			} else if ("Success".equals(msg.obj)) {
				toast(activity.getString(R.string.login_exist_error));
			} else {
				toast(activity.getString(R.string.common_network_status_error));
			}
		} else if (msg.what == 1) {
			toast(activity.getString(R.string.network_modify_pwd_success));
			activity.finish();
		} else {
			toast(activity.getString(R.string.common_request_failed));
		}
	}

	private void toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}

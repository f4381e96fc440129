/*
 * Dispatches clicks by view id. Three rows start screens by explicit intent, three open dialogs
 * through SetupActivity's static helpers, one runs a Umeng update check and one flips the push
 * setting.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;
import com.umeng.update.UmengUpdateAgent;

/**
 * The rows of the settings screen: QR code, password, cache, version check, about, push
 * notifications, feedback and logout.
 */
class SetupClickListener implements View.OnClickListener {
	final SetupActivity activity;

	SetupClickListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_qrcode:
			activity.startActivity(new Intent(activity, QRCodeActivity.class));
			break;
		case R.id.ll_password:
			activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
			break;
		case R.id.ll_clear:
			SetupActivity.showClearCacheDialog(activity);
			break;
		case R.id.ll_version:
			// The listener is set before the check starts so the activity's updateListener
			// receives this check's result.
			UmengUpdateAgent.setUpdateListener(activity.updateListener);
			UmengUpdateAgent.forceUpdate(activity);
			break;
		case R.id.ll_about:
			SetupActivity.showAboutDialog(activity);
			break;
		case R.id.ll_open_notify:
			// Passes the inverse of the current flag, so updateOpenNotify gets the new wanted
			// state rather than a toggle request.
			SetupActivity.updateOpenNotify(activity, !activity.openNotifyOn);
			break;
		case R.id.ll_feedback:
			activity.startActivity(new Intent(activity, FeedBackActivity.class));
			break;
		case R.id.ll_login_out:
			SetupActivity.showLogoutDialog(activity);
			break;
		// Clicks on any other view id do nothing.
		default:
			break;
		}
	}
}

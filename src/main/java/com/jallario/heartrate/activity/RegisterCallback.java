package com.jallario.heartrate.activity;

import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;

/**
 * Reply of the information sent by an info screen. For the info editor's registration
 * (addUserInfo.do) the server answers "Success", or "Failed" when the account exists; the editor
 * closes on success. For the user info screen (updateUserInfo.do) the values are kept on the phone,
 * the new head picture is uploaded and the screen closes.
 */
class RegisterCallback implements ResponseCallback {

	final MyInforEditActivity editActivity;
	final UserinfoActivity_v2 infoActivity;

	RegisterCallback(MyInforEditActivity activity) {
		this.editActivity = activity;
		this.infoActivity = null;
	}

	RegisterCallback(UserinfoActivity_v2 activity) {
		this.editActivity = null;
		this.infoActivity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if (editActivity != null) {
			editActivity.loadingDialog.dismiss();
			if ("Success".equals(result)) {
				editActivity.showToast(editActivity.getString(R.string.reg_success));
				editActivity.finish();
			} else {
				editActivity.showToast(editActivity.getString(R.string.register_account_exist));
			}
		} else {
			Toast.makeText(infoActivity, infoActivity.getString(R.string.network_save_data_success),
					Toast.LENGTH_SHORT).show();
			if (infoActivity.headBitmap != null) {
				UserinfoActivity_v2.startRequestThread(infoActivity,
						UserManager.getInstance(infoActivity).getUserId());
			}
			UserinfoActivity_v2.saveUserInfo(infoActivity);
		}
	}

	@Override
	public void onFailure(String errorMsg) {
		if (editActivity != null) {
			editActivity.loadingDialog.dismiss();
			editActivity.showToast(editActivity.getString(R.string.reg_fail));
		} else {
			Toast.makeText(infoActivity, infoActivity.getString(R.string.common_request_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * On success the editor's filled fields are written to the UserManager singleton before the screen
 * closes, so screens opened afterwards read the new values. The dialog is dismissed first in both
 * outcomes, and only success finishes the activity.
 */
package com.jallario.heartrate.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;

/**
 * Reply of the own-info change: the fields filled in are kept as the user's, a new head picture
 * is uploaded, and the editor closes. A refusal leaves the editor open with a message.
 */
class ModifyMineCallback implements ResponseCallback {

	final MyInforEditActivity activity;

	ModifyMineCallback(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		UserManager user = UserManager.getInstance(activity);
		String name = activity.nameEdit.getText().toString();
		String height = activity.heightEdit.getText().toString();
		String weight = activity.weightEdit.getText().toString();
		String waist = activity.waistEdit.getText().toString();
		// Empty fields are skipped, so the stored value stays as it was rather than being cleared.
		if (!TextUtils.isEmpty(name)) {
			user.setUserName(name);
		}
		if (!TextUtils.isEmpty(activity.birthView.getText())) {
			user.setBirth(activity.birthView.getText().toString());
		}
		// Sex is always written and is one-based: spinner position 0 is stored as 1, position 1 as
		// 2.
		user.setSex(activity.sexSpinner.getSelectedItemPosition() + 1);
		if (!TextUtils.isEmpty(height)) {
			// Height and waist are parsed as whole numbers, while weight may carry a fraction such
			// as "62.5".
			user.setHeight(Integer.valueOf(height));
		}
		if (!TextUtils.isEmpty(weight)) {
			user.setWeight(Float.valueOf(weight));
		}
		if (!TextUtils.isEmpty(waist)) {
			user.setWaist(Integer.valueOf(waist));
		}
		if (activity.photoChanged) {
			// The picture is uploaded under the signed-in user's own id.
			MyInforEditActivity.requestInBackground(activity, user.getUserId(), activity.photoPath);
		}
		activity.showToast(activity.getString(R.string.network_save_data_success));
		activity.finish();
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, activity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
	}
}

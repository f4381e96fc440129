package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the member change: a new head picture is uploaded under the member's id, and the editor
 * closes with "back" set so the member list loads again. A refusal leaves the editor open.
 */
class ModifyMemberCallback implements ResponseCallback {

	final MyInforEditActivity activity;

	ModifyMemberCallback(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		if (activity.isSelf) {
			// The member is the signed-in user: keep the new name as theirs too.
			if (activity.nameEdit.getText().length() > 0) {
				UserManager.getInstance(activity).setUserName(activity.nameEdit.getText().toString().trim());
			}
			MyInforEditActivity.clearIsSelf(activity, false);
		}
		String memberId = activity.friendId;
		if (memberId == null) {
			// A new member's id comes in the reply.
			try {
				memberId = new JSONObject(result).optString("friendId");
			} catch (JSONException e) {
				memberId = "";
			}
		}
		if (activity.photoChanged && memberId.length() > 0) {
			MyInforEditActivity.requestInBackground(activity, memberId, activity.photoPath);
		}
		activity.showToast(activity.getString(R.string.hint_edit_success));
		Bundle bundle = new Bundle();
		bundle.putBoolean("back", true);
		activity.setResult(MyInforEditActivity.RESULT_OK, new Intent().putExtras(bundle));
		activity.finish();
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, activity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
	}
}

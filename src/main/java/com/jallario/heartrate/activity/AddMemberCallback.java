package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the new member: a new head picture is uploaded under the member's id, and the editor
 * closes with "back" set so the member list loads again. A refusal leaves the editor open.
 */
class AddMemberCallback implements ResponseCallback {

	final MyInforEditActivity activity;

	AddMemberCallback(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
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
		activity.showToast(activity.getString(R.string.hint_add_success));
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

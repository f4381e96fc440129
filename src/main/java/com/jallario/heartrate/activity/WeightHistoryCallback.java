package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Listener of the add-weight dialog: 1001 comes with the typed weight as the request leaves, then
 * the reply: saved, the dialog closes and the history is loaded again; refused, a toast.
 */
class WeightHistoryCallback implements ResponseCallback {

	private final WeightActivity activity;

	WeightHistoryCallback(WeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		switch (code) {
		case 1001:
			activity.loadingDialog.setMessage(activity.getString(R.string.network_save_data));
			activity.loadingDialog.show();
			break;
		case 1:
			activity.loadingDialog.dismiss();
			activity.dialog.dismiss();
			activity.showToast(activity.getString(R.string.network_save_data_success));
			activity.loadingDialog.setMessage(activity.getString(R.string.network_loading_data));
			activity.loadWeightData();
			break;
		default:
			activity.loadingDialog.dismiss();
			activity.showToast(activity.getString("Timeout".equals(data) ? R.string.common_timeout
					: R.string.common_request_failed));
			break;
		}
	}
}

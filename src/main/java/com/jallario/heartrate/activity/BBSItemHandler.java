package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * Replies of the article screen: while a like is on its way (addZAN.do) a toast tells whether it
 * counted and the like button is free again; the page-view count (addPageView.do) shows nothing.
 */
class BBSItemHandler extends Handler {

	private final BBSItemActivity activity;

	BBSItemHandler(BBSItemActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.zanInProgress) {
			return;
		}
		int text;
		if (msg.what == 1) {
			text = R.string.bbs_zan_success;
		} else if ("Timeout".equals(msg.obj)) {
			text = R.string.common_timeout;
		} else {
			text = R.string.common_request_failed;
		}
		Toast.makeText(activity, activity.getString(text), Toast.LENGTH_SHORT).show();
		BBSItemActivity.clearZanInProgress(activity, false);
	}
}

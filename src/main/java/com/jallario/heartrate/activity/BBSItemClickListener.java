package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.ShareUtil;

/**
 * Bottom buttons of the article screen: back, like (one at a time), mark as favourite (the
 * button's own state) and share the article as a picture.
 */
class BBSItemClickListener implements View.OnClickListener {

	private final BBSItemActivity activity;

	BBSItemClickListener(BBSItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_item_back:
			activity.finish();
			break;
		case R.id.bbs_item_zan:
			if (!activity.zanInProgress) {
				BBSItemActivity.sendZan(activity);
			}
			break;
		case R.id.bbs_item_fav:
			v.setSelected(!v.isSelected());
			break;
		case R.id.bbs_item_share:
			ShareUtil.shareScrollView(activity, activity.scrollView);
			break;
		default:
			break;
		}
	}
}

package com.jallario.heartrate.view;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Bottom popup of share targets; the chosen one goes to the callback as its code: 0 Weibo,
 * 1 WeChat friend, 2 WeChat moments, 3 QQ friend, 5 inside the app.
 */
public class SharePopupWindow extends ChoicePopup {

	public SharePopupWindow(Context context, ResponseCallback callback) {
		super(context, callback, new String[] {"微博", "微信好友", "朋友圈", "QQ好友", "健康圈"},
				new int[] {0, 1, 2, 3, 5});
	}
}

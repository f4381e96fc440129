package com.jallario.heartrate.view;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Bottom picker of the register-info screen. Type 0, the head picture: take a photo (100) or
 * choose one from the album (101). Type 1, the sex: 1 with the chosen text ("男" or "女").
 */
public class PickerPopupWindow extends ChoicePopup {

	public PickerPopupWindow(Context context, int type, ResponseCallback callback) {
		super(context, callback,
				type == 0 ? new String[] {"拍照", "从相册选择"} : new String[] {"男", "女"},
				type == 0 ? new int[] {100, 101} : new int[] {1, 1});
	}
}

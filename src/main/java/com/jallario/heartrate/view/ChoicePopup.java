/*
 * Builds a list of text lines in a focusable popup that fills the width; each line closes the
 * popup, and a line whose code is not -1 then passes that code and its text to the callback.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * A bottom popup of text choices and a cancel line: tapping a choice closes it and hands its code
 * and text to the callback; cancel only closes it.
 */
class ChoicePopup extends PopupWindow {

	ChoicePopup(Context context, final ResponseCallback callback, String[] labels, final int[] codes) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout list = (LinearLayout) getContentView();
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		// There is one line more than there are labels: the last one reads "取消" and gets -1 when
		// codes has no entry at that index, so it only closes the popup.
		for (int i = 0; i <= labels.length; i++) {
			final TextView line = new TextView(context);
			line.setGravity(Gravity.CENTER);
			line.setPadding(0, 30, 0, 30);
			line.setTextSize(18);
			line.setText(i < labels.length ? labels[i] : "取消");
			final int code = i < codes.length ? codes[i] : -1;
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (code != -1) {
						callback.onResponse(code, line.getText().toString());
					}
				}
			});
			list.addView(line);
		}
		// A background drawable together with outside touches lets a tap outside the popup dismiss
		// it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
}

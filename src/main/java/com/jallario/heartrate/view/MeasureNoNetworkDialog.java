/*
 * Shows the no-network string in a padded TextView that forms the dialog's whole content; tapping
 * the text or outside the dialog closes it.
 */
package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;

/**
 * Tells that a measurement needs the network; a tap closes it.
 */
public class MeasureNoNetworkDialog extends Dialog {

	public MeasureNoNetworkDialog(Context context, int theme) {
		super(context, theme);
		TextView message = new TextView(context);
		// AppHelper.dpToPx converts 16 into pixels, and the same padding is used on all four
		// sides.
		int padding = android.support.v4.app.AppHelper.dpToPx(context, 16);
		message.setPadding(padding, padding, padding, padding);
		message.setText(context.getString(R.string.common_no_network));
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(message);
		setCanceledOnTouchOutside(true);
	}
}

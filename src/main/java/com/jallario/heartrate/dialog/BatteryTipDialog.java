/*
 * Builds a titleless tip dialog from a message and an optional cancel label. The setters only
 * store values. create inflates the layout, copies the values into it and keeps the Dialog in
 * mDialog, which show and cancel then act on, so create must run before either of them.
 */
package com.jallario.heartrate.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class BatteryTipDialog {

	Context context;
	String message;
	String text;
	DialogInterface.OnClickListener onClickListener;
	Dialog mDialog;

	public BatteryTipDialog(Context context) {
		this.context = context;
	}

	public BatteryTipDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public BatteryTipDialog setText(String text) {
		this.text = text;
		return this;
	}

	/**
	 * Resolves a string resource id through the context. After that the label behaves as if it had
	 * been set by the String overload.
	 */
	public BatteryTipDialog setText(int text) {
		this.text = (String) context.getText(text);
		return this;
	}

	public BatteryTipDialog setPositiveButton(DialogInterface.OnClickListener listener) {
		this.onClickListener = listener;
		return this;
	}

	public BatteryTipDialog create() {
		return create(true);
	}

	@SuppressLint("InflateParams")
	public BatteryTipDialog create(boolean cancelable) {
		mDialog = new Dialog(context, R.style.BatteryTipDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.tri_dialog_batterytip, null);

		TextView tvMessage = (TextView) view.findViewById(R.id.message);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);
		tvMessage.setText(message);
		tvCancel.setText(text);

		// With no label the cancel view is GONE, so the dialog has no close control of its own.
		// With a label, a tap on it cancels the dialog.
		if (text != null) {
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						mDialog.cancel();
					}
				}
			});
		} else {
			tvCancel.setVisibility(View.GONE);
		}

		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This flag governs dismissal by the back key, and create() passes true.
		mDialog.setCancelable(cancelable);
		mDialog.setContentView(view, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		mDialog.cancel();
	}

}

/*
 * Builds a titleless pressure tip dialog with a close icon and a configure action that share one
 * click listener. text, if set, becomes the title. create inflates the layout, wires both views to
 * mClickListener and stores the Dialog in mDialog, which show, cancel and the listener all use.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class PressuerTipDialog {

	Context context;
	String message;
	String text;
	DialogInterface.OnClickListener onClickListener;
	Dialog mDialog;

	public PressuerTipDialog(Context context) {
		this.context = context;
	}

	public PressuerTipDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public PressuerTipDialog setText(String text) {
		this.text = text;
		return this;
	}

	public PressuerTipDialog setText(int text) {
		this.text = (String) context.getText(text);
		return this;
	}

	public PressuerTipDialog setPositiveButton(DialogInterface.OnClickListener listener) {
		this.onClickListener = listener;
		return this;
	}

	public PressuerTipDialog create() {
		return create(true);
	}

	@SuppressLint("InflateParams")
	public PressuerTipDialog create(boolean cancelable) {
		mDialog = new Dialog(context, R.style.BatteryTipDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.tri_dialog_pressure_tip, null);

		ImageView ivDismiss = (ImageView) view.findViewById(R.id.dialog_dismiss);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView tvConfig = (TextView) view.findViewById(R.id.dialog_config);
		// Without text the title keeps whatever the layout defines.
		if (text != null) {
			tvTitle.setText(text);
		}

		// Both views share one listener, which branches on the id of the view that was clicked.
		ivDismiss.setOnClickListener(mClickListener);
		tvConfig.setOnClickListener(mClickListener);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
	
	/**
	 * Created along with the object, but it reads mDialog and onClickListener only when a click
	 * happens. So setPositiveButton may be called at any time before the tap.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_config:
				if (onClickListener != null) {
					// Passes BUTTON_POSITIVE and leaves the dialog open, so closing it is up to
					// the listener.
					onClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
				break;

			case R.id.dialog_dismiss:
				// The close icon cancels the dialog regardless of the cancelable flag, which
				// affects only the back key.
				mDialog.cancel();
				break;
			default:
				break;
			}
		}
	};

}

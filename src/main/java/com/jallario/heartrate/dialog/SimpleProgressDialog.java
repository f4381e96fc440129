/*
 * Shows a titleless spinner dialog with a message, styled light or dark, that does not dim the
 * screen behind it. create builds the Dialog and keeps its message view in tvMsg, so a later
 * setMessage updates the shown dialog in place. Before create, the message is only stored and is
 * applied when create runs.
 */
package com.jallario.heartrate.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class SimpleProgressDialog {

	Context context;
	boolean isUseDarkStyle;

	String message;
	Dialog mDialog;
	TextView tvMsg;// 为了当没有显示对话框的时候设置对话框显示的信息没有效果的问题

	public SimpleProgressDialog(Context context) {
		this(context, false);
	}

	public SimpleProgressDialog(Context context, boolean useDerkStyle) {
		this.context = context;
		this.isUseDarkStyle = useDerkStyle;
		// Stays null until create, and setMessage checks it to tell whether a view exists yet.
		tvMsg = null;
	}

	public SimpleProgressDialog setMessage(String message) {
		this.message = message;
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
		return this;
	}

	public SimpleProgressDialog create() {
		return create(true);
	}

	@SuppressLint("InflateParams")
	public SimpleProgressDialog create(boolean cancelable) {
		mDialog = new Dialog(context, R.style.CustomDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.tri_dialog_simple_progress, null);
		tvMsg = (TextView) view.findViewById(R.id.message);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
		// Applies whatever setMessage stored earlier, and a null message shows empty text.
		tvMsg.setText(message);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mDialog.setCancelable(cancelable);
		mDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The dark-style flag gives a white rounded background with gray text and spinner.
		// Otherwise the background is translucent dark with white text and spinner.
		if (isUseDarkStyle) {
			view.setBackgroundResource(R.drawable.round_white);
			tvMsg.setTextColor(context.getResources().getColor(R.color.normal_gray));
			// MULTIPLY tints the spinner's indeterminate drawable with the given colour.
			bar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.normal_gray), PorterDuff.Mode.MULTIPLY);
		} else {
			view.setBackgroundResource(R.drawable.round_alpha_deep_dark);
			tvMsg.setTextColor(context.getResources().getColor(R.color.white));
			bar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}

		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		// Because of this guard, cancel does nothing before create, whereas show needs create to
		// have run first.
		if (mDialog != null) {
			mDialog.cancel();
		}
	}

}

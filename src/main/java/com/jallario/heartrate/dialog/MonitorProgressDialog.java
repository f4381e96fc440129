/*
 * Builds a titleless monitoring dialog that does not dim the screen behind it, with a
 * locale-dependent image, a message and an optional cancel label. The setters store values. create
 * inflates the layout, fills it, picks background and text colour from the style flag given at
 * construction, and keeps the Dialog in mDialog for show and cancel, so create must run first.
 */
package com.jallario.heartrate.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

import java.util.Locale;

public class MonitorProgressDialog {

	Context context;
	boolean isUseDarkStyle;
	String message;
	String text;
	DialogInterface.OnClickListener onClickListener;
	Dialog mDialog;

	public MonitorProgressDialog(Context context, boolean useDerkStyle) {
		this.context = context;
		// The style flag is fixed for the object's lifetime and is read only in create.
		this.isUseDarkStyle = useDerkStyle;
	}

	public MonitorProgressDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public MonitorProgressDialog setText(String text) {
		this.text = text;
		return this;
	}

	public MonitorProgressDialog setText(int text) {
		this.text = (String) context.getText(text);
		return this;
	}

	public MonitorProgressDialog setPositiveButton(DialogInterface.OnClickListener listener) {
		this.onClickListener = listener;
		return this;
	}

	public MonitorProgressDialog create() {
		return create(true);
	}

	@SuppressLint("InflateParams")
	public MonitorProgressDialog create(boolean cancelable) {
		mDialog = new Dialog(context, R.style.CustomLightDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.tri_dialog_monitor_progress, null);

		TextView tvMessage = (TextView) view.findViewById(R.id.message);
		ImageView imgMonitor = (ImageView) view.findViewById(R.id.img_monitor);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);
		// The image is chosen from the locale that is current when create runs.
		setBackground(imgMonitor);
		tvMessage.setText(message);
		tvCancel.setText(text);

		// No label hides the cancel view. With a label, a tap on it cancels the dialog.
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

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removes the dimming of whatever is behind the dialog, so the screen underneath stays at
		// full brightness.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mDialog.setCancelable(cancelable);
		// The width fills the window while the height wraps the content.
		mDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The light background gets black message text and the dark background gets white. The
		// dark-style flag gives round_white.
		if (isUseDarkStyle) {
			view.setBackgroundResource(R.drawable.round_white);
			tvMessage.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			view.setBackgroundResource(R.drawable.round_alpha_deep_dark);
			tvMessage.setTextColor(Color.WHITE);
		}

		return this;
	}

	/**
	 * getLanguage drops the region, so "en" with any region, such as en_US or en_GB, selects the
	 * English image. Every other language falls back to the default image.
	 */
	private void setBackground(ImageView img) {
		String l = Locale.getDefault().getLanguage();
		if (l.equals("en")) {
			img.setBackgroundResource(R.mipmap.monitor_process_en);
		} else {
			img.setBackgroundResource(R.mipmap.monitor_process);
		}
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		// There is no null check here, so create must have run first.
		mDialog.cancel();
	}

}

/*
 * A Dialog subclass whose nested Builder gathers a message, a progress value out of 100, a button
 * label with its listener, and an outside-touch cancel flag. create inflates the progress layout
 * and binds those values into a new dialog. The builder writes nothing to a dialog before create
 * runs, so values set afterwards appear only in the next dialog it builds. Each create call
 * returns a fresh instance.
 */
package com.jallario.heartrate.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

public class DownLoadProgressDialog extends Dialog {

	public DownLoadProgressDialog(Context context) {
		super(context);
	}

	public DownLoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter returns the builder for chaining. create also stores the views it finds in
	 * builder fields, overwriting them on every call.
	 */
	public static class Builder {

		private int progresswidth;
		private int color;
		private int data;
		private int progress;
		private int max;
		Context context;

		private TextView tv_message;
		private String message;
		private Button btn_start;

		private String positiveButtonText;
		private int percent;

		boolean isCancelable;

		private OnClickListener positiveClickListener;

		private View contentView;
		private ProgressBar progressBar;
		private TextView tv_data;

		public Builder(Context context) {
			this.context = context;
			// Defaults to false, so touching outside the dialog leaves it open unless
			// setCancelable(true) is called.
			isCancelable = false;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setProgressColor(int color) {
			this.color = color;
			return this;
		}

		public Builder setData(int data) {
			this.data = data;
			return this;
		}

		/**
		 * Sets both progress and data, but only data reaches the view, so this and setData have
		 * the same visible effect.
		 */
		public Builder setProgress(int progress) {
			this.progress = progress;
			this.data = progress;
			return this;
		}

		public Builder setProgressOnclickListener(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveClickListener = listener;
			return this;
		}

		/**
		 * Has the same effect as setProgressOnclickListener, and whichever of the two is called
		 * last wins.
		 */
		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveClickListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.isCancelable = cancelable;
			return this;
		}

		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		public DownLoadProgressDialog create() {

			final DownLoadProgressDialog dialog = new DownLoadProgressDialog(context, R.style.MyDialog);
			View view = LayoutInflater.from(context).inflate(R.layout.tri_progress_dialog, null);
			dialog.addContentView(view, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// Governs only touches outside the window. Cancelling with the back key is left at the
			// Dialog default.
			dialog.setCanceledOnTouchOutside(isCancelable);

			tv_message = (TextView) view.findViewById(R.id.tv_message);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			btn_start = (Button) view.findViewById(R.id.btn_cancle);
			tv_data = (TextView) view.findViewById(R.id.tv_progress_data);

			if (message != null) {
				tv_message.setText(message);
			}

			// A value up to 100 shows as, for example, 42 -> "42/100" with the bar at 42. Above
			// 100 both keep their layout defaults. Negative values also pass this check.
			if (data <= 100) {
				tv_data.setText(data + "/" + "100");
				progressBar.setProgress(data);
			}

			// The button keeps its layout text and gets no handler unless a label is given. A
			// listener set without a label is ignored.
			if (positiveButtonText != null) {
				((Button) view.findViewById(R.id.btn_cancle)).setText(positiveButtonText);
				if (positiveClickListener != null) {
					((Button) view.findViewById(R.id.btn_cancle)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The listener receives the dialog itself and BUTTON_POSITIVE. The
							// dialog is not dismissed here, so the listener must do that if it is
							// wanted.
							positiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

						}
					});
				}
			}

			// Forces the window background to white, replacing whatever the MyDialog theme sets.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
			dialog.setContentView(view);
			return dialog;
		}
	}

}

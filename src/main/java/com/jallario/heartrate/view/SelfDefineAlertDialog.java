/*
 * Builds a themed dialog from a layout resource. The nested Builder gathers the message, title, an
 * extra content view and the button texts with their listeners. Its create() method then inflates
 * the layout, fills in or hides each part and wires up the button clicks. Each button click calls
 * its listener with the dialog and the matching button constant, then dismisses the dialog. The
 * setters return the builder so they can be chained, and create() reads the fields only when it is
 * called, so every setter must come first.
 */
package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

@SuppressWarnings("unused")
public class SelfDefineAlertDialog extends Dialog {

	private static final String TAG = SelfDefineAlertDialog.class.getSimpleName();
	private Context mContext;

	private static Handler mHandler = new Handler();

	private ImageView closeIv;
	private String content;

	private String cancelBtnText;;
	private String sureBtnText;

	private void init() {
	}

	protected SelfDefineAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SelfDefineAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelfDefineAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private View contentView;

		private String positiveButtonText;
		private String negativeButtonText;

		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The resource text is cast to String, so it must be plain text; styled text comes back as
		 * another CharSequence type and the cast fails.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int sureBtnText, OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(sureBtnText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String sureBtnText, OnClickListener listener) {
			this.positiveButtonText = sureBtnText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int cancelBtnText, OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(cancelBtnText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancelBtnText, OnClickListener listener) {
			this.negativeButtonText = cancelBtnText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public SelfDefineAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog takes its window look from the MyDialog style and not from the caller's
			// context theme.
			final SelfDefineAlertDialog dialog = new SelfDefineAlertDialog(context, R.style.MyDialog);
			View layout = inflater.inflate(R.layout.selfdefinedialog, null);
			LinearLayout ll = (LinearLayout) layout.findViewById(R.id.content_rl);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			// A null text hides the button. A text with a null listener shows the button with no
			// click handler, so tapping it leaves the dialog open.
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.sure_btn)).setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.sure_btn)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The listener runs before dismiss(), so it can still read the
							// dialog's views, for example a field inside contentView.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

							dialog.dismiss();

						}
					});
				}
			} else {
				layout.findViewById(R.id.sure_btn).setVisibility(View.GONE);
			}

			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.cancel_btn)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
			}

			// With no message set, content_tv keeps whatever text the layout gives it.
			if (message != null) {
				((TextView) layout.findViewById(R.id.content_tv)).setText(message);
			}
			// The custom view is appended to the content_rl LinearLayout after any children the
			// layout already declares there.
			if (contentView != null) {
				ll.addView(contentView);
			}
			dialog.setContentView(layout);
			// The dialog comes back not yet shown, so the caller must call show().
			return dialog;
		}
	}
}

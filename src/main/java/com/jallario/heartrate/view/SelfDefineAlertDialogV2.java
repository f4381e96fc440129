package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;

/**
 * Single-button variant built from selfdefinedialogv2 with a title line; it has no negative
 * button.
 */
public class SelfDefineAlertDialogV2 extends Dialog {
	private static final String TAG = SelfDefineAlertDialogV2.class.getSimpleName();
	private static Handler handler = new Handler();

	public SelfDefineAlertDialogV2(Context context) {
		super(context);
	}

	public SelfDefineAlertDialogV2(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		/**
		 * Receives the built dialog and DialogInterface.BUTTON_POSITIVE when sure_btn is clicked.
		 */
		OnClickListener positiveListener;



		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return this builder
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}


		/**
		 * Set the positive button text and its listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return this builder
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			// Null text hides sure_btn in create(); a null listener leaves it visible but inert.
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}


		/**
		 * Create the custom dialog
		 */
		public SelfDefineAlertDialogV2 create() {
			// Fields are read at call time, so later setter calls do not reach an existing dialog;
			// the title is applied even when it was never set.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final SelfDefineAlertDialogV2 dialog = new SelfDefineAlertDialogV2(context,
					R.style.MyDialog);
			View layout = inflater.inflate(R.layout.selfdefinedialogv2, null);
			RelativeLayout boxContent=(RelativeLayout)layout.findViewById(R.id.content_rl);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			((TextView) layout.findViewById(R.id.title_tv)).setText(title);
			// set the confirm button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.sure_btn)).setText(positiveText);
				// The click does not dismiss; the listener must call dismiss() itself.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.sure_btn))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.sure_btn).setVisibility(
						View.GONE);
			}
			// With no message, content_tv keeps whatever text the layout gives it.
			if (message != null) {
				((TextView) layout.findViewById(R.id.content_tv)).setText(message);
				message.length();
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return this builder
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

	}
}

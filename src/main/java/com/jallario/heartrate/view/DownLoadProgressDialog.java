/*
 * Builds a progress dialog with a message, a progress bar with a text readout, and one action
 * button. The Builder collects settings through chained setters. create inflates the layout, fills
 * in the views from those settings and returns a new dialog. Each create call makes a fresh dialog
 * and fresh view references, so one Builder can produce several dialogs.
 */
package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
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

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Fixed suffix of the readout, so it always shows a count out of 100, whatever max is set
         * to.
         */
        private String mPercentTitle = "/100";
        /**
         * No method sets percent, so it stays 0, and create shows 0/100 with an empty bar whenever
         * max is 0 or more.
         */
        private int percent;
        private int max;
        private int prgresswidth;
        private int color;
        private View contentView;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveClickListener;
        private ProgressBar progressBar;
        private TextView tv_message;
        private Button btn_start;
        private TextView tv_data;
        boolean isCancelable;

        public Builder(Context context) {
            this.context = context;
            // Off by default, so a touch outside the dialog does not close it unless
            // setCancelable(true) is called.
            isCancelable = false;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * set the progress Color
         *
         * @param color
         * @return
         */
        public Builder setProgressColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * set the max progress
         *
         * @param max
         * @return
         */
        public Builder setMaxProgress(int max) {
            // Stored only to compare against percent in create.
            this.max = max;
            return this;
        }

        /**
         * set the Progress OnclickListener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setProgressOnclickListener(String positiveButtonText,
                                                  OnClickListener listener) {
            // Writes the same two fields as setPositiveButton, so whichever of the two is called
            // last decides the button's text and listener.
            this.positiveButtonText = positiveButtonText;
            this.positiveClickListener = listener;
            return this;
        }

        /**
         * set the positive button
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveClickListener = listener;
            return this;
        }

        /**
         * if set canCancel(true) else set canCancel(false)
         *
         * @param isCancelable true or else
         * @return
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public DownLoadProgressDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DownLoadProgressDialog dialog = new DownLoadProgressDialog(
                    context);
            // Governs only touches outside the dialog; cancelling with the back key is left at the
            // Dialog default.
            dialog.setCanceledOnTouchOutside(isCancelable);

            View layout = inflater.inflate(R.layout.tri_progress_dialog, null);
            tv_message = (TextView) layout.findViewById(R.id.tv_message);
            progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            btn_start = (Button) layout.findViewById(R.id.btn_cancle);
            tv_data = (TextView) layout.findViewById(R.id.tv_progress_data);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (null != message) {
                tv_message.setText(message);
            }
            // When percent exceeds max, the readout and bar keep the values from the layout file.
            if (percent <= max) {
                tv_data.setText(percent + mPercentTitle);
                progressBar.setProgress(percent);
            }
            // set the confirm button
            if (null != positiveButtonText) {

                ((Button) layout.findViewById(R.id.btn_cancle))
                        .setText(positiveButtonText);
                // The listener is attached only when button text was also given. It receives the
                // dialog and BUTTON_POSITIVE, and the dialog is not dismissed here.
                if (positiveClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_cancle))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            // A transparent window background means only the inflated layout's own background
            // shows around the content.
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

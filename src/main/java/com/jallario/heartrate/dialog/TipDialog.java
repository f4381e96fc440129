/*
 * Builds a dialog that puts an inflated tip layout into TipDialog. Builder collects the title,
 * message, text style, buttons and cancelable flag. create() applies them to the views in one pass
 * and keeps the message view on the dialog, so setMessage can change it later.
 */
package com.jallario.heartrate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;

/**
 * A prompt with an optional title, a message and up to two buttons, built through {@link Builder}.
 * A button with no listener text stays hidden; each listener gets this dialog and its button.
 */
public class TipDialog extends Dialog {

    /**
     * Set only by Builder.create(). Until then it is null, and setMessage does nothing.
     */
    private TextView tvMessage;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, so back and outside taps close the dialog unless setCancelable(false)
         * is called.
         */
        private boolean cancelable = true;
        /**
         * Zero, the default, leaves the text size from the layout; only positive values are
         * applied.
         */
        private int messageSize;
        /**
         * A boxed Integer, so null can mean "keep the layout's color"; any int color, including 0,
         * replaces it.
         */
        private Integer messageColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * In sp.
         */
        public Builder setMessageSize(int size) {
            this.messageSize = size;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public TipDialog create() {
            final TipDialog dialog = new TipDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.tri_dialog_tip, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            dialog.tvMessage = (TextView) view.findViewById(R.id.tvContent);
            // An empty or null title hides the title row rather than showing a blank line.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvTitle.setText(title);
            dialog.tvMessage.setText(message);
            if (messageSize > 0) {
                dialog.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
            }
            if (messageColor != null) {
                dialog.tvMessage.setTextColor(messageColor);
            }
            // Both buttons go through bind with their own which constant, so a listener can tell
            // which one was tapped.
            bind(dialog, (TextView) view.findViewById(R.id.tvConfirm), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (TextView) view.findViewById(R.id.tvCancel), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void bind(final TipDialog dialog, TextView button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button. An empty string still shows it, just without a label.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open until the listener dismisses it.
                    // Without one, a tap just closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}

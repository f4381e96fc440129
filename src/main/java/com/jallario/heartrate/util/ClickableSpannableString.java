package com.jallario.heartrate.util;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that hands the tap to a click listener and keeps the colour set by other spans
 * on the same text, without an underline.
 */
public class ClickableSpannableString extends ClickableSpan {

    private final View.OnClickListener listener;

    public ClickableSpannableString(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

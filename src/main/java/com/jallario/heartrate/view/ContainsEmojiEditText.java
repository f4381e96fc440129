/*
 * Adds an input filter to the EditText that removes emoji code points from each piece of inserted
 * text and leaves the other characters in place.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that takes no emoji: they are dropped from whatever is typed or pasted, the other
 * characters stay.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The new filter is appended after the filters already set, for example a length limit
        // from the layout, so those still apply.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Besides the emoji blocks, the zero-width joiner, the keycap mark and variation selector 16
     * are also dropped, so no part of a combined emoji is left behind.
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F;
    }

    static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            // Steps by code point, so an emoji stored as a surrogate pair is read and skipped as
            // one character; typing "a😀b" keeps "ab".
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                if (isEmoji(codePoint)) {
                    dropped = true;
                } else {
                    kept.appendCodePoint(codePoint);
                }
                i += Character.charCount(codePoint);
            }
            // null keeps the source as it is
            return dropped ? kept.toString() : null;
        }
    }
}

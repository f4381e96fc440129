/*
 * Wraps a content view in a focusable popup sized to that content. PopupWindowBuilder only
 * collects the view and the outside-touch flag before create() passes them to the constructor.
 */
package com.jallario.heartrate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable popup that wraps its content view, built with PopupWindowBuilder.
 */
public class TipPopWindow extends PopupWindow {

    TipPopWindow(View contentView, boolean outsideTouchable) {
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for touches outside to reach the window and close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(outsideTouchable);
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        /**
         * False by default, so touches outside do not close the popup unless this is set.
         */
        private boolean outsideTouchable;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public TipPopWindow create() {
            // If no view was set, an empty View is used, so the popup still gets a non-null
            // content view.
            return new TipPopWindow(view != null ? view : new View(context), outsideTouchable);
        }
    }
}

package com.jallario.heartrate.support.behavior;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * For a title bar laid over a scrolling list: the bar is clear while the list is at its top and
 * takes on the theme colour as the list scrolls, fully once the list has moved by the bar's
 * height.
 */
public class ActionBarBehavior extends CoordinatorLayout.Behavior<View> {

    private final int color;

    public ActionBarBehavior(Context context) {
        color = context.getResources().getColor(R.color.main_theme_orange);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int offset = target.canScrollVertically(-1) ? Math.max(1, scrollOffset(target)) : 0;
        int height = Math.max(1, child.getHeight());
        int alpha = Math.min(255, offset * 255 / height);
        child.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    private static int scrollOffset(View target) {
        if (target instanceof android.support.v7.widget.RecyclerView) {
            return ((android.support.v7.widget.RecyclerView) target).computeVerticalScrollOffset();
        }
        return target.getScrollY();
    }
}

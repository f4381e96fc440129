package com.jallario.heartrate.support.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.jallario.heartrate.util.DeviceInfoUtil;

/**
 * For the header of the status page. The record list below it starts 240dp down (its top
 * margin); scrolling the list up first pulls the list over the header, scrolling down at the top
 * of the list lets it slide back to 240dp. The header fades as it is covered.
 */
public class StatusViewBehavior extends CoordinatorLayout.Behavior<View> {

    private final int maxMargin;

    public StatusViewBehavior(Context context) {
        maxMargin = (int) (240 * DeviceInfoUtil.getDeviceDpiScale(context));
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (!(target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        int used = 0;
        if (dy > 0 && lp.topMargin > 0) {
            used = Math.min(dy, lp.topMargin);
        } else if (dy < 0 && lp.topMargin < maxMargin && !target.canScrollVertically(-1)) {
            used = Math.max(dy, lp.topMargin - maxMargin);
        }
        if (used != 0) {
            lp.topMargin -= used;
            consumed[1] = used;
            target.setLayoutParams(lp);
        }
        child.setAlpha(Math.max(0f, Math.min(1f, lp.topMargin / (float) maxMargin)));
    }
}

/*
 * A ViewPager whose swiping can be switched off. While the flag is false, both touch methods
 * return false, so drags neither change pages nor get consumed; swiping is allowed by default.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * describle : 自定义不可滑动控件,默认可以滑动
 */
public class NoScrollViewpager extends ViewPager {
    private boolean isCanScroll = true;

    public NoScrollViewpager(Context context) {
        super(context);
    }

    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the ViewPager logic entirely while scrolling is disabled.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}

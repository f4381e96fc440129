package com.jallario.heartrate.activity.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the screens that colour the status bar themselves. In {@link Mode#NORMAL_COLOR} the bar
 * takes the status colour; in {@link Mode#IMAGE_TOOLBAR} the content is laid out under the bar (an
 * image header shows through it). In both modes a black mask of the given alpha (0-255) darkens the bar.
 */
public abstract class BaseAlphaActivity extends BaseQmjkRingActivity {

    public enum Mode {
        NORMAL_COLOR,
        IMAGE_TOOLBAR
    }

    private int statusColor = Color.TRANSPARENT;
    private int maskAlpha;
    private boolean useLightIcon = true;

    /**
     * Chosen once, in onCreate.
     */
    protected abstract Mode chooseAlphaMode();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        applyStatusBar();
    }

    public void setStatusColor(@ColorInt int color) {
        statusColor = color;
        applyStatusBar();
    }

    public void setMaskAlpha(int alpha) {
        maskAlpha = Math.max(0, Math.min(255, alpha));
        applyStatusBar();
    }

    /**
     * Light (white) status bar icons for dark bars; false asks for dark icons on a light bar.
     */
    public void setUseLightIcon(boolean useLightIcon) {
        this.useLightIcon = useLightIcon;
        applyStatusBar();
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private void applyStatusBar() {
        Mode mode = chooseAlphaMode();
        int flags = 0;
        if (mode == Mode.IMAGE_TOOLBAR) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (!useLightIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        int base = mode == Mode.IMAGE_TOOLBAR ? Color.TRANSPARENT : statusColor;
        getWindow().setStatusBarColor(mask(base, maskAlpha));
    }

    /**
     * Lays black of the given alpha over the colour.
     */
    static int mask(int color, int alpha) {
        float keep = 1f - alpha / 255f;
        int a = Math.max(Color.alpha(color), alpha);
        return Color.argb(a, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}

/*
 * Adds coloured views behind the translucent system bars of an activity's window. The constructor
 * reads translucency from the theme and the window flags and measures the bars through
 * SystemBarConfig. It then adds a status-bar view and, when a navigation bar exists, a
 * navigation-bar view to the decor view, both starting hidden. setTintResource and setVisible act
 * only on the status-bar view.
 */
package com.jallario.heartrate.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTintHelper {
    /**
     * Read once at class load through reflection on android.os.SystemProperties; stays null below
     * API 19 or if the lookup throws.
     */
    static String qemuMainKeysProperty;
    private final SystemBarConfig config;
    private boolean visible;
    private View statusBarView;
    private View navBarView;
    private boolean translucentStatus;
    private boolean translucentNavigation;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Method m = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class});
                m.setAccessible(true);
                qemuMainKeysProperty = (String) m.invoke(null, new Object[]{"qemu.hw.mainkeys"});
            } catch (Throwable th) {
                qemuMainKeysProperty = null;
            }
        } else {
            qemuMainKeysProperty = null;
        }

    }

    @TargetApi(19)
    public SystemBarTintHelper(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            // Theme values default to false; the window-flag checks that follow can only turn them
            // on, never off.
            TypedArray a = activity.obtainStyledAttributes(new int[]{16843759, 16843760});
            try {
                this.translucentStatus = a.getBoolean(0, false);
                this.translucentNavigation = a.getBoolean(1, false);
                WindowManager.LayoutParams winParams = window.getAttributes();
                if ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & winParams.flags) != 0) {
                    this.translucentStatus = true;
                }
                if ((134217728 & winParams.flags) != 0) {
                    this.translucentNavigation = true;
                }
            } finally {
                // The TypedArray is recycled even if reading it throws.
                a.recycle();
            }
        }

        // SystemBarConfig receives the flags before the navigation flag is cleared below.
        this.config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        // Without a navigation bar the navigation flag is dropped, which also stops
        // addStatusBarTint from reserving a right margin for it; that is why this check comes
        // before both add calls.
        if (!this.config.hasNavBar()) {
            this.translucentNavigation = false;
        }
        if (this.translucentStatus) {
            addStatusBarTint(activity, decorView);
        }
        if (this.translucentNavigation) {
            addNavBarTint(activity, decorView);
        }

    }

    private void addStatusBarTint(Context context, ViewGroup decorView) {
        this.statusBarView = new View(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, this.config.getStatusBarHeight());
        lp.gravity = 48;
        // When the navigation bar sits at the side rather than the bottom, a right margin of its
        // width keeps the status tint from covering it.
        if (this.translucentNavigation && !this.config.isNavBarAtBottom()) {
            lp.rightMargin = this.config.getNavBarWidth();
        }
        this.statusBarView.setLayoutParams(lp);
        this.statusBarView.setBackgroundColor(-1728053248);
        this.statusBarView.setVisibility(8);
        decorView.addView(this.statusBarView);
    }

    private void addNavBarTint(Context context, ViewGroup decorView) {
        this.navBarView = new View(context);
        FrameLayout.LayoutParams lp = null;
        // A bottom bar gets a full-width view of the bar's height; a side bar gets a full-height
        // view of the bar's width.
        if (this.config.isNavBarAtBottom()) {
            lp = new FrameLayout.LayoutParams(-1, this.config.getNavBarHeight());
            lp.gravity = 80;
        } else {
            lp = new FrameLayout.LayoutParams(this.config.getNavBarWidth(), -1);
            lp.gravity = 5;
        }
        this.navBarView.setLayoutParams(lp);
        this.navBarView.setBackgroundColor(-1728053248);
        this.navBarView.setVisibility(8);
        decorView.addView(this.navBarView);
    }

    /**
     * The status-bar view exists only when translucentStatus is set, so this guard keeps the call
     * away from a null view; without translucent status the call does nothing.
     */
    public void setTintResource(int res) {
        if (this.translucentStatus) {
            this.statusBarView.setBackgroundResource(res);
        }
    }

    /**
     * The flag is stored even when there is no status-bar view, and the navigation-bar view is
     * left as it is.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.translucentStatus) {
            this.statusBarView.setVisibility(visible ? 0 : 8);
        }
    }
}

/*
 * Copies each of SettingActivity's seven bound views into the matching activity field when
 * constructed, and sets those fields back to null on unbind. All lookups happen at once in the
 * constructor.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // With no explicit source, the views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent or the view
        // has another type.
        target.tvCVersion = Utils.findRequiredViewAsType(source, R.id.tvCVersion, "field 'tvCVersion'", TextView.class);
        target.btnCheckUpdate = Utils.findRequiredViewAsType(source, R.id.btnCheckUpdate, "field 'btnCheckUpdate'", Button.class);
        target.btnExitLogin = Utils.findRequiredViewAsType(source, R.id.btnExitLogin, "field 'btnExitLogin'", Button.class);
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
        target.switchSound = Utils.findRequiredViewAsType(source, R.id.switchSound, "field 'switchSound'", SwitchCompat.class);
        target.layoutMode = Utils.findRequiredViewAsType(source, R.id.layoutMode, "field 'layoutMode'", ViewGroup.class);
        target.layoutTos = Utils.findRequiredViewAsType(source, R.id.layoutTOS, "field 'layoutTos'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCVersion = null;
        target.btnCheckUpdate = null;
        target.btnExitLogin = null;
        target.tvMode = null;
        target.switchSound = null;
        target.layoutMode = null;
        target.layoutTos = null;
    }
}

/*
 * Fills MainTabActivity's twelve view fields from its layout. There are four tabs (status, device,
 * mine and tool), and each has a container group, an icon and a label. unbind nulls the same
 * twelve fields and refuses to run twice.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.PointImageView;

/**
 * description：布局资源绑定
 */
public class MainTabActivity_ViewBinding implements Unbinder {
    /**
     * 控件资源绑定
     */
    private MainTabActivity target;

    @UiThread
    public MainTabActivity_ViewBinding(MainTabActivity target) {
        // Uses the decor view as the root, so MainTabActivity must set its content view before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
        this.target = target;

        // The containers are bound as plain ViewGroup, so any layout type fits; ButterKnife throws
        // if an id is missing or its type does not match.
        target.layoutStatus = Utils.findRequiredViewAsType(source, R.id.layoutStatus, "field 'layoutStatus'", ViewGroup.class);
        target.layoutDevice = Utils.findRequiredViewAsType(source, R.id.layoutDevice, "field 'layoutDevice'", ViewGroup.class);
        target.layoutMine = Utils.findRequiredViewAsType(source, R.id.layoutMine, "field 'layoutMine'", ViewGroup.class);
        target.layoutTool = Utils.findRequiredViewAsType(source, R.id.layoutTool, "field 'layoutTool'", ViewGroup.class);
        target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
        target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
        // The mine icon must be a PointImageView in the layout, unlike the other three icons,
        // which are plain ImageView.
        target.imgMine = Utils.findRequiredViewAsType(source, R.id.imgMine, "field 'imgMine'", PointImageView.class);
        target.imgTool = Utils.findRequiredViewAsType(source, R.id.imgTool, "field 'imgTool'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tvDevice, "field 'tvDevice'", TextView.class);
        target.tvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
        target.tvTool = Utils.findRequiredViewAsType(source, R.id.tvTool, "field 'tvTool'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainTabActivity target = this.target;
        // A repeated unbind throws, because target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity keeps no views after
        // unbinding.
        target.layoutStatus = null;
        target.layoutDevice = null;
        target.layoutMine = null;
        target.layoutTool = null;
        target.imgStatus = null;
        target.imgDevice = null;
        target.imgMine = null;
        target.imgTool = null;
        target.tvStatus = null;
        target.tvDevice = null;
        target.tvMine = null;
        target.tvTool = null;
    }
}

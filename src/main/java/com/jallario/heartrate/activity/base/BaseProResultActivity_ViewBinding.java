/*
 * Fills the six view fields of a BaseProResultActivity by looking up their ids, either under the
 * window's decor view or under a given root view. Utils.findRequiredViewAsType fails when an id is
 * missing or the view has a different type, so the layout must contain all six. unbind sets the
 * fields to null and works only once.
 */
package com.jallario.heartrate.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class BaseProResultActivity_ViewBinding implements Unbinder {
    private BaseProResultActivity target;

    /**
     * Uses the activity's window decor view as the root for the lookups.
     */
    @UiThread
    public BaseProResultActivity_ViewBinding(BaseProResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseProResultActivity_ViewBinding(BaseProResultActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.screenShootRecycler = Utils.findRequiredViewAsType(source, R.id.screenShootRecycler, "field 'screenShootRecycler'", RecyclerView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", LinearLayout.class);
        target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
        target.icShare = Utils.findRequiredViewAsType(source, R.id.icShare, "field 'icShare'", ImageView.class);
        target.tvBreathTrain = Utils.findRequiredViewAsType(source, R.id.tvBreathTrain, "field 'tvBreathTrain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseProResultActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.screenShootRecycler = null;
        target.layoutHeader = null;
        target.icBack = null;
        target.icShare = null;
        target.tvBreathTrain = null;
    }
}

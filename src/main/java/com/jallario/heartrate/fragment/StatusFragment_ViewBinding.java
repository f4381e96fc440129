/*
 * ButterKnife binding that fills StatusFragment's six annotated view fields from the inflated view
 * and nulls them again on unbind; ButterKnife.bind in the fragment's init creates it.
 */
package com.jallario.heartrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class StatusFragment_ViewBinding implements Unbinder {
    private StatusFragment target;

    @UiThread
    public StatusFragment_ViewBinding(StatusFragment target, View source) {
        this.target = target;

        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", ViewGroup.class);
        target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layoutUser, "field 'layoutUser'", ViewGroup.class);
        target.tvCUserName = Utils.findRequiredViewAsType(source, R.id.tvCUserName, "field 'tvCUserName'", TextView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
        target.btnMonitor = Utils.findRequiredViewAsType(source, R.id.btnMonitor, "field 'btnMonitor'", Button.class);
        target.recordRecycler = Utils.findRequiredViewAsType(source, R.id.recordRecycler, "field 'recordRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatusFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutHeader = null;
        target.layoutUser = null;
        target.tvCUserName = null;
        target.tvHistory = null;
        target.btnMonitor = null;
        target.recordRecycler = null;
    }
}

/*
 * Connects a MainRecordAdapter.LineHolder's six view fields to views inside its item view, and
 * later clears them. The constructor looks each view up by resource id and type through
 * Utils.findRequiredViewAsType, which throws when a required view cannot be found, and keeps the
 * holder so that unbind can null the same fields.
 */
package com.jallario.heartrate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.FriendLoadLayout;
import com.jallario.heartrate.view.StatusLineChart;

public class MainRecordAdapter$LineHolder_ViewBinding implements Unbinder {
  private MainRecordAdapter.LineHolder target;

  @UiThread
  public MainRecordAdapter$LineHolder_ViewBinding(MainRecordAdapter.LineHolder target, View source) {
    this.target = target;

    // The quoted string only names the field in the error message; the id argument decides which
    // view is found.
    target.iconRecordType = Utils.findRequiredViewAsType(source, R.id.iconRecordType, "field 'iconRecordType'", ImageView.class);
    target.tvDesType = Utils.findRequiredViewAsType(source, R.id.tvDesType, "field 'tvDesType'", TextView.class);
    target.tvLastRecord = Utils.findRequiredViewAsType(source, R.id.tvLastRecord, "field 'tvLastRecord'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", StatusLineChart.class);
    target.friendLoadLayout = Utils.findRequiredViewAsType(source, R.id.friendLoadLayout, "field 'friendLoadLayout'", FriendLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainRecordAdapter.LineHolder target = this.target;
    // unbind nulls target before clearing the fields, so a second call throws here; each binding
    // can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconRecordType = null;
    target.tvDesType = null;
    target.tvLastRecord = null;
    target.tvCreateTime = null;
    target.lineChart = null;
    target.friendLoadLayout = null;
  }
}

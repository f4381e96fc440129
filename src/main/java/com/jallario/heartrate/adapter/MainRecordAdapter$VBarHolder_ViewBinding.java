/*
 * Connects a MainRecordAdapter.VBarHolder's seven view fields to views in its item view and clears
 * them on unbind. Every lookup uses Utils.findRequiredViewAsType, which throws when a required
 * view is missing, and the stored target lets unbind null the same fields later.
 */
package com.jallario.heartrate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.FriendLoadLayout;

public class MainRecordAdapter$VBarHolder_ViewBinding implements Unbinder {
  private MainRecordAdapter.VBarHolder target;

  @UiThread
  public MainRecordAdapter$VBarHolder_ViewBinding(MainRecordAdapter.VBarHolder target, View source) {
    this.target = target;

    target.iconRecordType = Utils.findRequiredViewAsType(source, R.id.iconRecordType, "field 'iconRecordType'", ImageView.class);
    target.tvDesType = Utils.findRequiredViewAsType(source, R.id.tvDesType, "field 'tvDesType'", TextView.class);
    target.tvLastRecord = Utils.findRequiredViewAsType(source, R.id.tvLastRecord, "field 'tvLastRecord'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    // waitFill comes from the id viewWaitFill, the same id the ring holder uses; the quoted text
    // names the field, not the id.
    target.waitFill = Utils.findRequiredViewAsType(source, R.id.viewWaitFill, "field 'waitFill'", ViewGroup.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layoutDate, "field 'layoutDate'", ViewGroup.class);
    target.friendLoadLayout = Utils.findRequiredViewAsType(source, R.id.friendLoadLayout, "field 'friendLoadLayout'", FriendLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainRecordAdapter.VBarHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws here rather than running the
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconRecordType = null;
    target.tvDesType = null;
    target.tvLastRecord = null;
    target.tvCreateTime = null;
    target.waitFill = null;
    target.layoutDate = null;
    target.friendLoadLayout = null;
  }
}

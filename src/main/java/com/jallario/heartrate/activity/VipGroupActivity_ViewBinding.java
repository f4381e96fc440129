/*
 * Looks up the group screen's four views by id, including the custom FriendLoadLayout and the
 * RecyclerView, and stores them in the activity's fields. unbind sets them back to null and can
 * run only once per binding.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.FriendLoadLayout;

public class VipGroupActivity_ViewBinding implements Unbinder {
  private VipGroupActivity target;

  @UiThread
  public VipGroupActivity_ViewBinding(VipGroupActivity target) {
    // Defaults the search root to the window's decor view, which holds the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipGroupActivity_ViewBinding(VipGroupActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail here with a message naming
    // the field.
    target.imgCompany = Utils.findRequiredViewAsType(source, R.id.imgCompany, "field 'imgCompany'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.friendLoadLayout = Utils.findRequiredViewAsType(source, R.id.friendLayout, "field 'friendLoadLayout'", FriendLoadLayout.class);
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.userRecycler, "field 'userRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGroupActivity target = this.target;
    // The first unbind sets target to null, so any repeat call ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCompany = null;
    target.tvCompany = null;
    target.friendLoadLayout = null;
    target.userRecyclerView = null;
  }
}

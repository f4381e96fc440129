/*
 * Fills UserActivity's two @BindView fields by id from a source view, and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as that source.
 * unbind nulls target, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.FriendLoadLayout;

public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(UserActivity target, View source) {
    this.target = target;

    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.userRecycler, "field 'userRecyclerView'", RecyclerView.class);
    target.friendLoadLayout = Utils.findRequiredViewAsType(source, R.id.friendLoadLayout, "field 'friendLoadLayout'", FriendLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // Nulling target just below is what makes a repeated unbind reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRecyclerView = null;
    target.friendLoadLayout = null;
  }
}

/*
 * Fills the view fields of a UserAdapter.ViewHolder by looking each one up by id in the source
 * view and checking its type. unbind() sets those same fields back to null. Binding happens in the
 * constructor, and unbind may run only once per instance.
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
import com.jallario.heartrate.view.RoundImageView;

/**
 * Binds the views of {@link UserAdapter.ViewHolder} and clears them again on {@link #unbind()}.
 */
public class UserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapter.ViewHolder target;

  @UiThread
  public UserAdapter$ViewHolder_ViewBinding(UserAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted field name is used in that error message.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", RoundImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", TextView.class);
    target.itemAge = Utils.findRequiredViewAsType(source, R.id.itemAge, "field 'itemAge'", TextView.class);
    target.itemCreateTime = Utils.findRequiredViewAsType(source, R.id.itemCreateTime, "field 'itemCreateTime'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    // The delete icon field is bound to the itemDelete id, not an id matching its own name.
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.itemDelete, "field 'imgDelete'", ImageView.class);
    target.tvNeedAdjust = Utils.findRequiredViewAsType(source, R.id.tvNeedAdjust, "field 'tvNeedAdjust'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.imgAvatar = null;
    target.itemName = null;
    target.itemAge = null;
    target.itemCreateTime = null;
    target.imgEdit = null;
    target.imgDelete = null;
    target.tvNeedAdjust = null;
  }
}

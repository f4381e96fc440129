/*
 * Binds the four views of a message-list holder from a row layout and clears them on unbind. The
 * constructor finds each view by id and checks its type, throwing if one is missing or mismatched.
 * unbind nulls the holder reference first, so a repeated call throws, and then nulls every field.
 */
package com.jallario.heartrate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.EllipsisTextView;
import com.jallario.heartrate.view.PointImageView;

public class MsgCenterAdapter$MsgHolder_ViewBinding implements Unbinder {
  private MsgCenterAdapter.MsgHolder target;

  @UiThread
  public MsgCenterAdapter$MsgHolder_ViewBinding(MsgCenterAdapter.MsgHolder target, View source) {
    this.target = target;

    // imgMsg and tvContent are typed as PointImageView and EllipsisTextView, so the layout must
    // declare those classes at these ids.
    target.imgMsg = Utils.findRequiredViewAsType(source, R.id.imgMsg, "field 'imgMsg'", PointImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.msgTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.msgContent, "field 'tvContent'", EllipsisTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCenterAdapter.MsgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMsg = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}

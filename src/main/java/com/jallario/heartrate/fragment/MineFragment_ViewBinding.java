/*
 * Connects MineFragment's widget fields to the views inside one inflated view and later clears
 * them. The constructor finds each required view by id, casts it and assigns it to the target.
 * unbind drops the target reference first and then sets every field back to null. This is why
 * MineFragment checks widgets for null outside a binding.
 */
package com.jallario.heartrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.PointImageView;
import com.jallario.heartrate.view.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and it
    // names the field in the message.
    target.layoutPInfo = Utils.findRequiredViewAsType(source, R.id.personal_info, "field 'layoutPInfo'", ViewGroup.class);
    target.userAvatarImg = Utils.findRequiredViewAsType(source, R.id.userAvatarImg, "field 'userAvatarImg'", RoundImageView.class);
    target.layoutCooperation = Utils.findRequiredViewAsType(source, R.id.layoutCooperation, "field 'layoutCooperation'", ViewGroup.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.layoutUserManager = Utils.findRequiredViewAsType(source, R.id.layoutUserManager, "field 'layoutUserManager'", ViewGroup.class);
    target.layoutFeedback = Utils.findRequiredViewAsType(source, R.id.layoutFeedback, "field 'layoutFeedback'", ViewGroup.class);
    target.iconUserManager = Utils.findRequiredViewAsType(source, R.id.iconUserManager, "field 'iconUserManager'", PointImageView.class);
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layoutSetting, "field 'layoutSetting'", ViewGroup.class);
    // fillView is a plain View, so it needs no cast.
    target.fillView = Utils.findRequiredView(source, R.id.viewFill, "field 'fillView'");
    target.imgMsg = Utils.findRequiredViewAsType(source, R.id.imgMsg, "field 'imgMsg'", PointImageView.class);
    target.layoutVipGroup = Utils.findRequiredViewAsType(source, R.id.layoutVipGroup, "field 'layoutVipGroup'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPInfo = null;
    target.userAvatarImg = null;
    target.layoutCooperation = null;
    target.tvUserName = null;
    target.layoutUserManager = null;
    target.layoutFeedback = null;
    target.iconUserManager = null;
    target.layoutSetting = null;
    target.fillView = null;
    target.imgMsg = null;
    target.layoutVipGroup = null;
  }
}

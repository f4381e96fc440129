/*
 * Connects BasicInfoFragment's bound view fields to their views in a root view by id, checking
 * each view's type, and unbind clears them again.
 */
package com.jallario.heartrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.ContainsEmojiEditText;
import com.jallario.heartrate.view.RoundImageView;

public class BasicInfoFragment_ViewBinding implements Unbinder {
  private BasicInfoFragment target;

  @UiThread
  public BasicInfoFragment_ViewBinding(BasicInfoFragment target, View source) {
    this.target = target;

    target.editNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'editNick'", ContainsEmojiEditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tvBirth, "field 'tvBirth'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInfoFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNick = null;
    target.tvSex = null;
    target.tvBirth = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.imgAvatar = null;
  }
}

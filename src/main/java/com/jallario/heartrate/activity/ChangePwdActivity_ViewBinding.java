/*
 * Connects the six widget fields of ChangePwdActivity to views in its layout and later releases
 * them. The one-argument constructor searches the window's decor view, and the two-argument one
 * looks each id up under the given root. unbind nulls the fields and clears the stored target, so
 * a second call fails.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of the wrong type, and the
    // quoted field name goes into that error message.
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.forget_account, "field 'editAccount'", EditText.class);
    target.editVerifyCode = Utils.findRequiredViewAsType(source, R.id.register_check_numet, "field 'editVerifyCode'", EditText.class);
    target.editNewPwd = Utils.findRequiredViewAsType(source, R.id.forget_new_pwd, "field 'editNewPwd'", EditText.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.register_dyna_check_numtv, "field 'btnGetCode'", TextView.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'btnComplete'", Button.class);
    target.checkCanSee = Utils.findRequiredViewAsType(source, R.id.login_cansee_f, "field 'checkCanSee'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // The first unbind sets target to null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAccount = null;
    target.editVerifyCode = null;
    target.editNewPwd = null;
    target.btnGetCode = null;
    target.btnComplete = null;
    target.checkCanSee = null;
  }
}

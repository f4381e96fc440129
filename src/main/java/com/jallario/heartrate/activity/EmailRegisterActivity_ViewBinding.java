/*
 * Wires the registration activity's fields to views in its layout, looking each one up by id and
 * casting it to the field's type. The two-argument constructor does the lookups; the one-argument
 * form uses the activity's decor view as the root. unbind nulls the same fields again and can be
 * called only once.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.VerificationCodeView;

public class EmailRegisterActivity_ViewBinding implements Unbinder {
  private EmailRegisterActivity target;

  @UiThread
  public EmailRegisterActivity_ViewBinding(EmailRegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailRegisterActivity_ViewBinding(EmailRegisterActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails at bind time, and the
    // quoted field name appears in the error.
    target.mRegaccount = Utils.findRequiredViewAsType(source, R.id.reg_account, "field 'mRegaccount'", EditText.class);
    target.mRegpwd = Utils.findRequiredViewAsType(source, R.id.reg_pwd, "field 'mRegpwd'", EditText.class);
    target.mRegpwdconfirm = Utils.findRequiredViewAsType(source, R.id.reg_pwd_confirm, "field 'mRegpwdconfirm'", EditText.class);
    target.mRegserviceBtn = Utils.findRequiredViewAsType(source, R.id.reg_service_btn, "field 'mRegserviceBtn'", CheckBox.class);
    target.mReggoservice = Utils.findRequiredViewAsType(source, R.id.reg_goservice, "field 'mReggoservice'", TextView.class);
    target.mRegexe = Utils.findRequiredViewAsType(source, R.id.reg_exe, "field 'mRegexe'", Button.class);
    target.checkNumTv = Utils.findRequiredViewAsType(source, R.id.register_dyna_check_numtv, "field 'checkNumTv'", VerificationCodeView.class);
    target.mCheckNumEt = Utils.findRequiredViewAsType(source, R.id.register_check_numet, "field 'mCheckNumEt'", EditText.class);
    target.mRegaccountclear = Utils.findRequiredViewAsType(source, R.id.reg_account_clear, "field 'mRegaccountclear'", RelativeLayout.class);
    target.mRegpwdclear = Utils.findRequiredViewAsType(source, R.id.reg_pwd_clear, "field 'mRegpwdclear'", RelativeLayout.class);
    target.mRegpwdconfirmclear = Utils.findRequiredViewAsType(source, R.id.reg_pwd_confirm_clear, "field 'mRegpwdconfirmclear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailRegisterActivity target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegaccount = null;
    target.mRegpwd = null;
    target.mRegpwdconfirm = null;
    target.mRegserviceBtn = null;
    target.mReggoservice = null;
    target.mRegexe = null;
    target.checkNumTv = null;
    target.mCheckNumEt = null;
    target.mRegaccountclear = null;
    target.mRegpwdclear = null;
    target.mRegpwdconfirmclear = null;
  }
}

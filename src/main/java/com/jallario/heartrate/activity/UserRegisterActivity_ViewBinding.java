/*
 * Looks up the registration screen's eleven views by resource id and stores them in the target
 * activity's fields, then sets those fields back to null on unbind. The binding holds its target
 * only from construction until the first unbind call, so the views can be released once the screen
 * is done with them.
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

public class UserRegisterActivity_ViewBinding implements Unbinder {
  private UserRegisterActivity target;

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout. The content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target, View source) {
    // Kept so that unbind can later clear the fields of this same activity.
    this.target = target;

    // Each lookup names its field in the description. A missing id, or a view of another class,
    // then fails at bind time with a message naming that field, rather than failing at first use.
    target.mRegaccount = Utils.findRequiredViewAsType(source, R.id.reg_account, "field 'mRegaccount'", EditText.class);
    target.mRegpwd = Utils.findRequiredViewAsType(source, R.id.reg_pwd, "field 'mRegpwd'", EditText.class);
    target.mRegpwdconfirm = Utils.findRequiredViewAsType(source, R.id.reg_pwd_confirm, "field 'mRegpwdconfirm'", EditText.class);
    target.mRegserviceBtn = Utils.findRequiredViewAsType(source, R.id.reg_service_btn, "field 'mRegserviceBtn'", CheckBox.class);
    target.mReggoservice = Utils.findRequiredViewAsType(source, R.id.reg_goservice, "field 'mReggoservice'", TextView.class);
    target.mRegexe = Utils.findRequiredViewAsType(source, R.id.reg_exe, "field 'mRegexe'", Button.class);
    target.checkNumTv = Utils.findRequiredViewAsType(source, R.id.register_dyna_check_numtv, "field 'checkNumTv'", TextView.class);
    target.mCheckNumEt = Utils.findRequiredViewAsType(source, R.id.register_check_numet, "field 'mCheckNumEt'", EditText.class);
    target.mRegaccountclear = Utils.findRequiredViewAsType(source, R.id.reg_account_clear, "field 'mRegaccountclear'", RelativeLayout.class);
    target.mRegpwdclear = Utils.findRequiredViewAsType(source, R.id.reg_pwd_clear, "field 'mRegpwdclear'", RelativeLayout.class);
    target.mRegpwdconfirmclear = Utils.findRequiredViewAsType(source, R.id.reg_pwd_confirm_clear, "field 'mRegpwdconfirmclear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity after this
    // call.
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

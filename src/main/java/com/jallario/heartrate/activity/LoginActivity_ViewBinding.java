/*
 * Fills LoginActivity's six package-visible view fields from the layout by id and type, and clears
 * them again on unbind. ButterKnife.bind in LoginActivity.initView creates it.
 */
package com.jallario.heartrate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallario.heartrate.R;

/**
 * description：布局资源绑定
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * 控件资源绑定
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and the field
        // name is used in the message.
        target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
        target.loginPWD = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPWD'", EditText.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
        target.loginCansee = Utils.findRequiredViewAsType(source, R.id.login_cansee, "field 'loginCansee'", ImageView.class);
        target.tvNotMainlandUser = Utils.findRequiredViewAsType(source, R.id.tvNotMainlandUser, "field 'tvNotMainlandUser'", TextView.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loginName = null;
        target.loginPWD = null;
        target.loginBtn = null;
        target.loginCansee = null;
        target.tvNotMainlandUser = null;
        target.imgLogo = null;
    }
}

/*
 * Registers a new account by email from a form with account, password, password confirmation, a
 * terms checkbox and a drawn verification code. Pressing Complete shows a progress dialog and asks
 * RegisterPresenter whether the account exists. The form is checked only when that answer reaches
 * isAccountExist, and only then is register called. addUserManagerSuccess handles the outcome: on
 * success it returns the account and password to the caller and finishes. Any refusal along the
 * way shows a toast and cancels the dialog.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.mvp.presenter.RegisterPresenter;
import com.jallario.heartrate.mvp.view.UserRegView;
import com.jallario.heartrate.util.PatternUtil;
import com.jallario.heartrate.view.VerificationCodeView;

public class EmailRegisterActivity extends BaseBackBarActivity  implements UserRegView {

    @BindView(R.id.reg_account)
    EditText mRegaccount;
    @BindView(R.id.reg_pwd)
    EditText mRegpwd;
    @BindView(R.id.reg_pwd_confirm)
    EditText mRegpwdconfirm;
    @BindView(R.id.reg_service_btn)
    CheckBox mRegserviceBtn;
    @BindView(R.id.reg_goservice)
    TextView mReggoservice;
    @BindView(R.id.reg_exe)
    Button mRegexe;
    @BindView(R.id.register_dyna_check_numtv)
    VerificationCodeView checkNumTv;
    @BindView(R.id.register_check_numet)
    EditText mCheckNumEt;

    @BindView(R.id.reg_account_clear)
    RelativeLayout mRegaccountclear;
    @BindView(R.id.reg_pwd_clear)
    RelativeLayout mRegpwdclear;
    @BindView(R.id.reg_pwd_confirm_clear)
    RelativeLayout mRegpwdconfirmclear;

    /**
     * Progress dialog shown by completeListener. Each failure path in isAccountExist and
     * addUserManagerSuccess cancels it. On success it is left up, because the activity finishes.
     */
    private SimpleProgressDialog mDialog;
    RegisterPresenter registerPresenter;

    /**
     * Mirrors the terms checkbox and is read by checkProtocol. initView sets both to true, so a
     * user who never touches the box counts as having agreed.
     */
    boolean agree = false;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_email_reg_activity);
        setTitleText(getString(R.string.no_mainland_user_register));
        initView();
    }

    private void initView() {

        // Must run before any bound field is used below; until then every @BindView field is null.
        ButterKnife.bind(this);
        // Draws an initial code so codeIsLegal has something to compare against. Each tap on the
        // view draws a new one, so a code typed earlier no longer matches.
        checkNumTv.refreshCode();
        checkNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNumTv.refreshCode();
            }
        });
        mRegexe.setOnClickListener(completeListener);

        // The presenter is bound to this view here and unbound in onDestroy.
        registerPresenter = new RegisterPresenter();
        registerPresenter.bindView(this);

        mRegserviceBtn.setOnClickListener(mClickListener);
        mReggoservice.setOnClickListener(mClickListener);

        mRegaccountclear.setOnClickListener(mClickListener);
        mRegpwdclear.setOnClickListener(mClickListener);
        mRegpwdconfirmclear.setOnClickListener(mClickListener);
        mDialog = new SimpleProgressDialog(EmailRegisterActivity.this)
                .setMessage(getString(R.string.hint_common))
                .create();

        mRegserviceBtn.setChecked(true);
        mRegserviceBtn.setTextColor(getResources().getColor(R.color.mainblue));
        agree = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerPresenter.unbindView();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reg_service_btn:
                    // By the time the click listener runs the box has already toggled, so
                    // isChecked gives the new state. The text colour and agree follow it.
                    if (mRegserviceBtn.isChecked()) {
                        mRegserviceBtn.setTextColor(getResources().getColor(R.color.mainblue));
                        agree = true;
                    } else {
                        mRegserviceBtn.setTextColor(getResources().getColor(R.color.grey));
                        agree = false;
                    }

                    break;
                case R.id.reg_goservice:
                    ServiceTipActivity.newInstance(EmailRegisterActivity.this, false, null, false);
                    break;
                case R.id.reg_account_clear:
                    mRegaccount.setText("");
                    break;
                case R.id.reg_pwd_clear:
                    mRegpwd.setText("");
                    break;
                case R.id.reg_pwd_confirm_clear:
                    mRegpwdconfirm.setText("");
                    break;
            }
        }
    };

    /**
     * Sends only the account to the existence check. Nothing in the form is checked here; every
     * field is checked later in isAccountExist.
     */
    View.OnClickListener completeListener = new View.OnClickListener() {//完成注册
        @Override
        public void onClick(View v) {
            String account = mRegaccount.getText().toString();
            mDialog.show();
            registerPresenter.getAccountExist(account);
        }
    };

    /**
     * Refuses with a toast when the terms are not accepted.
     */
    boolean checkProtocol() {
        if (!agree) {
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip1), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty account first and then one that PatternUtil.isEmail refuses. Each case gets
     * its own toast, and the first failure returns.
     */
    boolean checkAccountLegal(String account) {
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_email_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PatternUtil.isEmail(account)) {
            Toast.makeText(EmailRegisterActivity.this, getString(R.string.hint_input_legal_email), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks in a fixed order: password format, confirmation match, code present, then code equal
     * to the one drawn in checkNumTv. Only the first failure's toast is shown. For example, a
     * valid password with a different confirmation stops at the second check.
     */
    boolean checkCodeAndPwdLegal(String code, String pwd, String pwdConfirm) {
        if (!PatternUtil.isValidPWD(pwd)) {
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip3), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!pwd.equals(pwdConfirm)) {
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip4), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(code)){
            Toast.makeText(getApplicationContext(), getString(R.string.register_empty_checknum), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!checkNumTv.codeIsLegal(code)) {
            Toast.makeText(getApplicationContext(), getString(R.string.register_wrong_checknum), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        // Replaces the presenter only when a different instance is passed.
        if (registerPresenter != presenter)
            registerPresenter = presenter;
    }

    @Override
    public void getVerifyCodeSuccess(String message) {

    }

    @Override
    public void getVerifyCodeFailed(String message) {

    }

    @Override
    public void isAccountExist(boolean exist, String httpRespone) {
        // Registration goes ahead only when the account does not exist and the response text is
        // empty. Any other combination, such as an existing account or a server message, shows
        // httpRespone as a toast.
        if (!exist && TextUtils.isEmpty(httpRespone)) {
            String account = mRegaccount.getText().toString();
            String code = mCheckNumEt.getText().toString();
            String pwd = mRegpwd.getText().toString();
            String pwdConfirm = mRegpwdconfirm.getText().toString();

            // The && chain stops at the first failed check, so the user sees one toast at a time.
            // register is called only when all three checks pass.
            if (checkProtocol()
                    && checkAccountLegal(account)
                    && checkCodeAndPwdLegal(code,pwd, pwdConfirm))
                registerPresenter.register(account, pwd);
            else {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        } else {
            Toast.makeText(this, httpRespone, Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }

    @Override
    public void addUserManagerSuccess(boolean isOK, String httpRespone) {
        if (isOK) {
            Toast.makeText(getApplicationContext(), getString(R.string.reg_success), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            // Hands the entered credentials back to the starting activity in the result intent
            // under the keys "account" and "password".
            intent.putExtra("account", mRegaccount.getText().toString());
            intent.putExtra("password", mRegpwd.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, httpRespone, Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

}

/*
 * Registers a manager account by phone number, or by email when the no_mainland_user extra is
 * true. Getting a code first validates the account, then asks the presenter whether the account
 * exists, then requests a verify code. On success, a CheckCodeHandler counts down from timeTotal
 * and reports through remainCount. SmscodeUtil keeps the phone, code, type and a global countdown,
 * so a later instance can resume the countdown in watchGlobleCounting. Submitting checks
 * agreement, account, password and code, resets the global state and calls register;
 * addUserManagerSuccess hands account and password back as the result.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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
import com.jallario.heartrate.handler.CheckCodeHandler;
import com.jallario.heartrate.mvp.presenter.RegisterPresenter;
import com.jallario.heartrate.mvp.view.UserRegView;
import com.jallario.heartrate.util.PatternUtil;
import com.jallario.heartrate.util.SmscodeUtil;

import java.lang.ref.WeakReference;

public class UserRegisterActivity extends BaseBackBarActivity
        implements UserRegView, CheckCodeHandler.Callback {

    /**
     * The three clear views, the agreement box and the agreement link all share mClickListener.
     */
    @BindView(R.id.reg_account_clear)
    RelativeLayout mRegaccountclear;

    @BindView(R.id.reg_pwd_clear)
    RelativeLayout mRegpwdclear;

    @BindView(R.id.reg_pwd_confirm_clear)
    RelativeLayout mRegpwdconfirmclear;

    @BindView(R.id.reg_service_btn)
    CheckBox mRegserviceBtn;

    @BindView(R.id.reg_goservice)
    TextView mReggoservice;

    @BindView(R.id.reg_exe)
    Button mRegexe;

    //手机或邮箱账号，默认是手机
    @BindView(R.id.reg_account)
    EditText mRegaccount;
    //密码
    @BindView(R.id.reg_pwd)
    EditText mRegpwd;
    //确认密码
    @BindView(R.id.reg_pwd_confirm)
    EditText mRegpwdconfirm;

    @BindView(R.id.register_check_numet)
    EditText mCheckNumEt;

    @BindView(R.id.register_dyna_check_numtv)
    TextView checkNumTv;

    RegisterPresenter registerPresenter;

    private SimpleProgressDialog mDialog;
    /**
     * Last code received from the presenter, also copied into SmscodeUtil. checkCodeAndPwdLegal
     * compares input against the SmscodeUtil copy, not this field.
     */
    private String checkCode;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //不是大陆注册地址
        isNoMainlandUser = getIntent().getBooleanExtra("no_mainland_user", false);
        if (isNoMainlandUser){
            setTitleText(getString(R.string.no_mainland_user_register));
        }else {
            setTitleText(getString(R.string.user_register));
        }
        setTitleTextColor(getResources().getColor(R.color.black));
        setContentView(R.layout.activity_reg_manager);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);

        mRegaccountclear.setOnClickListener(mClickListener);
        mRegpwdclear.setOnClickListener(mClickListener);
        mRegpwdconfirmclear.setOnClickListener(mClickListener);
        mRegserviceBtn.setOnClickListener(mClickListener);
        mReggoservice.setOnClickListener(mClickListener);
        mRegexe.setOnClickListener(completeListener);
        checkNumTv.setOnClickListener(getCodeListener);

        if (isNoMainlandUser){
            mRegaccount.setHint(getString(R.string.edit_hint_email));
            // Email accounts accept plain text and are limited to 30 characters.
            mRegaccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});   //限制长度30
            mRegaccount.setInputType(InputType.TYPE_CLASS_TEXT);
        }else {
            mRegaccount.setHint(getString(R.string.edit_hint_phone));
        }


        // Resumes only a countdown that this screen started, since getVerifyCodeSuccess sets the
        // global type to 1.
        if (SmscodeUtil.getInstance().isGlobalCounting() &&
                SmscodeUtil.getInstance().getGlobleType() == 1){
            watchGlobleCounting();
        }

        registerPresenter = new RegisterPresenter();
        registerPresenter.bindView(this);

        //使用自定义progress dialog
        mDialog = new SimpleProgressDialog(this).setMessage(getString(R.string.hint_common)).create();

        // The agreement box starts checked, so agree is set true here, overriding its false
        // initializer.
        mRegserviceBtn.setChecked(true);
        mRegserviceBtn.setTextColor(getResources().getColor(R.color.mainblue));
        agree = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerPresenter.unbindView();
    }

    private void watchGlobleCounting() {
        checkCode = SmscodeUtil.getInstance().getGlobalCheckCode();
        // The global countdown starts at 300, so 300 minus its value is the time elapsed. For
        // example, 270 gives 30 elapsed and 60 - 30 = 30 remaining; 200 gives 100 elapsed, which
        // exceeds 60, so the count is 0.
        checkCodeCount = 300 - SmscodeUtil.getInstance().getGlobalCountdown() > timeTotal ?
                0 : timeTotal - (300 - SmscodeUtil.getInstance().getGlobalCountdown());

        // Restores the phone the code was sent to, so the account check on submit still matches.
        mRegaccount.setText(SmscodeUtil.getInstance().getGloblePhone());

        // With nothing left, the button returns to its resend state and checkCodeCount is reset to
        // 60.
        if (checkCodeCount ==0){
            stopCountDownView();
        }else {
            startCountDownView(checkCodeCount);
            codeHandler = new CheckCodeHandler(checkCodeCount);
            codeHandler.setCallBack(new WeakReference<CheckCodeHandler.Callback>(this));
            codeHandler.sendEmptyMessage(0);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reg_account_clear:
                    // A code belongs to the account it was sent to, so clearing the account also
                    // clears the code. It also stops the local and global countdowns and
                    // re-enables the account field.
                    mRegaccount.setText("");
                    mCheckNumEt.setText("");
                    stopCountDownView();
                    mRegaccount.setEnabled(true);
                    if (codeHandler != null){
                        // Removes pending messages with what 1 from the handler.
                        codeHandler.removeMessages(1);
                    }

                    SmscodeUtil.getInstance().stopCoundown();
                    break;
                case R.id.reg_pwd_clear:
                    mRegpwd.setText("");
                    break;
                case R.id.reg_pwd_confirm_clear:
                    mRegpwdconfirm.setText("");
                    break;
                case R.id.reg_service_btn:
                    // The box has already toggled when the click arrives; its new state is copied
                    // into agree and the text colour.
                    if (mRegserviceBtn.isChecked()) {
                        mRegserviceBtn.setTextColor(getResources().getColor(R.color.mainblue));
                        agree = true;
                    } else {
                        mRegserviceBtn.setTextColor(getResources().getColor(R.color.grey));
                        agree = false;
                    }
                    break;

                case R.id.reg_goservice: //跳转到协议界面
                    ServiceTipActivity.newInstance(UserRegisterActivity.this, false, null, false);
                    break;
            }
        }
    };

    /**
     * Starts false at construction; initView sets it true along with the checked box.
     */
    boolean agree = false;         //记录协议状态
    /**
     * Length of the local countdown, which checkCodeCount is reset to.
     */
    private final int timeTotal = 60;
    private final int timeZero = 0;

    //是否正在计时
    private boolean isCountingCheckCode = false;
    /**
     * Starting value for the next countdown. stopCountDownView resets it to 60, completeListener
     * sets it to 0, and watchGlobleCounting sets it to the time remaining.
     */
    private int checkCodeCount = timeTotal;
    /**
     * Account captured when the code is requested; isAccountExist sends the code request for this
     * value rather than re-reading the field.
     */
    private String tmpPhoneCode;

    View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = mRegaccount.getText().toString();
            if (!checkAccountLegal(account)){
                return;
            }
            // The dialog stays up through the existence check and the code request, and is
            // cancelled in isAccountExist or in the code callbacks.
            mDialog.show();
            tmpPhoneCode = account;
            registerPresenter.getAccountExist(account);
        }
    };


    View.OnClickListener completeListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = mRegaccount.getText().toString();
            String inputPhoneCheckCode = mCheckNumEt.getText().toString();
            String pwd = mRegpwd.getText().toString();
            String comfirmPwd = mRegpwdconfirm.getText().toString();

            // The checks short-circuit in order (agreement, account, then password and code), so
            // only the first failure shows a toast.
            if (checkProtocol() && checkAccountLegal(account) && checkCodeAndPwdLegal(inputPhoneCheckCode, pwd, comfirmPwd)){
                // the code is only valid for the account it was sent to
                if (!account.equals(SmscodeUtil.getInstance().getGloblePhone())){
                    Toast.makeText(getApplicationContext(), getString(R.string.register_wrong_checknum), Toast.LENGTH_SHORT).show();
                    return;
                }
                mDialog.show();
                // Locks the account field and clears the code input while the register request is
                // in flight.
                mRegaccount.setEnabled(false);
                mCheckNumEt.getEditableText().clear();
                checkCodeCount = 0;

                //如果全局计时开着，关掉全局计时，重设全局数据
                if (SmscodeUtil.getInstance().getGlobalTimer() != null){
                    SmscodeUtil.getInstance().getGlobalTimer().cancel();
                }
                SmscodeUtil.getInstance().setGlobalCheckCode("");
                SmscodeUtil.getInstance().setGlobalCountdown(300);
                SmscodeUtil.getInstance().setGlobalCounting(false);

                // The result comes back through addUserManagerSuccess.
                registerPresenter.register(account, pwd);
            }

        }
    };


    boolean isNoMainlandUser;

    /**
     * Only builds the Intent with the extra that onCreate reads; the caller must start it.
     */
    public static Intent newInstance(Context context, boolean isNoMainlandUser){
        Intent intent = new Intent();
        intent.setClass(context, UserRegisterActivity.class);
        intent.putExtra("no_mainland_user", isNoMainlandUser);
        return intent;
    }

    boolean checkProtocol(){
        if (!agree) {
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip1),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * An empty account gets an email or phone hint depending on the mode. Otherwise the account
     * must match the email pattern, or be exactly 11 characters and pass the mobile pattern.
     */
    boolean checkAccountLegal(String account){
        if (TextUtils.isEmpty(account)){
            String hint = isNoMainlandUser ? getString(R.string.error_email_empty) :
                    getString(R.string.reg_exe_tip5);
            Toast.makeText(getApplicationContext(), hint,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (isNoMainlandUser){  // 不是大陆地址的用户
            if (!PatternUtil.isEmail(account)){
                Toast.makeText(this, getString(R.string.hint_input_legal_email),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }else { //大陆地址的用户
            // For example, a 10-digit number fails the length test before the pattern is checked.
            if (account.length() != 11 || !PatternUtil.isMobileNO(account)) {
                Toast.makeText(this, getString(R.string.hint_input_legal_phone),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Checks run in order: password pattern, password equals confirmation, code not empty, code
     * equals the stored global code. Each failure toasts and returns false.
     */
    boolean checkCodeAndPwdLegal(String inputPhoneCheckCode, String pwd, String comfirmPwd){
         if (!PatternUtil.isValidPWD(pwd)){
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip3),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

         if (!pwd.equals(comfirmPwd)){
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip4),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(inputPhoneCheckCode)){
            Toast.makeText(getApplicationContext(), getString(R.string.register_empty_checknum),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // Compared with the code stored in SmscodeUtil by getVerifyCodeSuccess, which also covers
        // a code restored from an earlier instance.
        if (!inputPhoneCheckCode.equals(SmscodeUtil.getInstance().getGlobalCheckCode())){
            Toast.makeText(getApplicationContext(), getString(R.string.register_wrong_checknum),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    CheckCodeHandler codeHandler;

    /**
     * Greys and disables the code button and locks the account field while a code is pending.
     */
    void startCountDownView(int countdown){
        checkNumTv.setTextColor(getResources().getColor(R.color.maingrey));
        checkNumTv.setText(countdown + getString(R.string.sms_timeleft));
        checkNumTv.setClickable(false);
        mRegaccount.setEnabled(false);
    }

    void stopCountDownView(){
        checkNumTv.setTextColor(getResources().getColor(R.color.mainblue));
        checkNumTv.setText(getString(R.string.sms_again));
        checkNumTv.setClickable(true);
        // Resets the next countdown to the full 60.
        checkCodeCount = timeTotal;
    }


    @Override
    public void setPresenter(RegisterPresenter presenter) {
        // Replaces the presenter only when a different instance is passed in.
        if (registerPresenter != presenter){
            registerPresenter = presenter;
        }
    }

    @Override
    public void noInternetView() {
    }

    @Override
    public void serverNoRespView() {
    }

    @Override
    public void isAccountExist(boolean isPhoneRegistered, String errorMsg) {
        // Either an existing account or any error message ends the flow with a toast. Only a free
        // account with no error goes on to request a code, with type 1, for the captured account.
        if (isPhoneRegistered || !TextUtils.isEmpty(errorMsg)){
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            if (mDialog != null){
                mDialog.cancel();
            }
        }else {
            registerPresenter.getVerifyCode(tmpPhoneCode, 1);
        }
    }

    @Override
    public void getVerifyCodeSuccess(String checkCode) {
        if (mDialog != null){
            mDialog.cancel();
        }
        this.checkCode = checkCode;
        // Starts the view from checkCodeCount. The handler is created once and then reset for
        // later requests, and message 0 starts its ticking.
        startCountDownView(checkCodeCount);
        if (codeHandler == null){
            codeHandler = new CheckCodeHandler(checkCodeCount);
            codeHandler.setCallBack(new WeakReference<CheckCodeHandler.Callback>(this));
            codeHandler.sendEmptyMessage(0);
        }else {
            codeHandler.resetStartCount(checkCodeCount);
            codeHandler.sendEmptyMessage(0);
        }

        // Records the phone, type 1 and the code globally, then starts the global timer;
        // watchGlobleCounting later reads these values.
        SmscodeUtil.getInstance().setGloblePhone(mRegaccount.getText().toString());
        SmscodeUtil.getInstance().setGlobleType(1);
        SmscodeUtil.getInstance().setGlobalCheckCode(this.checkCode);
        SmscodeUtil.getInstance().startCountdown();  //开启全局定时器
    }

    @Override
    public void getVerifyCodeFailed(String msg) {
        // Removes pending what-1 messages from the handler before restoring the button.
        if (codeHandler != null){
            codeHandler.removeMessages(1);
        }
        stopCountDownView();
        if (mDialog != null){
            mDialog.cancel();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void addUserManagerSuccess(boolean success, String errorMsg) {
        if (success){
            Toast.makeText(getApplicationContext(), getString(R.string.reg_success),
                    Toast.LENGTH_SHORT).show();

            // The account and password entered are returned as result extras with RESULT_OK before
            // the screen finishes.
            Intent intent = new Intent();
            intent.putExtra("account", mRegaccount.getText().toString());
            intent.putExtra("password", mRegpwd.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else {

            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

            if (mDialog != null){
                mDialog.cancel();
            }

        }
    }

    @Override
    public void remainCount(int time) {
        if (time <= 0){
            // 倒计时结束，恢复获取验证码按钮
            stopCountDownView();
        }else {
            checkNumTv.setText(time + getString(R.string.sms_timeleft));
        }
    }
}

package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.handler.CheckCodeHandler;
import com.jallario.heartrate.mvp.presenter.ChangePwdPresenter;
import com.jallario.heartrate.mvp.view.ChangePwdView;
import com.jallario.heartrate.util.PatternUtil;
import com.jallario.heartrate.util.SmscodeUtil;

import java.lang.ref.WeakReference;

public class ChangePwdActivity extends BaseBackBarActivity implements CheckCodeHandler.Callback,ChangePwdView {

    int resultCode = 0x10;
    private final  int CHECK_CODE = 0x64;
    private final int timeTotal = 0x3c;
    private final  int timeZero = 0;
    private final int CONFIRM_MODIFICATION =0x65;
    @BindView(R.id.forget_account)
    EditText editAccount;
    @BindView(R.id.register_check_numet)
    EditText editVerifyCode;
    @BindView(R.id.forget_new_pwd)
    EditText editNewPwd;
    @BindView(R.id.register_dyna_check_numtv)
    TextView btnGetCode;
    @BindView(R.id.complete_btn)
    Button btnComplete;
    @BindView(R.id.login_cansee_f)
    CheckBox checkCanSee;

    CheckCodeHandler codeHandler;
    String checkCode;
    int checkCodeCount = 0x3c;
    String tmpPhoneCode;
    int backClickType = CHECK_CODE;
    SimpleProgressDialog mDialog;

    ChangePwdPresenter mPresenter;
    /** the flag of 'forget password' */
    boolean isForgetPwd;

    public static Intent newInstance(Context who,boolean isForgetPwd){
        Intent intent = new Intent();
        intent.setClass(who,ChangePwdActivity.class);
        intent.putExtra("forgetPwd",isForgetPwd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForgetPwd=getIntent().getBooleanExtra("forgetPwd",false);
        setContentView(R.layout.tri_activity_forget_pwd);
        if (isForgetPwd){
            setTitleText(getString(R.string.forget_pwd_title));
        } else {
            setTitleText(getString(R.string.change_pwd_title));
        }
        setTitleTextColor(getResources().getColor(R.color.black));
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter!=null){
            mPresenter.unbindView();
        }
    }

    @Override
    public void onBackPressed() {
        /**
         * if the back click type is CHECK_CODE, allow to go backward,
         * otherwise, enable the edit account view again
         * */
        if (backClickType == CHECK_CODE){
            super.onBackPressed();
        } else {
            backClickType = CHECK_CODE;
            editAccount.setEnabled(true);

            String text = editAccount.getText().toString();
            if (!TextUtils.isEmpty(text)){
                editAccount.setSelection(text.length());
            }
        }
    }

    /** initiate the data */
    private void init(){
        ButterKnife.bind(this);

        /**
         * if global counting is timing && global type is change password,
         * watch this counting
         * */
        if (SmscodeUtil.getInstance().isGlobalCounting()
                && SmscodeUtil.getInstance().getGlobleType() == 2){
            watchGlobleCounting();
        }

        // initiate the presenter mvp
        mPresenter = new ChangePwdPresenter();
        mPresenter.bindView(this);

        // set the click listener
        btnGetCode.setOnClickListener(getCodeListener);
        btnComplete.setOnClickListener(completeListener);
        checkCanSee.setOnClickListener(checkSeeLisener);

        // initiate the progress dialog
        mDialog = new SimpleProgressDialog(this).setMessage(getString(R.string.hint_common)).create();
    }

    /** if global counting is timing && global type is change password, watch this counting */
    private void watchGlobleCounting(){
        // get global checkCode
        checkCode = SmscodeUtil.getInstance().getGlobalCheckCode();

        // caculate the remaining time
        checkCodeCount = timeTotal * 5 - SmscodeUtil.getInstance().getGlobalCountdown() > timeTotal ?
                0 : timeTotal - (timeTotal * 5 - SmscodeUtil.getInstance().getGlobalCountdown());

        //set phone number, start time count if it is necessary
        editAccount.setText(SmscodeUtil.getInstance().getGloblePhone());
        if (checkCodeCount == 0){
            // stop time count
            stopCountDownView();
        } else {
            // start time counting
            startCountDownView(checkCodeCount);

            codeHandler = new CheckCodeHandler(checkCodeCount);
            codeHandler.setCallBack(new WeakReference<CheckCodeHandler.Callback>(this));
            codeHandler.sendEmptyMessage(0);
        }

    }

    View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String acc = editAccount.getText().toString();
            if (checkAccountLegal(acc)){
                mDialog.show();
                tmpPhoneCode = acc;
                mPresenter.getAccountExist(acc);
            }
        }
    };

    /** check whether the entered account is legal */
    boolean checkAccountLegal(String acc){
        // judge if account is empty
        if (TextUtils.isEmpty(acc)) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_account_empty), Toast.LENGTH_SHORT).show();
            return false;
        }

        // judge if account is mobile number or email
        if (acc.length() == 11 && PatternUtil.isMobileNO(acc)) {
            // ok , it's a mobile phone number
            return true;
        } else if (PatternUtil.isEmail(acc)) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.hint_input_legal_account), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    View.OnClickListener completeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String acc = editAccount.getText().toString();
            String code = editVerifyCode.getText().toString();
            String pwd = editNewPwd.getText().toString();

            if (checkAccountLegal(acc) && checkCodeAndPwdLegal(code, pwd)){
                // the code is only valid for the account it was sent to
                if (!acc.equals(SmscodeUtil.getInstance().getGloblePhone())){
                    Toast.makeText(getApplicationContext(), getString(R.string.register_wrong_checknum), Toast.LENGTH_SHORT).show();
                    return;
                }
                //disable account editbox
                editAccount.setEnabled(false);
                //clear verify code editbox data
                editVerifyCode.getEditableText().clear();
                //set countdown to zero -> press back key, reset acc and countdown button
                checkCodeCount = 0;
                backClickType = CONFIRM_MODIFICATION;
                //cancel globaltimer if necessary
                if (SmscodeUtil.getInstance().getGlobalTimer() != null){
                    SmscodeUtil.getInstance().getGlobalTimer().cancel();
                }
                //clear smscode util data
                SmscodeUtil.getInstance().setGlobalCheckCode("");
                SmscodeUtil.getInstance().setGlobalCountdown(300);
                SmscodeUtil.getInstance().setGlobalCounting(false);

                // execute modify the password
                mDialog.show();
                mPresenter.changePwd(acc, pwd);
            }
        }
    };

    /** check whether the entered checkCode & password is legal */
    boolean checkCodeAndPwdLegal(String code, String pwd){
        if (!PatternUtil.isValidPWD(pwd)){
            Toast.makeText(getApplicationContext(), getString(R.string.reg_exe_tip3), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(code)){
            Toast.makeText(getApplicationContext(), getString(R.string.register_empty_checknum), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!code.equals(SmscodeUtil.getInstance().getGlobalCheckCode())){
            Toast.makeText(getApplicationContext(), getString(R.string.register_wrong_checknum), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    View.OnClickListener checkSeeLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkCanSee.isChecked()){
                editNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    @Override
    public void remainCount(int remain) {
        if (remain <= 0){ // time end
            stopCountDownView();
        } else {
            btnGetCode.setText(remain + getString(R.string.sms_timeleft));
        }
    }

    @Override
    public void setPresenter(ChangePwdPresenter presenter) {
        if (mPresenter != presenter){
            mPresenter = presenter;
        }
    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void isAccountExist(boolean isExist, String msg) {
        if (isExist){ // account exists, can modify the password

            // get the verify code
            mPresenter.getVerifyCode(tmpPhoneCode, 2);

        } else { // the account doesn't exist, so it doesn't allow modifying the password
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            if (mDialog != null){
                mDialog.cancel();
            }
        }
    }

    /** the beginning of counting down */
    void startCountDownView(int count){
        // change the color of btn text
        btnGetCode.setTextColor(getResources().getColor(R.color.maingrey));
        // set btn text
        btnGetCode.setText(count + getString(R.string.sms_timeleft));
        // set the btn not clickable
        btnGetCode.setClickable(false);
        editAccount.setEnabled(false);
    }

    /** the end of counting down */
    void stopCountDownView(){
        // change the color of btn text
        btnGetCode.setTextColor(getResources().getColor(R.color.mainblue));
        // set btn text
        btnGetCode.setText(getString(R.string.sms_again));
        // set default count number
        checkCodeCount = timeTotal;
        // set the btn clickable again
        btnGetCode.setClickable(true);
    }

    @Override
    public void getVerifyCodeSuccess(String checkCode) {
        if (mDialog != null){
            mDialog.cancel();
        }

        this.checkCode = checkCode;

        //start countdown for timer
        startCountDownView(checkCodeCount);

        if (codeHandler == null){
            codeHandler = new CheckCodeHandler(checkCodeCount);
            codeHandler.setCallBack(new WeakReference<CheckCodeHandler.Callback>(this));
            codeHandler.sendEmptyMessage(0);
        } else { //if not empty, reset
            codeHandler.resetStartCount(checkCodeCount);
            codeHandler.sendEmptyMessage(0);
        }

        //set phone number, start time count if it is necessary
        SmscodeUtil.getInstance().setGloblePhone(editAccount.getText().toString());
        SmscodeUtil.getInstance().setGlobleType(2);
        SmscodeUtil.getInstance().setGlobalCheckCode(checkCode);
        SmscodeUtil.getInstance().startCountdown();
    }

    @Override
    public void getVerifyCodeFailed(String msg) {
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
    public void changePwdIsSuccess(boolean isSuccess, String msg) {
        if (isSuccess){
            Toast.makeText(this, getString(R.string.network_modify_pwd_success), Toast.LENGTH_SHORT).show();

            // if it is forget password, change the resultCode
            if (isForgetPwd){
                setResult(RESULT_OK);
            }

            finish();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            if (mDialog != null){
                mDialog.cancel();
            }
        }
    }
}

/*
 * Resets a password in two phases: first check that an account exists, then send a new password.
 * setupHeader rebuilds the header with a ForgetPwdNextListener that carries the phase number.
 * checkAccount and updatePassword each post a JSON object through NetworkUtil to
 * "getUserAccount.do" or "updatePassword.do", with responseHandler receiving the reply. Before
 * sending, each request appends a code to requestLog and shows a loadingDialog; both are
 * package-visible.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPWDActivity extends GlobalActivity
{
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	
	EditText accountEdit, newPwdEdit, confirmPwdEdit;
	LinearLayout pwdLayout;
	LoadingDialog loadingDialog;
	
	/**
	 * Codes are appended per request sent, 1 for an account check and 2 for a password update, and
	 * this class never clears the list.
	 */
	List requestLog = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_pwd);
        headerLayout = (FrameLayout)findViewById(R.id.header_forget);
        accountEdit = (EditText)findViewById(R.id.forget_account);
        pwdLayout = (LinearLayout)findViewById(R.id.forget_pwd_layout);
        newPwdEdit = (EditText)findViewById(R.id.forget_new_pwd);
        confirmPwdEdit = (EditText)findViewById(R.id.forget_confirm_new_pwd);
        // The screen opens in phase 1, with the check label on the right button.
        setupHeader(getString(R.string.common_check), 1);
	}
	
	final void setupHeader(String rightBtnString, int step) {
        // The old bar is cleared before the new one is added, so switching phases leaves one bar.
        headerLayout.removeAllViews();
        actionBar = AppHelper.createActionBar(this, R.drawable.back, new ForgetPwdBackListener(this), 
        		getString(R.string.title_forgetpwd), rightBtnString, new ForgetPwdNextListener(this, step));
    	headerLayout.addView(actionBar);
    }
	
	// asks the server whether the entered account exists
	void checkAccount() {
		// Network availability is checked before the account text, so with no network an empty
		// account still gives the network toast.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(accountEdit.getText().toString())) {
			Toast.makeText(this, getString(R.string.account_empty), Toast.LENGTH_SHORT).show();
		} else {
			requestLog.add(1);
			loadingDialog = new LoadingDialog(this, getString(R.string.network_check));
			loadingDialog.show();
			JSONObject object = new JSONObject();
			try {
				object.put("userAccount", accountEdit.getText().toString());
			} catch (JSONException e) {
				// If a put fails, the exception is only logged and the request is still sent with
				// whatever fields were set.
				Log.e("GlobalActivity", e.toString());
			}
			NetworkUtil.sendRequest(this, object, "getUserAccount.do", responseHandler);
		}
	}
	
	/**
	 * Checks run in order and only the first failure is toasted. The length must be 6 to 15
	 * characters inclusive, spaces included, so 5 is rejected, 15 accepted and 16 rejected. The
	 * confirmation must match exactly.
	 */
	boolean validatePassword() {
		boolean valid = false;
		if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
			Toast.makeText(this, getString(R.string.register_empty_password), Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(newPwdEdit.getText().toString())
				&& (newPwdEdit.getText().toString().length() < 6 || newPwdEdit.getText().toString().length() > 15)) {
			Toast.makeText(this, getString(R.string.register_wrong_password), Toast.LENGTH_SHORT).show();
		} else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			Toast.makeText(this, getString(R.string.pwd_two_incorrect), Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Repeats the network and account checks of checkAccount but not the password rules, which are
	 * covered only by validatePassword.
	 */
	void updatePassword() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(accountEdit.getText().toString())) {
			Toast.makeText(this, getString(R.string.account_empty), Toast.LENGTH_SHORT).show();
		} else {
			requestLog.add(2);
			loadingDialog = new LoadingDialog(this, getString(R.string.network_modify_pwd));
			loadingDialog.show();
			JSONObject object = new JSONObject();
			try {
				object.put("userAccount", accountEdit.getText().toString());
				// The new password is sent exactly as typed, with no trimming.
				object.put("password", newPwdEdit.getText().toString());
			} catch (JSONException e) {
				Log.e("GlobalActivity", e.toString());
			}
			NetworkUtil.sendRequest(this, object, "updatePassword.do", responseHandler);
		}
	}
	
	/**
	 * Initialized at construction, so it exists before either request can be sent.
	 */
	Handler responseHandler = new ForgetPwdHandler(this);
}

/*
 * Lets the user change their password. onCreate attaches the header bar's back and save listeners
 * and looks up the three input fields. savePassword checks its rules in a fixed order and stops at
 * the first one that fails, showing a toast. Only when every check passes does it show a loading
 * dialog and send the user id plus the new password to updatePassword.do, with the response going
 * to PasswordHandler.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends GlobalActivity {
	// 密码修改
	/** 原密码编辑框 */
	EditText oldPasswordEdit;
	/** 新密码编辑框 */
	EditText newPasswordEdit;
	/** 确认密码编辑框 */
	EditText confirmPasswordEdit;
	/** 公共类对象 */
	LoadingDialog loadingDialog;
    //头部工具按钮
    private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	
	
	/**
	 * Passed to NetworkUtil.sendRequest, so the update result reaches this activity's
	 * PasswordHandler.
	 */
	Handler handler=new PasswordHandler(this);

	/** 校验输入并提交新密码 */
	static void savePassword(ModifyPasswordActivity activity) {
		// The typed old password must equal the one UserManager holds; this check runs first, so
		// every later rule assumes it passed.
		if (!UserManager.getInstance(activity).getPassword().equals(activity.oldPasswordEdit.getText().toString())) {
			Toast.makeText(activity, activity.getString(R.string.pwd_old_incorrect), Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(activity.oldPasswordEdit.getText().toString())
				&& (activity.oldPasswordEdit.getText().toString().length() < 6 || activity.oldPasswordEdit.getText().toString().length() > 15)) {
			// Lengths from 6 to 15 inclusive pass: "abc12" (5 characters) fails, and so does any
			// 16-character entry.
			Toast.makeText(activity, activity.getString(R.string.register_wrong_password), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(activity.newPasswordEdit.getText().toString())) {
			Toast.makeText(activity, activity.getString(R.string.register_empty_new_password), Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(activity.newPasswordEdit.getText().toString())
				&& (activity.newPasswordEdit.getText().toString().length() < 6 || activity.newPasswordEdit.getText().toString().length() > 15)) {
			// The new password follows the same 6-to-15 rule; the empty case was caught just
			// above.
			Toast.makeText(activity, activity.getString(R.string.register_wrong_password), Toast.LENGTH_SHORT).show();
		} else if (!activity.newPasswordEdit.getText().toString().equals(activity.confirmPasswordEdit.getText().toString())) {
			// The strings are compared exactly, so case and spaces must match.
			Toast.makeText(activity, activity.getString(R.string.pwd_two_incorrect), Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtil.isNetworkAvailable(activity)) {
			// The network is checked last, after all the input rules.
			Toast.makeText(activity, activity.getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
		} else {
			// A new dialog with the modify-password message is created for each submit.
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.network_modify_pwd));
			activity.loadingDialog.show();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", UserManager.getInstance(activity).getUserId());
				jsonObject.put("password", activity.newPasswordEdit.getText().toString());
			} catch (JSONException e) {
				// If building the JSON fails, the stack trace is printed and the request is still
				// sent.
				e.printStackTrace();
			}
			NetworkUtil.sendRequest(activity, jsonObject, "updatePassword.do", activity.handler);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		
		headerLayout = (FrameLayout) findViewById(R.id.header_userinfo);
	    // The right header icon is the save button, wired to ModifyPasswordSaveListener.
	    actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new ModifyPasswordBackListener(this), getString(R.string.title_modifypwd),
				R.drawable.btn_save_selector,
				new ModifyPasswordSaveListener(this));
		headerLayout.addView(actionBar);
		this.findViewById(R.id.info_1_ll);
		this.findViewById(R.id.info_2_ll);
		this.findViewById(R.id.info_3_ll);
		// 修改密码
		oldPasswordEdit = (EditText) findViewById(R.id.modify_old_pwd);
		newPasswordEdit = (EditText) findViewById(R.id.modify_new_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.modify_confirm_new_pwd);

		
	}
    

}

/*
 * Collects an account, password, birth year, sex, height and weight on one screen and registers
 * them with the server. doReg checks the fields in order, then posts them as JSON to
 * addUserInfo.do through NetworkUtil. The click listener keeps the sex field in step with the
 * radio buttons and opens the terms page. handler receives the server's reply string, closes the
 * loading dialog that doReg opened, and then either opens EditRegisterInforActivity or shows a
 * toast.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户注册页面
 * 
 */
public class RegisterActivity extends GlobalActivity {

	/** 账号 */
	private EditText accountInput;
	/** 密码 */
	private EditText passwordInput, rePasswordInput;
	/** 性别 */
	RadioButton maleRadio, femaleRadio;
	/** 生日 */
	private EditText ageInput;
	/** 身高 */
	private EditText heightInput;
	/** 体重 */
	private EditText weightInput;

	/** 注册服务条款 */
	private TextView serviceTextView;

	// 注册性别，1为男性，0为女性
	int sex = 1;

	// 加载进度等待条
	LoadingDialog progressDialog;

	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		// 初始化服务条款，并添加下划线
		serviceTextView = (TextView) findViewById(R.id.reg_service);
		// The terms text is drawn underlined so it reads as a link; the listener bound below opens
		// the terms page when it is tapped.
		serviceTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 初始化用户输入框
		accountInput = (EditText) findViewById(R.id.reg_username);
		passwordInput = (EditText) findViewById(R.id.reg_pwd);
		rePasswordInput = (EditText) findViewById(R.id.reg_re_pwd);
		ageInput = (EditText) findViewById(R.id.reg_age);
		heightInput = (EditText) findViewById(R.id.reg_height);
		weightInput = (EditText) findViewById(R.id.reg_weight);

		// 初始化性别按钮
		maleRadio = (RadioButton) findViewById(R.id.reg_male);
		femaleRadio = (RadioButton) findViewById(R.id.reg_female);
		// Checking male by default matches the starting value of sex, which is 1, so a user who
		// never taps a button registers as male.
		maleRadio.setChecked(true);

		// 为性别按钮以及服务条款绑定监听器
		maleRadio.setOnClickListener(clickListener);
		femaleRadio.setOnClickListener(clickListener);
		serviceTextView.setOnClickListener(clickListener);

		headerLayout = (FrameLayout) findViewById(R.id.header_reg);
		// AppHelper builds the action bar with a back icon and the register title, and the bar is
		// then added to the header frame found above.
		actionBar = AppHelper.createActionBar(this,
				R.drawable.back, new ActionBarBackListener(this),
				getString(R.string.title_register), null, null);
		headerLayout.addView(actionBar);
	}

	/**
	 * 
	 * 描述：注册按钮
	 */
	public void doReg(View v) {

		// The checks form one else-if chain, so only the first failing field shows a toast and
		// clears check; later fields are not looked at. The account must be exactly 11 characters,
		// the password 6 to 15 characters, and the confirmation equal to the password. Birth,
		// weight and height may be left empty.
		boolean check = true;
		if (TextUtils.isEmpty(accountInput.getText().toString())) {
			Toast.makeText(this, getString(R.string.register_empty_account),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (!TextUtils.isEmpty(accountInput.getText().toString())
				&& (accountInput.getText().toString().length() != 11)) {
			Toast.makeText(this, getString(R.string.register_wrong_account),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {

			Toast.makeText(this, getString(R.string.register_empty_password),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (!TextUtils.isEmpty(passwordInput.getText().toString())
				&& (passwordInput.getText().toString().length() < 6 || passwordInput
						.getText().toString().length() > 15)) {
			Toast.makeText(this, getString(R.string.register_wrong_password),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (!rePasswordInput.getText().toString()
				.equals(passwordInput.getText().toString())) {
			Toast.makeText(this, getString(R.string.pwd_two_incorrect),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (!TextUtils.isEmpty(ageInput.getText().toString())
				&& ageInput.getText().toString().length() != 4) {
			// 生日一项判断只判断其输入位数，4位有效
			Toast.makeText(this, getString(R.string.register_error_birth),
					Toast.LENGTH_SHORT).show();
			// Birth is checked only for length, so "1990" passes and "90" fails; an empty field
			// passes and is sent as an empty string.
			check = false;
		} else if (!TextUtils.isEmpty(weightInput.getText().toString())
				&& Float.parseFloat(weightInput.getText().toString()) < 0) {
			// 体重一项只判断非负
			Toast.makeText(this, getString(R.string.register_error_weight),
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (!TextUtils.isEmpty(heightInput.getText().toString())
				&& Integer.parseInt(heightInput.getText().toString()) < 0) {
			// 身高项只判断非负
			Toast.makeText(this, getString(R.string.register_error_height),
					Toast.LENGTH_SHORT).show();
			// Weight goes through Float.parseFloat, so a decimal such as 65.5 is accepted, while
			// height goes through Integer.parseInt; each is parsed only when its field is
			// non-empty.
			check = false;
		}

		// The request is sent only when every branch above was skipped. The network is checked
		// before any dialog opens, so without a connection the user just sees a toast.
		if (check) {
			if (!NetworkUtil.isNetworkAvailable(RegisterActivity.this)) {
				Toast.makeText(this, getString(R.string.common_no_network),
						Toast.LENGTH_SHORT).show();

			} else {
				// 如果所有输入合法，就发起注册请求
				progressDialog = new LoadingDialog(this,
						getString(R.string.network_register_data));
				// The dialog stays up until handler dismisses it when the reply arrives.
				progressDialog.show();
				// 向业务逻辑服务器发起注册请求
				JSONObject jsonObject = new JSONObject();
				try {
					// Account, password, birth, height and weight are sent as the raw text of
					// their fields, while sex is sent as the integer 1 or 0.
					jsonObject.put("userAccount", accountInput.getText()
							.toString());
					jsonObject.put("password", passwordInput.getText()
							.toString());
					jsonObject.put("birth", ageInput.getText().toString());
					jsonObject.put("sex", sex);
					jsonObject.put("height", heightInput.getText().toString());
					jsonObject.put("weight", weightInput.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply comes back to handler as a string in the message's obj.
				NetworkUtil.postRequest(this, jsonObject, "addUserInfo.do",
						handler);
			}
		}

	}

	/**
	 * 
	 * 描述：监听器
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap on the terms text opens ServiceTipActivity. A tap on a radio button sets sex
			// to 1 for male or 0 for female, and doReg puts that value in the request.
			switch (v.getId()) {
			case R.id.reg_service:

				Intent intent = new Intent(RegisterActivity.this,
						ServiceTipActivity.class);
				startActivity(intent);
				break;
			case R.id.reg_male:

				// 性别选择为男
				sex = 1;
				break;
			case R.id.reg_female:

				// 性别选择为女
				sex = 0;
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 
	 * 描述：Handler处理网络请求返回结果
	 * 调用服务器的addUserInfo.do接口
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// 结束等待旋转条
			progressDialog.dismiss();

			// On Success the profile page opens with the entered account and password. This
			// activity is not finished, so back returns here. Failed is read as the account
			// already existing, and Timeout and any other value each show their own toast.
			if ("Success".equals(msg.obj)) {

				// 注册成功，跳转到个人信息页面
				Intent intent = new Intent(RegisterActivity.this,
						EditRegisterInforActivity.class);
				// 传递注册账号
				intent.putExtra("account", accountInput.getText().toString());
				intent.putExtra("password", passwordInput.getText().toString());

				startActivity(intent);

			} else if ("Failed".equals(msg.obj)) {

				// 账户已存在
				Toast.makeText(RegisterActivity.this,
						getString(R.string.register_account_exist),
						Toast.LENGTH_SHORT).show();
			} else if ("Timeout".equals(msg.obj)) {

				Toast.makeText(RegisterActivity.this,
						getString(R.string.common_timeout), Toast.LENGTH_SHORT)
						.show();
			} else {

				Toast.makeText(RegisterActivity.this,
						getString(R.string.common_network_status_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}

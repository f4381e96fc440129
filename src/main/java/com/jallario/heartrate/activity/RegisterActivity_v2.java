/*
 * Runs registration as a wizard of five pages inside one content layout. showNextStep raises the
 * step counter and swaps in that step's page. At step 2 it checks the account page and asks
 * getUserAccount.do whether the account is free, leaving the content empty until accountHandler
 * shows the sex and birth page or goes back to step 1. Steps 3 to 5 copy birth, height and weight
 * into a FatRateData, and step 6 stores the waist and posts every field to addUserInfo.do.
 * registerHandler turns that reply into a jump to the profile page or a return to step 5, while
 * three date wheels and a gesture detector track which wheel is being dragged.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.TuneWheel;
import com.jallario.heartrate.view.WheelScrollListener;
import com.jallario.heartrate.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册页面
 * 
 */
public class RegisterActivity_v2 extends GlobalActivity implements
		View.OnTouchListener {

	// 时间格式
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// 注册相关信息类
	FatRateData registerInfo = new FatRateData();
	// 生日：年
	String birthYear;
	// 生日：月
	String birthMonth;
	// 生日：日
	String birthDay;
	// 上次滚动位置初始化
	int selectedYearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	/**
	 * refreshWheels rebuilds these item lists from years, months and days, one WheelItem2 per
	 * value, and hands them to each wheel's adapter.
	 */
	ArrayList yearItems = new ArrayList();
	ArrayList monthItems = new ArrayList();
	ArrayList dayItems = new ArrayList();
	WheelView yearWheel, monthWheel, dayWheel;
	WheelAdapter2 yearAdapter, monthAdapter, dayAdapter;
	// 日历时间列表
	private List years = new ArrayList();
	/**
	 * initDateWheels fills these value lists once. years runs from 1900 to the current year, so
	 * index i holds 1900 + i.
	 */
	private List months = new ArrayList();
	private List days = new ArrayList();
	// 触摸flag
	boolean yearTouched = true;
	/**
	 * After a drag, exactly one of the three touch flags is false: the one for the wheel scrolled
	 * last. onScroll keeps that rule.
	 */
	boolean monthTouched = true;
	boolean dayTouched = true;
	// 字色
	int blueColor = Color.parseColor("#4c9ada");
	int grayColor = Color.parseColor("#9d9d9d");
	// 当前触屏view
	View touchedView = null;
	// 设定滚轮控件的距离左右边界的像素点
	int wheelPx = 0;

	/** 账号、密码等页面 */
	EditText accountInput;
	private EditText rePasswordInput;
	EditText passwordInput;
	// 同意注册服务协议
	CheckBox agreeCheck;

	// 确认按钮
	Button confirmButton;

	/** 选择性别页面 */
	LinearLayout sexChooseLayout;
	// 虚拟按钮
	private TextView maleText, femaleText;
	// 出生日期、性别显示
	TextView birthText, sexText;

	/** 填写身高页面 */
	// 刻度尺
	private TuneWheel heightWheel;
	// 身高显示控件
	TextView heightText;

	/** 填写体重页面 */
	// 刻度尺
	private TuneWheel weightWheel;
	// 体重显示控件
	TextView weightText;

	/** 填写腰围页面 */
	// 刻度尺
	private TuneWheel waistWheel;
	// 腰围显示控件
	TextView waistText;

	/** 主布局 */
	// 当前步骤(1:第一步，账号密码输入；2:第二步，选择性别、出生日期；3:第三步，选择身高；4:第四步，选择体重；
	// 5:第五步，选择腰围；6：注册请求发送)
	private int step;
	// 每步分离布局
	private View layout1, layout2, layout3, layout4, layout5;
	// 主布局
	private LinearLayout contentLayout;

	// 加载进度等待条
	LoadingDialog progressDialog;

	// 顶部布局
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	// 触屏事件
	private GestureDetector gestureDetector;

	/**
	 * 初始化时间滚轮
	 * 
	 */
	private void initDateWheels() {

		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(calendar.YEAR);
		// Calendar months start at zero, hence the +1; January comes back as 0 and becomes 1.
		int currentMonth = calendar.get(calendar.MONTH) + 1;
		int currentDay = calendar.get(calendar.DATE);

		// 年份从1900到当前年
		for (int i = 1900; i <= currentYear; i++) {
			years.add(i);

		}
		// 月份从1-12月
		for (int i = 1; i <= 12; i++) {
			months.add(i);

		}
		// 日的筛选，根据月数而定
		if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5
				|| currentMonth == 7 || currentMonth == 8 || currentMonth == 10
				|| currentMonth == 12) {
			// The day list length follows the month in which the screen is created: 31 for months
			// 1, 3, 5, 7, 8, 10 and 12, and 30 for 4, 6, 9 and 11. February gets 29 when the year
			// is divisible by 4 but not by 100, or by 400, and 28 otherwise.
			for (int i = 1; i <= 31; i++) {
				days.add(i);
			}
		} else if (currentMonth == 4 || currentMonth == 6 || currentMonth == 9
				|| currentMonth == 11) {
			for (int i = 1; i <= 30; i++) {
				days.add(i);
			}
		} else {
			if (currentMonth == 2) {

				if ((currentYear % 4 == 0 && currentYear % 100 != 0)
						|| (currentYear % 400 == 0)) {
					for (int i = 1; i <= 29; i++) {
						days.add(i);
					}
				} else {
					for (int i = 1; i <= 28; i++) {
						days.add(i);
					}
				}
			}
		}

		// 滚轮初始位置为2000年1月1日
		selectedYearIndex = 100;
		// Index 100 in years is 1900 + 100 = 2000, matching birthYear below. Month index 0 and day
		// index 0 both hold the value 1.
		monthIndex = 0;
		dayIndex = 0;
		
		// Month and day are stored as two-digit text, so the joined string matches the yyyy-MM-dd
		// pattern that step 3 parses.
		birthYear = ""+(2000);
		birthMonth = "" +("01");
		birthDay = "" + ("01");

		// birthText must already have been found in layout2, which onCreate does before calling
		// this method.
		birthText.setText(birthYear + "-" + birthMonth
				+ new StringBuilder("-").append(birthDay).toString());
	}

	/**
	 * 根据当前选择项数据刷新滚轮位置
	 * 
	 */
	private void refreshWheels() {

		// The lists are cleared first so that repeated calls do not pile up duplicate items.
		yearItems.clear();
		monthItems.clear();
		dayItems.clear();
		for (int i = 0; i < years.size(); i++) {

			// The flag passed to each item is true only for the entry at the selected index. Years
			// use selectedYearIndex, while months and days always mark index 0.
			WheelItem2 y = new WheelItem2(this, i, ""
					+ years.get(i), i == selectedYearIndex);
			yearItems.add(y);
		}
		for (int i = 0; i < months.size(); i++) {
			WheelItem2 m = new WheelItem2(this, i, ""
					+ months.get(i), i == 0);
			monthItems.add(m);
		}
		for (int i = 0; i < days.size(); i++) {
			WheelItem2 d = new WheelItem2(this, i, ""
					+ days.get(i), i == 0);
			dayItems.add(d);

		}
		// 滚轮加载对应列表
		((WheelAdapter2) yearWheel.getViewAdapter())
				.setItems(yearItems);
		((WheelAdapter2) monthWheel.getViewAdapter())
				.setItems(monthItems);
		((WheelAdapter2) dayWheel.getViewAdapter()).setItems(dayItems);

		// 刷新滚轮位置
		yearWheel.setCurrentItem(selectedYearIndex);
		// The setItems calls above need each wheel's adapter to already be a WheelAdapter2, so
		// onCreate sets the adapters before calling this method. The year wheel then moves to
		// selectedYearIndex, and the month and day wheels go back to their first entry.
		monthWheel.setCurrentItem(0);
		dayWheel.setCurrentItem(0);
	}

	/**
	 * 显示下一步界面
	 * 
	 */
	private void showNextStep() {
		// 更新当前步骤
		step++;
		// 删除已有View，重新添加新View
		contentLayout.removeAllViews();

		// 根据不同步骤添加不同View
		switch (step) {

		// 第一步，账号密码
		case 1:
			// step starts at 0, so the first call, made from onCreate, lands here and shows the
			// account page.
			contentLayout.addView(layout1);
			break;

		// 第二步，判断当前账号是否存在，性别、生日
		case 2:
			// If the check fails, the account page is put back and step returns to 1, so the next
			// confirm tap runs this case again. If it passes, nothing is added here: the content
			// stays empty while the account check runs, and accountHandler either adds layout2 or
			// restores layout1 and step 1.
			if (validateFirstPage()) {
				// The request of step 6 reads the account and password from registerInfo.
				registerInfo.setAccount(accountInput.getText().toString());
				registerInfo.setPassword(passwordInput.getText().toString());
				// 向服务器检查账号的唯一性，结果返回前，不执行跳转
				checkAccountOnServer();
				
				// The keyboard opened for accountInput is hidden before the next page appears.
				AppHelper.hideKeyboard(this, accountInput);
			} else {
				contentLayout.addView(layout1);
				step--;
				return;
			}
			break;

		// 第三步，身高
		case 3:
			// The birth text is parsed as midnight of the chosen day, so today still passes the
			// check that birth is not in the future. A later day shows a toast, restores layout2
			// and sets step back to 2.
			try {
				Date dateBirth = dateFormat.parse(birthYear + "-" + birthMonth
						+ "-" + birthDay);
				Date dateNow = new Date();
				if (dateNow.getTime() >= dateBirth.getTime()) {
					registerInfo.setBirth(birthYear + "-" + birthMonth + "-"
							+ birthDay);
					contentLayout.addView(layout3);
				} else {
					Toast.makeText(this,
							getString(R.string.register_beyond_birth),
							Toast.LENGTH_SHORT).show();
					contentLayout.addView(layout2);
					step--;
				}

			} catch (ParseException e1) {
				Log.e("GlobalActivity", e1.toString());
			}

			break;

		// 第四步，体重
		case 4:
			// 如果数据合法性无问题，跳往体重页面
			registerInfo.setHeight((int) heightWheel.getValue());
			// The height is stored from the ruler cast to int before the weight page is shown.
			contentLayout.addView(layout4);
			break;

		// 第五步，腰围
		case 5:
			// 如果数据合法性无问题，跳往腰围页面
			registerInfo.setWeight((float) (int) weightWheel.getValue());
			// The weight stored just above goes through a double cast that keeps only its whole
			// part; for example, a ruler value of 72.6 is stored as 72.0.
			contentLayout.addView(layout5);
			break;

		// 第六步，结果反馈
		case 6:
			// Without a network, the waist page is put back and step drops to 5 before the waist
			// is stored or anything is sent.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.common_no_network),
						Toast.LENGTH_SHORT).show();
				contentLayout.addView(layout5);
				step--;
				break;
			}			
			registerInfo.setWaist((int) waistWheel.getValue());
			
			// 如果数据合法性无问题,进行结果反馈
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.common_no_network),
						Toast.LENGTH_SHORT).show();
			} else {
				// 如果所有输入合法，就发起服务器请求
				progressDialog = new LoadingDialog(this,
						getString(R.string.network_register_data));
				// registerHandler dismisses this dialog. The request reads every field from
				// registerInfo, which steps 2 to 6 filled.
				progressDialog.show();
				// 向业务逻辑服务器发起注册请求
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("userAccount", registerInfo.getUserAccount());
					jsonObject.put("password", registerInfo.getPassword());
					jsonObject.put("birth", registerInfo.getBirth());
					jsonObject.put("sex", registerInfo.getSex());
					jsonObject.put("height", registerInfo.getHeight());
					jsonObject.put("weight", registerInfo.getWeight());
					jsonObject.put("waist", registerInfo.getWaist());
				} catch (JSONException e) {
					Log.e("GlobalActivity", e.toString());
				}
				NetworkUtil.postRequest(this, jsonObject, "addUserInfo.do",
						registerHandler);
			}
			break;
		// Step 7 is reached only when registerHandler calls showNextStep after a successful
		// registration; it lands here and adds no page.
		default:
			break;
		}

	}

	/**
	 * 检测账号是否可用，如果可用，在Handler里进行跳转页面
	 * 
	 */
	final void checkAccountOnServer() {
		// progressDialog is shared with step 6. Only one request is pending at a time, and its
		// handler dismisses the dialog.
		progressDialog = new LoadingDialog(this,
				getString(R.string.network_check));
		progressDialog.show();
		// 向业务逻辑服务器发起检测请求
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userAccount", accountInput.getText().toString());

		} catch (JSONException e) {
			Log.e("GlobalActivity", e.toString());
		}
		// Only the account is sent, and the reply string reaches accountHandler.
		NetworkUtil.postRequest(this, jsonObject, "getUserAccount.do",
				accountHandler);
	}

	/**
	 * 检测页面内容合法性
	 * 
	 */
	final boolean validateFirstPage() {

		// isValidate stays false on every failing branch, so a missing network or a bad field
		// returns false after its toast. The last branch returns the state of the agreement box,
		// so an unchecked box fails with no toast.
		boolean isValidate = false;
		if (!NetworkUtil.isNetworkAvailable(RegisterActivity_v2.this)) {
			Toast.makeText(this, getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(accountInput.getText().toString())) {
			Toast.makeText(this, getString(R.string.register_empty_account),
					Toast.LENGTH_SHORT).show();

		} else if (!TextUtils.isEmpty(accountInput.getText().toString())
				&& (accountInput.getText().toString().length() != 11)) {
			Toast.makeText(this, getString(R.string.register_wrong_account),
					Toast.LENGTH_SHORT).show();
		} else {

			String sgTel = accountInput.getText().toString();
			// The account, already known to be 11 characters long, is matched against the prefixes
			// 13, 15 and 18, each with a limited set of third characters, followed by eight
			// digits. A mismatch returns false at once.
			String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(sgTel);
			boolean isTel = m.matches();
			if (!isTel) {
				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.phone_num_error), Toast.LENGTH_SHORT)
				.show();
				return false;
			}else
			
			if (TextUtils.isEmpty(passwordInput.getText().toString())) {

				Toast.makeText(this,
						getString(R.string.register_empty_password),
						Toast.LENGTH_SHORT).show();

			} else if (!TextUtils.isEmpty(passwordInput.getText().toString())
					&& (passwordInput.getText().toString().length() < 6 || passwordInput
							.getText().toString().length() > 15)) {
				Toast.makeText(this,
						getString(R.string.register_wrong_password),
						Toast.LENGTH_SHORT).show();
			} else if (!rePasswordInput.getText().toString()
					.equals(passwordInput.getText().toString())) {
				Toast.makeText(this, getString(R.string.pwd_two_incorrect),
						Toast.LENGTH_SHORT).show();
			} else {
				isValidate = agreeCheck.isChecked();
			}
		}

		return isValidate;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_v2);
		headerLayout = (FrameLayout) findViewById(R.id.header_reg);
		actionBar = AppHelper.createActionBar(this,
				R.drawable.back, new PageBackListener(this),
				getString(R.string.title_register_info), null, null);
		headerLayout.addView(actionBar);
		contentLayout = (LinearLayout) findViewById(R.id.reg_main);

		// 初始化第1步布局
		layout1 = LayoutInflater.from(this)
				.inflate(R.layout.register_layout1, null);
		// Each step's page is inflated once with no parent and kept in a field, so showNextStep
		// can swap pages without losing what was entered.
		accountInput = (EditText) layout1.findViewById(R.id.reg_username);
		passwordInput = (EditText) layout1.findViewById(R.id.reg_pwd);
		rePasswordInput = (EditText) layout1.findViewById(R.id.reg_re_pwd);
		agreeCheck = (CheckBox) layout1.findViewById(R.id.service_agree);
		confirmButton = (Button) layout1.findViewById(R.id.register_confirm);
		// A tap on the agreement box reaches confirmClickListener but does nothing there;
		// validateFirstPage reads its state instead.
		agreeCheck.setOnClickListener(confirmClickListener);
		// 第1步确认按钮和同意服务条款选项监听事件
		confirmButton.setOnClickListener(confirmClickListener);

		// 初始化第2步步布局
		layout2 = LayoutInflater.from(this)
				.inflate(R.layout.register_layout2, null);
		sexChooseLayout = (LinearLayout) layout2.findViewById(R.id.sex_choose);
		birthText = (TextView) layout2.findViewById(R.id.reglay_birth);
		sexText = (TextView) layout2.findViewById(R.id.reglay_sex);
		// The displayed sex and registerInfo both start as male, value 1, which matches the
		// encoding used by sexClickListener.
		sexText.setText(getString(R.string.register_male));// 默认选中男
		registerInfo.setSex(1);
		maleText = (TextView) layout2.findViewById(R.id.sex_male);
		femaleText = (TextView) layout2.findViewById(R.id.sex_female);
		maleText.setOnClickListener(sexClickListener);
		femaleText.setOnClickListener(sexClickListener);

		// 第3步身高选择布局
		layout3 = LayoutInflater.from(this)
				.inflate(R.layout.register_layout3, null);
		heightWheel = (TuneWheel) layout3.findViewById(R.id.wheel_height);
		// Each ruler's starting label equals the low end of its range: 170 for height, 60 for
		// weight and 80 for waist.
		heightWheel.setRange(170, 230);
		heightWheel.setListener(new HeightChangeListener(this));
		heightText = (TextView) layout3.findViewById(R.id.reglay_height);
		heightText.setText("170");

		// 第4步体重选择布局
		layout4 = LayoutInflater.from(this)
				.inflate(R.layout.register_layout4, null);
		weightWheel = (TuneWheel) layout4.findViewById(R.id.wheel_weight);
		weightWheel.setRange(60, 150);
		weightWheel.setListener(new WeightChangeListener2(this));
		weightText = (TextView) layout4.findViewById(R.id.reglay_weight);
		weightText.setText("60");

		// 第5步腰围选择布局
		layout5 = LayoutInflater.from(this)
				.inflate(R.layout.register_layout5, null);
		waistWheel = (TuneWheel) layout5.findViewById(R.id.wheel_waist);
		waistWheel.setRange(80, 150);
		waistWheel.setListener(new WaistChangeListener2(this));
		waistText = (TextView) layout5.findViewById(R.id.reglay_waist);
		waistText.setText("80");
		// Steps 2 to 5 go on with a confirm button of their own, handled as step 1's.
		for (View page : new View[] {layout2, layout3, layout4, layout5}) {
			// Every page uses the same confirm button id, so the single register_confirm case in
			// confirmClickListener advances whichever step is showing.
			page.findViewById(R.id.register_confirm).setOnClickListener(confirmClickListener);
		}

		// 根据高、宽中较大值，自适应不同分辨率屏幕（已考虑横竖屏切换的情况）
		int longerRatio = 0;
		int ratio = Math.max(AppHelper.getScreenWidth(
				getApplicationContext()), AppHelper.getScreenHeight(getApplicationContext()));

		// For example, a 1080 by 1920 screen gives 1920, which falls in the last band and sets
		// 360; anything under 800 gets 150. The result is then handed to AppHelper.wheelDpToPx to
		// set wheelPx.
		if (ratio >= 800 && ratio < 1200) {
			longerRatio = 170;
		} else if (ratio >= 1200 && ratio < 1300) {
			longerRatio = 180;
		} else if (ratio >= 1300 && ratio < 1440) {
			longerRatio = 260;
		} else if (ratio >= 1440 && ratio < 1800) {
			longerRatio = 300;
		} else if (ratio >= 1800) {
			longerRatio = 360;
		} else {
			longerRatio = 150;
		}

		// 设定滚轮控件的距离左右边界的像素点
		wheelPx = AppHelper.wheelDpToPx(getApplicationContext(), (float) longerRatio);

		// 初始化时间滚轮
		yearWheel = (WheelView) layout2.findViewById(R.id.age_year);
		monthWheel = (WheelView) layout2.findViewById(R.id.age_month);
		dayWheel = (WheelView) layout2.findViewById(R.id.age_day);
		// Each wheel gets its own adapter, and refreshWheels later reads it back through
		// getViewAdapter. For that reason, initDateWheels and refreshWheels are called only after
		// the adapters are set, and showNextStep is called last.
		yearAdapter = new WheelAdapter2(this,
				this);
		monthAdapter = new WheelAdapter2(this,
				this);
		dayAdapter = new WheelAdapter2(this,
				this);

		yearWheel.addScrollingListener(wheelListener);
		yearWheel.setSoundEffectsEnabled(true);
		yearWheel.setViewAdapter(yearAdapter);
		monthWheel.addScrollingListener(wheelListener);
		monthWheel.setSoundEffectsEnabled(true);
		monthWheel.setViewAdapter(monthAdapter);
		dayWheel.addScrollingListener(wheelListener);
		dayWheel.setSoundEffectsEnabled(true);
		dayWheel.setViewAdapter(dayAdapter);

		// 为时间滚轮添加拖动事件
		gestureDetector = new GestureDetector(getApplicationContext(),
				gestureListener);

		// Touches on the three wheels go to onTouch, which records the touched wheel before
		// passing the event to the gesture detector.
		yearWheel.setOnTouchListener(this);
		monthWheel.setOnTouchListener(this);
		dayWheel.setOnTouchListener(this);

		// 初始化时间滚轮
		initDateWheels();

		// 根据初始年龄刷新滚轮显示内容
		refreshWheels();

		// 显示第一步注册页面
		showNextStep();

	}

	/**
	 * 查看服务条款
	 * 
	 */
	public void doServerTip(View v) {
		Intent intent = new Intent(this, ServiceTipActivity.class);
		startActivity(intent);

	}

	/**
	 * 确认按钮和同意服务条款的点击一处监听器
	 * 
	 * 
	 */
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Any confirm tap calls showNextStep, which validates and advances according to the
			// current value of step.
			case R.id.register_confirm:
				showNextStep();
				break;
			case R.id.service_agree:
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 性别选择事件监听器
	 * 
	 * 
	 */
	private View.OnClickListener sexClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sex_male:

				// 性别选择为男
				registerInfo.setSex(1);
				// Sex is stored as 1 for male and 0 for female, and the chooser's background is
				// switched to show the choice.
				sexText.setText(getString(R.string.register_male));
				sexChooseLayout.setBackgroundResource(R.drawable.register_034);
				break;
			case R.id.sex_female:

				// 性别选择为女
				registerInfo.setSex(0);
				sexText.setText(getString(R.string.register_female));
				sexChooseLayout
						.setBackgroundResource(R.drawable.register_033_2);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 检测账号是否可用的线程Handler
	 * 
	 * 
	 */
	private Handler accountHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// 结束等待旋转条
			progressDialog.dismiss();

			// Only Success adds layout2. step is already 2, since showNextStep raised it before
			// the check was sent.
			if ("Success".equals(msg.obj)) {

				// 账号可用，显示性别、生日页面
				contentLayout.addView(layout2);
			} else if ("Failed".equals(msg.obj)) {

				// 账户已存在
				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.register_account_exist),
						Toast.LENGTH_SHORT).show();
			} else if ("Timeout".equals(msg.obj)) {

				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.common_timeout), Toast.LENGTH_SHORT)
						.show();
			} else {

				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.common_network_status_error),
						Toast.LENGTH_SHORT).show();
			}
			// Any other reply restores layout1 and moves step back to 1, so the next confirm tap
			// validates and checks the account again.
			if (!"Success".equals(msg.obj)) {
				contentLayout.addView(layout1);
				step--;
			}
		}
	};

	/**
	 * 接收注册结果的Handler
	 * 
	 * 
	 */
	private Handler registerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// 结束等待旋转条
			progressDialog.dismiss();

			// showNextStep moves step to 7, which adds no page; the profile page then opens with
			// the account and password.
			if ("Success".equals(msg.obj)) {

				// 新账户创建完成
				showNextStep();
				Intent intent = new Intent(RegisterActivity_v2.this,
						EditRegisterInforActivity.class);
				// 传递注册账号
				intent.putExtra("account", accountInput.getText().toString());
				intent.putExtra("password", passwordInput.getText().toString());
				
				startActivity(intent);
				
			} else if ("Failed".equals(msg.obj)) {

				// 注册失败
				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.common_request_failed),
						Toast.LENGTH_SHORT).show();
			} else if ("Timeout".equals(msg.obj)) {

				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.common_timeout), Toast.LENGTH_SHORT)
						.show();
			} else {

				Toast.makeText(RegisterActivity_v2.this,
						getString(R.string.common_request_failed),
						Toast.LENGTH_SHORT).show();
			}
			// Any reply other than Success puts the waist page back and sets step to 5, so a
			// confirm tap sends the request again.
			if (!"Success".equals(msg.obj)) {
				contentLayout.addView(layout5);
				step--;
			}
		}
	};

	// 时间日历滚动事件监听器
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		// Every callback returns false, so onTouch never consumes an event and the wheel's own
		// touch handling still scrolls it. The detector only observes drags.
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		// The flags change only while the touched wheel's flag is still true. The first scroll on
		// a newly touched wheel clears that wheel's flag and sets the other two, and further
		// scrolls on the same wheel change nothing.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 根据点击的控件，更新触摸标记
			if (touchedView.getId() == yearWheel.getId() && yearTouched) {
				yearTouched = false;
				monthTouched = true;
				dayTouched = true;
			} else if (touchedView.getId() == monthWheel.getId()
					&& monthTouched) {
				yearTouched = true;
				monthTouched = false;
				dayTouched = true;
			} else if (touchedView.getId() == dayWheel.getId() && dayTouched) {
				yearTouched = true;
				monthTouched = true;
				dayTouched = false;
			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	};

	// 点击event
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The view has to be stored before the detector runs, because onScroll reads touchedView
		// to tell the three wheels apart.
		touchedView = view;
		return gestureDetector.onTouchEvent(event);
	}

	// 时间日历监听器
	private WheelScrollListener wheelListener = new BirthWheelScrollListener(this);
}

/*
 * Shows one form used in four modes picked by the launching intent's "type" extra: registration
 * (1), editing the stored profile (2), a fat-comparison form without head image or nickname (3),
 * and adding or modifying a group member (4, with "member_action" 1 or 2). onCreate builds two
 * popups, one for choosing the head-image source and one wheel-based year/month/day birthday
 * picker, then binds the form views. In mode 2 it prefills the form from UserManager; in mode 4 it
 * requests the member's group data. Listener, handler and callback objects are created in field
 * initializers with this activity, and they reach back through its package-visible fields and
 * static helpers such as validateInput, submitUserInfo, saveUserInfo and modifyMember. A head
 * image goes from camera or gallery to the crop screen (request codes 2, 1, 3) and is then saved
 * at headPath, while the type field also decides whether finish() really closes the screen.
 */
package com.jallario.heartrate.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.model.GroupInfo;
import com.jallario.heartrate.request.UserRequest;
import com.jallario.heartrate.util.ImageUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.WheelScrollListener;
import com.jallario.heartrate.view.WheelView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册或修改用户信息
 */
@SuppressLint("SimpleDateFormat")
public class UserinfoActivity_v2 extends GlobalActivity implements OnTouchListener{

	ImageView headView;
	EditText nickNameEdit;
	TextView birthdayView;
	EditText heightEdit;
	EditText weightEdit;
	EditText waistEdit;
	EditText phoneEdit;
	
	// 组智能设备相关
	private LinearLayout phoneLayout;
	private LinearLayout groupLayout;
	Spinner groupSpinner;
	
	ImageView maleView;
	ImageView femaleView;
	private FrameLayout settingContainer;
	private CustomActionBar actionBar;
	private LinearLayout nameLayout;
	private Button executeButton;
	
	PopupWindow photoPopup;
	PopupWindow birthdayPopup;
	LoadingDialog loadingDialog;
	
	/**
	 * Same pattern that validateInput uses to parse the birthday text, so the birthday shown must
	 * be in year-month-day form for the future-date check to run.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Carries account and password from the intent when registering (type 1), or the stored
	 * profile values when editing (type 2).
	 */
	FatRateData userInfo = new FatRateData();
	/**
	 * Mode from the intent: 1 register, 2 user info, 3 fat comparison, 4 group member; set to 0 by
	 * the back key and resetType, which makes finish() return a "back" result.
	 */
	int type = 0;
	/**
	 * Sex code sent by submitUserInfo; in the mode 2 prefill, 1 selects the male image and any
	 * other value the female one.
	 */
	int sex = 1;
	/**
	 * File that the camera writes to and that the cropped head image is saved as; set per mode in
	 * onCreate.
	 */
	String headPath = "";
	Bitmap headBitmap;
	
	/* 组智能设备相关 */
	int memberAction = 0;
	String groupUserId;
	int groupId = 0;
	/**
	 * Group entries read as GroupInfo by modifyMember, indexed by groupSpinner's selected
	 * position, so its order must match the spinner's items.
	 */
	List groups = new ArrayList();

	{
		// Instance initializer: runs during construction, before onCreate; the created object is
		// not kept in any field.
		new UserInfoHandler(this);
	}
	
    /**
     * 注册回调
     */
	ResponseCallback registerCallback = new RegisterCallback(this);

	/**
	 * 界面初始化
	 */
	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_v2);
		
		// 初始化头像设置弹出框以及当中的元素
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载popupwindow布局文件
		View dailyPicChooseDialog = inflater.inflate(R.layout.post_daily_picture_choose_dialog, null);
		// 从popupwindow布局文件中分别加载各个控件
		TextView tack = (TextView) dailyPicChooseDialog.findViewById(R.id.textview_dialog_take_picture);
		TextView photo = (TextView) dailyPicChooseDialog.findViewById(R.id.textview_dialog_album);
		TextView cancel = (TextView) dailyPicChooseDialog.findViewById(R.id.textview_dialog_cancel);
		// The login entry shares the popup layout but is hidden here; its listener is still
		// attached.
		TextView lineLogin = (TextView)dailyPicChooseDialog.findViewById(R.id.textview_login);
		// 登录控件设置为不可见
		lineLogin.setVisibility(View.GONE);
		// 初始化弹出框
		photoPopup = new PopupWindow(dailyPicChooseDialog, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key and touch input; with the background drawable and
		// outside-touchable set below, a tap outside dismisses it.
		photoPopup.setFocusable(true);
		// 刷新下弹出框
		photoPopup.update();
		// 设置弹出框背景
		photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 设置弹出框如果在它外面触屏，该弹出框消失
		photoPopup.setOutsideTouchable(true);
		// 给弹出框中的控件分别设置响应
		tack.setOnClickListener(clickListener);
		photo.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		// One clickListener serves every popup entry and the form's head, birthday and sex views,
		// so it must tell them apart by view.
		lineLogin.setOnClickListener(clickListener);
		
        // 当前窗口属性
        int screenWidth = AppHelper.getScreenWidth(getApplicationContext());
        int screenHeight = AppHelper.getScreenHeight(getApplicationContext());
        // Uses the longer screen side so the chosen wheel item height is the same in portrait and
        // landscape.
        int maxLen = Math.max(screenWidth, screenHeight);
    	// Height in dp by longer side: under 800 → 150, 800–1199 → 170, 1200–1299 → 180, 1300–1439
    	// → 260, 1440–1799 → 300, 1800 and up → 360; for example 1920 gives 360.
    	int itemDp = 150;
        if(maxLen >= 800 && maxLen < 1200) {
        	itemDp = 170;
        } else if(maxLen >= 1200 && maxLen < 1300) {
        	itemDp = 180;
        } else if(maxLen >= 1300 && maxLen < 1440) {
        	itemDp = 260;
        } else if(maxLen >= 1440 && maxLen < 1800) {
        	itemDp = 300;
        } else if(maxLen >= 1800) {
        	itemDp = 360;
        }
        // Pixel height kept in wheelItemHeight for the wheel code that reads it.
        wheelItemHeight = AppHelper.wheelDpToPx(getApplicationContext(), itemDp);

        // 弹出框涉及到的数据
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dailyBirthChooseDialog = inflater2.inflate(R.layout.birthday_widget_layout, null);
		yearWheel = (WheelView) dailyBirthChooseDialog.findViewById(R.id.age_year);
		monthWheel = (WheelView) dailyBirthChooseDialog.findViewById(R.id.age_month);
		dayWheel = (WheelView) dailyBirthChooseDialog.findViewById(R.id.age_day);
		TextView birthFinish = (TextView) dailyBirthChooseDialog.findViewById(R.id.textview_bir_dialog_finish);
		// Built like photoPopup: full width, wrapped height, dismissed by outside touches; only
		// the finish text gets a click handler.
		birthdayPopup = new PopupWindow(dailyBirthChooseDialog, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		birthdayPopup.setFocusable(true);
		birthdayPopup.update();
		birthdayPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		birthdayPopup.setOutsideTouchable(true);
		birthFinish.setOnClickListener(clickListener);
		
		// One adapter per wheel; refreshWheels later casts each wheel's adapter back to
		// WheelAdapter2, so these must stay set before it runs.
		yearAdapter = new WheelAdapter2(this, this);
		monthAdapter = new WheelAdapter2(this, this);
		dayAdapter = new WheelAdapter2(this, this);
		yearWheel.addScrollListener(wheelListener);
		yearWheel.setSoundEffectsEnabled(true);
		yearWheel.setAdapter(yearAdapter);
		monthWheel.addScrollListener(wheelListener);
		monthWheel.setSoundEffectsEnabled(true);
		monthWheel.setAdapter(monthAdapter);
		dayWheel.addScrollListener(wheelListener);
		dayWheel.setSoundEffectsEnabled(true);
		dayWheel.setAdapter(dayAdapter);
		// Wheel touches are routed through onTouch to this detector, which recognises gestures on
		// whichever wheel was last touched.
		gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
		yearWheel.setOnTouchListener(this);
		monthWheel.setOnTouchListener(this);
		dayWheel.setOnTouchListener(this);
		// date wheel
		initDateWheels();
		// Must follow initDateWheels, which fills the years/months/days lists and the starting
		// indexes this reads.
		refreshWheels();
		// The one action button whose label is set per mode below; executeListener handles its
		// press.
		executeButton = (Button) findViewById(R.id.info_execute);
		executeButton.setOnClickListener(executeListener);
		
		// 组智能设备相关
		phoneLayout = (LinearLayout) findViewById(R.id.user_phone);
		phoneEdit = (EditText) findViewById(R.id.user_phone_edit);
		groupLayout = (LinearLayout) findViewById(R.id.user_group);
		groupSpinner = (Spinner) findViewById(R.id.user_group_edit);
		
		headView = (ImageView) findViewById(R.id.person_head);
		headView.setOnClickListener(clickListener);
		nameLayout = (LinearLayout) findViewById(R.id.info_name_lay);
		waistEdit = (EditText) findViewById(R.id.user_waist_edit);
		heightEdit = (EditText) findViewById(R.id.user_height_edit);
		weightEdit = (EditText) findViewById(R.id.user_weight_edit);
		birthdayView = (TextView) findViewById(R.id.birthday_edit);
		birthdayView.setOnClickListener(clickListener);
		nickNameEdit = (EditText) findViewById(R.id.nick_name_edit);
		maleView = (ImageView) findViewById(R.id.sex_male);
		maleView.setOnClickListener(clickListener);
		femaleView = (ImageView) findViewById(R.id.sex_female);
		femaleView.setOnClickListener(clickListener);
		// 获取跳转过来的传递参数
		type = 0;
		// Defaults reset before reading; Bundle.getInt yields 0 for a missing key, so a missing
		// "type" matches no case and skips all mode setup.
		memberAction = 0;
		groupId = 0;
		groupUserId = null;
		Intent intent = getIntent();
		type = intent.getExtras().getInt("type");
		memberAction = intent.getExtras().getInt("member_action");
		groupUserId = intent.getExtras().getString("groupUserId");
		groupId = intent.getExtras().getInt("groupId");
		// Picks button label, head path and prefill per mode; the title bar is chosen by a second
		// switch on the same value below.
		switch(type){// 设置界面类型初始化
			 case 1: {// 注册
				executeButton.setText(getString(R.string.info_register_execute_doregister));
				userInfo.setAccount(intent.getExtras().getString("userAccount"));
				userInfo.setPassword(intent.getExtras().getString("password"));
		    	// Registration and profile editing share one fixed head image file name.
		    	headPath = AppConstants.HEAD_IMAGE_DIR + "head.png";
				break;
			}
			 case 2: {// 用户信息
		    	headPath = AppConstants.HEAD_IMAGE_DIR + "head.png";
				executeButton.setText(getString(R.string.common_save));
				// 界面初始化
		    	ImageUtil.loadHeadImage(getApplicationContext(), headView, UserManager.getInstance(
		    			getApplicationContext()).getUserId(), headPath);
				// The stored sex picks which of the two sex images shows as selected and is copied
				// into userInfo.
				if(UserManager.getInstance(this).getSex() == 1) {
		    		maleView.setImageResource(R.drawable.button_male_click);
		    		femaleView.setImageResource(R.drawable.button_female_unclick);
		    		userInfo.setSex(1);
		    	} else {
		    		femaleView.setImageResource(R.drawable.button_female_click);
		    		maleView.setImageResource(R.drawable.button_male_unclick);
		    		userInfo.setSex(2);
		    	}
				nickNameEdit.setText(UserManager.getInstance(this).getUserName());
				// Puts the cursor after the prefilled name.
				nickNameEdit.setSelection(UserManager.getInstance(this).getUserName().length());
				birthdayView.setText(UserManager.getInstance(this).getBirth());
				// A stored height, weight or waist of 0 shows as an empty field, so the user sees
				// a blank rather than "0".
				heightEdit.setText(UserManager.getInstance(this).getHeight() == 0 ? "" : UserManager.getInstance(this).getHeight()+"");
				weightEdit.setText(UserManager.getInstance(this).getWeight() == 0F ? "" : UserManager.getInstance(this).getWeight() + "");
				waistEdit.setText(UserManager.getInstance(this).getWaist() == 0 ? "" : UserManager.getInstance(this).getWaist() + "");
				// 用户信息保存
				userInfo.setUserName(UserManager.getInstance(this).getUserName());
				// Mirrors the stored values into userInfo next to the text fields.
				userInfo.setBirth(UserManager.getInstance(this).getBirth());
				userInfo.setHeight(UserManager.getInstance(this).getHeight());
				userInfo.setWeight(UserManager.getInstance(this).getWeight());
				userInfo.setWaist(UserManager.getInstance(this).getWaist());
		    	break;
			}
			 case 3: {// 脂肪对比
				executeButton.setText(getString(R.string.common_confirm));
				// Mode 3 hides the head image and nickname row; the nickname check in
				// validateInput still reads nickNameEdit.
				headView.setVisibility(View.GONE);
				nameLayout.setVisibility(View.GONE);
				break;
			}
			 case 4: {// 组智能设备相关
				// Member head images are kept per member id, for example groupUserId "42" →
				// HEAD_IMAGE_DIR + "42.png"; ic_head is the default bitmap until one is cropped.
				headPath = AppConstants.HEAD_IMAGE_DIR + groupUserId + ".png";
				headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head);
				executeButton.setText(getString(R.string.common_save));
				groupLayout.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.VISIBLE);
				// Any other member_action leaves phoneEdit as the layout defines it.
				switch(memberAction){// 界面类型初始化
					 case 1: {// 添加
						phoneEdit.setEnabled(true);
						break;
					}
					 case 2: {// 修改
						phoneEdit.setEnabled(false);
						break;
					}
				}
				// Asynchronous; the result arrives later through groupHandler, and nothing here
				// waits for it.
				loadGroupInfo();
				break;
			}
		}
		settingContainer = (FrameLayout) findViewById(R.id.setting_info_person);
		// 标题栏
		String title = "";
		// Title per mode; in mode 4 a member_action other than 1 or 2 leaves the title empty.
		switch(type){
		 case 1:
			 title = getString(R.string.title_register_info);
			 new RegisterTitleAction(this);
			 break;
		 case 2:
			 title = getString(R.string.title_userinfo);
			 new UserInfoTitleAction(this);
			 break;
		 case 3:
			 title = getString(R.string.title_fat);
			 new FatTitleAction(this);
			 break;
		 case 4:
			 switch(memberAction){
			 case 1:
				 title = getString(R.string.title_member_add);
				 break;
			 case 2:
				 title = getString(R.string.title_member_modify);
				 break;
			 default:
				 break;
			 }
			 new MemberTitleAction(this);
			 break;
		}
		// The action bar carries a back icon, the chosen title and no right-hand items; it is
		// added into the settings container on the next line.
		actionBar = AppHelper.createActionBar(this, R.drawable.back, new BackButtonListener(this), title, null, null);
    	settingContainer.addView(actionBar);
	}
	
	// 日期轮盘
	 WheelView  yearWheel, monthWheel, dayWheel;
	 WheelAdapter2  yearAdapter, monthAdapter, dayAdapter;
	 /**
	  * Zero-padded parts of the picked date; initDateWheels seeds them with today, for example
	  * month 3 → "03".
	  */
	 String yearText, monthText, dayText;
	
	// 当前窗口属性
	int wheelItemHeight;
	
	// 列表滚动监听
	private WheelScrollListener wheelListener = new WheelListener2(this); 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing type here means the finish started by the back key takes the type 0 branch and
		// returns the "back" result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			type = 0;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 日期轮盘
	private GestureDetector gestureDetector;
	// 日期轮盘滚动控制
	private List years = new ArrayList();
	private List months = new ArrayList();
	private List days = new ArrayList();
	/**
	 * Per-wheel flags, true at start; only the clear*Scrolled helpers set them to false.
	 */
	boolean yearScrolled = true, monthScrolled = true, dayScrolled = true;
	private GestureDetector.OnGestureListener  gestureListener = new WheelGestureListener(this);
		
	/**
	 * Colours kept for the wheel item views, for the selected item and the others.
	 */
	int selectedColor = Color.parseColor("#4c9ada");
	int normalColor = Color.parseColor("#9d9d9d");
	View touchedView = null;
	// 触屏事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Remembers which wheel was touched so gesture callbacks reading touchedView know which of
		// the three wheels is moving.
		touchedView = v;
		return gestureDetector.onTouchEvent(event);
	}

	// 注册/修改校验输入
	final boolean validateInput(){
		// 昵称
		boolean invalNick = nickNameEdit.getText().toString().length() > 10 
    			|| TextUtils.isEmpty(nickNameEdit.getEditableText().toString());
    	// Checks run in a fixed order; the first failure shows one toast and returns false, so
    	// later fields are not checked.
    	if(invalNick){
    		Log.i("UserinfoActivity_v2", "invalid name");
    		Toast.makeText(this, getString(R.string.register_long_username), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	// 生日
    	boolean invalBirth = TextUtils.isEmpty(birthdayView.getText().toString());
    	if(invalBirth){
    		Toast.makeText(this, getString(R.string.register_error_birth), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	boolean emptyWeight = TextUtils.isEmpty(weightEdit.getText().toString());
    	if(emptyWeight){
    		Toast.makeText(this, getString(R.string.register_empty_weight), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	// Weight is checked as a float; more than 9 characters or a negative value is rejected.
    	boolean invalWeight = !TextUtils.isEmpty(weightEdit.getText().toString()) 
    			&& (Float.parseFloat(weightEdit.getText().toString()) < 0 
    			|| weightEdit.getText().toString().length() > 9);
    	if(invalWeight){
    		Toast.makeText(this, getString(R.string.register_error_weight), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	boolean emptyHeight = TextUtils.isEmpty(heightEdit.getText().toString());
    	if(emptyHeight){
    		Toast.makeText(this, getString(R.string.register_empty_height), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	// Height must be whole-number text, since it is read with Integer.parseInt.
    	boolean invaHeight = !TextUtils.isEmpty(heightEdit.getText().toString()) 
    			&& (Integer.parseInt(heightEdit.getText().toString()) < 0 
    			|| heightEdit.getText().toString().length() > 9);
    	if(invaHeight){
    		Toast.makeText(this, getString(R.string.register_error_height), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	boolean emptyWaist = TextUtils.isEmpty(waistEdit.getText().toString());
    	if(emptyWaist){
    		Toast.makeText(this, getString(R.string.register_empty_waist), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	boolean invaWaist = !TextUtils.isEmpty(waistEdit.getText().toString()) 
    			&& (Float.parseFloat(waistEdit.getText().toString()) < 0 
    			|| waistEdit.getText().toString().length() > 9);
    	if(invaWaist){
    		Toast.makeText(this, getString(R.string.register_error_waist), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	// 体重、身高、腰围不能为0
    	if(Float.parseFloat(weightEdit.getText().toString()) <= 0 
    			|| Integer.parseInt(heightEdit.getText().toString()) <= 0 
    			|| Integer.parseInt(waistEdit.getText().toString()) <= 0){
    		Toast.makeText(this, getString(R.string.register_zero_param), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	// 组设备相关
    	if(phoneLayout.getVisibility() == View.VISIBLE){
    		// The phone only matters when its row is visible (mode 4): any non-empty value must be
    		// exactly 11 characters, and an empty one is then rejected.
    		boolean invalAccount = !TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() != 11;
    		if(invalAccount) {
    			Toast.makeText(this, getString(R.string.register_wrong_account), Toast.LENGTH_SHORT).show();
    			return false;
    		}
    		boolean emptyPhone = TextUtils.isEmpty(phoneEdit.getText().toString());
    		if(emptyPhone){
    			Toast.makeText(this, getString(R.string.register_empty_phone), Toast.LENGTH_SHORT).show();
    			return false;
    		}
    	}
    	// 当前选择生日
    	try {
			// A birthday after the current time is rejected; text that fails to parse is only
			// logged, and validation still returns true.
			Date curDate = dateFormat.parse(birthdayView.getText().toString());
			long dateLong = curDate.getTime();
			long currentTime = new Date().getTime();
			if(dateLong > currentTime){// 时间不能比当前时间晚
				Toast.makeText(this, getString(R.string.register_beyond_birth), Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Handles presses of executeButton.
	 */
	private OnClickListener executeListener = new ExecuteClickListener(this);
	// 组智能设备相关
	AdapterView.OnItemSelectedListener  groupSelectListener = new GroupSpinnerListener(this);

	// 加载组智能设备集合
	private void loadGroupInfo(){
		// Without a network a toast is shown and no loading dialog is opened.
		if(!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		// Shown before the request; groupHandler, created during construction and so present
		// before onCreate, receives the reply.
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
	    try {
	    	jsonObject.put("userId", UserManager.getInstance(getApplicationContext()).getUserId());
	    	jsonObject.put("groupUserId", groupUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    // Posts the user id and the member's groupUserId to "getGroup.do".
	    NetworkUtil.postRequest(this, jsonObject, "getGroup.do", groupHandler);
	}

	// 加载组智能设备集合回调
	@SuppressLint("HandlerLeak") private Handler groupHandler = new GroupHandler(this);
	/**
	 * 拍照操作
	 */
	private OnClickListener clickListener = new ViewClickListener(this);
	
	/* 日期列表控制 */
	
	int yearIndex = 0, monthIndex = 0, dayIndex = 0;
	/**
	 * Item lists rebuilt on each refreshWheels and handed to the three adapters.
	 */
	ArrayList yearItems = new ArrayList();
	ArrayList monthItems = new ArrayList();
	ArrayList dayItems = new ArrayList();
	/**
	 * 初始化日期列表项目
	 */
	private void initDateWheels(){
		// Sets up the year, month and day lists and the starting indexes and texts from the
		// current date.
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;// 从0开始计数
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// 年
		for(int year=1900; year<=currentYear; year++){
			years.add(Integer.valueOf(year));
		}
		// 月
		for(int month=1; month<=12; month++){
			months.add(Integer.valueOf(month));
		}
		// 天
		if(currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7 
				|| currentMonth == 8 || currentMonth == 10 || currentMonth == 12){
			for(int day=1; day<=31; day++){
				days.add(Integer.valueOf(day));
			}
		} else if(currentMonth == 4 || currentMonth == 6 || currentMonth == 9 || currentMonth == 11){
			for(int day=1; day<=30; day++){
				days.add(Integer.valueOf(day));
			}
		} else if(currentMonth == 2){
			// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; a year
			// divisible by 100 but not by 400 gets 28 days.
			if((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0){// 闰年
				for(int day=1; day<=29; day++){
					days.add(Integer.valueOf(day));
				}
			} else {// 平年
				for(int day=1; day<=28; day++){
					days.add(Integer.valueOf(day));
				}
			}
		}
		// 默认显示当前日期
		yearIndex = currentYear - 1900;
		monthIndex = currentMonth - 1;
		// Lists start at 1, so each index is the value minus one; for example day 5 → index 4.
		dayIndex = currentDay - 1;

		yearText = "" + currentYear;
		monthText = "" + ((currentMonth < 10) ? "0" +  currentMonth : currentMonth);
		dayText = "" + ((currentDay < 10) ? "0" +  currentDay : currentDay);
	}

	
	/**
	 * 刷新日期列表
	 */
	private void refreshWheels(){
		// Rebuilds the items from the lists, marking only the one whose position equals the stored
		// index as selected, then scrolls each wheel there.
		yearItems.clear();
		monthItems.clear();
		dayItems.clear();
		for(int i = 0; i < years.size(); i++){
			yearItems.add(new WheelItem2(this, i, years.get(i)+"", i==yearIndex));
		}
		for(int i = 0; i < months.size(); i++){
			monthItems.add(new WheelItem2(this, i, months.get(i)+"", i==monthIndex));
		}
		for(int i = 0; i < days.size(); i++){
			dayItems.add(new WheelItem2(this, i, days.get(i)+"", i==dayIndex));
		}
		((WheelAdapter2)yearWheel.getAdapter()).setItems(yearItems);
		((WheelAdapter2)monthWheel.getAdapter()).setItems(monthItems);
		((WheelAdapter2)dayWheel.getAdapter()).setItems(dayItems);
		// Scrolling happens after setItems so the wheel already holds the new items when moved.
		yearWheel.setCurrentItem(yearIndex);
		monthWheel.setCurrentItem(monthIndex);
		dayWheel.setCurrentItem(dayIndex);
	}

    /**
     * Opens ServiceTipActivity; the View parameter is not read.
     */
    public void doServerTip(View view) {
    	Intent intent = new Intent(this, ServiceTipActivity.class);
    	startActivity(intent);
    }
    
	/**
	 * Created with this activity during construction.
	 */
	Handler resultHandler = new ResultHandler(this);

	@Override
	public void finish() {
		// In mode 3 finishing only runs validateInput, which may show a toast, and the screen
		// stays open.
		if(type == 3){
			validateInput();
			return;
		} else if(type == 0){
			// Mode 0 (after back key or resetType) hands the caller a "back" = true result before
			// closing.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("back", true);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * 拍照完成界面返回时的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed camera, gallery or crop result is ignored, so the current head
		// image stays.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 2:// 拍照 
			try {
				// takePhoto told the camera to write to headPath, so that file is what gets
				// cropped.
				Uri fileUri = Uri.fromFile(new File(headPath));
				ImageUtil.cropImage(this, fileUri, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1:// 相册
			try {
				// The gallery returns the chosen image's URI in the result data.
				ImageUtil.cropImage(this, data.getData(), 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 3:// 裁剪 
			try {
				// Crop results carry the bitmap in the "data" extra; without extras nothing
				// changes.
				if (data != null && data.getExtras() != null) {
					ImageUtil.deleteImage(headPath);
					Bitmap bitmap = data.getExtras().getParcelable("data");
					// Saves under HEAD_IMAGE_DIR using headPath's last path part, for example
					// ".../head.png" → "head.png", and again at headPath itself.
					ImageUtil.saveBitmapToDir(bitmap, AppConstants.HEAD_IMAGE_DIR, 
							headPath.substring(headPath.lastIndexOf("/") + 1));
					ImageUtil.saveBitmapToFile(bitmap, headPath);
					// Only the shown and remembered copy is made round; the saved files keep the
					// cropped bitmap.
					bitmap = ImageUtil.toRoundBitmap(bitmap);
					headView.setImageBitmap(bitmap);
					headBitmap = bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	// 关闭生日选择弹出框
	static void dismissBirthdayPopup(UserinfoActivity_v2 activity) {
		// Safe to call when the popup was never shown.
		if (activity.birthdayPopup != null && activity.birthdayPopup.isShowing()) {
			activity.birthdayPopup.dismiss();
		}
	}

	// 保存用户信息并关闭界面
	static void saveUserInfo(UserinfoActivity_v2 activity) {
		// Writes the form into UserManager; empty height, weight or waist are stored as 0.
		UserManager.getInstance(activity).setUserName(activity.nickNameEdit.getText().toString());
		UserManager.getInstance(activity).setBirth(activity.birthdayView.getText().toString());
		String height = activity.heightEdit.getText().toString();
		UserManager.getInstance(activity).setHeight(Integer.parseInt(TextUtils.isEmpty(height) ? "0" : height));
		String weight = activity.weightEdit.getText().toString();
		UserManager.getInstance(activity).setWeight(Float.parseFloat(TextUtils.isEmpty(weight) ? "0" : weight));
		String waist = activity.waistEdit.getText().toString();
		UserManager.getInstance(activity).setWaist(Integer.parseInt(TextUtils.isEmpty(waist) ? "0" : waist));
		UserManager.getInstance(activity).setSex(activity.userInfo.getSex());
		// finish() does not close the screen when type is 3.
		activity.finish();
	}

	// 修改组成员
	static void modifyMember(UserinfoActivity_v2 activity) {
		// Without a network a toast is shown and nothing is sent.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// With groups loaded, the spinner's selected position picks the group and owner id;
			// with none, group 0 and the current user are sent.
			if (activity.groups.size() > 0) {
				GroupInfo group = (GroupInfo) activity.groups.get(activity.groupSpinner.getSelectedItemPosition());
				jsonObject.put("groupId", group.getGroupId());
				jsonObject.put("userId", group.getUserId());
			} else {
				jsonObject.put("groupId", 0);
				jsonObject.put("userId", UserManager.getInstance(activity.getApplicationContext()).getUserId());
			}
			jsonObject.put("memberUserId", activity.groupUserId);
			// Member role is always sent as 3 for the member being modified.
			jsonObject.put("memberRole", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply goes to memberHandler.
		NetworkUtil.postRequest(activity, jsonObject, "modifyMember.do", activity.memberHandler);
	}

	// 有网络时在后台线程中执行请求
	static void startRequestThread(UserinfoActivity_v2 activity, String data) {
		// Network is checked on the calling thread; the request itself runs on a new thread.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new RequestRunnable(activity, data)).start();
	}

	static void clearYearScrolled(UserinfoActivity_v2 activity, boolean scrolled) {
		// Sets the flag to false whatever is passed in.
		activity.yearScrolled = false;
	}

	static void resetType(UserinfoActivity_v2 activity, int type) {
		// Sets type to 0 whatever is passed in, so the next finish returns the "back" result.
		activity.type = 0;
	}

	static void clearMonthScrolled(UserinfoActivity_v2 activity, boolean scrolled) {
		activity.monthScrolled = false;
	}

	static void clearDayScrolled(UserinfoActivity_v2 activity, boolean scrolled) {
		activity.dayScrolled = false;
	}

	// 校验后提交用户信息
	static void submitUserInfo(UserinfoActivity_v2 activity) {
		// The result of validateInput is not used here; the JSON below parses weight, height and
		// waist again.
		activity.validateInput();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", UserManager.getInstance(activity).getUserId());
			jsonObject.put("groupId", 0);
			// Android's JSONObject.put with a null value removes the key, so no friendId is sent.
			jsonObject.put("friendId", null);
			jsonObject.put("userName", activity.nickNameEdit.getEditableText().toString().trim());
			jsonObject.put("birth", activity.birthdayView.getText().toString().trim());
			jsonObject.put("sex", activity.sex);
			jsonObject.put("userAccount", activity.phoneEdit.getEditableText().toString().trim());
			jsonObject.put("weight", Float.valueOf(activity.weightEdit.getEditableText().toString().trim()));
			jsonObject.put("height", Integer.valueOf(activity.heightEdit.getEditableText().toString().trim()));
			jsonObject.put("waist", Integer.valueOf(activity.waistEdit.getEditableText().toString().trim()));
			// UserRequest is initialised with this activity just before posting; the reply goes to
			// registerCallback.
			UserRequest.init(activity);
			UserRequest.postUserInfo(jsonObject, activity.registerCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 关闭头像设置弹出框
	static void dismissPhotoPopup(UserinfoActivity_v2 activity) {
		// Same guard as dismissBirthdayPopup.
		if (activity.photoPopup != null && activity.photoPopup.isShowing()) {
			activity.photoPopup.dismiss();
		}
	}

	// 拍照
	static void takePhoto(UserinfoActivity_v2 activity) {
		Intent intent = new Intent();
		// The camera needs mounted external storage because it writes to headPath.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, activity.getString(R.string.info_alert_hasnosdcard), Toast.LENGTH_SHORT).show();
			return;
		}
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.headPath)));
		// Request code 2 makes onActivityResult send the new file on to cropping.
		activity.startActivityForResult(intent, 2);
	}

	// 从相册选择
	static void pickFromGallery(UserinfoActivity_v2 activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 1 makes onActivityResult crop the returned image URI.
		activity.startActivityForResult(intent, 1);
	}

	{
		// A second instance initializer; like the first it runs at construction and does not keep
		// the object.
		new MemberInfoHandler(this);
	}
	
	/**
	 * Receives the reply of the modifyMember.do request sent by modifyMember.
	 */
	@SuppressLint("HandlerLeak") Handler memberHandler = new MemberHandler(this);
}

/*
 * The settings screen: onCreate loads stored preferences from UserManager, shows them on seven
 * switches and two spinners, and hands clicks, switch changes and spinner selections to listener
 * objects that are given this activity. Those helpers call back into the static methods here,
 * which take the activity as an argument and change its fields, switches and dialogs. Each update
 * method except updateVibrate saves the new value through UserManager. doLogout clears the
 * session, then opens LoginActivity and finishes this screen. Guests who are not logged in do not
 * see the account rows.
 */
package com.jallario.heartrate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.api.SettingApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.AppCleaner;
import com.jallario.heartrate.util.NotificationUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.SwitchButton;
import com.jallario.heartrate.view.SwitchChangeListener;
import com.umeng.update.UmengUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupActivity extends GlobalActivity {
	/**
	 * Set by showLogoutDialog; each call replaces it with a new dialog.
	 */
	Dialog logoutDialog;
	/** 标题栏控件 **/
	private FrameLayout headerLayout;
	private CustomActionBar headerBar;

	private LinearLayout customLayout; // 客户资料
	private LinearLayout qrcodeLayout; // 二维码
	private LinearLayout passwordLayout; // 密码修改
	private LinearLayout clearLayout; // 清除缓存
	private LinearLayout versionLayout; // 版本更新
	private LinearLayout aboutLayout; // 关于
	private LinearLayout autoLoginLayout; // 自动登录
	private LinearLayout notifyLayout; // 推送通知
	private LinearLayout feedbackLayout; // 意见反馈
	SwitchButton autoLoginSwitch; // 自动登录开关
	SwitchButton openNotifySwitch; // 开启推送通知开关
	SwitchButton soundSwitch;
	SwitchButton shareSwitch;
	SwitchButton vibrateSwitch;
	SwitchButton nightDisruptSwitch;
	SwitchButton signSoundSwitch;
	private Spinner soundSetSpinner;
	private Spinner broadcastDistanceSpinner;
	Toast toast; // 提示信息
	private TextView logoutText;
	Dialog cacheDialog; // 清除缓存确认框
	Dialog aboutDialog; // 关于
	/**
	 * A field initializer, so it runs before the constructor body. One listener is shared by all
	 * seven switches.
	 */
	private SwitchChangeListener switchListener = new SetupSwitchListener(this);

	/**
	 * The int flags below use 1 for on and 0 for off. onCreate overwrites their defaults with
	 * stored values before any switch is set.
	 */
	boolean autoLoginOn = false; // 自动登录状态
	boolean openNotifyOn = false; // 推送通知状态
	int soundOn = 1; // 声音状态
	int vibrateOn = 1; // 震动状态
	int signSoundOn = 0;
	int shareOn = 0; // 分享状态
	int nightDisruptOn = 0; // 防晚间干扰
	private View.OnClickListener clickListener = new SetupClickListener(this);
	List items = new ArrayList();
	Handler handler;
	/**
	 * The response handler for the disrupt-time request that submitDisruptTime sends.
	 */
	ResponseCallback callback;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	UmengUpdateListener updateListener;

	/**
	 * These helpers are built before onCreate, so every view field is still null here. They can
	 * only use the views after onCreate has assigned them.
	 */
	public SetupActivity() {
		new SetupVersionCallback(this);
		handler = new SetupHandler(this);
		new SetupCacheHandler(this);
		new SetupShareRunnable(this);
		new SetupSoundCallback(this);
		new SetupVibrateCallback(this);
		callback = new SetupDisruptCallback(this);
		new SetupLogoutCallback(this);
		new SetupLogoutResultCallback(this);
		new SetupAutoLoginCallback(this);
		new SetupNotifyCallback(this);
		new SetupShareCallback(this);
		itemSelectedListener = new SetupItemSelectedListener(this);
		updateListener = new SetupUpdateListener(this);
	}

	/**
	 * Cancels the previous toast so that quick messages replace each other instead of queueing.
	 */
	static void showToast(SetupActivity activity, String message) {
		if (activity.toast != null) {
			activity.toast.cancel();
			activity.toast = null;
		}
		activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		activity.toast.show();
	}

	/**
	 * Sets the field first, then the switch, and saves the field's value. The user's choice
	 * therefore survives the next launch.
	 */
	static void updateAutoLogin(SetupActivity activity, boolean on) {
		Log.i("SetupActivity", "updateAutoLogin: " + on);
		activity.autoLoginOn = on;
		activity.autoLoginSwitch.setChecked(on);
		UserManager.getInstance(activity).setAutoLogin(activity.autoLoginOn);
	}

	/**
	 * Moves the switch, the field and the stored value in step. Unlike updateAutoLogin, it sets
	 * the switch before the field.
	 */
	static void updateOpenNotify(SetupActivity activity, boolean on) {
		Log.i("SetupActivity", "updateOpenNotify:  " + on);
		activity.openNotifySwitch.setChecked(on);
		activity.openNotifyOn = on;
		UserManager.getInstance(activity).setOpenNotify(activity.openNotifyOn);
	}

	/**
	 * Changes only the switch and vibrateOn. Unlike the other update methods, it does not call
	 * UserManager.
	 */
	static void updateVibrate(SetupActivity activity, boolean on) {
		activity.vibrateSwitch.setChecked(on);
		if (on) {
			activity.vibrateOn = 1;
		} else {
			activity.vibrateOn = 0;
		}
	}

	/**
	 * Turns the boolean into the 1/0 int form that UserManager stores and that onCreate reads back
	 * with getNightDisrupt.
	 */
	static void updateNightDisrupt(SetupActivity activity, boolean on) {
		activity.nightDisruptSwitch.setChecked(on);
		if (on) {
			activity.nightDisruptOn = 1;
		} else {
			activity.nightDisruptOn = 0;
		}
		UserManager.getInstance(activity).setNightDisrupt(activity.nightDisruptOn);
	}

	static void updateSignSound(SetupActivity activity, boolean on) {
		Log.i("SetupActivity", "silence open : " + on);
		activity.signSoundSwitch.setChecked(on);
		if (on) {
			activity.signSoundOn = 1;
		} else {
			activity.signSoundOn = 0;
		}
		UserManager.getInstance(activity).setSignSound(activity.signSoundOn);
	}

	static void showClearCacheDialog(SetupActivity activity) {
		// The test amounts to "no dialog yet, or the last one is closed", so a double tap cannot
		// stack two confirmation dialogs.
		if (activity.cacheDialog == null || activity.cacheDialog != null && !activity.cacheDialog.isShowing()) {
			activity.cacheDialog = new AlertDialog.Builder(activity).setMessage("确定清除缓存？")
					.setPositiveButton("确定", new ClearCacheConfirmListener(activity)).setNegativeButton("取消", null)
					.create();
			activity.cacheDialog.show();
		}
	}

	/**
	 * Builds a new dialog on every call. If the package lookup fails, the version text keeps its
	 * layout default.
	 */
	static void showAboutDialog(SetupActivity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_dialog_about, null);
		TextView versionText = (TextView) view.findViewById(R.id.tv_version);
		PackageManager packageManager = activity.getPackageManager();
		try {
			versionText.setText("版本：" + packageManager.getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		activity.aboutDialog = new Dialog(activity, R.style.circle_corner);
		activity.aboutDialog.setContentView(view);
		// 关于对话框占屏幕宽度的70%、高度的55%
		WindowManager.LayoutParams attributes = activity.aboutDialog.getWindow().getAttributes();
		// For example, a 1080×1920 screen gives a dialog 756 px wide and 1056 px high, because the
		// int cast truncates.
		attributes.width = (int) (AppHelper.getScreenWidth(activity) * 0.7);
		attributes.height = (int) (AppHelper.getScreenHeight(activity) * 0.55);
		activity.aboutDialog.getWindow().setAttributes(attributes);
		activity.aboutDialog.show();
	}

	/**
	 * Unlike showClearCacheDialog, it does not check for a dialog that is already showing.
	 */
	static void showLogoutDialog(SetupActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setPositiveButton("确认", new LogoutConfirmListener(activity));
		builder.setNegativeButton("取消", null);
		builder.setTitle(null);
		builder.setMessage("确认注销吗?");
		activity.logoutDialog = builder.create();
		activity.logoutDialog.show();
	}

	/**
	 * Sends a fixed quiet window that crosses midnight, from 22:00 to 08:00. SettingApi.init is
	 * called before each request. If building the JSON throws, the error is logged and no request
	 * is sent.
	 */
	static void submitDisruptTime(SetupActivity activity) {
		JSONObject object = new JSONObject();
		try {
			object.put("disruptStart", "22:00");
			object.put("disruptEnd", "08:00");
			object.put("userId", UserManager.getInstance(activity).getUserId());
			SettingApi.init(activity);
			SettingApi.updateDisruptTime(object, activity.callback);
		} catch (JSONException e) {
			Log.e("SetupActivity", e.toString());
		}
	}

	/**
	 * Stored user info is cleared and client info is saved before the logged-in flag is dropped. A
	 * new random client UUID is then stored, so the next session does not reuse the old one.
	 */
	static void doLogout(SetupActivity activity) {
		UserManager.getInstance(activity).clearUserInfo();
		UserManager.getInstance(activity).saveClientInfo(AppHelper.getVersionCode(activity));
		AppCleaner.clearBackup(activity);
		UserManager.getInstance(activity).setLoggedIn(false);
		UserManager.getInstance(activity).setClientUuid(UUID.randomUUID().toString());
		// The broadcast and the cleanup sit in their own try, so a failure there is logged and the
		// jump to LoginActivity still happens.
		try {
			activity.sendBroadcast(new Intent("com.jallario.heartrate.dologout"));
			AppCleaner.cleanUp(activity);
		} catch (Exception e) {
			Log.e("SetupActivity", e.toString());
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		headerLayout = (FrameLayout) findViewById(R.id.header_setup);
		headerBar = AppHelper.createActionBar(this, R.drawable.back, new SetupBackListener(this),
				getString(R.string.navi_setup), null, null);
		headerLayout.addView(headerBar);
		new LoadingDialog(this,
				getString(R.string.network_loading_data));
		// Stored states are read before the views are bound; the if/else blocks below apply them
		// to the switches.
		soundOn = UserManager.getInstance(this).getSoundState();
		shareOn = UserManager.getInstance(this).getShareState();
		nightDisruptOn = UserManager.getInstance(this).getNightDisrupt();
		vibrateOn = UserManager.getInstance(this).getVibrate();
		signSoundOn = UserManager.getInstance(this).getSignSound();
		// 初始化布局元素
		customLayout = (LinearLayout) findViewById(R.id.ll_custom);
		qrcodeLayout = (LinearLayout) findViewById(R.id.ll_qrcode);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
		clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
		versionLayout = (LinearLayout) findViewById(R.id.ll_version);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		autoLoginLayout = (LinearLayout) findViewById(R.id.ll_auto_login);
		notifyLayout = (LinearLayout) findViewById(R.id.ll_open_notify);
		logoutText = (TextView) findViewById(R.id.ll_login_out);
		findViewById(R.id.ll_open_sound);
		findViewById(R.id.ll_open_share);
		autoLoginSwitch = (SwitchButton) findViewById(R.id.auto_login_switch);
		openNotifySwitch = (SwitchButton) findViewById(R.id.open_notify_switch);
		autoLoginSwitch.setListener(switchListener);
		openNotifySwitch.setListener(switchListener);
		soundSwitch = (SwitchButton) findViewById(R.id.open_sound_switch);
		shareSwitch = (SwitchButton) findViewById(R.id.open_share_switch);
		soundSwitch.setListener(switchListener);
		shareSwitch.setListener(switchListener);
		nightDisruptSwitch = (SwitchButton) findViewById(R.id.open_nightdisrupt_switch);
		vibrateSwitch = (SwitchButton) findViewById(R.id.open_viber_switch);
		signSoundSwitch = (SwitchButton) findViewById(R.id.open_signsound_switch);
		nightDisruptSwitch.setListener(switchListener);
		vibrateSwitch.setListener(switchListener);
		signSoundSwitch.setListener(switchListener);
		soundSetSpinner = (Spinner) findViewById(R.id.soundset_sp);
		// Restores the stored sound choice. The same itemSelectedListener serves both spinners and
		// gets the spinner as its parent argument.
		int i = UserManager.getInstance(this).getSoundSetIndex();
		Log.i("SetupActivity", "soundsetindex = " + i);
		autoLoginSwitch.setChecked(UserManager.getInstance(this).isAutoLogin());
		soundSetSpinner.setSelection(i);
		soundSetSpinner.setOnItemSelectedListener(itemSelectedListener);
		broadcastDistanceSpinner = (Spinner) findViewById(R.id.broadcastdistance_sp);
		i = UserManager.getInstance(this).getBroadcastDistanceIndex();
		broadcastDistanceSpinner.setSelection(i);
		broadcastDistanceSpinner.setOnItemSelectedListener(itemSelectedListener);
		// Only 0 means off; any other stored value, such as 2, shows the switch as checked.
		if (shareOn == 0) {
			shareSwitch.setChecked(false);
		} else {
			shareSwitch.setChecked(true);
		}
		if (vibrateOn == 0) {
			vibrateSwitch.setChecked(false);
		} else {
			vibrateSwitch.setChecked(true);
		}
		if (signSoundOn == 0) {
			signSoundSwitch.setChecked(false);
		} else {
			signSoundSwitch.setChecked(true);
		}
		if (nightDisruptOn == 0) {
			nightDisruptSwitch.setChecked(false);
		} else {
			nightDisruptSwitch.setChecked(true);
		}
		if (soundOn == 0) {
			soundSwitch.setChecked(false);
		} else {
			soundSwitch.setChecked(true);
		}
		// Eight rows share one click listener. customLayout and autoLoginLayout get no click
		// listener here.
		qrcodeLayout.setOnClickListener(clickListener);
		passwordLayout.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		versionLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		notifyLayout.setOnClickListener(clickListener);
		logoutText.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		NotificationUtil.getInstance(this);
		// The field is reloaded from storage and the auto-login switch is set again from it.
		autoLoginOn = UserManager.getInstance(this).isAutoLogin();
		autoLoginSwitch.setChecked(autoLoginOn);
		openNotifyOn = UserManager.getInstance(this).isOpenNotify();
		if (openNotifyOn == true) {
			openNotifyOn = true;
		} else {
			openNotifyOn = false;
		}
		openNotifySwitch.setChecked(openNotifyOn);

		// =====游客则隐藏个人账号相关=====
		if (!UserManager.getInstance(SetupActivity.this).isLoggedIn()) {
			passwordLayout.setVisibility(View.GONE);
			autoLoginLayout.setVisibility(View.GONE);
			logoutText.setVisibility(View.GONE);
			notifyLayout.setVisibility(View.GONE);
			customLayout.setVisibility(View.GONE);
		}

	}
	
};

/*
 * Splash screen that starts Baidu location updates and then hands control to a background
 * AutoLoginRunnable thread. initApp and autoLogin are static helpers that take the activity as an
 * argument. initApp publishes the activity in the static instance field, starts TrackModeService
 * and resets the login session and music state. It then loads DataManager and signals mainHandler
 * with message 1. autoLogin either posts the stored credentials to login.do, with the reply going
 * to loginHandler, or opens LoginActivity. The back key is swallowed, so the screen cannot be left
 * that way.
 */
package com.jallario.heartrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.MyMusicActivity;
import com.jallario.heartrate.data.UserConfig;
import com.jallario.heartrate.service.TrackModeService;
import com.jallario.heartrate.util.AppUtil;
import com.jallario.heartrate.util.DataManager;
import com.jallario.heartrate.util.MusicPlayer;
import com.jallario.heartrate.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************************
 * 欢迎界面Activity
 **************************************************************************************************/
public class StartActivity extends Activity {

	/**
	 * Static reference that initApp sets to the running activity.
	 */
	public static StartActivity instance = null;

	/**
	 * Static flag copied from the launch intent's sportNotify extra, but only on the branch where
	 * a network login is sent.
	 */
	public static boolean sportNotify = false;

	{
		new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * Receives message 1 from initApp once all initialization has finished.
	 */
	Handler mainHandler = new MainHandler(this);

	/**
	 * Gets the response to the login.do request that autoLogin sends.
	 */
	Handler loginHandler = new LoginHandler(this);

	/* 定位客户端 */
	public LocationClient locationClient = null;

	/* 定位监听器 */
	private BDLocationListener locationListener = new LocationReceiver(
			this);

	/* 定位模式 */
	private LocationMode locationMode = LocationMode.Hight_Accuracy;

	/**
	 * Always marks the intent with fromStartActivity and forwards sportNotify only when the launch
	 * intent carries it as true.
	 */
	final void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("fromStartActivity", true);
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getBoolean("sportNotify")) {
				intent.putExtra("sportNotify", true);
			}
		}
		startActivity(intent);
	}

	/* 自动登录：有保存的账号和密码且有网络时发起登录，否则进入登录界面 */
	static void autoLogin(StartActivity activity) {
		if (UserConfig.getInstance(activity).isAutoLogin()) {
			if (!TextUtils.isEmpty(UserConfig.getInstance(activity.getApplicationContext()).getAccount())
					&& !TextUtils.isEmpty(UserConfig.getInstance(activity.getApplicationContext()).getPassword())) {
				// Stored credentials but no network: a toast is shown and the login screen opens
				// instead of attempting a request.
				if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.common_no_network_auto_login_fail),
							Toast.LENGTH_SHORT).show();
					activity.openLogin();
				} else {
					// Without extras the static sportNotify keeps whatever value it already had.
					if (activity.getIntent().getExtras() != null) {
						sportNotify = activity.getIntent().getExtras().getBoolean("sportNotify");
					}
					// A JSONException is only printed, so the request is still sent with whatever
					// fields were put.
					JSONObject json = new JSONObject();
					try {
						json.put("userAccount", UserConfig.getInstance(activity).getAccount());
						json.put("password", UserConfig.getInstance(activity).getPassword());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					NetworkUtil.sendRequest(activity, json, "login.do", activity.loginHandler);
				}
			} else {
				activity.openLogin();
			}
		} else {
			UserConfig.getInstance(activity).isAutoLogin();
			activity.openLogin();
		}
	}

	/* 初始化应用状态，完成后通知主线程 */
	static void initApp(StartActivity activity) {
		instance = activity;
		activity.startService(new Intent(activity, TrackModeService.class));
		AppUtil.initialize(activity.getApplicationContext());
		// Clearing the logged-in flag and session id means no earlier session survives an app
		// start.
		UserConfig.getInstance(activity.getApplicationContext()).setLoggedIn(false);
		UserConfig.getInstance(activity.getApplicationContext()).setSessionId("");
		// Music selection is reset to none and the shared player's playlist to null.
		MyMusicActivity.selectedIndex = -1;
		(MyMusicActivity.musicManager = MusicPlayer.getInstance(activity.getApplicationContext()))
				.setPlayList((List) null);
		DataManager.getInstance().init(activity.getApplicationContext());
		DataManager.getInstance().load();
		// Set after load() so the loaded data starts in the not-running state.
		DataManager.getInstance().running = false;
		// Sent last, so the handler only runs after every step above has completed.
		activity.mainHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);

		/* 初始化定位监听 */
		this.locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		// bd09ll is Baidu's latitude/longitude coordinate type.
		option.setCoorType("bd09ll");
		// A 1000 ms scan span requests a new fix about once per second until the client is
		// stopped.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();

		(new Thread(new AutoLoginRunnable(this))).start();

	}

	@Override
	protected void onDestroy() {
		locationClient.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it does nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

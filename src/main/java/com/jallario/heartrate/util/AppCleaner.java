package com.jallario.heartrate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.jallario.heartrate.LoginListener;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the home screens share while they live (the avatar views, the login listener, the
 * headset watch that tells DeviceManager of the sensor being plugged in or out) and clears it and
 * the user's data again.
 */
public class AppCleaner {

	private static AppCleaner instance;

	/** Set on the first start of a run so the sport screen plays its intro once. */
	public static boolean firstPlay = false;

	private static final List<ImageView> photoViews = new ArrayList<ImageView>();
	private static LoginListener loginListener;

	private static final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DeviceManager.getInstance().onPlugChanged(intent.getIntExtra("state", 0) == 1);
		}
	};
	private static boolean watching;

	public static synchronized AppCleaner getInstance() {
		if (instance == null) {
			instance = new AppCleaner();
		}
		return instance;
	}

	public static void setPhotoView(ImageView view) {
		bindImage(view);
	}

	public static void bindImage(ImageView view) {
		if (view != null && !photoViews.contains(view)) {
			photoViews.add(view);
		}
	}

	public static void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	/** Starts watching the headset jack. */
	public static void start(Context context) {
		if (!watching) {
			context.getApplicationContext().registerReceiver(headsetReceiver,
					new IntentFilter(Intent.ACTION_HEADSET_PLUG));
			watching = true;
		}
	}

	public static void stop(Context context) {
		if (watching) {
			context.getApplicationContext().unregisterReceiver(headsetReceiver);
			watching = false;
		}
	}

	public void register(Context context) {
		start(context);
	}

	public void unregister(Context context) {
		stop(context);
	}

	/** Drops the leftovers of an earlier run: the step notification. */
	public static void clean(Context context) {
		clearNotification(context);
	}

	/** The host screen is gone: forget its views and listener. */
	public static void cleanUp(Context context) {
		photoViews.clear();
		loginListener = null;
	}

	/** Signs the user out on this phone and tells the listener. */
	public static void clearUserData(Context context) {
		UserManager.getInstance(context).clearUserInfo();
		UserManager.getInstance(context).setLoggedIn(false);
		if (loginListener != null) {
			loginListener.onLoginChanged(false);
		}
	}

	public static void clearBackup(Context context) {
		UserBackup.savedUser = null;
	}

	public static void refreshNotification(Context context) {
		NotificationUtil.getInstance(context).showNotification();
	}

	public static void clearNotification(Context context) {
		NotificationUtil.getInstance(context).cancelNotification();
	}
}

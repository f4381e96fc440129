package com.jallario.heartrate.activity;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DeviceInitializer;

/**
 * The home screen's start work off the main thread: the music list is read, and a logged-in
 * user's unread messages are asked for.
 */
class StartupRunnable implements Runnable {
	private final HomeActivity activity;

	StartupRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DeviceInitializer.getInstance(activity.getApplicationContext()).loadMusicList(activity.getApplicationContext());
		if (UserManager.getInstance(activity.getApplicationContext()).isLoggedIn()) {
			HomeActivity.loadMessages(activity);
		}
	}
}

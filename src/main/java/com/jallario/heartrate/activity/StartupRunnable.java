package com.jallario.heartrate.activity;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DeviceInitializer;

/**
 * The home screen's start work off the main thread: the music list is read, and a logged-in
 * user's unread messages are asked for.
 */
class StartupRunnable implements Runnable {
	private final HomeActivity a;

	StartupRunnable(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void run() {
		DeviceInitializer.getInstance(a.getApplicationContext()).loadMusicList(a.getApplicationContext());
		if (UserManager.getInstance(a.getApplicationContext()).isLoggedIn()) {
			HomeActivity.loadMessages(a);
		}
	}
}

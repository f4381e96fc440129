package com.jallario.heartrate.activity;

import com.jallario.heartrate.db.SportDataStore;
import com.jallario.heartrate.user.UserManager;

/**
 * Offline: reads the account's workouts kept on the phone and hands them to the list (message 3).
 */
class SportHistoryLoadTask implements Runnable {

	private final SportHistoryActivity activity;

	SportHistoryLoadTask(SportHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String account = UserManager.getInstance(activity).getAccount();
		activity.responseHandler.obtainMessage(3, SportDataStore.getInstance(activity).getRecords(account))
				.sendToTarget();
	}
}

/*
 * Tracks open activities in a static list so the app can finish them all at once. Callers register
 * each activity with addActivity and drop it with removeActivity. finishActivitys calls finish()
 * on every entry in insertion order and then empties the list. The single instance is created
 * lazily on the first getInstance call, and the list is static, so it is shared regardless of
 * instance.
 */
package com.mimeren.qmjkcloud.manager;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class QMJKApplicationManager {
	
	private static final String TAG = QMJKApplicationManager.class.getSimpleName();
	private static List<Activity> activityList = new ArrayList<Activity>();
	
	private static QMJKApplicationManager instance;
	
	public static QMJKApplicationManager getInstance() {
		if(instance == null) {
			instance = new QMJKApplicationManager();
		}
		return instance;
	}
	
	public List<Activity> getActivitys() {
		return activityList;
	}
	
	/**
	 * No duplicate check is made here, and removeActivity deletes only the first match.
	 */
	public void addActivity(Activity activity) {
		Log.i(TAG, activity.getComponentName().getClassName() + "  add");
		activityList.add(activity);
	}

	public void finishActivitys () {

		for (int i = 0; i < activityList.size(); i++) {
			Log.i(TAG, "activities size = " + activityList.size());
			Log.i(TAG, activityList.get(i).getComponentName().getClassName() + "finish");
			activityList.get(i).finish();
		}
		activityList.clear();
	}

	public void removeActivity(Activity activity) {
		if(activityList != null && activityList.contains(activity)) {
			Log.i(TAG, "remove activities size = " + activityList.size());
			Log.i(TAG, activity.getComponentName().getClassName() + "removed");
			activityList.remove(activity);
		}
	}
	

	
}

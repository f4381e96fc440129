/*
 * Tracks open activities in one static list without duplicates, so that all of them, or every one
 * but MainTabActivity, can be finished together.
 */
package com.jallario.heartrate.manager;

import android.app.Activity;

import com.jallario.heartrate.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

public class AcManager {
    private static AcManager instance;
    /**
     * Static, so every AcManager reference sees the same list.
     */
    private static List<Activity> activityList = new ArrayList<>();

    /**
     * 获取唯一实例
     *
     * @return 实例
     */
    public static AcManager getInstance() {
        if (instance == null) {
            instance = new AcManager();
        }
        return instance;
    }

    public boolean addActivity(Activity activity) {
        if (activityList != null) {
            // Adding an activity that is already tracked changes nothing and returns false.
            if (activityList.contains(activity)) {
                return false;
            } else {
                activityList.add(activity);
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean removeActivity(Activity activity) {
        if (activityList != null && activityList.contains(activity)) {
            activityList.remove(activity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finishes every tracked activity and then empties the list.
     */
    public void finishActivitys() {
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
        activityList.clear();
    }

    public void back2MainAc() {
        // Entries finished here stay in the list until removeActivity is called for them.
        for (Activity activity : activityList) {
            if (!activity.getComponentName().getClassName().equals(MainTabActivity.class.getName())) {
                activity.finish();
            }
        }
    }
}

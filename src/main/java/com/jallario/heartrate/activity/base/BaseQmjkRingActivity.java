/*
 * A base activity that registers each instance with AcManager in onCreate and removes it in
 * onDestroy. onStart logs the event and calls back2FrgOp, which subclasses may override;
 * send2BkgOp is an empty hook not called here. getResources records the current locale and
 * language and pins the font scale to 1.0 on every call. isApplicationSentToBackground reports
 * whether the top running task belongs to another package.
 */
package com.jallario.heartrate.activity.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jallario.heartrate.manager.AcManager;

import java.util.List;
import java.util.Locale;

public abstract class BaseQmjkRingActivity extends AppCompatActivity {

    String mClassName = getClass().getName();
    final String lifeCycle = "lifeCycle";

    protected Locale mLocale;
    protected String mLanguage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AcManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AcManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(lifeCycle, "onStart");
        back2FrgOp();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Looks only at the single top task; it returns false when the task list is empty or when the
     * top activity is from this app's package.
     */
    public boolean isApplicationSentToBackground(final Context context){
        ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo>taskList = activityManager.getRunningTasks(1);
        if(!taskList.isEmpty()){
            ComponentName topActivity = taskList.get(0).topActivity;
            if(!topActivity.getPackageName().equals(context.getPackageName())){
                return true;
            }
        }
        return false;
    }

    public void send2BkgOp() {

    }

    public void back2FrgOp() {

    }

    /**
     * Each call refreshes mLocale and mLanguage and resets fontScale to 1.0, so text sizes do not
     * follow the system font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        mLocale = res.getConfiguration().locale;
        mLanguage = mLocale.getLanguage();

        Configuration config = new Configuration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}

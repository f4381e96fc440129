/*
 * Shows, refreshes and removes one custom step-count notification under a fixed id.
 * showNotification reads the static step counters from StepDetector, fills a custom layout and
 * picks the tap action from HomeFragment's monitor flag and the stored login state. It then posts
 * the notification and keeps the manager, views and notification in fields. updateProgress and
 * cancelNotification reuse those fields, so they do nothing until showNotification has run once.
 * The shared instance from getInstance keeps the first Context it was given.
 */
package com.jallario.heartrate.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.jallario.heartrate.R;
import com.jallario.heartrate.StartActivity;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.fragment.HomeFragment;
import com.jallario.heartrate.stepsensor.StepDetector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class NotificationUtil
{
  private static NotificationUtil instance;
  private Context context;
  private NotificationCompat.Builder notificationBuilder;
  private NotificationManager notificationManager;
  private Notification notification;
  /**
   * Every notify and cancel uses this fixed id, so each post replaces the previous notification
   * instead of adding another.
   */
  private int notificationId = 101;
  private RemoteViews remoteViews;
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  public boolean suppressed = false;
  public boolean contentIntentDisabled = false;
  
     public NotificationUtil() {
     }
    public NotificationUtil(Context context) {
        this.context = context;
    }
    
    /**
     * Later calls return the first instance even when given a different Context; the public
     * constructors bypass this sharing.
     */
    public static NotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtil(context);
        }
        return instance;
    }

    // 打开启动页的Intent，同时重置会话状态
    private static Intent createGuestIntent(Context context) {
        // The session id is replaced and the login flag cleared as soon as this intent is built,
        // which is when the notification is posted, not when the user taps it.
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("sportNotify", true);
        intent.addFlags(536870912);
        UserManager.getInstance(context).setSessionId(UUID.randomUUID().toString());
        UserManager.getInstance(context).setLoggedIn(false);
        return intent;
    }

  public final void showNotification()
  {
   this.notificationManager = ((NotificationManager)this.context.getSystemService("notification"));
   this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.view_notification);
   this.remoteViews.setImageViewResource(R.id.custom_icon, R.drawable.app_logo);
    this.remoteViews.setTextViewText(R.id.tv_custom_step, StepDetector.dailySteps + "");
    // The percent comes from double division truncated by the int cast: 4500 steps of a 6000 goal
    // gives 0.75 * 100 = 75 and shows "75%". A goal of 0 makes the result infinite, which the cast
    // turns into Integer.MAX_VALUE, or NaN when steps are also 0, which the cast turns into 0.
    this.remoteViews.setTextViewText(R.id.tv_custom_target, (int) (1.0D * StepDetector.dailySteps / StepDetector.stepGoal * 100.0D) + "%");
    this.remoteViews.setTextViewText(R.id.tv_custom_time, timeFormat.format(new Date()));
    PendingIntent pendingIntent;
    // While monitoring is active, a tap sends a broadcast with this action instead of opening an
    // activity.
    if (HomeFragment.monitorActive) {
        pendingIntent = PendingIntent.getBroadcast(this.context, 1, new Intent("com.jallario.heartrate.forbid.sport.notify"),
    		      0x08000000);
    } else {
        Intent intent;
        // StartActivity opens directly only when a user id and a token are stored and the session
        // is valid; every other case goes through createGuestIntent, which also resets the
        // session.
        if (!TextUtils.isEmpty(UserManager.getInstance(this.context).getUserId())
                && !TextUtils.isEmpty(UserManager.getInstance(this.context).getToken())) {
            if (!SessionUtil.isSessionValid(this.context)) {
                intent = createGuestIntent(this.context);
            } else {
                intent = new Intent(this.context, StartActivity.class);
                intent.putExtra("sportNotify", true);
            }
        } else {
            intent = createGuestIntent(this.context);
        }
        // setFlags replaces the whole flag set, including the flag createGuestIntent added, so
        // both branches end with this same single value.
        intent.setFlags(536870912);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        pendingIntent = PendingIntent.getActivity(this.context, 1, intent, 0x08000000);
  }
  this.notificationBuilder = new NotificationCompat.Builder(this.context);
  this.notificationBuilder
  			.setContent(this.remoteViews).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(R.drawable.app_logo);
  if (!this.contentIntentDisabled) {
      this.notificationBuilder.setContentIntent(pendingIntent);
  }
  this.notification = this.notificationBuilder.build();
  this.notification.contentView = this.remoteViews;
  // Plain assignment replaces every flag bit that build() derived from the builder settings,
  // including the setOngoing(false) choice.
  this.notification.flags = 2;
  this.notificationManager.notify(this.notificationId, this.notification);
 	}

 	public final void updateProgress(int steps, int percent)
 	{
 	// Both fields are set only by showNotification, so before the first show this update is
 	// skipped; otherwise the same Notification object is posted again under the same id.
 	if (this.remoteViews != null && this.notificationManager != null) {
 	this.remoteViews.setTextViewText(R.id.tv_custom_step, steps + "");
 	this.remoteViews.setTextViewText(R.id.tv_custom_target, percent + "%");
 	this.notification.contentView = this.remoteViews;
 	this.notificationManager.notify(this.notificationId, this.notification);
 	}
 	}
 
 	public final void cancelNotification()
 	{
 	if (this.notificationManager != null) {
 		this.notificationManager.cancel(this.notificationId);
 		return;
 	}
 	 }
}

/*
 * Runs a long-lived background service that drives a TrackTimerTask on a Timer every 200 ms and
 * can post a reminder notification. onCreate must run before showNotification, because it creates
 * the notification manager and builder that showNotification uses. The static trackMode and
 * trackState are shared with other classes. BootCompletedReceiver writes both before starting the
 * service, and each start command reloads trackMode from UserManager. When destroyed, the service
 * stops its timer and at once starts itself again.
 */
package com.jallario.heartrate.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.jallario.heartrate.R;
import com.jallario.heartrate.StartActivity;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NotificationUtil;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TrackModeService extends Service {

	private Timer timer;
	private TimerTask sampleTask;
	
	/**
	 * Public and static so other classes can read and write it without a service instance; each
	 * start command overwrites it from UserManager.
	 */
	public static int trackMode = 0;
	public static int trackState = 1;
	
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	
	public final void showNotification() {
		// 顯示提醒訊息
		notificationBuilder
		.setAutoCancel(true)
		.setContentTitle("亲，做做体检吧")
		.setContentText("上次体检结果不太好哟")
		.setTicker("亲，做做体检吧")
		.setSmallIcon(R.drawable.app_logo);


		Intent it = new Intent();

		// The tap opens StartActivity only when NotificationUtil reports suppressed; otherwise the
		// pending intent wraps an intent with no target set.
		if(NotificationUtil.getInstance(this).suppressed){
			it.setClass(this, StartActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// With FLAG_UPDATE_CURRENT and request code 0, a later call updates the existing pending
		// intent instead of creating a second one.
		PendingIntent appIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(appIntent);
		// Because the id is always 110, each call replaces the notification already shown rather
		// than adding another.
		notificationManager.notify(110, notificationBuilder.build());
		
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new  NotificationCompat.Builder(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// Starting the service from its own onDestroy brings it straight back, and the new
		// instance schedules a fresh timer.
		Intent intent = new Intent(this, TrackModeService.class);
		startService(intent);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		trackMode = UserManager.getInstance(this).getTrackMode();
		
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		
		// These null checks stop repeated start commands on one instance from scheduling the task
		// twice; the first run starts with no delay.
		if(sampleTask == null){
			sampleTask = new TrackTimerTask(TrackModeService.this, format);
		}
		if(timer==null){
			timer = new Timer();
			timer.schedule(sampleTask, 0, 200L);
		}
		
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
}

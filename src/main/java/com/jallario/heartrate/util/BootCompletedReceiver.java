/*
 * Keeps the daily step count across restarts and days. On boot or media-mounted broadcasts it
 * compares today's date with the stored day. It restores the saved count if they match, and
 * otherwise zeroes it and stores the new day. It then copies the stored track mode and state into
 * TrackModeService's static fields and starts that service. On shutdown it deletes the saved head
 * image, stops music playback if running, and writes the current count and day back to
 * UserManager.
 */
package com.jallario.heartrate.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jallario.heartrate.activity.MyMusicActivity;
import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.service.TrackModeService;
import com.jallario.heartrate.stepsensor.StepDetector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 监听系统开机启动/关机的广播 
 */
public class BootCompletedReceiver extends BroadcastReceiver{

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context ctx, Intent intent) {
		Intent it = new Intent();
		// 如果是开关机的广播
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Dates use the default locale and time zone. A day is the same only when the stored
		// string matches this yyyy-MM-dd text exactly.
		String currDay = sdf.format(new Date());

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ||
				intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) ){
			Log.d("", "trace--boot--start");
			Log.d("", "trace--boot--currday--"+currDay+"--Preferences.getInstance(ctx).getCurrentDay()--"+ UserManager.getInstance(ctx).getCurrentDay());
			
			// Example: stored "2020-01-01" and today "2020-01-02" do not match, so the count
			// restarts at 0.
			if(currDay.equals(UserManager.getInstance(ctx).getCurrentDay())){
				Log.d("", "trace--boot--same");
				StepDetector.dailySteps = UserManager.getInstance(ctx).getDailySteps();
			}else{
				Log.d("", "trace--boot--different");
				StepDetector.dailySteps = 0;
				UserManager.getInstance(ctx).setDailySteps(0);
				UserManager.getInstance(ctx).setCurrentDay(currDay);
			}
			
			// Both statics are set before startService, so the service's fields hold the stored
			// values when it starts.
			TrackModeService.trackMode = UserManager.getInstance(ctx).getTrackMode();
			TrackModeService.trackState = UserManager.getInstance(ctx).getTrackState();
			it.setClass(ctx, TrackModeService.class);
			ctx.startService(it);
			
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {

			Log.d("", "trace--shutdown");
			
			//clear old avatar
			File file = new File(AppConstants.HEAD_IMAGE_DIR+ "head.png");
			if(file.exists()){
				file.delete();
			}
			
			// Checked for null first because the static player only exists after the music screen
			// has created it.
			if(MyMusicActivity.musicManager != null && MyMusicActivity.musicManager.isPlaying()){
				MyMusicActivity.musicManager.stop();
			}
			
			Log.d("", "trace--shutdown--step--"+StepDetector.dailySteps);
			//save daily steps and currday
			UserManager.getInstance(ctx).setDailySteps(StepDetector.dailySteps);
			UserManager.getInstance(ctx).setCurrentDay(currDay);
		}
	}

}

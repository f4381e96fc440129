/*
 * Runs one live monitoring session. A DeviceManager listener feeds each reading into the on-screen
 * labels and the readings list, while a one-second Timer posts to the main-thread handler to
 * advance and show the elapsed time. The stop button asks for confirmation, then saveRecord stores
 * a MonitorRecord with the session's start and end times and hands those times and every reading
 * to MonitorDoneActivity. The back key and the action-bar back button instead offer to abandon the
 * session, which finishes without saving. status is the shared switch: once it becomes 1 the clock
 * stops counting.
 */
package com.jallario.heartrate.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.AppHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.data.RecordManager;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.GraphDraw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监测页面 <br>
 * 功能：设备连接、心率值检测
 */
public class MonitorActivity extends GlobalActivity implements OnClickListener {

	/** header layout **/
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	/** 停止键 */
	private Button stopButton;
	TextView rateView, biView, pressureView, collapseView, sumTimeView;
	GraphDraw graphDraw;
	ChartView chartView;
	HealthRecord healthRecord;
	/** Every reading of this run, in arrival order, for the done page. */
	ArrayList readings = new ArrayList();
	private Timer timer;
	DeviceManager heartRateMonitor;
	private AlertDialog stopDialog;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Counts timer ticks while status is 0, so it holds whole seconds of monitoring; saveRecord
	 * also uses it to back-date startTime when the device never reported a state change.
	 */
	int elapsedSeconds = 0;
	/**
	 * startTime stays empty until the device first reports a state change or the record is saved.
	 * endTime is set only when the record is saved. Both use df's pattern.
	 */
	String startTime = "", endTime = "";

	/**
	 * Set to 1 only by the stop dialog's confirm button, just before saveRecord; the tick handler
	 * and the device listener both act only while it is 0.
	 */
	private int status = 0;// 0-正在监测；1-已停止

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);

		headerLayout = (FrameLayout) findViewById(R.id.header_monitor);
		// The action-bar back button goes through the same abandon dialog as the hardware back
		// key, so neither path leaves without confirmation.
		actionBar = AppHelper.createActionBar(this, R.drawable.back,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showStopDialog();
					}
				}, getString(R.string.title_monitor), null, null);
		headerLayout.addView(actionBar);

		graphDraw = (GraphDraw) findViewById(R.id.monitor_draw);
		graphDraw.setDrawEnabled(true);
		rateView = (TextView) findViewById(R.id.monitor_rate);
		biView = (TextView) findViewById(R.id.monitor_bi);
		pressureView = (TextView) findViewById(R.id.monitor_pressure);
		collapseView = (TextView) findViewById(R.id.monitor_collpse);
		sumTimeView = (TextView) findViewById(R.id.monitor_sum_time);
		chartView = (ChartView) findViewById(R.id.monitor_chart);

		stopButton = (Button) findViewById(R.id.monitor_stop);
		stopButton.setOnClickListener(this);

		heartRateMonitor = new DeviceManager();
		heartRateMonitor.setListener(heartRateListener);
		heartRateMonitor.start();

		// The TimerTask runs on the Timer's own background thread, so it only posts message 0 and
		// leaves the view update to handler, which was created on the main thread with the
		// activity.
		TimerTask showTimeTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		timer = new Timer();
		// The first tick comes one second after onCreate, then one per second, so after 90 ticks
		// the label reads 01:30 in the minute and second units.
		timer.schedule(showTimeTask, 1000, 1000);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws.
		registerReceiver(forbidReceiver, new IntentFilter("com.jallario.heartrate.forbid.sport.notify"));
	}

	@Override
	public void onClick(View v) {
		String tip = getString(R.string.monitor_stop_content_1);
		// No new dialog is built while one is already showing, so repeated taps on stop don't
		// stack confirmations.
		if (stopDialog == null || !stopDialog.isShowing()) {
			stopDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.monitor_stop_title))
					.setMessage(tip).setNegativeButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							status = 1;
							saveRecord();
						}
					}).setPositiveButton(getString(R.string.common_cancle), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			stopDialog.setCanceledOnTouchOutside(false);
			stopDialog.show();
		}
	}

	/**
	 * 显示是否取消运动对话框
	 */
	final void showStopDialog() {
		// Confirming finishes the activity without calling saveRecord, so nothing is stored and
		// the done page is not opened; onDestroy then releases the timer and device.
		AlertDialog abandonDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.sport_cancle_moni_tip))
				.setNegativeButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setPositiveButton(getString(R.string.common_cancle), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		abandonDialog.setCanceledOnTouchOutside(false);
		abandonDialog.show();
	}

	/**
	 * 将已监测的秒数格式化为“分”“秒”显示
	 */
	private String formatElapsedTime() {
		// Each part is zero-padded to two digits; for example, 125 seconds gives "02" and "05".
		// Minutes are not folded into hours, so 6000 seconds gives "100".
		String minutes = elapsedSeconds / 60 < 10 ? "0" + elapsedSeconds / 60 : "" + elapsedSeconds / 60;
		String seconds = elapsedSeconds % 60 < 10 ? "0" + elapsedSeconds % 60 : "" + elapsedSeconds % 60;
		return minutes + getString(R.string.monitor_minute) + seconds + getString(R.string.monitor_second);
	}

	/**
	 * 保存本次监测记录并进入监测完成页
	 */
	private void saveRecord() {
		endTime = df.format(new Date());
		// Without a start from the device, the start is estimated by subtracting the counted
		// seconds from now; for example, 90 elapsed seconds puts it 90000 ms before endTime.
		if (startTime.length() == 0) {
			startTime = df.format(new Date(System.currentTimeMillis() - elapsedSeconds * 1000L));
		}
		MonitorRecord record = new MonitorRecord();
		record.setStartTime(startTime);
		record.setEndTime(endTime);
		// The record's date is the yyyy-MM-dd part before the space in startTime.
		record.setDate(startTime.split(" ")[0]);
		record.setType(1);
		record.setUserId(UserManager.getInstance(this).getUserId());
		RecordManager.insert(this, record);
		// The done page receives the two time strings, which it parses with the same pattern, and
		// the run's readings.
		Intent intent = new Intent(this, MonitorDoneActivity.class);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		// readings is a raw ArrayList, so it goes through the Serializable overload, and each
		// HealthRecord in it must be serializable for the done page to read it back.
		intent.putExtra("readings", readings);
		startActivity(intent);
		// Finishing removes this page from the back stack, so back on the done page does not
		// return to a stopped session; onDestroy then releases the timer, device and receiver.
		finish();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After status becomes 1, ticks keep arriving until onDestroy cancels the timer, but
			// the count and the label stay frozen.
			if (msg.what == 0) {
				if (status == 0) {
					elapsedSeconds++;
					sumTimeView.setText(formatElapsedTime());
				}
			}
		}
	};

	/**
	 * 给Activity注册蓝牙状态监听
	 */
	private DeviceStateListener heartRateListener = new DeviceStateListener() {
		@Override
		public void onStateChanged(int state) {
			// The first state change of any value while monitoring fixes startTime; later ones
			// leave it alone.
			if (status == 0 && startTime.length() == 0) {
				startTime = df.format(new Date());
			}
		}

		@Override
		public void onReceive(HealthRecord data) {
			// Each reading overwrites the four labels. healthRecord keeps the latest one, readings
			// all of them.
			healthRecord = data;
			readings.add(data);
			rateView.setText(data.getHeartRate() + "");
			biView.setText(data.getOxygen() + "");
			pressureView.setText(data.getBloodPressure() + "");
			collapseView.setText(data.getBloodPressureLow() + "");
		}

	};

	private BroadcastReceiver forbidReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The alert can't be dismissed by back or by an outside touch; only its button closes
			// it. Each broadcast opens a new dialog, even if one is already showing.
			String forbidInfo = intent.getStringExtra("message");
			final AlertDialog alertDialog = new AlertDialog.Builder(MonitorActivity.this).setTitle(getString(R.string.monitor_emergency_alerting))
					.setMessage(forbidInfo).setPositiveButton(getString(R.string.monitor_cancle_alerting), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Cancelling stops further ticks from being scheduled after the activity is gone.
			timer.cancel();
		}
		if (heartRateMonitor != null) {
			heartRateMonitor.stop();
		}
		unregisterReceiver(forbidReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showStopDialog();
			// Returning true consumes the back key, so the activity closes this way only through
			// the abandon dialog's confirm button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The graph animates only between onResume and onStop, and restarts each time the page
		// returns to the foreground.
		graphDraw.start();
		super.onResume();
	}

	@Override
	protected void onStop() {
		graphDraw.stop();
		super.onStop();
	}

}

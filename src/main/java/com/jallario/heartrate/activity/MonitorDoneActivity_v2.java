/*
 * A second form of the session summary page, reading the same startTime, endTime and readings
 * extras as MonitorDoneActivity and filling the date header the same way. A worker thread turns
 * each reading's heart rate into a chart point through MonitorDoneActivity.point and averages the
 * readings. Message 0 then lets handler, on the main thread, draw the chart, score the mean with
 * ScoreSystem into the polygon view, and mark the verdict. The action bar is chosen by
 * DeviceManager.displayMode. The heart-rate and oxygen checks highlight either the second or the
 * fourth score and rate slot.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.AppHelper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.util.MonitorManager;
import com.jallario.heartrate.R;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.ScoreResult;
import com.jallario.heartrate.util.DateUtil2;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.ScoreSystem;
import com.jallario.heartrate.view.ChartType;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.PolygonView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 监测完成页ver2 <br>
 * 此页面是在有监测过程的时候会出现
 */
public class MonitorDoneActivity_v2 extends GlobalActivity{

	/** header layout **/
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	/**
	 * Only slots 2 and 4 are kept in fields, because showSummary highlights one of those two
	 * pairs.
	 */
	TextView summaryTimeView,
			summaryRateView,
			summaryOxygenView,
			summaryPressureView,
			summaryCollapseView,
			score2View,
			score4View,
			rate2View,
			rate4View;
	ImageView score2Image,
			score4Image,
			rate2Image,
			rate4Image;
	ChartView chartView;
	PolygonView polygonView;
	LoadingDialog loadingDialog;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	int normalColor = Color.parseColor("#dec329");
	/**
	 * The worker thread fills timeList with the heart-rate points and summaryList with at most the
	 * one mean record; handler reads them after message 0.
	 */
	List timeList = new ArrayList(),
			pressureList = new ArrayList(),
			rateList = new ArrayList(),
			summaryList = new ArrayList();

	/**
	 * Starts empty and is replaced in initChart by the breakdown of the mean; it stays empty when
	 * the run had no readings.
	 */
	ScoreResult scoreResult = new ScoreResult();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_done_v2);

		findViewById(R.id.monitor_done_scroll);
		summaryTimeView = (TextView) findViewById(R.id.summery_time);
		summaryRateView = (TextView) findViewById(R.id.summery_rate);
		summaryOxygenView = (TextView) findViewById(R.id.summery_oxygen);
		summaryPressureView = (TextView) findViewById(R.id.summery_pressure);
		summaryCollapseView = (TextView) findViewById(R.id.summery_collapse);
		findViewById(R.id.summery_pwv);
		findViewById(R.id.score_txt_1);
		score2View = (TextView)findViewById(R.id.score_txt_2);
		findViewById(R.id.score_txt_3);
		score4View = (TextView)findViewById(R.id.score_txt_4);
		findViewById(R.id.score_txt_5);

		findViewById(R.id.rate_txt_1);
		rate2View = (TextView)findViewById(R.id.rate_txt_2);
		findViewById(R.id.rate_txt_3);
		rate4View = (TextView)findViewById(R.id.rate_txt_4);
		findViewById(R.id.rate_txt_5);

		findViewById(R.id.score_img_1);
		score2Image = (ImageView) findViewById(R.id.score_img_2);
		findViewById(R.id.score_img_3);
		score4Image = (ImageView) findViewById(R.id.score_img_4);
		findViewById(R.id.score_img_5);

		findViewById(R.id.rate_img_1);
		rate2Image = (ImageView) findViewById(R.id.rate_img_2);
		findViewById(R.id.rate_img_3);
		rate4Image = (ImageView) findViewById(R.id.rate_img_4);
		findViewById(R.id.rate_img_5);

		findViewById(R.id.summery_whole);
		polygonView = (PolygonView)findViewById(R.id.poly);

		headerLayout = (FrameLayout) findViewById(R.id.header_monitor_done);
		// Mode 2 adds a report button on the right, which also just finishes the page; mode 1 and
		// every other value give a back button only.
		switch (DeviceManager.displayMode){
		case 1:
			actionBar = AppHelper.createActionBar(this, R.drawable.back,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, getString(R.string.title_monitor_done), null, null);
			break;
		case 2:
			actionBar = AppHelper.createActionBar(this, R.drawable.back,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, getString(R.string.title_monitor_done), R.drawable.btn_report_selector, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
			break;
		default:
			actionBar = AppHelper.createActionBar(this, R.drawable.back,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, getString(R.string.title_monitor_done), null, null);
		}
		headerLayout.addView(actionBar);
		loadSummary();
	}

	private void loadSummary() {
		loadingDialog = new LoadingDialog(this, getString(R.string.network_analysing_data));
		loadingDialog.show();
		try {
			Intent intent = getIntent();
			// Both extras must follow df's pattern. A parse failure is caught below and no worker
			// is started, so the chart and the verdict stay unfilled.
			String startTime = intent.getExtras().getString("startTime");
			String endTime = intent.getExtras().getString("endTime");

			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(startTime));
			// The header matches MonitorDoneActivity's, for example ending "08:05-08:40". The
			// month is shifted by one because Calendar counts from 0.
			summaryTimeView.setText(c.get(Calendar.YEAR) + getString(R.string.common_year) + (c.get(Calendar.MONTH) + 1) + getString(R.string.common_month) + c.get(Calendar.DATE) + getString(R.string.common_day) + " "
					+ DateUtil2.getWeekName(c.get(Calendar.DAY_OF_WEEK), this) + " " + startTime.split(" ")[1].split(":")[0] + ":" + startTime.split(" ")[1].split(":")[1] + "-"
					+ endTime.split(" ")[1].split(":")[0] + ":" + endTime.split(" ")[1].split(":")[1] + "");
			// Message 0 is handled in a later main-thread pass after onCreate returns, so views
			// are built once the layout is set. The thread first puts the run's heart rates on the
			// chart and their means in summaryList.
			final List readings = (List) intent.getSerializableExtra("readings");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only heart rate is charted here; oxygen and pressure appear only as means in
					// the summary labels.
					if (readings != null && readings.size() > 0) {
						for (Object item : readings) {
							HealthRecord record = (HealthRecord) item;
							timeList.add(MonitorDoneActivity.point(record, record.getHeartRate()));
						}
						summaryList.add(MonitorManager.average(readings));
					}
					// Sent on every path through run, so the loading dialog is dismissed even when
					// there were no readings.
					handler.sendEmptyMessage(0);
				}
			}).start();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化心率曲线并计算评分
	 */
	private void initChart() {
		chartView = (ChartView) findViewById(R.id.rate_chart);
		chartView.setChartType(ChartType.Line);
		chartView.setLineColor(Color.GREEN);
		// The heart-rate points in timeList are the chart's first list, and rateList goes in as
		// the series list.
		chartView.setSeriesData(timeList, rateList, 250, 1, 0, 0);
		if (summaryList.size() > 0) {
			HealthRecord record = (HealthRecord) summaryList.get(0);
			// The score comes from the mean record alone, not from the individual readings, and is
			// also kept in scoreResult.
			ScoreResult result = new ScoreSystem().getScoreBreakdown(record);
			polygonView.setScore(result);
			scoreResult = result;
		}
	}

	/**
	 * 显示汇总数据及评价
	 */
	private void showSummary() {
		if (summaryList.size() > 0) {
			summaryRateView.setText("" + ((HealthRecord) summaryList.get(0)).getHeartRate());
			summaryOxygenView.setText("" + ((HealthRecord) summaryList.get(0)).getOxygen());
			summaryPressureView.setText("" + ((HealthRecord) summaryList.get(0)).getBloodPressure());
			summaryCollapseView.setText("" + ((HealthRecord) summaryList.get(0)).getBloodPressureLow());
			HealthRecord record = (HealthRecord) summaryList.get(0);
			// results holds one Boolean per check, heart rate first, then oxygen.
			List results = new ArrayList();
			// 心率 60-90、血氧 94-100 视为正常
			if (record.getHeartRate() >= 60 && record.getHeartRate() <= 90) {
				results.add(Boolean.valueOf(true));
			} else {
				results.add(Boolean.valueOf(false));
			}
			if (record.getOxygen() >= 94 && record.getOxygen() <= 100) {
				results.add(Boolean.valueOf(true));
			} else {
				results.add(Boolean.valueOf(false));
			}
			// contains(false) autoboxes to Boolean.FALSE, so any failed check picks slot 4. For
			// example, a mean heart rate of 95 with oxygen 97 gives [false, true] and highlights
			// slot 4, while 72 and 98 give slot 2.
			if (results.contains(false)) {
				// Highlighting sets normalColor on the text and the clicked image; the slots not
				// chosen keep their layout look.
				score4View.setTextColor(normalColor);
				score4Image.setImageResource(R.drawable.type4_click);
				rate4View.setTextColor(normalColor);
				rate4Image.setImageResource(R.drawable.type4_click);
			} else {
				score2View.setTextColor(normalColor);
				score2Image.setImageResource(R.drawable.type2_click);
				rate2View.setTextColor(normalColor);
				rate2Image.setImageResource(R.drawable.type2_click);
			}
		}
	}

	/**
	 * initChart runs before showSummary, and both read summaryList only after the worker has
	 * finished adding to it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initChart();
				showSummary();
				loadingDialog.dismiss();
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(null);
	}
}

/*
 * Shows the summary of a finished session from the extras MonitorActivity sends: startTime and
 * endTime in yyyy-MM-dd HH:mm:ss form, and the list of readings. onCreate binds the views and the
 * action bar, then loadSummary shows a loading dialog, writes the date and time span at once, and
 * starts a worker thread. The thread turns each reading into chart points and computes their mean
 * with MonitorManager.average. It then sends message 0 to handler, which on the main thread draws
 * the three charts, fills the four summary labels from the mean and dismisses the loading dialog.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallario.heartrate.util.MonitorManager;
import com.jallario.heartrate.R;
import com.jallario.heartrate.model.ChartPoint;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.util.DateUtil2;
import com.jallario.heartrate.view.ChartType;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 监测完成页<br>
 * 此页面是在有监测过程的时候会出现
 */
public class MonitorDoneActivity extends GlobalActivity {

	/** header layout **/
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	private TextView summaryTimeView;

	ScrollView scrollView;
	private int normalColor = Color.parseColor("#dec329");

	/**生理图**/
	ChartView rateChart,
			pressureChart,
			oxygenChart;
	LoadingDialog loadingDialog;

	TextView rateView,
			oxygenView, pressureView, collapseView;

	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Filled only by the worker thread and read by handler after message 0. rateList and
	 * oxygenList hold single-line points, timeList holds systolic points and pressureList
	 * diastolic points, and summaryList holds at most the one mean record.
	 */
	List rateList = new ArrayList(), oxygenList = new ArrayList(),
			timeList = new ArrayList(), pressureList = new ArrayList(), summaryList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_done);

		scrollView = (ScrollView) findViewById(R.id.monitor_done_scroll);
		summaryTimeView = (TextView) findViewById(R.id.summery_time);
		rateView = (TextView) findViewById(R.id.summery_rate);
		oxygenView = (TextView) findViewById(R.id.summery_oxygen);
		pressureView = (TextView) findViewById(R.id.summery_pressure);
		collapseView = (TextView) findViewById(R.id.summery_collapse);

		findViewById(R.id.summery_pwv);
		findViewById(R.id.score_txt_1);
		findViewById(R.id.score_txt_2);
		findViewById(R.id.score_txt_3);
		findViewById(R.id.score_txt_4);
		findViewById(R.id.score_txt_5);

		findViewById(R.id.rate_txt_1);
		findViewById(R.id.rate_txt_2);
		findViewById(R.id.rate_txt_3);
		findViewById(R.id.rate_txt_4);
		findViewById(R.id.rate_txt_5);

		findViewById(R.id.oxygen_txt_1);
		findViewById(R.id.oxygen_txt_2);
		findViewById(R.id.oxygen_txt_3);
		findViewById(R.id.oxygen_txt_4);
		findViewById(R.id.oxygen_txt_5);

		findViewById(R.id.pressure_txt_1);
		findViewById(R.id.pressure_txt_2);
		findViewById(R.id.pressure_txt_3);
		findViewById(R.id.pressure_txt_4);
		findViewById(R.id.pressure_txt_5);

		findViewById(R.id.score_img_1);
		findViewById(R.id.score_img_2);
		findViewById(R.id.score_img_3);
		findViewById(R.id.score_img_4);
		findViewById(R.id.score_img_5);

		findViewById(R.id.rate_img_1);
		findViewById(R.id.rate_img_2);
		findViewById(R.id.rate_img_3);
		findViewById(R.id.rate_img_4);
		findViewById(R.id.rate_img_5);

		findViewById(R.id.oxygen_img_1);
		findViewById(R.id.oxygen_img_2);
		findViewById(R.id.oxygen_img_3);
		findViewById(R.id.oxygen_img_4);
		findViewById(R.id.oxygen_img_5);

		findViewById(R.id.pressure_img_1);
		findViewById(R.id.pressure_img_2);
		findViewById(R.id.pressure_img_3);
		findViewById(R.id.pressure_img_4);
		findViewById(R.id.pressure_img_5);

		findViewById(R.id.summery_whole);

		headerLayout = (FrameLayout) findViewById(R.id.header_monitor_done);
		actionBar = AppHelper.createActionBar(this, R.drawable.back,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.title_monitor_done), R.drawable.share, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.SEND");
						intent.setType("image/*");
						startActivity(Intent.createChooser(intent, "分享图片"));
					}
				});
		headerLayout.addView(actionBar);
		loadSummary();
	}

	private void loadSummary() {
		loadingDialog = new LoadingDialog(this, getString(R.string.network_analysing_data));
		loadingDialog.show();
		try {
			Intent intent = getIntent();
			// These are the strings MonitorActivity put in saveRecord; both must follow df's
			// pattern for the parse and the splits below.
			String startTime = intent.getExtras().getString("startTime");
			String endTime = intent.getExtras().getString("endTime");

			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(startTime));
			// Calendar.MONTH counts from 0, hence the +1. Hours and minutes come from splitting
			// the time part at the colons; for example, a start ending "08:05:30" and an end
			// ending "08:40:12" close the header with "08:05-08:40", with seconds dropped.
			summaryTimeView.setText(c.get(Calendar.YEAR) + getString(R.string.common_year) + (c.get(Calendar.MONTH) + 1) + getString(R.string.common_month) + c.get(Calendar.DATE)
					+ getString(R.string.common_day) + " " + DateUtil2.getWeekName(c.get(Calendar.DAY_OF_WEEK), this) + " " + startTime.split(" ")[1].split(":")[0] + ":"
					+ startTime.split(" ")[1].split(":")[1] + "-" + endTime.split(" ")[1].split(":")[0] + ":" + endTime.split(" ")[1].split(":")[1] + "");

			// Message 0 is handled in a later main-thread pass after onCreate returns, so charts
			// are built once the layout is set. The thread first sorts the run's readings into the
			// chart lists (pressure: systolic line and diastolic series) and their means.
			final List readings = (List) intent.getSerializableExtra("readings");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// With no readings the lists stay empty and summaryList gets nothing. Message
					// 0 is still sent, so the loading dialog is dismissed and the labels keep
					// their layout text.
					if (readings != null && readings.size() > 0) {
						for (Object item : readings) {
							HealthRecord record = (HealthRecord) item;
							rateList.add(point(record, record.getHeartRate()));
							oxygenList.add(point(record, record.getOxygen()));
							timeList.add(point(record, record.getSystolic()));
							pressureList.add(point(record, record.getDiastolic()));
						}
						// One mean record for the whole run; showSummary reads only index 0.
						summaryList.add(MonitorManager.average(readings));
					}
					handler.sendEmptyMessage(0);
				}
			}).start();
		} catch (ParseException e) {
			// A startTime that fails to parse skips the worker entirely, so no chart data or
			// summary is produced.
			e.printStackTrace();
		}
	}

	/** A chart point of a reading: the value, labelled with the reading's time of day. */
	static ChartPoint point(HealthRecord record, int value) {
		// The label is the text after the first space, so a createTime ending in " 08:05:30"
		// yields "08:05:30"; a time with no space is used whole. The method is static and
		// package-visible, so MonitorDoneActivity_v2 builds its points the same way.
		String time = record.getCreateTime();
		return SportDataLoader.point(time.indexOf(' ') >= 0 ? time.substring(time.indexOf(' ') + 1) : time, value);
	}

	/**
	 * 初始化心率、血氧、血压曲线
	 */
	private void initCharts() {
		rateChart = (ChartView) findViewById(R.id.rate_chart);
		oxygenChart = (ChartView) findViewById(R.id.oxygen_chart);
		pressureChart = (ChartView) findViewById(R.id.pressure_chart);
		// Heart rate and oxygen each get a single-line chart from their own point lists.
		rateChart.setChartType(ChartType.Line);
		rateChart.setLineColor(Color.GREEN);
		rateChart.setData(rateList, 250, 1, 25, 0);
		oxygenChart.setChartType(ChartType.Line);
		oxygenChart.setLineColor(Color.YELLOW);
		oxygenChart.setData(oxygenList, 100, 1, 70, 0);
		// The pressure chart gets timeList, the systolic points, as its first list, and
		// pressureList, the diastolic points, as the only entry of the series list.
		pressureChart.setChartType(ChartType.Curve);
		List pressureLines = new ArrayList();
		pressureLines.add(pressureList);
		pressureChart.setSeriesData(timeList, pressureLines, 230, 1, 40, 0);
	}

	/**
	 * 显示汇总数据
	 */
	private void showSummary() {
		// The labels are set only when a mean exists; otherwise they keep the layout's text.
		if (summaryList.size() > 0) {
			rateView.setText("" + ((HealthRecord) summaryList.get(0)).getHeartRate());
			oxygenView.setText("" + ((HealthRecord) summaryList.get(0)).getOxygen());
			pressureView.setText("" + ((HealthRecord) summaryList.get(0)).getBloodPressure());
			collapseView.setText("" + ((HealthRecord) summaryList.get(0)).getBloodPressureLow());
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views. The charts are filled before the summary labels, and the loading dialog is
	 * dismissed last.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initCharts();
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

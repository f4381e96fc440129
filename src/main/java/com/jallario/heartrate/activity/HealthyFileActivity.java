/*
 * Shows a month of health records with charts. onCreate derives the current "yyyy-MM" month, wires
 * the header, the month arrows, the day/week tabs and the scroll view, and then calls
 * loadFileData. A logged-in user's records are requested from getUserFile.do, and the reply goes
 * to FileResponseHandler. A user who is not logged in gets a LocalFileLoader run on a background
 * thread instead. The month, the record lists and the chart value lists are package-visible state
 * shared with the helper classes built with this activity. Horizontal flings seen by the
 * GestureDetector flip the pages of contentFlipper.
 */
package com.jallario.heartrate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jallario.heartrate.DataListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.adapter.RecordAdapter;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.db.MonitorRecordDb;
import com.jallario.heartrate.manager.RecordLoader;
import com.jallario.heartrate.util.ChartDataUtil;
import com.jallario.heartrate.util.DateUtil2;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.ChartType;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthyFileActivity extends GlobalActivity
		implements OnGestureListener {

	private CustomActionBar actionBar;
	private FrameLayout headerLayout;
	private ImageView monthPreButton, monthNextButton;
	private GestureDetector gestureDetector;
	/**
	 * The date part of this pattern's output is what onCreate cuts down to the month key.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String currentDate = "";
	ViewFlipper contentFlipper;
	ChartView rateChart, pressureChart, oxygenChart, healthyWatchChart;
	TextView noDataText;
	TextView sportRateText, sportOxygenText, sportPressureText,
			sportCollapseText;
	Calendar calendar = Calendar.getInstance();
	TextView dayText, weekText, timeText;
	/**
	 * Year and month as "yyyy-MM". It is sent as startTime and is the key for every database,
	 * loader and chart query below.
	 */
	String month;
	LoadingDialog loadingDialog;
	RecordAdapter fileAdapter;
	/**
	 * fileRecords is read by updateEmptyView and sportRecords by initCharts, so each must be
	 * assigned before those methods run.
	 */
	List fileRecords, watchRecords, sportRecords;
	/**
	 * These lists are created once with the activity, so initCharts binds the charts to these same
	 * list objects rather than ones made per call.
	 */
	List rateValues = new ArrayList();
	List oxygenValues = new ArrayList();
	List pressureValues = new ArrayList();
	List pressureLimits = new ArrayList();
	MyScrollView scrollView;
	
	Handler delayHandler = new FileDataHandler(this);
	
	private View.OnClickListener clickListener = new FileClickListener(this);
	
	private Handler fileHandler = new FileResponseHandler(this);
	int loadCount = 0;
	/**
	 * Passed to MonitorRecordDb.query in queryRecordsWithProgress.
	 */
	DataListener recordListener = new FileRecordListener(this);
	
	/**
	 * Picks the data source by login state. Logged in and online, it shows a loading dialog and
	 * posts startTime, monitorType 1 and userId to getUserFile.do, with the reply going to
	 * fileHandler. Logged in but offline, it shows only a toast, so no dialog is created and
	 * nothing loads. Not logged in, it shows a reading dialog and runs LocalFileLoader on a new
	 * thread, off the main thread.
	 */
	final void loadFileData() {
		if (UserManager.getInstance(this).isLoggedIn()) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this,
						getString(R.string.common_no_network),
						Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog = new LoadingDialog(this,
						getString(R.string.network_loading_data));
				loadingDialog.show();
				JSONObject json = new JSONObject();
				try {
					json.put("startTime", month);
					json.put("monitorType", 1);
					json.put("userId", UserManager.getInstance(this).getUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NetworkUtil.post(this, json, "getUserFile.do", fileHandler);
			}

		} else {
			// 未登录时从本地读取
			loadingDialog = new LoadingDialog(this,
					getString(R.string.network_reading_data));
			loadingDialog.show();
			new Thread(new LocalFileLoader(
					this)).start();
		}
	}

	// 有记录时显示图表，否则显示无数据提示
	void updateEmptyView() {
		// fileRecords must already be assigned, because size() is called on it directly. An empty
		// list hides the flipper.
		if (fileRecords.size() > 0) {
			noDataText.setVisibility(View.GONE);
			contentFlipper.setVisibility(View.VISIBLE);
		} else {
			noDataText.setVisibility(View.VISIBLE);
			contentFlipper.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after setContentView, since it looks up the chart views. The pressure chart takes
	 * pressureLimits wrapped in a one-element list as its extra line series. The watch chart gets
	 * data built from month and sportRecords as they stand at call time.
	 */
	void initCharts() {
		rateChart = (ChartView) findViewById(R.id.sport_rate_chart);
		oxygenChart = (ChartView) findViewById(R.id.sport_oxygen_chart);
		pressureChart = (ChartView) findViewById(R.id.sport_pressure_chart);
		healthyWatchChart = (ChartView) findViewById(R.id.healthy_watch_chart);
		rateChart.setChartType(ChartType.Line);
		rateChart.setLineColor(Color.GREEN);
		rateChart.setData(rateValues, 250, 1, 25, 0);
		oxygenChart.setChartType(ChartType.Line);
		oxygenChart.setLineColor(Color.YELLOW);
		oxygenChart.setData(oxygenValues, 100, 1, 70, 0);
		pressureChart.setChartType(ChartType.Curve);
		List extraLines = new ArrayList();
		extraLines.add(pressureLimits);
		pressureChart.setSeriesData(pressureValues, extraLines, 230, 1, 40, 0);
		UserManager.getInstance(getApplicationContext()).getUserId();
		healthyWatchChart.setData(ChartDataUtil.buildMonthData(month, sportRecords), 100, 1, 2);
	}

	/**
	 * Queries the database for the current month, the user id and type 1, the same type sent as
	 * monitorType in loadFileData. This activity's FileRecordListener is passed along with the
	 * query.
	 */
	List queryRecordsWithProgress() {
		return MonitorRecordDb.getInstance(this).query(month,
				UserManager.getInstance(getApplicationContext()).getUserId(),
				recordListener, 1);
	}

	/**
	 * Uses the same month, user and type key as queryRecordsWithProgress, but through queryCached
	 * and with no listener.
	 */
	List queryRecords() {
		return MonitorRecordDb.getInstance(this).queryCached(month,
				UserManager.getInstance(getApplicationContext()).getUserId(), 1);
	}

	/**
	 * Gets the month's type-1 records through RecordLoader instead of MonitorRecordDb, using the
	 * application context.
	 */
	List loadMonthRecords() {
		return RecordLoader.loadRecords(getApplicationContext(), month, 1,
				UserManager.getInstance(getApplicationContext()).getUserId());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_file);
		
		// The month key is cut from this string. The date part before the space is split on
		// hyphens and the first two pieces are rejoined, so a "yyyy-MM-dd HH:mm:ss" value becomes
		// "yyyy-MM" with the month zero-padded. It must be set before loadFileData, which sends
		// it.
		currentDate = dateFormat.format(new Date());
		month = currentDate.split(" ")[0].split("-")[0] + "-"
				+ currentDate.split(" ")[0].split("-")[1];

		// This activity is the gesture listener. The detector is handed to the scroll view and is
		// also fed by onTouchEvent below.
		gestureDetector = new GestureDetector(this);
		
		scrollView = (MyScrollView) findViewById(R.id.scroll_healthy);
		scrollView.setGestureDetector(gestureDetector);
		findViewById(R.id.sport_summery_time);
		sportRateText = (TextView) findViewById(R.id.sport_summery_rate);
		sportOxygenText = (TextView) findViewById(R.id.sport_summery_oxygen);
		sportPressureText = (TextView) findViewById(R.id.sport_summery_pressure);
		sportCollapseText = (TextView) findViewById(R.id.sport_summery_collapse);
		findViewById(R.id.healthy_summery_whole);
		findViewById(R.id.healthy_file_choose_time);
		monthPreButton = (ImageView) findViewById(R.id.month_pre);
		monthNextButton = (ImageView) findViewById(R.id.month_next);
		timeText = (TextView) findViewById(R.id.healthy_file_time);
		timeText.setText(DateUtil2.formatMonth(currentDate));
		noDataText = (TextView) findViewById(R.id.file_no_data);
		dayText = (TextView) findViewById(R.id.file_day);
		weekText = (TextView) findViewById(R.id.file_week);
		dayText.setOnClickListener(clickListener);
		weekText.setOnClickListener(clickListener);
		monthPreButton.setOnClickListener(clickListener);
		monthNextButton.setOnClickListener(clickListener);

		headerLayout = (FrameLayout) findViewById(R.id.header_healthy_file);
		// The left button goes back through BackClickListener, and the right share button uses
		// FileShareListener.
		actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new BackClickListener(this), getString(R.string.title_healthy_file),
				R.drawable.btn_share_selector,
				new FileShareListener(this));
		headerLayout.addView(actionBar);
		// Loading starts last, once month and the views are set.
		loadFileData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		delayHandler.removeCallbacks(null);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only the horizontal travel between the two events counts; velocities and vertical movement
	 * are ignored. For example, a fling from x=400 to x=250 gives 150, above 120, so the previous
	 * page slides in from the right. From 250 to 400 gives -150, below -120, so the next page is
	 * shown. Travel of 120 pixels or less either way returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 从右向左滑动
		if (e1.getX() - e2.getX() > 120) {
			contentFlipper.setInAnimation(this,
					R.anim.animation_right_in);
			contentFlipper.setOutAnimation(this,
					R.anim.animation_left_out);
			contentFlipper.showPrevious();
			return true;
		}
		// 从左向右滑动
		else if (e1.getX() - e2.getX() < -120) {
			contentFlipper.setInAnimation(this,
					R.anim.animation_left_in);
			contentFlipper.setOutAnimation(this,
					R.anim.animation_right_out);
			contentFlipper.showNext();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Every touch the activity receives goes to the detector so that onFling can fire. The
	 * detector's result is returned as the handled flag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}

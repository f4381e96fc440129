/*
 * Shows one month of the user's sport records. onCreate derives yearMonth from the current time,
 * binds the views and calls loadSportData. In online mode, loadSportData sends getUserFile.do for
 * that month and hands the reply to networkHandler. In offline mode, it runs SportFileLoadTask on
 * a new thread. The query helpers filter by yearMonth and the current user id, so yearMonth must
 * be set before any of them run. Clicks, sharing and summary-query callbacks go to helper classes
 * that are built with this activity and can reach its package-private fields.
 */
package com.jallario.heartrate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.view.GestureDetector;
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
import com.jallario.heartrate.db.MonitorRecordDb;
import com.jallario.heartrate.db.SportSummaryDb;
import com.jallario.heartrate.manager.RecordLoader;
import com.jallario.heartrate.user.UserManager;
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

/**
 * 运动档案activity
 */
public class SportFileActivity extends GlobalActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * onCreate splits the formatted text on the space and then on dashes, so yearMonth depends on
	 * the date coming first in this "yyyy-MM-dd" order.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private String currentTime = "";
	/**
	 * Month key in "yyyy-MM" form. It is used by every query helper, by the online request's
	 * startTime and by the watch chart's month data.
	 */
	String yearMonth;

	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	LoadingDialog loadingDialog;
	private GestureDetector gestureDetector;
	MyScrollView scrollView;

	TextView rateText, oxygenText, pressureText, collapseText, stepText,
			distanceText, perMileText, timeText, calText, fatText;
	ChartView rateChart, pressureChart, oxygenChart, watchChart;
	TextView timeDisplay, dayTab, weekTab, noDataView;
	private ImageView monthPrevButton, monthNextButton;

	ViewFlipper flipper;

	Calendar calendar = Calendar.getInstance();

	/**
	 * Read by updateEmptyView through size(), so it must be assigned before that call.
	 */
	List records;

	int selectedIndex = 0;

	/**
	 * Created with the activity, so initCharts never passes a null series for these four;
	 * watchValues, by contrast, starts null.
	 */
	List rateValues = new ArrayList();
	List oxygenValues = new ArrayList();
	List pressureValues = new ArrayList();
	List collapseValues = new ArrayList();

	List dayRecords;
	List weekRecords;
	List monthRecords;

	List watchValues;

	RecordAdapter pagerAdapter;

	// 查询当月运动记录（带同步回调参数，未传监听）
	List queryRecords() {
		return MonitorRecordDb.getInstance(this).query(yearMonth,
				UserManager.getInstance(getApplicationContext()).getUserId(),
				null, 2);
	}

	/**
	 * Same month, user and type filter as queryRecords, but read through queryCached and with no
	 * listener argument.
	 */
	List queryCachedRecords() {
		return MonitorRecordDb.getInstance(this).queryCached(yearMonth,
				UserManager.getInstance(getApplicationContext()).getUserId(), 2);
	}

	/**
	 * Unlike the record queries, this hands over queryListener, the SportFileQueryListener bound
	 * to this activity.
	 */
	List querySummaries() {
		return SportSummaryDb.getInstance(this).query(yearMonth,
				UserManager.getInstance(getApplicationContext()).getUserId(),
				queryListener);
	}

	List queryCachedSummaries() {
		return SportSummaryDb.getInstance(this).queryCached(yearMonth,
				UserManager.getInstance(getApplicationContext()).getUserId());
	}

	/**
	 * Goes through RecordLoader with 1 in the third argument, where the database queries use 2.
	 */
	List loadLocalRecords() {
		return RecordLoader.loadRecords(getApplicationContext(), yearMonth, 1,
				UserManager.getInstance(getApplicationContext()).getUserId());
	}

	/**
	 * Three outcomes. Online with no network shows only a toast, with no dialog and no request.
	 * Online with a network shows a dialog and sends the request. Offline shows a reading dialog
	 * and loads on a background thread.
	 */
	final void loadSportData() {
		if (UserManager.getInstance(this).isOnlineMode()) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.common_no_network),
						Toast.LENGTH_SHORT).show();
			} else {
				// The field is overwritten on each call, so it always holds the newest dialog.
				loadingDialog = new LoadingDialog(
						this,
						getString(R.string.network_loading_data));
				loadingDialog.show();
				JSONObject object = new JSONObject();
				// A JSONException is only printed; the request is still sent with whatever keys
				// were put before the failure.
				try {
					object.put("startTime", yearMonth);
					object.put("monitorType", 2);
					object.put("userId", UserManager.getInstance(this).getUserId());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				NetworkUtil.sendRequest(this, object,
						"getUserFile.do", networkHandler);
			}
		} else {
			loadingDialog = new LoadingDialog(
					this,
					getString(R.string.network_reading_data));
			loadingDialog.show();
			new Thread(new SportFileLoadTask(this)).start();
		}
	}

	Handler handler = new SportFileDataHandler(this);

	private Handler networkHandler = new SportFileResponseHandler(this);

	// 有记录时显示翻页视图，否则显示无数据提示
	void updateEmptyView() {
		if (records.size() > 0) {
			noDataView.setVisibility(View.GONE);
			flipper.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			flipper.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs setContentView to have run, because it looks up the four charts by id.
	 */
	void initCharts() {
		rateChart = (ChartView) findViewById(R.id.sport_rate_chart);
		oxygenChart = (ChartView) findViewById(R.id.sport_oxygen_chart);
		pressureChart = (ChartView) findViewById(R.id.sport_pressure_chart);
		watchChart = (ChartView) findViewById(R.id.sport_watch_chart);

		rateChart.setChartType(ChartType.Line);
		rateChart.setLineColor(Color.GREEN);
		rateChart.setData(rateValues, 250, 1, 25, 0);

		oxygenChart.setChartType(ChartType.Line);
		oxygenChart.setLineColor(Color.YELLOW);
		oxygenChart.setData(oxygenValues, 100, 1, 70, 0);

		pressureChart.setChartType(ChartType.Curve);
		List lines = new ArrayList();
		lines.add(collapseValues);
		// The pressure chart takes pressureValues as its main series, plus a list of extra lines
		// that holds only collapseValues.
		pressureChart.setSeriesData(pressureValues, lines, 230, 1, 40, 0);

		UserManager.getInstance(getApplicationContext()).getUserId();
		// The watch chart's data is rebuilt from yearMonth, so it matches the month that is
		// current when this runs.
		watchChart.setData(
				ChartDataUtil.buildMonthData(yearMonth, watchValues), 100, 1, 2);
	}

	/**
	 * 初始化运动档案主视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_file);

		// 读取当前系统时间
		currentTime = dateFormat.format(new Date());
		// Rebuilds "yyyy-MM" from the first two dash-separated pieces of the date part, so a
		// zero-padded month stays padded.
		yearMonth = currentTime.split(" ")[0].split("-")[0] + "-"
				+ currentTime.split(" ")[0].split("-")[1];

		// 初始化手势操作
		gestureDetector = new GestureDetector(this);
		scrollView = (MyScrollView) findViewById(R.id.scroll_sport);
		scrollView.setGestureDetector(gestureDetector);

		// 取得运动总结信息TextView
		findViewById(R.id.sport_summery_time);
		rateText = (TextView) findViewById(R.id.sport_summery_rate);
		oxygenText = (TextView) findViewById(R.id.sport_summery_oxygen);
		pressureText = (TextView) findViewById(R.id.sport_summery_pressure);
		collapseText = (TextView) findViewById(R.id.sport_summery_collapse);
		stepText = (TextView) findViewById(R.id.sport_summery_step);
		distanceText = (TextView) findViewById(R.id.sport_summery_distance);
		perMileText = (TextView) findViewById(R.id.sport_summery_per_mile);
		timeText = (TextView) findViewById(R.id.sport_summery_time);
		calText = (TextView) findViewById(R.id.sport_summery_cal);
		fatText = (TextView) findViewById(R.id.sport_summery_fat);

		findViewById(R.id.sport_summery_whole);
		findViewById(R.id.sport_file_choose_time);

		// 时间显示框、左右键、日周月显示标签
		timeDisplay = (TextView) findViewById(R.id.sport_file_time);
		timeDisplay.setText(DateUtil2
				.formatMonth(currentTime));

		monthPrevButton = (ImageView) findViewById(R.id.month_pre);
		monthNextButton = (ImageView) findViewById(R.id.month_next);

		noDataView = (TextView) findViewById(R.id.file_no_data);

		dayTab = (TextView) findViewById(R.id.file_day);
		weekTab = (TextView) findViewById(R.id.file_week);

		// The month arrows and the day and week tabs all share one listener, which must tell them
		// apart by the clicked view.
		monthPrevButton.setOnClickListener(clickListener);
		monthNextButton.setOnClickListener(clickListener);
		dayTab.setOnClickListener(clickListener);
		weekTab.setOnClickListener(clickListener);

		headerLayout = (FrameLayout) findViewById(R.id.header_sport_file);
		actionBar = AppHelper.createActionBar(this, R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.title_sport_file),
				R.drawable.btn_share_selector, new SportFileShareListener(this));
		headerLayout.addView(actionBar);

		// Runs last, so yearMonth and every view it depends on already exist.
		loadSportData();

	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this is
	 * non-null when onCreate attaches it.
	 */
	private View.OnClickListener clickListener = new SportFileClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(null);

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal travel counts; velocities are ignored. For example, a start x of 400 and
		// an end x of 250 give 150 > 120, which shows the previous page. A start of 250 and an end
		// of 400 give −150 < −120, which shows the next page.
		if (e1.getX() - e2.getX() > 120) {
			flipper.setInAnimation(this, R.anim.animation_right_in);
			flipper.setOutAnimation(this, R.anim.animation_left_out);
			flipper.showPrevious();

			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			flipper.setInAnimation(this, R.anim.animation_left_in);
			flipper.setOutAnimation(this, R.anim.animation_right_out);
			flipper.showNext();

			return true;
		}
		// A swipe of 120 pixels or less either way leaves the flipper unchanged and reports the
		// fling as unhandled.
		return false;

	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Built at construction, so querySummaries always passes a non-null listener.
	 */
	DataListener queryListener = new SportFileQueryListener(this);
}

/*
 * Loads a user's health monitoring summaries and plots them on a line chart. On start it requests
 * today's data if the network is up, and the shared click listener can start the week, month or
 * custom date-range queries. Every query sends the user id, monitor type 1 and begin and end dates
 * through RequestManager, with a separate callback per query kind. parseSummaryResult fills four
 * parallel value arrays from the reply and posts a show, no-data or failure task to the UI thread.
 * showChart then plots one array with index strings as x labels.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.network.RequestManager;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.MyDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHealthRecordSumActivity extends GlobalActivity {
	private Button leftBtn;
	private Button rightBtn;
	private Button queryBtn;
	Button todayBtn;
	Button recentWeekBtn;
	Button recentMonthBtn;
	TextView startDateTv;
	TextView endDateTv;
	TextView tag0Tv;
	TextView tag1Tv;
	TextView tag2Tv;
	TextView tag3Tv;
	TextView tag4Tv;

	/**
	 * dialog is wired to dialogCancelListener in onCreate; loadingDialog is shown before every
	 * request sent from this class.
	 */
	MyDialog dialog;
	LoadingDialog loadingDialog;
	private Toast toast;
	LineChart lineChart;

	/**
	 * Parallel arrays of equal length, where index i holds one record of the reply's data array;
	 * an empty reply leaves the previous arrays in place.
	 */
	int[] rateValues;
	int[] oxygenValues;
	int[] highValues;
	int[] lowValues;

	private static final String TAG = "MyHealthRecordSumActivity";
	int rangeFlag = 0;
	// 4: 按所选起止日期查询
	int rangeType = 0;
	/**
	 * One callback per query kind (today, week, month, date range), each built at field init with
	 * this activity, so they exist before onCreate runs.
	 */
	private ResponseCallback summaryListener = new SummaryResultListener(this);

	ResponseCallback weekListener = new WeekResultListener(this);

	ResponseCallback monthListener = new MonthResultListener(this);

	ResponseCallback rangeListener = new RangeResultListener(this);
	private ResponseCallback dialogCancelListener = new DialogCancelListener(this);
	private View.OnClickListener clickListener = new SummaryClickListener(this);

	/**
	 * Begin and end are both today's date, so the request covers a single day; a JSONException
	 * here is only logged.
	 */
	final void loadTodaySummary() {
		loadingDialog.show();
		JSONObject data = new JSONObject();
		try {
			data.put("userId", UserManager.getInstance(this).getUserId());
			// Every query in this class sends monitorType 1.
			int monitorType = 1;
			data.put("monitorType", monitorType);
			// 查询当天的汇总信息
			data.put("beginTime", DateUtil.getToday());
			data.put("endTime", DateUtil.getToday());
			// RequestManager.init is called with the current context before every request, as in
			// each query method below.
			RequestManager.init(this);
			RequestManager.queryHealthSummary(data, summaryListener);

		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	// 解析汇总结果，有数据时显示图表，否则显示无数据
	static void parseSummaryResult(MyHealthRecordSumActivity activity, Object result) {
		try {
			// Expects a reply shaped like {"result":{"data":[...]}}; a missing key or non-JSON
			// text throws JSONException and leads to onLoadFailed.
			JSONArray jsonArray = new JSONObject(result.toString()).getJSONObject("result").getJSONArray("data");
			int length = jsonArray.length();
			Log.i(TAG, "array length: " + length);
			// A zero-length array skips the arrays and posts NoDataTask instead.
			if (length > 0) {
				activity.rateValues = new int[length];
				activity.oxygenValues = new int[length];
				activity.highValues = new int[length];
				activity.lowValues = new int[length];
				for (int index = 0; index < length; index++) {
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					// Each record must carry all four integer keys; getInt throws on any missing
					// one, so one bad record fails the whole load, with the arrays already partly
					// overwritten.
					activity.rateValues[index] = jsonObject.getInt("monitorRate");
					activity.oxygenValues[index] = jsonObject.getInt("monitorOxygen");
					activity.highValues[index] = jsonObject.getInt("monitorHigh");
					activity.lowValues[index] = jsonObject.getInt("monitorLow");
				}
				// Views may only be touched on the main thread, so the display step is posted
				// through runOnUiThread rather than run here.
				activity.runOnUiThread(new ShowSummaryTask(activity));
				return;
			}
			activity.runOnUiThread(new NoDataTask(activity));
		} catch (JSONException e) {
			activity.onLoadFailed();
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when values is null; otherwise builds x labels "0" to "n-1" and one Entry of
	 * (value, index) per element, tracking the largest value.
	 */
	static void showChart(MyHealthRecordSumActivity activity, String[] labels, int[] values, int type) {
		int index = 0;
		if (values != null) {
			ArrayList<String> xValues = new ArrayList<>();
			switch (0) {
			case 0:
				for (int i = 0; i < values.length; i++) {
					xValues.add("" + i);
				}
				break;
			case 1:
				for (int i = 0; i < values.length; i++) {
					xValues.add("" + i);
				}
				break;
			case 2:
				for (int i = 0; i < values.length; i++) {
					xValues.add("" + i);
				}
				break;
			case 3:
				for (int i = 0; i < values.length; i++) {
					xValues.add("" + i);
				}
				break;
			default:
				break;
			}
			ArrayList<Entry> yValues = new ArrayList<>();
			// The peak starts at 0, so all-zero or negative data takes the 10 branch below.
			float maxYValue = 0.0F;
			for (; index < values.length; index++) {
				if (maxYValue < values[index]) {
					maxYValue = values[index];
				}
				yValues.add(new Entry(values[index], index));
			}
			android.util.Log.i(TAG, "max yValues: " + maxYValue);
			com.github.mikephil.charting.data.n dataSet = new com.github.mikephil.charting.data.n(yValues, "");
			com.github.mikephil.charting.data.m lineData = new com.github.mikephil.charting.data.m(xValues, dataSet);
			activity.lineChart.a(lineData);
			com.github.mikephil.charting.c.k yAxis = activity.lineChart.u();
			// A peak of 8 passes 10 to yAxis.b, while a peak of 75 passes 75 × 1.2 = 90.
			if (maxYValue <= 10.0F) {
				yAxis.b(10.0F);
			} else {
				Log.i(TAG, "yAxis.setAxisMaxValue(maxYValue * YAXIX_MAVALUE_MULTIPILER)");
				yAxis.b(maxYValue * 1.2F);
				Log.i(TAG, "yAxis Value: " + yAxis.u());
			}
			activity.lineChart.k();
			activity.lineChart.invalidate();
		}
	}

	/**
	 * The earlier toast is cancelled first, so quick repeated messages replace each other instead
	 * of queueing.
	 */
	final void showToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Posts LoadFailedTask to the UI thread, so it can be called from any thread, such as from
	 * parseSummaryResult's catch block.
	 */
	final void onLoadFailed() {
		runOnUiThread(new LoadFailedTask(this));
	}

	// 按所选起止日期查询
	static void queryByDateRange(MyHealthRecordSumActivity activity) {
		// Checks run in order: empty begin, empty end, then begin after end; the first failure
		// shows a toast and no request is sent.
		String beginTime = activity.startDateTv.getText().toString();
		if (TextUtils.isEmpty(beginTime)) {
			activity.showToast("开始时间为空！");
		} else {
			String endTime = activity.endDateTv.getText().toString();
			if (TextUtils.isEmpty(endTime)) {
				activity.showToast("结束时间为空！");
			} else if (DateUtil.isAfter(beginTime, endTime)) {
				activity.showToast("开始日期不能大于结束日期！");
			} else {
				activity.loadingDialog.show();
				// All three preset buttons get the same stroke background while a custom range is
				// queried.
				activity.todayBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				activity.recentWeekBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				activity.recentMonthBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				activity.rangeType = 4;
				JSONObject data = new JSONObject();
				try {
					data.put("userId", UserManager.getInstance(activity).getUserId());
					data.put("monitorType", 1);
					data.put("beginTime", beginTime);
					data.put("endTime", endTime);
					RequestManager.init(activity);
					RequestManager.queryHealthSummary(data, activity.rangeListener);
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * Covers DateUtil.getOneWeekAgo through today and answers through weekListener.
	 */
	static void queryRecentWeek(MyHealthRecordSumActivity activity) {
		activity.loadingDialog.show();
		JSONObject data = new JSONObject();
		try {
			data.put("userId", UserManager.getInstance(activity).getUserId());
			data.put("monitorType", 1);
			data.put("beginTime", DateUtil.getOneWeekAgo());
			data.put("endTime", DateUtil.getToday());
			RequestManager.init(activity);
			RequestManager.queryHealthSummary(data, activity.weekListener);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Same as the week query, but starts at DateUtil.getOneMonthAgo and answers through
	 * monthListener.
	 */
	static void queryRecentMonth(MyHealthRecordSumActivity activity) {
		activity.loadingDialog.show();
		JSONObject data = new JSONObject();
		try {
			data.put("userId", UserManager.getInstance(activity).getUserId());
			data.put("monitorType", 1);
			data.put("beginTime", DateUtil.getOneMonthAgo());
			data.put("endTime", DateUtil.getToday());
			RequestManager.init(activity);
			RequestManager.queryHealthSummary(data, activity.monthListener);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_summerize);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.myhealth_title);

		leftBtn = (Button) findViewById(R.id.left_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
		queryBtn = (Button) findViewById(R.id.query_btn);
		todayBtn = (Button) findViewById(R.id.today_btn);
		recentWeekBtn = (Button) findViewById(R.id.recentweek_btn);
		recentMonthBtn = (Button) findViewById(R.id.recent_month_btn);
		// Every button and text view shares one click listener, which receives the clicked view.
		leftBtn.setOnClickListener(clickListener);
		rightBtn.setOnClickListener(clickListener);
		queryBtn.setOnClickListener(clickListener);
		todayBtn.setOnClickListener(clickListener);
		recentWeekBtn.setOnClickListener(clickListener);
		recentMonthBtn.setOnClickListener(clickListener);

		// 开始日期、结束日期、标签
		startDateTv = (TextView) findViewById(R.id.startdate_tv);
		endDateTv = (TextView) findViewById(R.id.enddate_tv);
		tag0Tv = (TextView) findViewById(R.id.tag0_tv);
		tag1Tv = (TextView) findViewById(R.id.tag1_tv);
		tag2Tv = (TextView) findViewById(R.id.tag2_tv);
		tag3Tv = (TextView) findViewById(R.id.tag3_tv);
		tag4Tv = (TextView) findViewById(R.id.tag4_tv);
		startDateTv.setOnClickListener(clickListener);
		endDateTv.setOnClickListener(clickListener);
		tag0Tv.setOnClickListener(clickListener);
		tag1Tv.setOnClickListener(clickListener);
		tag2Tv.setOnClickListener(clickListener);
		tag3Tv.setOnClickListener(clickListener);
		tag4Tv.setOnClickListener(clickListener);

		dialog = new MyDialog(this, false, 1);
		dialog.setListener(dialogCancelListener);
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));

		lineChart = (LineChart) findViewById(R.id.linechart);

		// The chart is configured once here, before any data arrives; later data is applied by
		// showChart.
		com.github.mikephil.charting.c.k yl = lineChart.u();
		yl.d(false);
		lineChart.v().c(false);

		// x轴显示在底部
		lineChart.w().a(com.github.mikephil.charting.c.j.BOTTOM);

		lineChart.a("");
		lineChart.b("暂无数据");
		lineChart.b(false);
		lineChart.w().b(true);
		lineChart.u().b(true);
		lineChart.u().a(false);
		lineChart.w().a(false);

		lineChart.O().c(false);
		lineChart.a(false);
		lineChart.d(false);
		yl.e(true);
		yl.b(300);
		yl.a(0);

		// 今日汇总
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadTodaySummary();
		} else {
			showToast(getString(R.string.no_network_sign));
		}
	}
}

/*
 * Shows a user's exercise records (steps, distance, calories) as a line chart over a chosen
 * period. onCreate attaches one shared click listener to every button, date view and tag view,
 * then requests today's records if the network is up. Each request builds a JSON body with userId,
 * monitorType 2 and begin and end dates, and passes it to HttpService.queryExerciseRecords with
 * one of the callback fields. handleExerciseResult parses the reply into the steps, distances and
 * calories arrays and posts ShowDataRunnable or ShowNoDataRunnable to the UI thread.
 * selectedPeriod and selectedTag record the current period button and tag view, so the reset
 * methods restore only that one's background.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import android.util.Log;
import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.net.HttpService;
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

public class MyExercieseSumActivity extends GlobalActivity {

	/**
	 * Parallel arrays with one slot per record in the reply's data array. handleExerciseResult
	 * replaces all three together, and they stay null until a non-empty reply arrives.
	 */
	int[] steps;
	double[] distances;
	int[] calories;
	
	LineChart chart;
	private Button backBtn, rightBtn, queryBtn;
	Button todayBtn, recentWeekBtn, recentMonthBtn;
	TextView startDateTv, endDateTv;
	TextView tag0Tv, tag1Tv, tag2Tv;
	MyDialog dateDialog;
	/**
	 * Index of the tag view (0 to 2) whose background resetTagBackground restores. Any other value
	 * matches no case and changes nothing.
	 */
	int selectedTag = 0;
	int selectedPeriod = 0; /* 0: today, 1: recent week, 2: recent month, 3: date range query */
	private Toast toast;
	LoadingDialog loadingDialog;
	/**
	 * Each callback and listener is built with this activity while the activity is constructed, so
	 * it can reach the activity's fields from the start. initialCallback serves loadData and
	 * queryCallback serves queryByDateRange.
	 */
	private ResponseCallback initialCallback = new InitialLoadCallback(this);
	ResponseCallback todayCallback = new TodayLoadCallback(this);
	ResponseCallback weekCallback = new WeekLoadCallback(this);
	ResponseCallback queryCallback = new QueryCallback(this);
	private View.OnClickListener clickListener = new ExerciseClickListener(this);
	private ResponseCallback dialogCallback = new DialogCallback(this);
	
	/**
	 * Cancels any toast still on screen before showing the new one, so rapid messages replace each
	 * other instead of queueing.
	 */
	final void showToast(String str) {
		if(toast != null) {
			toast.cancel();
		}
		
		toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Requests today's records, with the same date as both begin and end time. loadingDialog must
	 * already exist, so this can only run after onCreate has built it.
	 */
	final void loadData() {
		loadingDialog.show();
		JSONObject request = new JSONObject();
		try {
			request.put("userId", UserManager.getInstance(this).getUserId());
			request.put("monitorType", 2);
			request.put("beginTime", DateUtil.getToday());
			request.put("endTime", DateUtil.getToday());
			HttpService.init(this);
			HttpService.queryExerciseRecords(request, initialCallback);
		} catch(JSONException ex) {
			Log.e("MyExercieseSumActivity", ex.toString());
		}
	}

	/**
	 * Parses the reply's text as JSON and reads result.data. A missing key or a non-numeric field
	 * throws JSONException, which ends in showLoadError. For a reply with two records, the three
	 * arrays get length 2 and are filled from sportStep, sportDistance and sportCalorie. An empty
	 * data array leaves the previous arrays untouched and posts ShowNoDataRunnable instead. UI
	 * work goes through runOnUiThread, so this method can run off the main thread.
	 */
	static void handleExerciseResult(MyExercieseSumActivity activity, Object response) {
		try {
			Log.i("MyExercieseSumActivity", "result string: " + response.toString());
			JSONArray data = new JSONObject(response.toString()).getJSONObject("result").getJSONArray("data");
			int length = data.length();
			Log.i("MyExercieseSumActivity", "array length : " + length);
			if(length > 0) {
				activity.steps = new int[length];
				activity.distances = new double[length];
				activity.calories = new int[length];
				for(int i = 0; i < length; i++) {
					JSONObject item = data.getJSONObject(i);
					activity.steps[i] = item.getInt("sportStep");
					Log.i("MyExercieseSumActivity", "step[" + i + "] = " + activity.steps[i]);
					activity.distances[i] = item.getDouble("sportDistance");
					activity.calories[i] = item.getInt("sportCalorie");
					Log.i("MyExercieseSumActivity", "distances[" + i + "] = " + activity.distances[i]);
					Log.i("MyExercieseSumActivity", "calories[" + i + "] = " + activity.calories[i]);
				}
				activity.runOnUiThread(new ShowDataRunnable(activity));
				return;
			}
			activity.runOnUiThread(new ShowNoDataRunnable(activity));
		} catch(JSONException ex) {
			activity.showLoadError();
			Log.e("MyExercieseSumActivity", ex.toString());
		}
	}

	/**
	 * Feeds a series of doubles to the chart, one Entry per value with its index i, and tracks the
	 * largest value in the same pass. The axis value passed is 10 when that max is at most 10,
	 * which includes empty or all-negative input because the max starts at 0. Otherwise it is the
	 * max times 1.2; for example, 12.5 gives 15.
	 */
	static void setDoubleChartData(MyExercieseSumActivity activity, String[] labels, double[] values, int mode) {
		int i = 0;
		if(values != null) {
			// x-axis labels are the point indices
			ArrayList<String> xVals = new ArrayList<>();
			switch(0) {
				case 0:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				case 1:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				case 2:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				case 3:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				default:
					break;
			}
			ArrayList<Entry> entries = new ArrayList<>();
			float maxYValue = 0f;
			for(; i < values.length; i++) {
				if(maxYValue < values[i]) {
					maxYValue = (float) values[i];
				}
				entries.add(new Entry((float) values[i], i));
			}
			com.github.mikephil.charting.data.n dataSet = new com.github.mikephil.charting.data.n(entries, "");
			com.github.mikephil.charting.data.m lineData = new com.github.mikephil.charting.data.m(xVals, dataSet);
			activity.chart.a(lineData);
			com.github.mikephil.charting.c.k leftAxis = activity.chart.u();
			// leave headroom above the highest value
			if(maxYValue <= 10f) {
				leftAxis.b(10f);
			} else {
				leftAxis.b(maxYValue * 1.2f);
			}
			activity.chart.k();
			activity.chart.invalidate();
		}
	}

	/**
	 * Works like setDoubleChartData for int values, but with three cases. A max of 0 passes 300,
	 * the same value onCreate starts with; this also happens for an empty array or when every
	 * value is zero or negative. A max of 1 to 9 passes 10. Any larger max is multiplied by 1.2;
	 * for example, 250 gives 300.
	 */
	static void setIntChartData(MyExercieseSumActivity activity, String[] labels, int[] values, int mode) {
		int i = 0;
		if(values != null) {
			// x-axis labels are the point indices
			ArrayList<String> xVals = new ArrayList<>();
			switch(0) {
				case 0:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				case 1:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				case 2:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				case 3:
					for(int index = 0; index < values.length; index++) {
						xVals.add("" + index);
					}
					break;
				default:
					break;
			}
			ArrayList<Entry> entries = new ArrayList<>();
			float maxYValue = 0f;
			for(; i < values.length; i++) {
				if(maxYValue < values[i]) {
					maxYValue = values[i];
				}
				entries.add(new Entry(values[i], i));
			}
			Log.i("MyExercieseSumActivity", "max y value: " + maxYValue);
			com.github.mikephil.charting.data.n dataSet = new com.github.mikephil.charting.data.n(entries, "");
			com.github.mikephil.charting.data.m lineData = new com.github.mikephil.charting.data.m(xVals, dataSet);
			activity.chart.a(lineData);
			com.github.mikephil.charting.c.k leftAxis = activity.chart.u();
			// leave headroom above the highest value
			if(maxYValue == 0f) {
				leftAxis.b(300f);
			} else if(maxYValue < 10f) {
				leftAxis.b(10f);
			} else {
				Log.i("MyExercieseSumActivity", "yAxis.setAxisMaxValue(maxYValue * YAXIX_MAVALUE_MULTIPILER)");
				leftAxis.b(maxYValue * 1.2f);
				Log.i("MyExercieseSumActivity", "yAxis Value: " + leftAxis.u());
			}
			activity.chart.k();
			activity.chart.invalidate();
		}
	}

	/**
	 * Posts ShowErrorRunnable to the UI thread, so callers such as the JSON parse path need not
	 * run on it.
	 */
	final void showLoadError() {
		this.runOnUiThread(new ShowErrorRunnable(this));
	}

	/**
	 * Validates the two date views in order: empty start, then empty end, then
	 * DateUtil.isAfter(begin, end). Each failure shows a toast and sends nothing. Only a valid
	 * range resets all three period buttons to greenstrokerectbg and sets selectedPeriod to 3,
	 * which matches no button, so a later resetPeriodButton changes nothing.
	 */
	static void queryByDateRange(MyExercieseSumActivity activity) {
		String beginDate = activity.startDateTv.getText().toString();
		if(TextUtils.isEmpty(beginDate)) {
			activity.showToast("开始时间为空！");
		} else {
			String endDate = activity.endDateTv.getText().toString();
			if(TextUtils.isEmpty(endDate)) {
				activity.showToast("结束时间为空！");
			} else if(DateUtil.isAfter(beginDate, endDate)) {
				activity.showToast("开始日期不能大于结束日期！");
			} else {
				activity.loadingDialog.show();
				activity.todayBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				activity.recentWeekBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				activity.recentMonthBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				activity.selectedPeriod = 3;
				JSONObject request = new JSONObject();
				try {
					request.put("userId", UserManager.getInstance(activity).getUserId());
					request.put("monitorType", 2);
					request.put("beginTime", beginDate);
					request.put("endTime", endDate);
					HttpService.init(activity);
					HttpService.queryExerciseRecords(request, activity.queryCallback);
				} catch(JSONException ex) {
					Log.e("MyExercieseSumActivity", ex.toString());
				}
			}
		}
	}

	/**
	 * Restores the greenstrokerectbg background of only the button matching selectedPeriod. Period
	 * 3 (a date-range query) has no button and falls to the default case.
	 */
	static void resetPeriodButton(MyExercieseSumActivity activity) {
		switch(activity.selectedPeriod) {
			case 0:
				activity.todayBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				break;
			case 1:
				activity.recentWeekBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				break;
			case 2:
				activity.recentMonthBtn.setBackgroundResource(R.drawable.greenstrokerectbg);
				break;
			default:
				break;
		}
	}

	/**
	 * Requests records from DateUtil.getWeekAgoDate() through today. Like the other loaders, it
	 * shows loadingDialog first and only logs a JSONException raised while building the body.
	 */
	static void loadRecentWeekData(MyExercieseSumActivity activity) {
		activity.loadingDialog.show();
		JSONObject request = new JSONObject();
		try {
			request.put("userId", UserManager.getInstance(activity).getUserId());
			request.put("monitorType", 2);
			request.put("beginTime", DateUtil.getWeekAgoDate());
			request.put("endTime", DateUtil.getToday());
			HttpService.init(activity);
			HttpService.queryExerciseRecords(request, activity.todayCallback);
		} catch(JSONException ex) {
			Log.e("MyExercieseSumActivity", ex.toString());
		}
	}

	/**
	 * Sends the same request as loadRecentWeekData, but starting at DateUtil.getMonthAgoDate().
	 */
	static void loadRecentMonthData(MyExercieseSumActivity activity) {
		activity.loadingDialog.show();
		JSONObject request = new JSONObject();
		try {
			request.put("userId", UserManager.getInstance(activity).getUserId());
			request.put("monitorType", 2);
			request.put("beginTime", DateUtil.getMonthAgoDate());
			request.put("endTime", DateUtil.getToday());
			HttpService.init(activity);
			HttpService.queryExerciseRecords(request, activity.weekCallback);
		} catch(JSONException ex) {
			Log.e("MyExercieseSumActivity", ex.toString());
		}
	}

	/**
	 * Counterpart of resetPeriodButton for the three tag views, keyed by selectedTag.
	 */
	static void resetTagBackground(MyExercieseSumActivity activity) {
		switch(activity.selectedTag) {
			case 0:
				activity.tag0Tv.setBackgroundResource(R.drawable.greenstrokerectbg);
				break;
			case 1:
				activity.tag1Tv.setBackgroundResource(R.drawable.greenstrokerectbg);
				break;
			case 2:
				activity.tag2Tv.setBackgroundResource(R.drawable.greenstrokerectbg);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Views are looked up and listeners attached before the first request. loadingDialog is
	 * created before loadData because loadData shows it. Without a network, only a toast appears
	 * and the chart keeps its initial setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.run_record_summerize);
		chart = (LineChart)this.findViewById(R.id.linechart);

		com.github.mikephil.charting.c.k leftAxis = chart.u();
		leftAxis.d(false);
		chart.v().c(false);
		chart.w().c(true);
		chart.w().a(com.github.mikephil.charting.c.j.BOTTOM);
		chart.a("");
		chart.b("暂无数据");
		chart.b(false);
		chart.w().a(false);
		chart.u().a(false);
		chart.O().c(false);
		chart.a(false);
		chart.d(false);
		chart.c(false);
		leftAxis.e(true);
		// 300 is the same value setIntChartData passes when a series' max is 0.
		leftAxis.b(300f);
		leftAxis.a(0f);
		
		TextView tv = (TextView)this.findViewById(R.id.title_tv);
		tv.setText(R.string.myexercise_title);

		backBtn = (Button)this.findViewById(R.id.left_btn);
		rightBtn = (Button)this.findViewById(R.id.right_btn);
		queryBtn = (Button)this.findViewById(R.id.query_btn);
		todayBtn = (Button)this.findViewById(R.id.today_btn);
		recentWeekBtn = (Button)this.findViewById(R.id.recentweek_btn);
		recentMonthBtn = (Button)this.findViewById(R.id.recent_month_btn);

		backBtn.setOnClickListener(clickListener);
		rightBtn.setOnClickListener(clickListener);
		queryBtn.setOnClickListener(clickListener);
		todayBtn.setOnClickListener(clickListener);
		recentWeekBtn.setOnClickListener(clickListener);
		recentMonthBtn.setOnClickListener(clickListener);

		startDateTv = (TextView)this.findViewById(R.id.startdate_tv);
		endDateTv = (TextView)this.findViewById(R.id.enddate_tv);
		tag0Tv = (TextView)this.findViewById(R.id.tag0_tv);
		tag1Tv = (TextView)this.findViewById(R.id.tag1_tv);
		tag2Tv = (TextView)findViewById(R.id.tag2_tv);

		startDateTv.setOnClickListener(clickListener);
		endDateTv.setOnClickListener(clickListener);
		tag0Tv.setOnClickListener(clickListener);
		tag1Tv.setOnClickListener(clickListener);
		tag2Tv.setOnClickListener(clickListener);

		dateDialog = new MyDialog(this, false, 1);
		// Date picks made in this dialog are delivered to dialogCallback.
		dateDialog.setListener(dialogCallback);
		
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
		
		if(NetworkUtil.isNetworkAvailable(this)) {
			loadData();
		} else {
			showToast(getString(R.string.no_network_sign));
		}
	}
}

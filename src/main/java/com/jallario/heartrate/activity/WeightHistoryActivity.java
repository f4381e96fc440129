/*
 * Shows the user's weight history as a line chart for today, the last seven days, the last month,
 * or a picked date range. A button click, or onCreate when the network is available, calls
 * requestHistory with a type code and a matching callback. The server response goes to
 * parseHistory, which turns each record into a slash-joined string; showChart splits those strings
 * back into axis labels and values. The loading dialog is shown before each request and cancelled
 * on the main thread when parsing ends or the request fails; the no-data layout appears for an
 * empty list or a failed request.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.network.ServerApi;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.MyDialog;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightHistoryActivity extends Activity {

	private final static String TAG = "WeightHistoryActivity";

	private Toast toast;

	Button todayButton;

	private Button queryButton;
	
	Button recentWeekButton;
	
	Button recentMonthButton;

	private Button leftButton;

	TextView startDateView;
	
	TextView endDateView;

	MyDialog dateDialog;

	/**
	 * Set to 0 when the start date field opens the date dialog and to 1 for the end date field;
	 * dateDialogCallback reads it to decide which field receives the picked date.
	 */
	int selectedIndex = 0;	
	
	RelativeLayout noDataLayout;
	
	TextView dateTitleView;

	private LineChart chart;

	private LineDataSet lineDataSet;
	
	private LineData lineData;
	
	LoadingDialog loadingDialog;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each range button pairs a type code with its own callback, so parseHistory later
			// knows how to format the dates; only the today button also resets the title text.
			switch (v.getId()) {
			case R.id.today_btn: { // 今天按钮
				dateTitleView.setText(getString(R.string.today));
				requestHistory(1, initialCallback);
				break;
			}

			case R.id.query_btn: { // 查询按钮
				requestHistory(0, queryCallback);
				break;

			}
				
			case R.id.recentweek_btn: { // 近七天按钮
				requestHistory(2, recentWeekCallback);
				break;
				
			}
			
			case R.id.recent_month_btn: { // 近一个月按钮
				requestHistory(3, recentMonthCallback);
				break;
				
			}
			case R.id.left_btn: { // 左上角返回按钮
				finish();
				break;
			}

			// Both date fields share one dialog, so selectedIndex must be set before the dialog is
			// shown.
			case R.id.startdate_tv: // 开始日期
				selectedIndex = 0;
				dateDialog.show();
				break;

			case R.id.enddate_tv: // 结束日期
				selectedIndex = 1;
				dateDialog.show();
				break;

			}

		}

	};

	private void requestHistory(int type, ResponseCallback callback) {
		// Shown before the request and cancelled by parseHistory or onLoadFailed once the matching
		// callback runs.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// Types: 0 query, 1 today, 2 recent seven days, 3 recent month. Type 2 sends
			// getCurrentDate() as createTime and all other types send getCurrentTime(); the query
			// also sends the picked start and end dates.
			jsonObject.put("type", type);
			if (type == 2) {
				jsonObject.put("createTime", DateUtil.getCurrentDate());
			} else {
				jsonObject.put("createTime", DateUtil.getCurrentTime());
			}
			if (type == 0) {
				jsonObject.put("beginTime", DateSelectCallback.toDay(startDateView.getText().toString()));
				jsonObject.put("endTime", DateSelectCallback.toDay(endDateView.getText().toString()));
			}
			jsonObject.put("userId", UserManager.getInstance(this).getUserId());

			// Obtains the ServerApi instance with this context before the static getWeightHistory
			// call.
			ServerApi.getInstance(this);

			ServerApi.getWeightHistory(jsonObject, callback);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 查询按钮的回调
	 */
	ResponseCallback queryCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			parseHistory(result, 0);
		}

		@Override
		public void onFailure(String errorMsg) {
			onLoadFailed();
		}
	};

	/**
	 * 近七天的回调
	 */
	ResponseCallback recentWeekCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			parseHistory(result, 2);
		}

		@Override
		public void onFailure(String errorMsg) {
			onLoadFailed();
		}
	};

	/**
	 * 今天的回调
	 */
	ResponseCallback initialCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			parseHistory(result, 1);
		}

		@Override
		public void onFailure(String errorMsg) {
			onLoadFailed();
		}
	};

	/**
	 * 近一个月的回调
	 */
	ResponseCallback recentMonthCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			parseHistory(result, 3);
		}

		@Override
		public void onFailure(String errorMsg) {
			onLoadFailed();
		}
	};

	/**
	 * 选择日期的回调
	 */
	private ResponseCallback dateDialogCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			// Keeps the first three slash-separated parts of the picked date and writes them into
			// the field chosen by selectedIndex.
			String[] selectedDate = result.split("/");

			if (selectedIndex == 0) {
				startDateView.setText(selectedDate[0] + "/" + selectedDate[1]
						+ "/" + selectedDate[2]);
			} else {
				endDateView.setText(selectedDate[0] + "/" + selectedDate[1]
						+ "/" + selectedDate[2]);
			}

		}

		@Override
		public void onFailure(String errorMsg) {
			showToast(errorMsg);
		}
	};

	/**
	 * 解析体重历史数据, 每项为 "最大体重/日期/体重"
	 * 
	 * @param result
	 * @param type
	 */
	private void parseHistory(Object result, final int type) {
		try {
			// The response needs a data array and, when that array is non-empty, a maxWeight
			// object with a weight number; a missing key throws JSONException, which only cancels
			// the dialog and leaves the chart as it was.
			JSONObject resultObject = new JSONObject(result.toString());
			JSONArray jsonArray = resultObject.getJSONArray("data");
			if (jsonArray.length() > 0) {
				// Each entry becomes maxWeight/part1/part2/weight, so showChart can split it into
				// four fields.
				final String[] dateValues = new String[jsonArray.length()];
				double maxWeight = resultObject.getJSONObject("maxWeight").getDouble("weight");

				for (int idx = 0; idx < jsonArray.length(); idx++) {
					JSONObject jsonObject = jsonArray.getJSONObject(idx);

					String expectedDate;
					// Month-range rows take characters 5-6 and 8-9 of createTime; the other types
					// take characters 5-6 of the text before the first space, plus the whole text
					// after it.
					if (type == 3) {
						expectedDate = jsonObject.getString("createTime").substring(5, 7) + "/"
								+ jsonObject.getString("createTime").substring(8, 10);
					} else {
						String[] willDate = jsonObject.getString("createTime").split(" ");
						expectedDate = willDate[0].substring(5, 7) + "/" + willDate[1];
					}

					double expectedWeight = jsonObject.getDouble("weight");

					// Example: max 72.5, parts MM and T, and weight 70.0 give 72.5/MM/T/70.0.
					dateValues[idx] = maxWeight + "/" + expectedDate + "/"
							+ expectedWeight;					
					
				}

				// Chart and view changes are posted with runOnUiThread so they run on the main
				// thread, whatever thread delivered the callback.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadingDialog.cancel();
						noDataLayout.setVisibility(View.GONE);
						showChart(dateValues, type);
					}
				});
				// Returning here means the no-data branch below runs only for an empty array.
				return;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loadingDialog.cancel();
					noDataLayout.setVisibility(View.VISIBLE);
				}
			});

		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loadingDialog.cancel();
				}
			});
		}

	}

	/**
	 * 加载失败
	 */
	private void onLoadFailed() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog.cancel();
				noDataLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 显示toast
	 * 
	 * @param msg
	 */
	final void showToast(String msg) {
		if(toast != null) {
			toast.cancel();
		}
		// Any toast still showing is cancelled first, so messages replace each other instead of
		// queuing.
		toast = Toast.makeText(WeightHistoryActivity.this, msg,
				Toast.LENGTH_LONG);

		toast.show();
	}

	/**
	 * 显示图表
	 * 
	 * @param result
	 */
	private void showChart(String[] result, int type) {
		ArrayList<Entry> yValues = null;

		// A null array, as passed from onCreate, leaves the chart untouched.
		if (result != null) {
			ArrayList<String> xValues = new ArrayList<String>();

			// Type 0 labels each point with field 2 plus :00, so 72.5/MM/T/70.0 gives T:00. Types
			// 1 to 3 label the first point with the first two characters of field 1, then 月, field
			// 2 and 日, and label later points with field 2 alone. Any other type adds no labels.
			switch (type) {
			case 0: {
				for (int idx = 0; idx < result.length; idx++) {
					String[] tempValues = result[idx].split("/");
					xValues.add(tempValues[2] + ":00");
				}
				break;
			}

			case 1: {
				for (int idx = 0; idx < result.length; idx++) {
					String[] tempValues = result[idx].split("/");
					xValues.add(idx == 0 ? tempValues[1].substring(0, 2) + "月"
							+ tempValues[2] + "日" : tempValues[2]);
				}
				break;
			}

			case 2: {
				for (int idx = 0; idx < result.length; idx++) {
					String[] tempValues = result[idx].split("/");
					xValues.add(idx == 0 ? tempValues[1].substring(0, 2) + "月"
							+ tempValues[2] + "日" : tempValues[2]);
				}
				break;
			}

			case 3: {
				for (int idx = 0; idx < result.length; idx++) {
					String[] tempValues = result[idx].split("/");
					xValues.add(idx == 0 ? tempValues[1].substring(0, 2) + "月"
							+ tempValues[2] + "日" : tempValues[2]);
				}
				break;
			}

			default: {
				break;
			}
			}

			// Field 0 of the first entry supplies the max weight; field 3 of each entry gives the
			// y value, with the entry's index as its x position.
			float maxWeight = 0;
			yValues = new ArrayList<Entry>();
			for (int idx = 0; idx < result.length; idx++) {
				String[] tempValues = result[idx].split("/");
				if(idx == 0) {
					maxWeight = Float.valueOf(tempValues[0]);
				}
				yValues.add(new Entry(Float.valueOf(tempValues[3]), idx));
			}

			lineDataSet = new LineDataSet(yValues, "");
			lineData = new LineData(xValues, lineDataSet);
			

			chart.a(lineData);
			
			// Skipped when the max weight is 0; otherwise 1.2 times the max is passed, so 72.5
			// becomes 87.0.
			if(maxWeight != 0) {
				chart.u().b(maxWeight * 1.2f);
			}
			chart.k();

			chart.invalidate();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weight_history);

		TextView titleText = (TextView) findViewById(R.id.title_tv);
		findViewById(R.id.right_btn).setVisibility(View.GONE);

		titleText.setText(R.string.weight_history_title);

		chart = (LineChart) findViewById(R.id.weighthistory_lc);

		k yAxis = chart.u();

		yAxis.d(false);

		chart.v().c(false);

		chart.w().a(j.BOTTOM);

		chart.a("");
		chart.b(false);
		chart.w().a(false);
		chart.u().a(false);

		chart.O().c(false);

		yAxis.b(300f);
		yAxis.a(0f);

		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);

		showChart(null, 0);

		queryButton = (Button) findViewById(R.id.query_btn);
		queryButton.setOnClickListener(clickListener);

		todayButton = (Button) findViewById(R.id.today_btn);
		leftButton = (Button) findViewById(R.id.left_btn);

		leftButton.setOnClickListener(clickListener);
		todayButton.setOnClickListener(clickListener);

		recentWeekButton = (Button) findViewById(R.id.recentweek_btn);
		recentWeekButton.setOnClickListener(clickListener);

		recentMonthButton = (Button) findViewById(R.id.recent_month_btn);
		recentMonthButton.setOnClickListener(clickListener);

		startDateView = (TextView) findViewById(R.id.startdate_tv);
		startDateView.setOnClickListener(clickListener);

		endDateView = (TextView) findViewById(R.id.enddate_tv);
		endDateView.setOnClickListener(clickListener);

		dateDialog = new MyDialog(WeightHistoryActivity.this, true, 1);

		dateDialog.setListener(dateDialogCallback);
		
		dateTitleView = (TextView) findViewById(R.id.weighthisdatetitle_tv);
		dateTitleView.setText(getString(R.string.today));
		
		// The dialog must be created before the first requestHistory call, which shows it; without
		// a network, only a toast appears and no request is sent.
		loadingDialog = new LoadingDialog(WeightHistoryActivity.this, getString(R.string.network_loading_data));
		if (NetworkUtil.isNetworkAvailable(this)) {			
			requestHistory(1, initialCallback);
		} else {
			showToast("当前无网络连接");
		}
	}

}

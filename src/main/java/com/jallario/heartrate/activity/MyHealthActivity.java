/*
 * Shows health records for a single date in an expandable list, with a calendar picker for
 * choosing a date. onCreate gives the list an adapter with no data, expands every group, and
 * attaches the calendar and its date listener. If the network is up, it then requests today's
 * records. Each request sends userId, monitorType 0 and the same date as begin and end to
 * HttpService.queryHealthRecords, and the reply goes to loadCallback.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.DateSelectListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.net.HttpService;
import com.jallario.heartrate.util.CalendarPicker;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHealthActivity extends Activity {
    
	private CalendarPicker calendarPicker;
	private Toast toast;
	private Button backBtn, rightBtn;
	private RelativeLayout calendarContainer;
	private View.OnClickListener clickListener = new HealthClickListener2(this);
	ExpandableListView healthList;
	HealthAdapter adapter;
	DrawerLayout drawer;
	int[] dailyAverages, dailyMinRates, dailyMaxRates, dailyHeartRates;
	double[] dailyStress;
	int[] dailySteps;
	int[] dailyDistances;
	int[] dailyCalories;
	String[] weekLabels;
	String[] monthLabels;
	LoadingDialog loadingDialog;
	/**
	 * Built with this activity during construction, so it is ready before onCreate issues the
	 * first request.
	 */
	ResponseCallback loadCallback = new HealthLoadCallback(this);
	private DateSelectListener dateListener = new HealthDateListener(this);
	TextView titleDateTv;
	RelativeLayout noDataLayout;
	String[] groupTitles, itemTitles, itemUnits;
	
	/**
	 * Cancels and drops any toast still showing, so only the newest message is visible.
	 */
	final void showToast(String message) {
		if(toast != null) {
			toast.cancel();
			toast = null;
		}
		
		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Loads one day's records: begin and end are both the given date, so a picked date yields a
	 * one-day range. loadingDialog must already exist, so this can only run after onCreate has
	 * created it.
	 */
	static void loadDataByDate(MyHealthActivity activity, String date) {
		activity.loadingDialog.show();
		JSONObject request = new JSONObject();
		try {
			request.put("beginTime", date);
			request.put("endTime", date);
			request.put("monitorType", 0);
			request.put("userId", UserManager.getInstance(activity).getUserId());
			HttpService.init(activity);
			HttpService.queryHealthRecords(request, activity.loadCallback);
		} catch(JSONException ex) {
			Log.e("MyHealthActivity", ex.toString());
		}
	}
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.health_record);
		titleDateTv = (TextView)this.findViewById(R.id.health_record_titledate_tv);
		TextView tv = (TextView)this.findViewById(R.id.title_tv);
		tv.setText(R.string.monitor_history);
		backBtn = (Button)this.findViewById(R.id.left_btn);
		backBtn.setOnClickListener(clickListener);
		healthList = (ExpandableListView)this.findViewById(R.id.health_record_elv);
		drawer = (DrawerLayout)this.findViewById(R.id.health_record_dl);
		// The adapter starts with all seven data arguments null. Expanding each group right after
		// setAdapter leaves every group open before any data arrives.
		adapter = new HealthAdapter(this, null, null, null, null, null, null, null);
		healthList.setAdapter(adapter);
		for(int i = 0; i < adapter.getGroupCount(); ++i) {
			healthList.expandGroup(i);
		}
		calendarPicker = new CalendarPicker();
		calendarPicker.setMode(0);
		calendarContainer = (RelativeLayout)this.findViewById(R.id.health_record_rightcalendar);
		calendarPicker.attach(this, calendarContainer);
		calendarPicker.setOnDateSelectListener(dateListener);
		rightBtn = (Button)this.findViewById(R.id.health_record_right_btn);
		noDataLayout = (RelativeLayout)this.findViewById(R.id.no_data_rl);
		rightBtn.setOnClickListener(clickListener);
		
		// Created before the request below because the request path shows it. The initial request
		// matches loadDataByDate with today's date.
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
		
		if(NetworkUtil.isNetworkAvailable(this)) {
			loadingDialog.show();
			JSONObject request = new JSONObject();
			
			try {
				request.put("beginTime", DateUtil.getToday());
				request.put("endTime", DateUtil.getToday());
				request.put("monitorType", 0);
				request.put("userId", UserManager.getInstance(this).getUserId());
				HttpService.init(this);
				HttpService.queryHealthRecords(request, loadCallback);
			} catch(JSONException ex) {
			    Log.e("MyHealthActivity", ex.toString());
			}
		} else {
			showToast(getString(R.string.no_network_sign));
		}
	}
}

/*
 * Shows health-record details. There are three quick-range buttons, start and end date labels, and
 * a back button, all sharing one HealthClickListener. rangeDialog reports date picks through
 * DateSelectCallback. The queryToday, queryRecentWeek and queryRecentMonth methods each build a
 * JSON request with startTime, endTime, userId and monitorType 1. Each sends it through
 * HttpService.queryHealthRecords with its own callback field.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.net.HttpService;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.view.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordDetailActivity extends GlobalActivity
{
	private Button leftBtn;
	private Button todayBtn, weekBtn, monthBtn;
	TextView startDateText, endDateText;
	MyDialog rangeDialog;
	
	private ResponseCallback dialogCallback = new DateSelectCallback(this);  

	private View.OnClickListener clickListener = new HealthClickListener(this);
	
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.health_record_detail);
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.health_record_detail_title);
        
        todayBtn = (Button) findViewById(R.id.today_btn);
        weekBtn = (Button) findViewById(R.id.recentweek_btn);
        monthBtn = (Button) findViewById(R.id.recent_month_btn);

        findViewById(R.id.query_btn);
        todayBtn.setOnClickListener(clickListener);
        weekBtn.setOnClickListener(clickListener);
        monthBtn.setOnClickListener(clickListener);

        startDateText = (TextView)findViewById(R.id.startdate_tv);
        endDateText = (TextView)findViewById(R.id.enddate_tv);
        startDateText.setOnClickListener(clickListener);
        endDateText.setOnClickListener(clickListener);
        // The dialog is built after the date labels are found, and its listener is attached at the
        // end of onCreate.
        rangeDialog = new MyDialog(this, false, 1);

        leftBtn = (Button)findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(clickListener);
        
        rangeDialog.setListener(dialogCallback);
        
    }
	
	/**
	 * Field initializers run before this body, so the callbacks and listeners already hold this.
	 * The constructor runs before onCreate, before any view exists.
	 */
	public HealthRecordDetailActivity() {
		new DialogInitializer(this);
	}
	
	void queryToday() {
		// Start and end are both today's date, so the range covers a single day.
		JSONObject object = new JSONObject();
		try {
			object.put("startTime", DateUtil.getTodayDate());
			object.put("endTime", DateUtil.getTodayDate());
			object.put("userId", UserManager.getInstance(this).getUserId());
			// Every query here asks for monitor type 1, and only the start date differs between
			// the three methods.
			object.put("monitorType", 1);
			// HttpService.init is called with this activity before each query, not once in
			// onCreate.
			HttpService.init(this);
			HttpService.queryHealthRecords(object, todayCallbackField);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	void queryRecentWeek() {
		JSONObject object = new JSONObject();
		try {
			// The range runs from the recent-week date up to today; DateUtil is called again for
			// each log line.
			object.put("startTime", DateUtil.getRecentWeekDate());
			Log.i("HealthRecordDetailActivity", "recent week date : " + DateUtil.getRecentWeekDate());
			object.put("endTime", DateUtil.getTodayDate());
			Log.i("HealthRecordDetailActivity", "today date : " + DateUtil.getTodayDate());
			object.put("userId", UserManager.getInstance(this).getUserId());
			object.put("monitorType", 1);
			HttpService.init(this);
			HttpService.queryHealthRecords(object, weekCallbackField);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	void queryRecentMonth() {
		JSONObject object = new JSONObject();
		try {
			object.put("startTime", DateUtil.getRecentMonthDate());
			Log.i("HealthRecordDetailActivity", "today date : " + DateUtil.getRecentMonthDate());
			object.put("endTime", DateUtil.getTodayDate());
			Log.i("HealthRecordDetailActivity", "today date : " + DateUtil.getTodayDate());
			object.put("userId", UserManager.getInstance(this).getUserId());
			object.put("monitorType", 1);
			HttpService.init(this);
			HttpService.queryHealthRecords(object, monthCallbackField);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each range has its own callback instance, so replies from the today, week and month queries
	 * reach separate handlers.
	 */
	ResponseCallback todayCallbackField = new TodayRecordCallback(this);
	ResponseCallback weekCallbackField = new WeekRecordCallback(this);
	ResponseCallback monthCallbackField = new MonthRecordCallback(this);
}

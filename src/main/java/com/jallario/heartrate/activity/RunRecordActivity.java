/*
 * Shows a user's records for one date in an expandable list, with a calendar picker inside a
 * drawer for choosing another date. onCreate looks up the views, wires the shared click and date
 * listeners, and sets up the calendar. If the network is available, it then shows the loading
 * dialog and sends a query for the current date. loadRecords sends the same kind of query for any
 * given date. Both paths build JSON with monitorType 2, equal beginTime and endTime, and the user
 * id, and pass the one callback field to RequestManager. showToast keeps at most one toast on
 * screen.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.DateSelectListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.RunRecord;
import com.jallario.heartrate.network.RequestManager;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.CalendarPicker;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RunRecordActivity extends GlobalActivity {

	TextView titleDateTv;

	ExpandableListView recordList;

	RecordAdapter adapter;

	private Button rightButton;

	private CalendarPicker calendarPicker;

	private RelativeLayout rightCalendar;

	private Button leftButton;

	private Toast toast;

	DrawerLayout drawerLayout;

	String[] titles;

	RunRecord[] records;

	RelativeLayout noDataLayout;

	LoadingDialog loadingDialog;

	/**
	 * 点击监听器
	 */
	private View.OnClickListener clickListener = new RunRecordClickListener(this);

	/**
	 * 日期选择器的监听器
	 */
	private DateSelectListener dateSelectListener = new DateSelectListenerImpl(
			this);
	
	/**
	 * One callback instance, built with this activity, is handed to every
	 * RequestManager.sendRequest call here, from both onCreate and loadRecords.
	 */
	ResponseCallback callback = new RecordResultCallback(this);

	/**
	 * 按日期加载跑步记录
	 */
	static void loadRecords(RunRecordActivity activity, String date) {
		// The dialog is shown before the JSON is built; if a JSONException is thrown below, it is
		// only logged and no request is sent.
		activity.loadingDialog.show();
		JSONObject object = new JSONObject();
		try {
			// Begin and end are the same date string, so each query asks for a single day.
			object.put("beginTime", date);
			object.put("endTime", date);
			object.put("monitorType", 2);
			object.put("userId", UserManager.getInstance(activity).getUserId());
			// As in onCreate, RequestManager is initialized with the activity right before each
			// send.
			RequestManager.initialize(activity);
			RequestManager.sendRequest(object, activity.callback);
		} catch (JSONException e) {
			Log.e("RunRecordActivity", e.toString());
		}
	}

	/**
	 * 显示Toast
	 * 
	 * @param content
	 */
	final void showToast(String content) {
		// A pending toast is cancelled before the new one is made, so rapid calls replace the
		// message instead of queuing several.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(RunRecordActivity.this, content,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_record);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);
		titleDateTv = (TextView) findViewById(R.id.run_record_titledate_tv);
		recordList = (ExpandableListView) findViewById(R.id.run_record_elv);
		adapter = new RecordAdapter(this, null);
		recordList.setAdapter(adapter);
		Map<String, Boolean> expandMark = new HashMap<String, Boolean>();
		for (int i = 0; i < adapter.getGroupCount(); i++)
			recordList.expandGroup(i);
		drawerLayout = (DrawerLayout) findViewById(R.id.run_record_dl);
		rightCalendar = (RelativeLayout) findViewById(R.id.run_record_rightcalendar);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.run_record_main_title);
		rightButton = (Button) findViewById(R.id.run_record_right_btn);
		rightButton.setOnClickListener(clickListener);
		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(clickListener);
		calendarPicker = new CalendarPicker();
		calendarPicker.setMode(2);
		calendarPicker.init(this, rightCalendar);
		calendarPicker.setOnDateSelectListener(dateSelectListener);
		loadingDialog = new LoadingDialog(this,getString(R.string.network_loading_data));
		// With no network, only a toast is shown: the loading dialog is not opened and no request
		// is sent.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(getString(R.string.no_network_sign));
		} else {
			loadingDialog.show();
			JSONObject object=new JSONObject();
			try {
				object.put("monitorType", 2);
				// The first load always uses today's date; other dates come through loadRecords.
				object.put("beginTime", DateUtil.getCurrentDate());
				object.put("endTime", DateUtil.getCurrentDate());
				object.put("userId", UserManager.getInstance(RunRecordActivity.this).getUserId());
				RequestManager.initialize(this);
				RequestManager.sendRequest(object, callback);
			} catch (JSONException e) {
				Log.e("RunRecordActivity",e.toString());
			}
		}
	}
}

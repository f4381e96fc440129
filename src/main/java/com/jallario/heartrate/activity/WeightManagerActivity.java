/*
 * Lists the user's heart-rate and weight records from the server, lets one checkbox select them
 * all, and deletes the selected ids in one request. loadWeightList sends the user id, and
 * loadCallback rebuilds the adapter's list and clears selectedIds. deleteSelected joins
 * selectedIds into a comma list, and deleteCallback reloads the list on success. The shared
 * LoadingDialog is shown before each request and cancelled in the matching callback. Finishing or
 * stopping the screen sets a static flag on WeightActivity.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.network.ServerApi;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightManagerActivity extends Activity {

	private static final String TAG = "WeightManagerActivity";

	private ListView listView;

	WeightListAdapter adapter;

	Button rightButton;

	private Button leftButton;

	CheckBox allChooseBox;

	Toast toast;

	LoadingDialog loadingDialog;

	/**
	 * Raw list of the ids of selected records; deleteSelected joins it, and loadCallback clears it
	 * after each reload.
	 */
	List selectedIds;
	
	/**
	 * weight and selectedPosition are read by updateCallback to patch one adapter item after a
	 * successful update.
	 */
	float weight = 0.0f;
	
	int selectedPosition = -1;

	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking marks every adapter item selected and appends its id; unchecking clears
			// each mark and removes one matching id per item.
			if (isChecked) {
				int weightItemCount = adapter.getCount();
				for (int idx = 0; idx < weightItemCount; idx++) {
					HeartRateWeight heartRateWeight = (HeartRateWeight) adapter
							.getItem(idx);

					heartRateWeight.setSelected(true);
					selectedIds.add(heartRateWeight.getId());
				}
			} else {
				int weightItemCount = adapter.getCount();
				for (int idx = 0; idx < weightItemCount; idx++) {

					HeartRateWeight heartRateWeight = (HeartRateWeight) adapter
							.getItem(idx);

					heartRateWeight.setSelected(false);
					selectedIds.remove(heartRateWeight.getId());
				}
			}

			// Redraws the rows so each one shows its new selected flag.
			adapter.notifyDataSetChanged();
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_btn: {
				finish();
				break;
			}
			case R.id.right_btn: { // 删除按钮
				deleteSelected();
				break;
			}

			}

		}

	};

	/**
	 * 加载心率体重的连接接口
	 */
	private ResponseCallback loadCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			// Cancelled before parsing, so a malformed response still closes the dialog.
			loadingDialog.cancel();
			try {
				// The response must be a JSON array of objects with id, dateTime, heartRate,
				// weight, fat, bmi and score; heartRate is read as a double and cast to int, so
				// 72.9 becomes 72.
				JSONArray jsonArray = new JSONArray(result);

				List<HeartRateWeight> tempList = new ArrayList<HeartRateWeight>();

				HeartRateWeight heartRateWeight = null;
				if (jsonArray.length() != 0) {
					for (int idx = 0; idx < jsonArray.length(); idx++) {
						JSONObject jsonObject = jsonArray.getJSONObject(idx);

						heartRateWeight = new HeartRateWeight();
						heartRateWeight.setId(jsonObject.getLong("id"));
						heartRateWeight.setDate((String) jsonObject
								.get("dateTime"));
						heartRateWeight
								.setHeartRate((int) jsonObject
										.getDouble("heartRate"));
						heartRateWeight.setWeight((float) jsonObject
								.getDouble("weight"));
						heartRateWeight
								.setFat((float) jsonObject.getDouble("fat"));
						heartRateWeight
								.setBmi((float) jsonObject.getDouble("bmi"));
						heartRateWeight
								.setScore((float) jsonObject.getDouble("score"));

						tempList.add(heartRateWeight);
					}
					rightButton.setVisibility(View.VISIBLE);
				} else {
					// An empty array yields a single title-flagged item instead of an empty list,
					// and the delete button is hidden.
					heartRateWeight = new HeartRateWeight();
					heartRateWeight.setIsTitle(true);

					tempList.add(heartRateWeight);
					
					rightButton.setVisibility(View.GONE);
				}

				adapter.setDatas(tempList);
				adapter.notifyDataSetChanged();

				// Old selections refer to the replaced items, so they are dropped.
				selectedIds.clear();

			} catch (JSONException e) {
				Log.e(TAG, e.toString());
				showToast(e.toString());
			}

		}

		@Override
		public void onFailure(String errorMsg) {
			loadingDialog.cancel();
			showToast(errorMsg);
		}
	};

	/**
	 * 加载心率体重连接
	 */
	final void loadWeightList() {
		loadingDialog.setMessage(getString(R.string.network_loading_data));
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", UserManager.getInstance(WeightManagerActivity.this)
					.getUserId());

			ServerApi.getInstance(WeightManagerActivity.this);
			ServerApi.getWeightList(jsonObject, loadCallback);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 修改心率体重的连接接口回调
	 */
	ResponseCallback updateCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			loadingDialog.cancel();
			
			// Applies the new weight locally instead of reloading the list, so weight and
			// selectedPosition must both be set before the update request is sent.
			HeartRateWeight heartRateWeight = (HeartRateWeight) adapter.getItem(selectedPosition);
			heartRateWeight.setWeight(weight);
			
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(String errorMsg) {
			loadingDialog.cancel();
			showToast(errorMsg);
			Log.e(TAG, errorMsg);
		}
	};

	/**
	 * 删除心率体重记录
	 */
	ResponseCallback deleteCallback = new ResponseCallback() {

		@Override
		public void onSuccess(String result) {
			// A successful delete reloads the list; the load callback then cancels the dialog and
			// clears selectedIds.
			loadWeightList();
		}

		@Override
		public void onFailure(String errorMsg) {
			loadingDialog.cancel();
			showToast(errorMsg);
		}
	};

	/**
	 * 删除选中的心率体重记录, id 以逗号分隔
	 */
	private void deleteSelected() {
		loadingDialog.setMessage(getString(R.string.data_deleting));
		loadingDialog.show();

		JSONObject jsonObject = new JSONObject();
		try {
			StringBuilder builder = new StringBuilder();
			// Every id gets a trailing comma, so ids 3 and 7 send "3,7," and an empty selection
			// sends an empty string.
			for (int idx = 0; idx < selectedIds.size(); idx++) {
				builder.append(selectedIds.get(idx).toString() + ",");
			}
			Log.i(TAG, "deleteid: " + builder.toString());
			jsonObject.put("ids", builder.toString());

			ServerApi.getInstance(WeightManagerActivity.this);		

			ServerApi.deleteWeight(jsonObject, deleteCallback);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 显示toast
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// Any toast still showing is cancelled, so a new message replaces the old one.
		if(toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(WeightManagerActivity.this, msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void finish() {
		super.finish();
		
		// onStop also sets this static flag, so it is set whether the screen is closed or only
		// hidden.
		WeightActivity.isManagerWeightFinish = true;
		
		Log.i(TAG, "weight manager activity finish");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weight_manager);

		TextView titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.weight_manageractivity_title);

		listView = (ListView) findViewById(R.id.manager_weight_lv);

		adapter = new WeightListAdapter(WeightManagerActivity.this, null);

		allChooseBox = (CheckBox) findViewById(R.id.all_choose_cb);
		allChooseBox.setOnCheckedChangeListener(checkedListener);

		listView.setAdapter(adapter);
		
		loadingDialog = new LoadingDialog(WeightManagerActivity.this, getString(R.string.network_loading_data));
		
		// loadCallback uses rightButton and selectedIds, which are assigned below, so they must be
		// set before the response arrives.
		loadWeightList();

		rightButton = (Button) findViewById(R.id.right_btn);
		
		rightButton.setBackgroundResource(R.drawable.titlebgsolidrectbg);
		
		rightButton.setText(R.string.common_delete);
		rightButton.setOnClickListener(clickListener);
		
		selectedIds = new ArrayList();
		rightButton.setVisibility(View.GONE); // 默认无数据

		leftButton = (Button) findViewById(R.id.left_btn);

		leftButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.i(TAG, "weight manager actiivty ondestroy");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		WeightActivity.isManagerWeightFinish = true;
	
		Log.i(TAG, "weight manager activity onstop");
	}

}

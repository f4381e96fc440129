/*
 * Food calorie search screen with a drawer of food types, a keyword box and a result list that
 * pages as it scrolls. search(type) checks the keyword for special characters and checks the
 * network. It refuses to start while a loading dialog is showing, and otherwise posts foodName,
 * pageNo and type to getFoodCalorie.do, with the reply going to searchHandler. The helper
 * listeners and handler share the package-visible fields such as keyword, pageNo, searchType,
 * resultItems, pendingLoad and loadingDialog. onCreate wires the views and then runs the first
 * search.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************************
 * 热量界面
 **************************************************************************************************/
public class CalorieSearchActivity extends GlobalActivity {
	private Button leftButton;

	TextView typeTextView;

	private ListView typeList;

	boolean pendingLoad;

	EditText searchEdit;

	ImageView searchButton;

	ListView resultList;

	DrawerLayout drawerLayout;

	LoadingDialog loadingDialog;

	/**
	 * Starts at 1 and is sent unchanged by search, which never advances it itself.
	 */
	int pageNo = 1;
	
	List foodList = new ArrayList();

	SearchTypeAdapterBase adapter;

	{
		// Initializers run in textual order, so when this bootstrap is built, resultItems,
		// keyword, the handler and the listeners below are still null. searchType and defaultType
		// are still 0 at that point.
		new CalorieSearchBootstrap(this);
	}
	
	List resultItems = new ArrayList();

	int searchType = 0;
	
	String keyword = "";

	int defaultType = 0;

	/***********************************************************************************************
	 * 搜索结果处理
	 **********************************************************************************************/
	private Handler searchHandler = new CalorieSearchHandler(this);

	/***********************************************************************************************
	 * 按钮点击监听
	 **********************************************************************************************/

	private View.OnClickListener clickListener = new CalorieSearchClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new CalorieSearchItemClickListener(
			this);

	/**
	 * Checks run in order: special characters, then network, then an in-flight search; each
	 * failure returns without sending anything.
	 */
	final void search(int type) {
		if (android.support.v4.app.AppHelper.hasSpecialChars(keyword)) {
			Toast.makeText(CalorieSearchActivity.this,
					getString(R.string.common_special_char), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!NetworkUtil.isNetworkAvailable(CalorieSearchActivity.this)) {
			Toast.makeText(CalorieSearchActivity.this,
					getString(R.string.common_no_network), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The showing dialog acts as the in-flight marker, so a second search is possible only
		// after it is dismissed.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			return;
		}

		loadingDialog = new LoadingDialog(this,
				getString(R.string.network_loading_data));
		loadingDialog.show();
		
		Log.i("CalorieSearchActivity","calorie search type : "+type);
		
		JSONObject json = new JSONObject();
		try {
			// Both branches send the same three fields, so an empty keyword goes out as an empty
			// foodName together with the given type.
			if (!TextUtils.isEmpty(keyword)) {
				Log.i("CalorieSearchActivity","search text is not null");
				json.put("foodName", keyword);
				json.put("pageNo", pageNo);
				json.put("type", type);
			} else {
				Log.i("CalorieSearchActivity","search text is null");
				json.put("foodName", keyword);
				json.put("pageNo", pageNo);
				json.put("type", type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetworkUtil.sendRequest(CalorieSearchActivity.this, json,
				"getFoodCalorie.do", searchHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie_search);

		leftButton = (Button) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(clickListener);

		drawerLayout = (DrawerLayout) findViewById(R.id.search_calorie_dl);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText(R.string.calorie_actiivty_title);

		typeTextView = (TextView) findViewById(R.id.search_type_tv);
		typeTextView.setOnClickListener(clickListener);

		searchEdit = (EditText) findViewById(R.id.search_edit);

		typeList = (ListView) findViewById(R.id.search_calorie_type_lv);
		// The drawer's type list uses its own CalorieTypeAdapter instance, not the adapter field.
		typeList.setAdapter(new CalorieTypeAdapter(this));
		typeList.setOnItemClickListener(itemClickListener);

		searchButton = (ImageView) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new CalorieSearchButtonListener(this));

		resultList = (ListView) findViewById(R.id.calorie_list);
		resultList.setOnScrollListener(new CalorieScrollListener(this));

		// Here defaultType is 0 and keyword is empty, since their initializers ran after the
		// bootstrap.
		search(defaultType);

	}

}

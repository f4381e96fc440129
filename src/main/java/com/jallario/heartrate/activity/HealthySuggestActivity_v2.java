/*
 * Fetches a food suggestion sized to the user's target calorie and shows it under a header whose
 * right button is handled by FoodChangeListener. onCreate looks up the list and text views, then
 * calls loadFoodSuggest. The reply reaches FoodResponseHandler, which is built with this activity
 * and can use the foods list, foodAdapter and the views declared here. Sport suggestions come
 * through loadSportSuggest and SportResponseHandler.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthySuggestActivity_v2 extends GlobalActivity {

	private CustomActionBar actionBar;
	private FrameLayout headerLayout;
	TextView foodSummaryText, sportSuggestText;
	List foods = new ArrayList();
	FoodAdapter foodAdapter;
	ListView foodList;
	LoadingDialog loadingDialog;
	private Handler randomHandler = new FoodResponseHandler(this);

	Handler sportHandler = new SportResponseHandler(this);
	
	/**
	 * Offline, only a toast appears and no dialog is made. Online, it shows a loading dialog and
	 * posts targetCalorie to getRandomCalorie.do. A JSONException is printed and the post still
	 * happens.
	 */
	final void loadFoodSuggest() {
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
				json.put("targetCalorie", UserManager.getInstance(this).getTargetCalorie());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NetworkUtil.post(this, json,
					"getRandomCalorie.do", randomHandler);
		}
	}

	/**
	 * Posts an empty JSON body to getSportSuggest.do. Unlike loadFoodSuggest, it has no network
	 * check and no loading dialog.
	 */
	void loadSportSuggest() {
		NetworkUtil.post(this, new JSONObject(),
				"getSportSuggest.do", sportHandler);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_food);

		headerLayout = (FrameLayout) findViewById(R.id.header_food_suggest);
		actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new BackClickListener(this),
				getString(R.string.title_heathy_suggest),
				R.drawable.btn_change_suggest_selector,
				new FoodChangeListener(this));
		headerLayout.addView(actionBar);
		foodList = (ListView) findViewById(R.id.foods_layout);
		foodSummaryText = (TextView) findViewById(R.id.food_summery);
		sportSuggestText = (TextView) findViewById(R.id.suggest_sport);
		loadFoodSuggest();
	}
}

/*
 * Shows a set of recommended foods for the user's target calorie. loadSuggestedFoods sends
 * getRandomCalorie.do with that value when the screen is created and again each time the action
 * bar's change button is tapped. SuggesFoodResponseHandler, built with this activity, receives the
 * reply and can reach the package-private foods, foodAdapter, foodList and summaryText.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.view.View;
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

/**
 * 膳食推荐类
 */
public class SuggesFoodActivity extends GlobalActivity {

	ListView foodList;
	TextView summaryText;

	/**
	 * Created with the activity, so it is never null when the response handler uses it.
	 */
	List foods = new ArrayList();

	FoodAdapter foodAdapter;

	LoadingDialog loadingDialog;

	private FrameLayout headerLayout;
	private CustomActionBar actionBar;

	private Handler responseHandler = new SuggesFoodResponseHandler(this);

	/**
	 * 读取所有的推荐食物
	 */
	final void loadSuggestedFoods() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			loadingDialog = new LoadingDialog(
					this,
					getString(R.string.network_loading_food));
			loadingDialog.show();
			JSONObject object = new JSONObject();

			// A JSONException is only printed; the request is still sent, and then it lacks
			// targetCalorie.
			try {
				object.put("targetCalorie",
						UserManager.getInstance(this).getTargetCalorie());
			} catch (JSONException e) {

				e.printStackTrace();
			}

			NetworkUtil.sendRequest(this, object,
					"getRandomCalorie.do", responseHandler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_food);

		headerLayout = (FrameLayout) findViewById(R.id.header_food_suggest);
		// The right-hand button here carries text rather than a drawable, and tapping it fetches a
		// fresh set of foods.
		actionBar = AppHelper.createActionBar(this, R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.title_food_suggest),
				getString(R.string.suggest_change),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadSuggestedFoods();
					}
				});
		headerLayout.addView(actionBar);

		foodList = (ListView) findViewById(R.id.foods_layout);
		summaryText = (TextView) findViewById(R.id.food_summery);

		// Runs after the list and summary views are bound, so the first response has views to
		// fill.
		loadSuggestedFoods();
	}
}

/*
 * Displays a health report taken from intent extras and asks the server for matching advice.
 * onCreate shows the summary text, five measured values coloured by colorForScore, a star rating
 * from finalScore and the time. It then posts the five sub-scores with the user id to
 * getReport.do. The reply goes to ReportResponseHandler, built with this activity, which can reach
 * the package-visible icon, text and layout fields declared here.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthyReportActivity extends GlobalActivity {

	private CustomActionBar actionBar;
	private FrameLayout headerLayout;
	private RatingBar ratingBar;
	private TextView timeText, summaryText;
	private TextView rateText, oxygenText, lowText, highText, fatText;
	ImageView rateChangeIcon, oxygenChangeIcon, lowChangeIcon, highChangeIcon,
			fatChangeIcon;
	TextView conditionRateText, conditionOxygenText, conditionPressureText,
			conditionFatText, methodRateText, methodOxygenText,
			methodPressureText, methodFatText, tipRateText, tipOxygenText,
			tipPressureText, tipFatText, tipAllText;
	LinearLayout conditionLayout, methodLayout, tipLayout, conditionRateLayout,
			conditionOxygenLayout, conditionPressureLayout, conditionFatLayout,
			methodRateLayout, methodOxygenLayout, methodPressureLayout,
			methodFatLayout, tipRateLayout, tipOxygenLayout,
			tipPressureLayout, tipFatLayout;
	LoadingDialog loadingDialog;
	
	private Handler reportHandler = new ReportResponseHandler(
			this);
	
	/**
	 * Three bands split at 6: above 6 is green, exactly 6 is orange (#FF6600) and below 6 is red.
	 * For example, 7 gives green, 6 gives orange, and 0, the default when an extra is missing,
	 * gives red.
	 */
	private static int colorForScore(int score) {
		return score > 6 ? Color.GREEN
				: (score == 6 ? Color.parseColor("#FF6600")
						: Color.RED);
	}

	// 根据变化类型返回箭头图标
	int arrowForChange(int change) {
		// Codes 0 and 1 share the up arrow, and 2 gives the down arrow.
		switch (change) {
		case 0:
		case 1:
			return R.drawable.report_arrow_up;
		case 2:
			return R.drawable.report_arrow_down;
		default:
			return 3;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_report_v2);
		headerLayout = (FrameLayout) findViewById(R.id.header_healthy_report);
		// The back button uses ReportBackListener, and the right button uses ReportTipListener.
		actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new ReportBackListener(this),
				getString(R.string.title_healthy_report),
				R.drawable.btn_health_suggest_selector,
				new ReportTipListener(this));
		headerLayout.addView(actionBar);

		Intent intent = getIntent();
		summaryText = (TextView) findViewById(R.id.summery_whole);
		// getStringExtra returns null when the extra is absent, and TextView shows null as empty
		// text.
		summaryText.setText(intent.getStringExtra("healthyReport"));
		rateText = (TextView) findViewById(R.id.report_rate);
		oxygenText = (TextView) findViewById(R.id.report_oxygen);
		lowText = (TextView) findViewById(R.id.report_low);
		highText = (TextView) findViewById(R.id.report_high);
		fatText = (TextView) findViewById(R.id.report_fat);
		// Missing extras default to 0, so an absent value is shown as "0" and coloured red.
		int rateValue = intent.getIntExtra("rate", 0);
		int oxygenValue = intent.getIntExtra("oxygen", 0);
		int lowValue = intent.getIntExtra("low", 0);
		int highValue = intent.getIntExtra("high", 0);
		int fatValue = intent.getIntExtra("fat", 0);
		rateText.setText(rateValue + "");
		oxygenText.setText(oxygenValue + "");
		lowText.setText(lowValue + "");
		highText.setText(highValue + "");
		fatText.setText(fatValue + "");
		// The colours are chosen from the displayed values themselves, not from the *Score extras
		// sent to the server below.
		rateText.setTextColor(colorForScore(rateValue));
		oxygenText.setTextColor(colorForScore(oxygenValue));
		lowText.setTextColor(colorForScore(lowValue));
		highText.setTextColor(colorForScore(highValue));
		fatText.setTextColor(colorForScore(fatValue));
		ratingBar = (RatingBar) findViewById(R.id.report_rating);
		// Dividing by 100.0 avoids integer division, and the result is scaled to five stars. For
		// example, 80 gives 0.8 and a rating of 4, and 50 gives 2.5.
		float score = (float) (intent.getIntExtra("finalScore", 0) / 100.0);
		ratingBar.setRating(score * 5);
		rateChangeIcon = (ImageView) findViewById(R.id.report_change_rate);
		oxygenChangeIcon = (ImageView) findViewById(R.id.report_change_oxygen);
		lowChangeIcon = (ImageView) findViewById(R.id.report_change_low);
		highChangeIcon = (ImageView) findViewById(R.id.report_change_high);
		fatChangeIcon = (ImageView) findViewById(R.id.report_change_fat);
		conditionLayout = (LinearLayout) findViewById(R.id.report_condition_layout);
		methodLayout = (LinearLayout) findViewById(R.id.report_method_layout);
		tipLayout = (LinearLayout) findViewById(R.id.report_tip_layout);
		conditionRateLayout = (LinearLayout) findViewById(R.id.report_condition_rate_lay);
		conditionOxygenLayout = (LinearLayout) findViewById(R.id.report_condition_oxygen_lay);
		conditionPressureLayout = (LinearLayout) findViewById(R.id.report_condition_pressure_lay);
		conditionFatLayout = (LinearLayout) findViewById(R.id.report_condition_fat_lay);
		methodRateLayout = (LinearLayout) findViewById(R.id.report_method_rate_lay);
		methodOxygenLayout = (LinearLayout) findViewById(R.id.report_method_oxygen_lay);
		methodPressureLayout = (LinearLayout) findViewById(R.id.report_method_pressure_lay);
		methodFatLayout = (LinearLayout) findViewById(R.id.report_method_fat_lay);
		tipRateLayout = (LinearLayout) findViewById(R.id.report_tip_rate_lay);
		tipOxygenLayout = (LinearLayout) findViewById(R.id.report_tip_oxygen_lay);
		tipPressureLayout = (LinearLayout) findViewById(R.id.report_tip_pressure_lay);
		tipFatLayout = (LinearLayout) findViewById(R.id.report_tip_fat_lay);
		conditionRateText = (TextView) findViewById(R.id.report_condition_rate_content);
		conditionOxygenText = (TextView) findViewById(R.id.report_condition_oxygen_content);
		conditionPressureText = (TextView) findViewById(R.id.report_condition_pressure_content);
		conditionFatText = (TextView) findViewById(R.id.report_condition_fat_content);
		methodRateText = (TextView) findViewById(R.id.report_method_rate_content);
		methodOxygenText = (TextView) findViewById(R.id.report_method_oxygen_content);
		methodPressureText = (TextView) findViewById(R.id.report_method_pressure_content);
		methodFatText = (TextView) findViewById(R.id.report_method_fat_content);
		tipRateText = (TextView) findViewById(R.id.report_tip_rate_content);
		tipOxygenText = (TextView) findViewById(R.id.report_tip_oxygen_content);
		tipPressureText = (TextView) findViewById(R.id.report_tip_pressure_content);
		tipFatText = (TextView) findViewById(R.id.report_tip_fat_content);
		tipAllText = (TextView) findViewById(R.id.tip_all);
		findViewById(R.id.summery_pos);
		timeText = (TextView) findViewById(R.id.summery_time);
		// getExtras() is dereferenced directly from here on, so the launching intent must carry an
		// extras bundle. A missing "time" key gives empty text.
		timeText.setText(intent.getExtras().getString("time"));

		android.support.v4.app.AppHelper.log("devlog---rate-"
				+ intent.getExtras().getInt("rateScore") + "--oxygen-"
				+ intent.getExtras().getInt("oxygenScore") + "--high-"
				+ intent.getExtras().getInt("highScore") + "--low-"
				+ intent.getExtras().getInt("lowScore") + "--fatRate-"
				+ intent.getExtras().getInt("fatRateScore"));
		// Offline, only a toast appears, and loadingDialog stays unassigned because it is only
		// created on the network path.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this,
					getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			loadingDialog = new LoadingDialog(this,
					getString(R.string.network_analysing_data));
			loadingDialog.show();
			// Each sub-score defaults to 0 when absent. A JSONException is only printed, and the
			// request still goes out.
			JSONObject json = new JSONObject();
			try {
				json.put("userId", UserManager.getInstance(getApplicationContext())
						.getUserId());
				json.put("rateScore", intent.getExtras().getInt("rateScore"));
				json.put("oxygenScore", intent.getExtras().getInt(
						"oxygenScore"));
				json.put("highScore", intent.getExtras().getInt(
						"highScore"));
				json.put("lowScore", intent.getExtras().getInt("lowScore"));
				json.put("fatRateScore", intent.getExtras().getInt(
						"fatRateScore"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// reportHandler receives the server's reply.
			NetworkUtil.post(this, json, "getReport.do",
					reportHandler);
		}
	}
}

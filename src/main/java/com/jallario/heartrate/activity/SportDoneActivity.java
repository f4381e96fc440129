/*
 * The summary screen shown after a workout. onCreate binds the views and calls showSummary, which
 * reads the workout figures from the launching Intent's extras and fills in the text views. It
 * also builds a medal code from duration and distance and sends it to MedalApi, then starts a
 * SportDataLoader thread for the workout's time range. initCharts and showAverages are static,
 * take the activity, and only read its list fields, which start empty. onDestroy clears the
 * handler's queue.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.api.MedalApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.util.DateUtil2;
import com.jallario.heartrate.view.ChartType;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportDoneActivity extends GlobalActivity {
	/** 标题栏 **/
	private FrameLayout headerLayout;
	private CustomActionBar headerBar;

	ScrollView scrollView;

	/** 控件 **/
	private TextView timeText; // 时间
	TextView rateText; // 平均心率
	TextView oxygenText; // 平均血氧
	TextView pressureText; // 平均压力
	TextView collapseText; // 塌陷指数
	private TextView stepText; // 步数
	private TextView distanceText; // 距离
	private TextView perMileText; // 平均配速
	private TextView timeDoneText; // 时长
	private TextView calorieText; // 卡路里
	private TextView fatText; // 脂肪
	ChartView rateChart; // 心率曲线图
	ChartView pressureChart; // 压力曲线图
	ChartView oxygenChart; // 血氧曲线图
	private TextView wholeText; // 整体指标完成情况

	LoadingDialog loadingDialog; // 进度条
	/**
	 * Must match the startTime and endTime extras. A parse failure jumps to the catch at the end
	 * of showSummary and skips everything after it, including the medal request and the loader
	 * thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private double time = 0;

	List rateValues = new ArrayList(); // 心率数据
	List oxygenValues = new ArrayList(); // 血氧数据
	List pressureValues = new ArrayList(); // 压力数据
	/**
	 * initCharts wraps this list as the single extra line series of the pressure chart.
	 */
	List pressureLimits = new ArrayList();
	/**
	 * showAverages reads only the first element.
	 */
	List records = new ArrayList(); // 四种数据集合

	/**
	 * Built during construction with this activity.
	 */
	Handler handler = new SportDoneHandler(this);

	/**
	 * Opens a loading dialog, then fills the summary from the Intent extras.
	 */
	private void showSummary() {
		loadingDialog = new LoadingDialog(this,
				getString(R.string.network_analysing_data));
		loadingDialog.show();
		try {
			Intent intent = getIntent();
			String startTime = intent.getExtras().getString("startTime");
			String endTime = intent.getExtras().getString("endTime");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFormat.parse(startTime));
			// Month is +1 because Calendar.MONTH is zero-based. HH:mm is cut from the raw strings
			// by splitting on space and then colon, so start and end times of 09:15:42 and
			// 10:02:07 show as "09:15-10:02".
			StringBuilder timeBuilder = new StringBuilder();
			timeBuilder.append(calendar.get(Calendar.YEAR))
					.append(getString(R.string.common_year))
					.append(calendar.get(Calendar.MONTH) + 1)
					.append(getString(R.string.common_month))
					.append(calendar.get(Calendar.DATE))
					.append(getString(R.string.common_day)).append(" ")
					.append(DateUtil2.getWeekDayName(calendar.get(Calendar.DAY_OF_WEEK), this))
					.append(" ").append(startTime.split(" ")[1].split(":")[0])
					.append(":").append(startTime.split(" ")[1].split(":")[1])
					.append("-")
					.append(endTime.split(" ")[1].split(":")[0])
					.append(":").append(endTime.split(" ")[1].split(":")[1]);
			timeText.setText(timeBuilder.toString());
			// Defaults to 0 when the extra is missing, which stops the medal request below.
			time = intent.getDoubleExtra("time", 0);
			stepText.setText(intent.getExtras().getInt("step") + "");
			double meter = intent.getExtras().getDouble("meter");
			distanceText.setText(meter + "");

			// 根据时长和距离计算勋章
			
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", UserManager.getInstance(this).getCurrentUserId());
				StringBuilder builder = new StringBuilder();
				if(time >=0.5 && time < 1)	builder.append("4");
				else if (time >= 1) builder.append("-5");
				if(meter>=5 && meter < 10){
					if (time > 0.5) builder.append("-6");
					else builder.append("6");
				}else if (meter >=10 && meter < 15){
					builder.append("-7");
				}else if (meter >=15 && meter < 21){
					builder.append("-8");
				}else if (meter >=21 && meter < 30){
					builder.append("-9");
				}else if (meter >=30 && meter < 43){
					builder.append("-10");
				}else if (meter >=43){
					builder.append("-11");
				}
				// The request goes out only for a positive duration. It is answered through
				// callback.
				if(time>0){
					jsonObject.put("medal", builder.toString());
					MedalApi.init(this);
					MedalApi.requestMedal(jsonObject, callback);
				}
			} catch (JSONException e) {
				Log.e("SportDoneActivity",e.toString());
			}
			perMileText.setText(intent.getExtras().getDouble("speed") + "");
			timeDoneText.setText(intent.getExtras().getDouble("time") + "");
			calorieText.setText(intent.getExtras().getInt("calorie") + "");
			fatText.setText(intent.getExtras().getDouble("fat") + "");
			// Each percentage is actual ÷ target × 100, truncated to an int, so 4500 steps against
			// a target of 10000 shows 45%. A target of 0 makes the double division infinite, which
			// the cast turns into Integer.MAX_VALUE, while 0 ÷ 0 gives NaN and shows 0.
			wholeText
					.setText("*目标步数完成度:"
							+ (int) ((intent.getExtras().getInt("step") * 1.0)
									/ UserManager.getInstance(this).getTargetSteps() * 100)
							+ "%;\n"
							+ "*距离指标完成度:"
							+ (int) ((intent.getExtras().getDouble("meter") * 1.0)
									/ UserManager.getInstance(this).getTargetDistance() * 100)
							+ "%;\n"
							+ "*卡路里指标完成度:"
							+ (int) ((intent.getExtras().getInt("calorie") * 1.0)
									/ UserManager.getInstance(this).getTargetCalorie() * 100)
							+ "%;\n" + "*脂肪燃烧完成度:"
							+ (int) ((intent.getExtras().getDouble("fat") * 1)
									/ UserManager.getInstance(this).getTargetFat() * 100) + "%");
			// 查询数据
			new Thread(new SportDataLoader(this, startTime, endTime)).start();
		} catch (ParseException e) {
			Log.e("SportDoneActivity", e.toString());
		}
	}

	/**
	 * The charts receive the list objects themselves. Rate and oxygen are drawn as lines, and
	 * pressure as a curve with pressureLimits as its one extra line.
	 */
	static void initCharts(SportDoneActivity activity) {
		activity.rateChart = (ChartView) activity.findViewById(R.id.sport_rate_chart);
		activity.oxygenChart = (ChartView) activity.findViewById(R.id.sport_oxygen_chart);
		activity.pressureChart = (ChartView) activity.findViewById(R.id.sport_pressure_chart);
		activity.rateChart.setChartType(ChartType.Line);
		activity.rateChart.setLineColor(-16711936);
		activity.rateChart.setData(activity.rateValues, 250, 1, 25, 0);
		activity.oxygenChart.setChartType(ChartType.Line);
		activity.oxygenChart.setLineColor(-256);
		activity.oxygenChart.setData(activity.oxygenValues, 100, 1, 70, 0);
		activity.pressureChart.setChartType(ChartType.Curve);
		List lines = new ArrayList();
		lines.add(activity.pressureLimits);
		activity.pressureChart.setSeriesData(activity.pressureValues, lines, 230, 1, 40, 0);
	}

	static void showAverages(SportDoneActivity activity) {
		// With no records the four average texts keep their layout defaults.
		if (activity.records.size() > 0) {
			activity.rateText.setText("" + ((SportRecord) activity.records.get(0)).getRate());
			activity.oxygenText.setText("" + ((SportRecord) activity.records.get(0)).getOxygen());
			activity.pressureText.setText("" + ((SportRecord) activity.records.get(0)).getPressure());
			activity.collapseText.setText("" + ((SportRecord) activity.records.get(0)).getCollapse());
		}
	}
	
	/**
	 * Initialized during construction, so it is already set when onCreate calls showSummary.
	 */
	private ResponseCallback callback = new MedalCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_done);
		scrollView = (ScrollView) findViewById(R.id.sport_done_scroll);
		timeText = (TextView) findViewById(R.id.sport_summery_time);
		rateText = (TextView) findViewById(R.id.sport_summery_rate);
		oxygenText = (TextView) findViewById(R.id.sport_summery_oxygen);
		pressureText = (TextView) findViewById(R.id.sport_summery_pressure);
		collapseText = (TextView) findViewById(R.id.sport_summery_collapse);
		stepText = (TextView) findViewById(R.id.sport_summery_step);
		distanceText = (TextView) findViewById(R.id.sport_summery_distance);
		perMileText = (TextView) findViewById(R.id.sport_summery_per_mile);
		timeDoneText = (TextView) findViewById(R.id.sport_summery_time_done);
		calorieText = (TextView) findViewById(R.id.sport_summery_cal);
		fatText = (TextView) findViewById(R.id.sport_summery_fat);
		wholeText = (TextView) findViewById(R.id.sport_summery_whole);
		headerLayout = (FrameLayout) findViewById(R.id.header_sport_done);
		headerBar = AppHelper.createActionBar(this, R.drawable.back, new SportDoneBackListener(this),
				getString(R.string.title_sport_done),
				R.drawable.btn_share_selector, new SportDoneShareListener(this));
		headerLayout.addView(headerBar);
		// Must come after the view lookups above, because showSummary writes into these text
		// views.
		showSummary();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message and runnable, so none reach the destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
	}

}

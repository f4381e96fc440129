/*
 * Shows the health summary for one monitoring session in three panels (report, suggestion,
 * analysis) that the tab buttons switch between. onCreate copies the launching intent's extras
 * into a HealthReport and turns the integer series into chart points. It then hides the views and
 * zeroes the values that the session's monitor type did not measure, and calls requestReport.
 * requestReport picks a content type from the report's judgement, sets TrackModeService's static
 * mode and state, and posts a getReport.do request whose reply goes to requestHandler. The
 * package-level show methods read the same report and chart lists, so what they display reflects
 * the trimming done in onCreate.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.ChartPoint;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.HealthReport;
import com.jallario.heartrate.model.ScoreResult;
import com.jallario.heartrate.service.TrackModeService;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.ScoreSystem;
import com.jallario.heartrate.view.ChartType;
import com.jallario.heartrate.view.ChartView;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.PolygonView;
import com.jallario.heartrate.view.ScrollListview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields below are looked up once in onCreate; the tab, panel and score views are then
 * changed in place by the switch and show methods rather than rebuilt.
 */
public class HealthSummeryActivity extends Activity {

	/**
	 * The three tab buttons share tabClickListener and are hidden entirely when the screen is
	 * opened from history.
	 */
	TextView reportTab;
	TextView suggestTab;
	TextView analyseTab;

	private FrameLayout headerLayout;

	private LinearLayout dataLayout;

	private LinearLayout reportRateLayout;
	
	private LinearLayout reportOxygenLayout;
	
	private LinearLayout reportLowLayout;
	
	private LinearLayout reportHighLayout;
	
	private LinearLayout analyseRateLayout;
	
	private LinearLayout analyseOxygenLayout;
	
	private LinearLayout analysePressureLayout;
	
	private LinearLayout analyseCollapseLayout;
	
	private TextView polyRate;
	
	private TextView polyOxygen;
	
	private TextView polyLow;
	
	private TextView polyHigh;
	
	private LinearLayout reportExtraLayout;
	
	ScrollView summaryScroll;
	
	TextView reportTitle;
	TextView reportHint;
	TextView reportFood;
	TextView suggestFood;
	LinearLayout reportFoodLayout;
	LinearLayout suggestFoodLayout;
	LinearLayout reportMiddleLayout;
	ImageView reportImage;

	ScrollListview reportDetailsList;

	/**
	 * switchTab keeps exactly one of reportPanel, suggestPanel and analysePanel visible; when
	 * opened from history, requestReport picks the panel from the fromSuggest or fromReport extra
	 * instead.
	 */
	FrameLayout reportPanel;
	/**
	 * Created and shown only when a request is actually sent; it stays null when the network check
	 * fails.
	 */
	LoadingDialog loadingDialog;
	FrameLayout suggestPanel;
	PolygonView polygon;
	FrameLayout analysePanel;

	/**
	 * Filled from the intent extras in onCreate, then has the unmeasured values zeroed per monitor
	 * type before any show method reads it.
	 */
	HealthReport report = new HealthReport();
	ReportAdapter reportAdapter;

	TextView judgeText;
	TextView rateText;
	TextView oxygenText;
	TextView lowText;
	TextView highText;
	TextView reportPi;
	TextView reportBreath;

	TextView score1Text;
	TextView score4Text;
	TextView score5Text;
	ImageView score1Image;
	ImageView score4Image;
	ImageView score5Image;
	
	TextView analyseRateText;
	TextView analyseOxygenText;
	TextView analysePressureText;
	TextView analyseCollapseText;

	TextView suggestTitle;
	TextView suggestHint;
	ScrollListview suggestDetailsList;
	ImageView suggestImage;
	ReportAdapter suggestAdapter;

	/**
	 * Looked up again on each showAnalyseValues call, not in onCreate.
	 */
	ChartView rateChart;

	private CustomActionBar actionBar;

	/**
	 * Holds ChartPoint objects built by toChartPoints, not raw integers, and is the main line
	 * passed to the chart.
	 */
	List rateList = new ArrayList();// 心率数据
	List oxygenList = new ArrayList();// 血氧数据
	List lowList = new ArrayList();// 低血压数据
	List highList = new ArrayList();// 高血压数据
	/**
	 * A list of ChartPoint lists appended in the fixed order oxygen, low, high; the monitor-type
	 * removals in onCreate rely on these positions.
	 */
	List chartSeries = new ArrayList();
	/**
	 * Read from the intent; when true, requestReport hides the tabs and adds the stored ids to the
	 * request.
	 */
	private boolean fromHistory = false;

	/**
	 * Wraps each Integer in a ChartPoint with an empty label; a null input yields an empty list
	 * rather than null, so callers can add the result unconditionally.
	 */
	private static List toChartPoints(List list) {
		List chartList;
		if (null != list) {
			chartList = new ArrayList();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				// For example, an input of [72, 75] gives two points with values 72 and 75, both
				// labelled "".
				int v = ((Integer) iter.next()).intValue();
				ChartPoint point = new ChartPoint();
				point.setLabel("");
				point.setValue(v);
				chartList.add(point);
			}
		} else {
			chartList = new ArrayList();
		}

		return chartList;
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the tabs.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	public HealthSummeryActivity() {
		new HealthSummeryListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_summery);
		// 判断是历史数据还是刚刚结束的数据
		Intent intent = getIntent();
		// getExtras() is used without a check, so the launching intent must carry extras; a
		// missing boolean key reads as false.
		this.fromHistory = intent.getExtras().getBoolean("fromHistory");

		this.report.setTipId(intent.getExtras().getString("tipId"));
		this.report.setFoodId(intent.getExtras().getString("foodId"));
		this.report.setReportId(intent.getExtras().getString("reportId"));
		this.report.setForbidId(intent.getExtras().getString("forbidId"));
		intent.getExtras().getString("startTime");
		this.report.setEndTime(intent.getExtras().getString("endTime"));
		// Missing int keys read as 0 and a missing pi reads as 0.0, so an absent measurement looks
		// the same as a zeroed one.
		this.report.setRate(intent.getExtras().getInt("rate"));
		this.report.setOxygen(intent.getExtras().getInt("oxygen"));
		this.report.setLow(intent.getExtras().getInt("low"));
		this.report.setHigh(intent.getExtras().getInt("high"));
		this.report.setPi(intent.getExtras().getDouble("pi"));
		this.report.setBreath(intent.getExtras().getInt("breath"));
		this.report.setMonitorType(intent.getExtras().getInt("monitorType"));
		this.report.setRes(intent.getExtras().getString("res"));
		this.report.setSummery(intent.getExtras().getString("summery"));
		// Only the heart-rate series goes into rateList; the other three become separate entries
		// of chartSeries.
		this.rateList.addAll(toChartPoints(intent.getExtras()
				.getIntegerArrayList("rateList")));
		this.chartSeries.add(toChartPoints(intent.getExtras()
				.getIntegerArrayList("oxygenList")));
		this.chartSeries.add(toChartPoints(intent.getExtras()
				.getIntegerArrayList("lowList")));
		this.chartSeries.add(toChartPoints(intent.getExtras()
				.getIntegerArrayList("highList")));
		// 初始化顶部标题栏
		showTitleBar(getString(R.string.title_health_report));

		this.reportTab = ((TextView) findViewById(R.id.summ_report));
		this.suggestTab = ((TextView) findViewById(R.id.summ_suggest));
		this.analyseTab = ((TextView) findViewById(R.id.summ_anaylise));

		this.summaryScroll = ((ScrollView) findViewById(R.id.summery_scroll));

		this.reportTab.setOnClickListener(this.tabClickListener);
		this.suggestTab.setOnClickListener(this.tabClickListener);
		this.analyseTab.setOnClickListener(this.tabClickListener);

		this.reportPanel = ((FrameLayout) findViewById(R.id.summ_report_ll));
		this.suggestPanel = ((FrameLayout) findViewById(R.id.summ_suggest_ll));
		this.analysePanel = ((FrameLayout) findViewById(R.id.summ_anaylise_ll));

		// 初始化控件对象
		this.dataLayout = ((LinearLayout) findViewById(R.id.data_ll));

		this.judgeText = ((TextView) findViewById(R.id.report_judge));
		this.rateText = ((TextView) findViewById(R.id.report_rate));
		this.oxygenText = ((TextView) findViewById(R.id.report_oxygen));
		this.lowText = ((TextView) findViewById(R.id.report_low));
		this.highText = ((TextView) findViewById(R.id.report_high));
		this.reportPi = ((TextView) findViewById(R.id.report_pi));
		this.reportBreath = ((TextView) findViewById(R.id.report_breath));
		
		this.polyRate = ((TextView) findViewById(R.id.poly_rate));
		this.polyOxygen =  ((TextView) findViewById(R.id.poly_oxygen));
		this.polyLow =  ((TextView) findViewById(R.id.poly_low));
		this.polyHigh = ((TextView) findViewById(R.id.poly_high));

		this.score1Text = ((TextView) findViewById(R.id.score_txt_1));

		this.score4Text = ((TextView) findViewById(R.id.score_txt_4));
		this.score5Text = ((TextView) findViewById(R.id.score_txt_5));
		this.score1Image = ((ImageView) findViewById(R.id.score_img_1));

		this.score4Image = ((ImageView) findViewById(R.id.score_img_4));
		this.score5Image = ((ImageView) findViewById(R.id.score_img_5));

		// 分析页面分析文本
		this.analyseRateText = (TextView) findViewById(R.id.anaylise_rate);
		this.analyseOxygenText = (TextView) findViewById(R.id.anaylise_oxygen);
		this.analysePressureText = (TextView) findViewById(R.id.anaylise_pressure);
		this.analyseCollapseText = (TextView) findViewById(R.id.anaylise_collapse);
		

		this.reportTitle = ((TextView) findViewById(R.id.report_title));
		this.reportHint = ((TextView) findViewById(R.id.report_hint));

		this.reportDetailsList = ((ScrollListview) findViewById(R.id.report_details));
		this.suggestDetailsList = ((ScrollListview) findViewById(R.id.suggest_details));
		this.reportImage = (ImageView) findViewById(R.id.report_imgs);

		this.suggestTitle = (TextView) findViewById(R.id.suggest_title);
		this.suggestHint = (TextView) findViewById(R.id.suggest_hint);
		this.suggestImage = (ImageView) findViewById(R.id.suggest_imgs);
		
		this.reportFood = (TextView)findViewById(R.id.report_food);
		this.suggestFood = (TextView)findViewById(R.id.suggest_food);
		this.reportFoodLayout = (LinearLayout)findViewById(R.id.report_food_ll);
		this.suggestFoodLayout = (LinearLayout)findViewById(R.id.suggest_food_ll);
		this.reportMiddleLayout = (LinearLayout)findViewById(R.id.report_middler_ll);

		this.analyseRateLayout = (LinearLayout)findViewById(R.id.anaylise_rate_ll);
		this.analyseOxygenLayout = (LinearLayout)findViewById(R.id.anaylise_oxygen_ll);
		this.analysePressureLayout = (LinearLayout)findViewById(R.id.anaylise_pressure_ll);
		this.analyseCollapseLayout = (LinearLayout)findViewById(R.id.anaylise_collapse_ll);
		this.reportRateLayout = (LinearLayout)findViewById(R.id.report_rate_ll);
		this.reportOxygenLayout = (LinearLayout)findViewById(R.id.report_oxygen_ll);
		this.reportLowLayout = (LinearLayout)findViewById(R.id.report_low_ll);
		this.reportHighLayout = (LinearLayout)findViewById(R.id.report_high_ll);
		this.reportExtraLayout = (LinearLayout)findViewById(R.id.report_extra_ll);
		
		// Monitor types other than 1, 3, 4 and 5 match no case, so the views keep their layout
		// visibility and no data is removed.
		switch(this.report.getMonitorType())
		{
		// Type 1 shows every report, analysis and polygon view and keeps all series;
		// reportExtraLayout is left as the layout sets it.
		case 1:
			this.reportRateLayout.setVisibility(View.VISIBLE);
			this.reportOxygenLayout.setVisibility(View.VISIBLE);
			this.reportLowLayout.setVisibility(View.VISIBLE);
			this.reportHighLayout.setVisibility(View.VISIBLE);
			
			this.analyseRateLayout.setVisibility(View.VISIBLE);
			this.analyseOxygenLayout.setVisibility(View.VISIBLE);
			this.analysePressureLayout.setVisibility(View.VISIBLE);
			this.analyseCollapseLayout.setVisibility(View.VISIBLE);
			
			this.polyRate.setVisibility(View.VISIBLE);
			this.polyOxygen.setVisibility(View.VISIBLE);
			this.polyLow.setVisibility(View.VISIBLE);
			this.polyHigh.setVisibility(View.VISIBLE);
			break;
		case 3://只监测心率
			this.reportRateLayout.setVisibility(View.VISIBLE);
			this.reportOxygenLayout.setVisibility(View.GONE);
			this.reportExtraLayout.setVisibility(View.VISIBLE);
			this.reportLowLayout.setVisibility(View.GONE);
			this.reportHighLayout.setVisibility(View.GONE);
			
			this.analyseRateLayout.setVisibility(View.VISIBLE);
			this.analyseOxygenLayout.setVisibility(View.GONE);
			this.analysePressureLayout.setVisibility(View.GONE);
			this.analyseCollapseLayout.setVisibility(View.GONE);
			
			this.polyRate.setVisibility(View.VISIBLE);
			this.polyOxygen.setVisibility(View.GONE);
			this.polyLow.setVisibility(View.GONE);
			this.polyHigh.setVisibility(View.GONE);
			//去除数据
			this.chartSeries.clear();
			this.report.setOxygen(0);
			this.report.setLow(0);
			this.report.setHigh(0);
			
			break;
		case 4://只监测血氧
			this.reportRateLayout.setVisibility(View.GONE);
			this.reportOxygenLayout.setVisibility(View.VISIBLE);
			this.reportLowLayout.setVisibility(View.GONE);
			this.reportHighLayout.setVisibility(View.GONE);
			
			this.analyseRateLayout.setVisibility(View.GONE);
			this.analyseOxygenLayout.setVisibility(View.VISIBLE);
			this.analysePressureLayout.setVisibility(View.GONE);
			this.analyseCollapseLayout.setVisibility(View.GONE);
			
			this.polyRate.setVisibility(View.GONE);
			this.polyOxygen.setVisibility(View.VISIBLE);
			this.polyLow.setVisibility(View.GONE);
			this.polyHigh.setVisibility(View.GONE);
			
			//去除数据
			this.rateList.clear();
			// The first remove(1) drops the low series, the high series then shifts to index 1 and
			// the second remove(1) drops it, leaving only oxygen at index 0.
			this.chartSeries.remove(1);
			this.chartSeries.remove(1);
			this.report.setRate(0);
			this.report.setLow(0);
			this.report.setHigh(0);
			
			break;
		case 5:// 监测血压
			this.reportRateLayout.setVisibility(View.GONE);
			this.reportOxygenLayout.setVisibility(View.GONE);
			this.reportLowLayout.setVisibility(View.VISIBLE);
			this.reportHighLayout.setVisibility(View.VISIBLE);
			
			this.analyseRateLayout.setVisibility(View.GONE);
			this.analyseOxygenLayout.setVisibility(View.GONE);
			this.analysePressureLayout.setVisibility(View.VISIBLE);
			this.analyseCollapseLayout.setVisibility(View.VISIBLE);
			
			this.polyRate.setVisibility(View.GONE);
			this.polyOxygen.setVisibility(View.GONE);
			this.polyLow.setVisibility(View.VISIBLE);
			this.polyHigh.setVisibility(View.VISIBLE);
			
			//去除数据
			this.rateList.clear();
			// Removing index 0 drops oxygen and leaves [low, high]; the heart-rate line is emptied
			// separately by clearing rateList.
			this.chartSeries.remove(0);
			this.report.setRate(0);
			this.report.setOxygen(0);
			
			break;
		}

		// 请求获取数据
		requestReport();
	}

	/**
	 * Builds the report request from the current report and sends it, or shows a no-network toast;
	 * it also sets panel and title visibility for the history case.
	 */
	private void requestReport() {
		// Content type follows the judgement: 1 for good, 2 for not bad, 3 for anything else.
		int contentType = 1;
		// 是否需要显示报告页标题
		if (this.report.getJudge().equals(
				getString(R.string.performance_good))) {
			// A good result hides the report title and hint; the other branches leave them as the
			// layout sets them.
			this.reportTitle.setVisibility(View.GONE);// 隐藏报告标题
			this.reportHint.setVisibility(View.GONE);
			// TrackModeService's static trackMode/trackState become 0/0 for good, 1/1 for not bad
			// and 1/2 otherwise.
			TrackModeService.trackMode = 0;
			TrackModeService.trackState = 0;
		} else if (this.report.getJudge().equals(
				getString(R.string.performance_not_bad))) {
			TrackModeService.trackMode = 1;
			TrackModeService.trackState = 1;
			contentType = 2;
		} else {// 很差的情况
			// Only the worst case forces the details list visible; the other two leave its layout
			// visibility.
			this.reportDetailsList.setVisibility(View.VISIBLE);
			TrackModeService.trackMode = 1;
			TrackModeService.trackState = 2;
			contentType = 3;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("userId", UserManager.getInstance(this.getApplicationContext())
					.getUserId());
			request.put("contentType", contentType);
 
			// The condition must have the form type-scale; for example "2-3" splits into
			// conditionType "2" and conditionScale "3", and a string without "-" has no index 1.
			request.put("conditionType", report.getCondition().split("-")[0]);
			request.put("conditionScale", report.getCondition().split("-")[1]);

			request.put("createTime", report.getCreateTime());
			request.put("fromHistory", this.fromHistory);
			// From history, the tabs are hidden so the user cannot switch panels, and a single
			// panel is chosen from the intent instead.
			if (this.fromHistory) {// 从历史记录中来
				// 隐藏tab导航栏
				this.reportTab.setVisibility(View.GONE);
				this.suggestTab.setVisibility(View.GONE);
				this.analyseTab.setVisibility(View.GONE);

				// Showing the title bar again replaces the one set in onCreate; if neither
				// fromSuggest nor fromReport is set, the panels keep their current visibility.
				if (getIntent().getBooleanExtra("fromSuggest", false)) {
					showTitleBar(getString(R.string.title_health_suggest));
					this.suggestPanel.setVisibility(View.VISIBLE);
					this.reportPanel.setVisibility(View.GONE);
					this.analysePanel.setVisibility(View.GONE);
				} else if (getIntent().getBooleanExtra("fromReport", false)) {
					showTitleBar(getString(R.string.title_health_report));
					this.reportPanel.setVisibility(View.VISIBLE);
					this.suggestPanel.setVisibility(View.GONE);
					this.analysePanel.setVisibility(View.GONE);
				}

				// Each id is sent only when non-empty; TextUtils.isEmpty treats both null and ""
				// as empty.
				if (!TextUtils.isEmpty(report.getTipId())) {
					request.put("tipId", report.getTipId());
				}

				if (!TextUtils.isEmpty(report.getFoodId())) {
					request.put("foodId", report.getFoodId());
				}

				if (!TextUtils.isEmpty(report.getReportId())) {
					request.put("reportId", report.getReportId());
				}

				if (!TextUtils.isEmpty(report.getForbidId())) {
					request.put("forbidId", report.getForbidId());
				}
			}
		} catch (JSONException e) {
			// On a JSONException the request is still sent, holding only the keys put before the
			// failure.
			e.printStackTrace();
		}

		// Without a network no request is sent, the data area is hidden and loadingDialog is not
		// created.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, this.getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
			this.dataLayout.setVisibility(View.GONE);
		}
		else
		{
			this.loadingDialog = new LoadingDialog(this, this.getString(R.string.network_loading_data));
			this.loadingDialog.show();
			// The call returns before the reply arrives; the result reaches requestHandler later.
			NetworkUtil.sendRequest(this, request, "getReport.do", this.requestHandler);
		}
	}

	/**
	 * Although declared after requestReport, this field is set during construction, so it is
	 * non-null whenever requestReport runs.
	 */
	private Handler requestHandler = new RequestCallbackHandler(this);

	// 切换报告、建议、分析标签页
	void switchTab(int viewId) {
		// The tapped tab turns white and the other two take the shared tint, and only the matching
		// panel stays visible; an unknown id changes nothing.
		switch (viewId) {
		case R.id.summ_report:
			this.reportTab.setBackgroundColor(Color.WHITE);
			this.suggestTab.setBackgroundColor(Color.parseColor("#bdebde"));
			this.analyseTab.setBackgroundColor(Color.parseColor("#bdebde"));
			this.reportPanel.setVisibility(View.VISIBLE);
			this.suggestPanel.setVisibility(View.GONE);
			this.analysePanel.setVisibility(View.GONE);
			break;
		case R.id.summ_suggest:
			this.reportTab.setBackgroundColor(Color.parseColor("#bdebde"));
			this.suggestTab.setBackgroundColor(Color.WHITE);
			this.analyseTab.setBackgroundColor(Color.parseColor("#bdebde"));
			this.suggestPanel.setVisibility(View.VISIBLE);
			this.reportPanel.setVisibility(View.GONE);
			this.analysePanel.setVisibility(View.GONE);
			break;
		case R.id.summ_anaylise:
			this.reportTab.setBackgroundColor(Color.parseColor("#bdebde"));
			this.suggestTab.setBackgroundColor(Color.parseColor("#bdebde"));
			this.analyseTab.setBackgroundColor(Color.WHITE);
			this.analysePanel.setVisibility(View.VISIBLE);
			this.suggestPanel.setVisibility(View.GONE);
			this.reportPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 根据监测类型和结果等级显示报告和建议图片
	void showLevelImages(int monitorType, int level) {
		// The report and suggestion images always receive the same drawable. Level 1 shows the
		// good image for any monitor type, while levels 2 and 3 choose by type 3, 4 or 5; other
		// types or levels leave both images unchanged.
		switch (level) {
		case 1:
			this.reportImage.setImageResource(R.drawable.good);
			this.suggestImage.setImageResource(R.drawable.good);
			break;
		case 2:
			switch (monitorType) {
			case 3:
				this.reportImage.setImageResource(R.drawable.not_bad_rate);
				this.suggestImage.setImageResource(R.drawable.not_bad_rate);
				break;
			case 4:
				this.reportImage.setImageResource(R.drawable.not_bad_oxygen);
				this.suggestImage.setImageResource(R.drawable.not_bad_oxygen);
				break;
			case 5:
				this.reportImage.setImageResource(R.drawable.not_bad_bp);
				this.suggestImage.setImageResource(R.drawable.not_bad_bp);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (monitorType) {
			case 3:
				this.reportImage.setImageResource(R.drawable.bad_rate);
				this.suggestImage.setImageResource(R.drawable.bad_rate);
				break;
			case 4:
				this.reportImage.setImageResource(R.drawable.bad_oxygen);
				this.suggestImage.setImageResource(R.drawable.bad_oxygen);
				break;
			case 5:
				this.reportImage.setImageResource(R.drawable.bad_bp);
				this.suggestImage.setImageResource(R.drawable.bad_bp);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Can be called more than once: onCreate calls it, and requestReport calls it again for the
	 * history case.
	 */
	void showTitleBar(String title) {
		// The header container is looked up only on first use and then reused.
		if (this.headerLayout == null) {
			this.headerLayout = ((FrameLayout) findViewById(R.id.header_summery));
		}
		// Clearing the container first makes each call replace the previous bar instead of
		// stacking another one.
		this.headerLayout.removeAllViews();

		// The bar gets the back icon, a BackClickListener bound to this activity and the given
		// title.
		this.actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new BackClickListener(this), title, 0, null);

		this.headerLayout.addView(this.actionBar);
	}

	// 显示报告页数值
	void showReportValues() {
		// Numbers are turned into text by concatenation, so zeroed unmeasured values display as
		// "0".
		this.judgeText.setText(this.report.getJudge());
		this.rateText.setText("" + this.report.getRate());
		this.oxygenText.setText("" + this.report.getOxygen());
		this.lowText.setText("" + this.report.getLow());
		this.highText.setText("" + this.report.getHigh());
	}

	// 显示分析页数值、评分、图表和多边形图
	void showAnalyseValues() {
		// The pressure text shows the low value and the collapse text shows the high value.
		this.analyseRateText.setText("" + this.report.getRate());
		this.analyseOxygenText.setText("" + this.report.getOxygen());
		this.analysePressureText.setText("" + this.report.getLow());
		this.analyseCollapseText.setText("" + this.report.getHigh());
		// Exactly one score icon is highlighted: bad selects score 5, not bad selects score 4, and
		// any other judgement selects score 1.
		if (this.report.getJudge().equals(getString(R.string.performance_bad))) {
			this.score5Text.setTextColor(Color.parseColor("#dec329"));
			this.score5Image.setImageResource(R.drawable.type5_click);
		} else if (this.report.getJudge().equals(getString(R.string.performance_not_bad))) {
			this.score4Text.setTextColor(Color.parseColor("#dec329"));
			this.score4Image.setImageResource(R.drawable.type4_click);
		} else {
			this.score1Text.setTextColor(Color.parseColor("#dec329"));
			this.score1Image.setImageResource(R.drawable.type1_click);
		}
		this.rateChart = (ChartView) findViewById(R.id.rate_chart);
		this.rateChart.setChartType(ChartType.Line);
		this.rateChart.setLineColor(Color.GREEN);
		// The series passed here are whatever onCreate left in the lists, for example only
		// [oxygen] for monitor type 4.
		this.rateChart.setSeriesData(this.rateList, this.chartSeries, 200, 1, 0, 0);
		// The record carries the zeroed values for unmeasured fields, so the score breakdown sees
		// those measurements as 0.
		HealthRecord record = new HealthRecord();
		record.setRate(this.report.getRate());
		record.setOxygen(this.report.getOxygen());
		record.setLow(this.report.getLow());
		record.setHigh(this.report.getHigh());
		ScoreResult score = new ScoreSystem().getScoreBreakdown(record);
		// The polygon view is looked up on each call and given the breakdown computed just above.
		this.polygon = (PolygonView) findViewById(R.id.poly);
		this.polygon.setScore(score);
	}
}

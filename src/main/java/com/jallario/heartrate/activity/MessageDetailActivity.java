/*
 * Shows one message in detail and picks its layout from the intent's "type" extra: 3 builds a run
 * view with a Baidu map, while 4 (health) and 5 (run summary) each use a line chart. onCreate
 * wires the views, then loadDetail asks MessageApi for the detail by user id, createTime and type,
 * with the reply going to DetailRequestCallback. The static chart helpers turn int arrays into one
 * or two series and size the y-axis from the data. finish() flags MessageMainActivity to reload
 * its list, and the map's lifecycle calls are passed on only when a map exists.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.jallario.heartrate.R;
import com.jallario.heartrate.api.MessageApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.LoadingDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* <p>类或接口名称: MessageDetailActivity</p>
* <p>功能描述: 消息详情界面</p>
 */
public class MessageDetailActivity extends GlobalActivity {

	
	private Button leftButton;//头部按钮

	/**
	 * 3 is also the default when the intent has no "type" extra; onCreate handles the values 3, 4
	 * and 5.
	 */
	int msgType = 3;//消息类型
	private String createTime;//创建时间

	//运动详情的控件
	TextView tag0Text,tag1Text,tag2Text,
    tag0CompleteText,tag1CompleteText,tag2CompleteText,//用来提示该运动是否完成
    summaryText,
    avSpeedText,// 平均速度文本
    totalTimeText,// 总时间文本
    distanceValueText,
    stepsText,//步数
    calorieText,//热量
    dateText,//时间
    distanceText,
    sumLeftText,
    sumText
    ;

	// Toast
	Toast toast;  //消息提示框
	// 公共类对象
	LoadingDialog loadingDialog;
	   /** 折线图组件 */
	    LineChart lineChart;
    // 地图相关
    private MapView mapView = null; // 地图View
    /**
     * Set only for type 3 and stays null for the other layouts.
     */
    BaiduMap baiduMap = null;
    String[] labels;

    /** 图表数据 */
    int[] heartRateValues;
    int[] bloodOxygenValues;
    int[] highPressureValues;
    int[] lowPressureValues;
    int[] distanceValues;
    int[] stepValues;
    int[] calorieValues;
    long[] runTimes;
    long[] timeValues;

    /** 布局容器 */
    RelativeLayout  noDataLayout;
    int     pendingCount    =   0;
	/** 请求监听 */
	private View.OnClickListener clickListener = new DetailClickListener(this);

	public MessageDetailActivity() {
		String[] monthNames = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Okt","Nov","Dec"};
	}

	/***
	 * 初始化折线图
	 */
	private void initChart(){
		 lineChart      =   (LineChart)findViewById(R.id.messagedetail_lc);
	        lineChart.b(false);
	        com.github.mikephil.charting.c.i xAxis        =   lineChart.w();			//x轴设置
	        xAxis.a(com.github.mikephil.charting.c.j.BOTTOM);
	        lineChart.v().c(false);
	        lineChart.O().c(false);
	        xAxis.a(false);
	        lineChart.u().a(false);
	        lineChart.a("");
	}

	/** 显示Toast消息 */
	static void showToast(MessageDetailActivity activity, String info) {
		// Any toast still showing is cancelled, so quick repeats replace each other instead of
		// piling up.
		if (activity.toast != null) {
			activity.toast.cancel();
			activity.toast = null;
		}
		activity.toast = Toast.makeText(activity, info, Toast.LENGTH_SHORT);
		activity.toast.show();
	}

	/** 用一组数据绘制折线图 */
	static void showSingleLineChart(MessageDetailActivity activity, String[] xVals, int[] yVals) {
		int index = 0;
		// The x labels and y values are counted separately; nothing here requires the two arrays
		// to have the same length.
		Log.i("MessageDetailActivity", "xvals length: " + xVals.length + "  yvals1 length: " + yVals.length);
		ArrayList xList = new ArrayList();
		for (int i = 0; i < xVals.length; i++) {
			xList.add(xVals[i]);
		}
		ArrayList entries = new ArrayList();
		int maxValue = 0;
		for (; index < yVals.length; index++) {
			Log.i("MessageDetailActivity", "yvals1[" + index + "]=" + yVals[index]);
			if (maxValue < yVals[index]) {
				maxValue = yVals[index];
			}
			// Each value's array index becomes its x position, so yVals[2] is placed at x = 2.
			entries.add(new Entry(yVals[index], index));
		}
		com.github.mikephil.charting.data.n dataSet = new com.github.mikephil.charting.data.n(entries, "");
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		com.github.mikephil.charting.data.m lineData = new com.github.mikephil.charting.data.m(xList, dataSets);
		lineData.a(10.0F);
		// 最大值至少按10计算，并留出余量
		int axisMax = maxValue <= 10 ? 10 : maxValue;
		activity.lineChart.u().b(axisMax * 1.2F);
		activity.lineChart.a(lineData);
		activity.lineChart.k();
		activity.lineChart.invalidate();
	}

	/** 用两组数据绘制折线图 */
	static void showDoubleLineChart(MessageDetailActivity activity, String[] xVals, int[] yVals1, int[] yVals2) {
		int index = 0;
		Log.i("MessageDetailActivity", "xvals length: " + xVals.length + "  yvals1 length: " + yVals1.length);
		Log.i("MessageDetailActivity", "  yvals2 length: " + yVals2.length);
		ArrayList xList = new ArrayList();
		for (int i = 0; i < xVals.length; i++) {
			xList.add(xVals[i]);
		}
		ArrayList entries1 = new ArrayList();
		int maxValue = 0;
		// Only the first series feeds maxValue, so yVals1 alone sets the axis height.
		for (int i = 0; i < yVals1.length; i++) {
			if (maxValue < yVals1[i]) {
				maxValue = yVals1[i];
			}
			entries1.add(new Entry(yVals1[i], i));
		}
		com.github.mikephil.charting.data.n dataSet1 = new com.github.mikephil.charting.data.n(entries1, "");
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet1);
		ArrayList entries2 = new ArrayList();
		// The second series uses the same index-as-x rule but does not change axisMax.
		for (; index < yVals2.length; index++) {
			entries2.add(new Entry(yVals2[index], index));
		}
		// 最大值至少按10计算，并留出余量
		int axisMax = maxValue <= 10 ? 10 : maxValue;
		com.github.mikephil.charting.data.n dataSet2 = new com.github.mikephil.charting.data.n(entries2, "");
		dataSet2.c(R.color.palegreen);
		dataSets.add(dataSet2);
		com.github.mikephil.charting.data.m lineData = new com.github.mikephil.charting.data.m(xList, dataSets);
		lineData.a(10.0F);
		activity.lineChart.u().b(axisMax * 1.2F);
		activity.lineChart.a(lineData);
		activity.lineChart.k();
		activity.lineChart.invalidate();
	}

	 /** 加载消息详情 */
    private void loadDetail(){
    	// loadingDialog is created in onCreate before this method is called.
    	loadingDialog.show();
        JSONObject jsonObject   =   new JSONObject();
        try {
        	jsonObject.put("toUserId", UserManager.getInstance(this).getUserId());
        	// createTime comes straight from the intent and, together with msgType, selects which
        	// message's detail is returned.
        	jsonObject.put("createTime", createTime);
        	jsonObject.put("msgType", msgType);
        	MessageApi.getInstance(this);
        	// requestCallback is already set here, because field initializers run during
        	// construction, before onCreate.
        	MessageApi.getMessageDetail(jsonObject, requestCallback);
		} catch (JSONException e) {
			Log.e("MessageDetailActivity",e.toString());
		}
        
    }
    

	
	 private ResponseCallback requestCallback = new DetailRequestCallback(this);

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish(); MessageMainActivity reloads its list on its next resume while
		// this flag is true.
		MessageMainActivity.needsRefresh = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mapView exists only for type 3, so the other layouts skip the map calls.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
			// Nulling the field makes any later lifecycle call skip the map.
			mapView = null;
		}
		super.onDestroy();
	}

	/** 建立消息详情 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgType         =   getIntent().getIntExtra("type", 3);
		createTime      =   getIntent().getStringExtra("createTime");
		

		switch (msgType) {
			case 3:
				// 跑步消息详情
				setContentView(R.layout.message_detail_run);
				((TextView)findViewById(R.id.title_tv)).setText(createTime+getString(R.string.today_run_title));// message_detail_run标题栏
				// 运动详情的控件
				tag0CompleteText = (TextView) findViewById(R.id.msg_run_tag0_complete_tv);
				tag1CompleteText = (TextView) findViewById(R.id.msg_run_tag1_complete_tv);
				tag2CompleteText = (TextView) findViewById(R.id.msg_run_tag2_complete_tv);

				findViewById(R.id.msg_run_sumevaluation_tv);
				avSpeedText = (TextView) findViewById(R.id.msg_run_avvelocityvalue_tv);
				totalTimeText = (TextView) findViewById(R.id.msg_run_totaltimevalue_tv);
				/*** 获取地图控件引用 */
				mapView = (MapView) findViewById(R.id.msg_run_bdmv);
				
				// baiduMap is taken from the view right after the lookup.
				baiduMap = mapView.getMap();

				distanceValueText=(TextView)findViewById(R.id.msg_run_distancevaluetv);
				
				stepsText = (TextView) findViewById(R.id.msg_run_stepsvalue_tv);
				
				calorieText = (TextView) findViewById(R.id.msg_run_calorievalue_tv);
				
				dateText = (TextView) findViewById(R.id.msg_run_date_tv);
				// 移除地图的第二、三个子控件
                mapView.removeViewAt(1);
                // After the first removeViewAt(1), the former third child moves down to index 1,
                // so this call removes it; child 0 stays.
                mapView.removeViewAt(1);
				break;
			case 4:
				setContentView(R.layout.message_detail);
				// The health view hides the sum block, and its summaryText reuses the total-time
				// field.
				findViewById(R.id.messagedetail_sum).setVisibility(View.GONE);
				summaryText = (TextView) findViewById(R.id.messagedetail_totaltimevalue_tv);
				findViewById(R.id.messagedetail_sumevaluation_tv);
				((TextView) findViewById(R.id.title_tv))
					.setText(R.string.recent_health_title);
				// 初始化图表布局
				initChart();
				break;
			
			case 5:
				setContentView(R.layout.message_detail);
				findViewById(R.id.messagedetail_sumevaluation_tv);
				
				
				// For type 5 the title view also serves as summaryText and gets the recent-run
				// title.
				summaryText=(TextView) findViewById(R.id.title_tv);
				tag0CompleteText = (TextView) findViewById(R.id.messagedetail_tag0_complete_tv);
				tag1CompleteText = (TextView) findViewById(R.id.messagedetail_tag1_complete_tv);
				tag2CompleteText = (TextView) findViewById(R.id.messagedetail_tag2_complete_tv);
				totalTimeText =(TextView) findViewById(R.id.messagedetail_totaltimevalue_tv);
				summaryText.setText(R.string.recent_run_title);

			
				// 初始化图表布局
				initChart();
		}
		
		//设置无数据
		noDataLayout    =   (RelativeLayout)findViewById(R.id.no_data_rl);
		
		//无论哪种消息类型都要使用的控件,先让头部右键的按钮不显示吧
		sumText=(TextView)findViewById(R.id.messagedetail_sum_tv);
		 ((Button)findViewById(R.id.right_btn)).setVisibility(View.GONE);
		
		leftButton = (Button) findViewById(R.id.left_btn);
		// 公共类对象
		loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
		leftButton.setOnClickListener(clickListener);
		sumLeftText=(TextView)findViewById(R.id.mssagedetail_sumlefttexttv);
		//下面是各类型不同的显示
		if (msgType!=3) {
			tag0Text=(TextView)findViewById(R.id.messagedetail_tag0_tv);
			tag1Text=(TextView)findViewById(R.id.messagedetail_tag1_tv);
			tag2Text=(TextView)findViewById(R.id.messagedetail_tag2_tv);
			tag0Text.setOnClickListener(clickListener);
			tag1Text.setOnClickListener(clickListener);
			tag2Text.setOnClickListener(clickListener);
		}
		
		distanceText    =   (TextView)findViewById(R.id.mssagedetail_distancevaluetv);
		//如果是健康消息的话
		if (msgType==4) {
			sumText.setVisibility(View.GONE);
		}
		
		// tag0Text is set at this point because type 4 went through the msgType != 3 branch. The
		// three tabs get heart rate, blood oxygen and blood pressure labels.
		if (msgType==4) {
			tag0Text.setText("心率");
			tag1Text.setText("血氧");
			tag2Text.setText("血压");
		}
		
		// Runs last, after loadingDialog and all views exist, because the request shows the dialog
		// at once.
		loadDetail();
	}

	
}

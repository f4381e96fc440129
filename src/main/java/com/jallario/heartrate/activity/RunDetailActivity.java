/*
 * Shows one run record passed in the intent: distance, steps, calories, speed and total time from
 * a RunRecord, plus its date followed by the weekday. It also requests the run's track points from
 * getLocationByDetailTime.do, using the start and end times carried in a comma-separated extra.
 * handler either marks the first and last points on the map and zooms to them, or shows the
 * no-data panel or a toast. The activity forwards its resume, pause and destroy callbacks to the
 * map view.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jallario.heartrate.R;
import com.jallario.heartrate.model.RunRecord;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步记录信息界面
 *
 */
public class RunDetailActivity extends GlobalActivity {

	//  运动记录总表单
	private RunRecord sportDay;

	// 无轨迹数据提示布局
	private RelativeLayout noDataLayout;

	//更新状态Toast
	private  Toast toast;

	//顺序显示的五个数据
	private TextView distanceText,stepsText,calorieText,speedText,timeText;

	//顶部日期行view
	private TextView dateText;

	//左右按钮
	private Button leftButton, rightButton;


	// BMapView类型的变量
	private MapView mapView = null;

	// 百度地图管理对象
	BaiduMap baiduMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_run);

		//设置标题
		((TextView)findViewById(R.id.title_tv)).setText(R.string.runrecord_detail_title);

		// 无数据页面
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);
		// The no-data panel stays hidden until handler receives none or Failed.
		noDataLayout.setVisibility(View.GONE);
		
		//获取左右按钮
		leftButton=(Button) findViewById(R.id.left_btn);
		rightButton=(Button) findViewById(R.id.right_btn);


		//为左右按钮添加监听器
		leftButton.setOnClickListener(clickListener);
		// The right button gets the share background, but its click case does nothing.
		rightButton.setBackgroundResource(R.drawable.share_btn);
		rightButton.setOnClickListener(clickListener);

		//获取地图控件引用，并移除地图默认的两个子控件
		mapView = (MapView)findViewById(R.id.msg_run_bdmv);
		// Removing index 1 twice drops the map's second and third children, because the third
		// child moves to index 1 after the first removal.
		mapView.removeViewAt(1);
		mapView.removeViewAt(1);
		//为地图管理对象获得当前地图
		baiduMap = mapView.getMap();

		// 获取Intent对象
		Intent intent = getIntent();
		// 获取传递的数据对象
		sportDay = (RunRecord) intent.getSerializableExtra("sportDayBean");

		// sportTimeOrigin holds the start and end times separated by one comma, so "S,E" splits
		// into S and E below.
		String sportTime = intent.getExtras().getString("sportTimeOrigin");

		// 请求地图脚标并绘制
			// 若无网络
			if (!NetworkUtil.isNetworkAvailable(RunDetailActivity.this)) {
				// 获取提示语
				String text = getString(R.string.no_network_sign);
				// 取消toast
				if (null != toast) {
					// 消失toast栈中的上一个toast
					toast.cancel();
					// The previous toast is cancelled and cleared first, so repeated notices do
					// not queue up behind each other.
					toast = null;
				}
				// 初始化toast
				toast = Toast.makeText(RunDetailActivity.this, text,
						Toast.LENGTH_SHORT);
				// 显示toast
				toast.show();
			}
			// 若有网络
			else {
				// 获取开始时间、截止时间
				String startTime = sportTime.split(",")[0];
				String endTime = sportTime.split(",")[1];
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					// 无网络弹出提示框
					Toast.makeText(getApplicationContext(),
							getString(R.string.common_no_network),
							Toast.LENGTH_SHORT).show();
				}

				else {
					// 调后台数据
					// 准备请求信息
					JSONObject jsonObject = new JSONObject();
					try {
						// The request carries the current user's id from UserManager together with
						// the two time bounds, and the reply string reaches handler.
						jsonObject.put("userId", UserManager.getInstance(getApplicationContext())
								.getUserId());
						jsonObject.put("startTime", startTime);
						jsonObject.put("endTime", endTime);
					} catch (JSONException e) {
						Log.e("GlobalActivity", e.toString());
					}
					// 发起请求
					NetworkUtil.postRequest(getApplicationContext(), jsonObject,
							"getLocationByDetailTime.do", handler);
				}
			}

		// 顶部日期行
		dateText = (TextView) findViewById(R.id.msg_run_date_tv);

		//设置顶部日期
		String time = sportDay.getDate();
		// The date text is followed by a space and the weekday that DateUtil derives from the same
		// string.
		dateText.setText(time + " "
				+ DateUtil.getWeekDay(time));

		//设置距离
		distanceText=(TextView) findViewById(R.id.msg_run_distancevaluetv);
		// Each figure is converted with String.valueOf and followed by its unit string, so a
		// distance of 3.2 shows as 3.2 plus the km unit.
		distanceText.setText(String.valueOf(sportDay.getDistance())+ getString(R.string.common_unit_km));

		//设置步数
		stepsText=(TextView) findViewById(R.id.msg_run_stepsvalue_tv);
		stepsText.setText(String.valueOf(sportDay.getSteps())+ getString(R.string.common_unit_step));

		//设置热量
		calorieText=(TextView) findViewById(R.id.msg_run_calorievalue_tv);
		calorieText.setText(String.valueOf(sportDay.getCalorie())+ getString(R.string.common_unit_calorie));

		//设置速度
		speedText=(TextView) findViewById(R.id.msg_run_avvelocityvalue_tv);
		speedText.setText(String.valueOf(sportDay.getSpeed())+ getString(R.string.sport_speed_unit));

		//设置时间
		timeText=(TextView) findViewById(R.id.msg_run_totaltimevalue_tv);
		// Total time is shown as the record's own string, with no unit added.
		timeText.setText(sportDay.getTotalTime());

		findViewById(R.id.msg_run_detail_sport_sum)
				.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding the lifecycle calls keeps the map view in step with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused before super.onPause and destroyed before super.onDestroy.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 描述：监听器
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The left button closes the screen; the right button's case takes no action.
			case R.id.left_btn:
				// 返回
				finish();
				break;
			case R.id.right_btn:
				break;
				default:
					break;
			}
		}
	};
	
	
	
	/**
	 * 
	 * 描述：Handler处理网络请求返回结果
	 * 调用服务器的getLocationByDetailTime.do接口
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// none and Failed both show the no-data panel. Timeout, an empty string and null each
			// show a toast. Any other reply is parsed as a JSON array of points.
			if ("none".equals(msg.obj)) {
				//如果请求结果为null
				//该时间段无坐标点
				noDataLayout.setVisibility(View.VISIBLE);
				
			} else if ("Failed".equals(msg.obj)) {
				
				noDataLayout.setVisibility(View.VISIBLE);
			} else if ("Timeout".equals(msg.obj)) {

				Toast.makeText(RunDetailActivity.this, getString(R.string.common_timeout),
						Toast.LENGTH_SHORT).show();
			} else if("".equals(msg.obj)||null==msg.obj) {

				// 网络错误

				Toast.makeText(RunDetailActivity.this, getString(R.string.common_network_status_error),
						Toast.LENGTH_SHORT).show();
			}else {
				//如果网络连通
				//在百度地图上标记起点、终点并缩放地图
				//LatLng(纬度，经度)
				List<LatLng> latlngLists = new ArrayList<LatLng>();
				
				try {
					//将返回结果转换为jsonArray
					JSONArray jsonArray = new JSONArray(
							 msg.obj.toString());
					
					//遍历jsonArray
					for(int i = 0 ; i < jsonArray.length() ; i ++ ){
						//将每一条记录转化为jsonObject
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each element holds pointy and pointx as strings. LatLng takes latitude
						// first, so pointy becomes the latitude and pointx the longitude.
						LatLng latlng = new LatLng(Double.parseDouble(jsonObject.getString("pointy").toString()), Double.parseDouble(
								jsonObject.getString("pointx").toString()));
						// 存储坐标点到一个list
						latlngLists.add(latlng);
					}
					
				} catch (JSONException e) {
					// 若出现解析错误
					Log.e("GlobalActivity", e.toString());

					// Points parsed before a malformed element stay in the list, so markers can
					// still be drawn after this toast.
					Toast.makeText(RunDetailActivity.this, getString(R.string.common_network_status_error),
							Toast.LENGTH_SHORT).show();
				}
				
				// 如果有轨迹数据，在地图上标记起点和终点
				if (latlngLists.size() != 0) {
						
						// 起点
						BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.run_start);
						// The first point gets the start icon and the last point gets the end
						// icon; with a single point, both markers sit on the same spot.
						MarkerOptions star = new MarkerOptions().position(
								latlngLists.get(0)).icon(startIcon);// 绑定Marker,并且设置Marker坐标
						// 把坐标点加到地图中去
						baiduMap.addOverlay(star);

						// 终点
						BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.run_end);
						MarkerOptions end = new MarkerOptions().position(
								latlngLists.get(latlngLists.size() - 1)).icon(endIcon);// 绑定Marker,并且设置Marker坐标
						// 把坐标点加到地图中去
						baiduMap.addOverlay(end);
						
						// Zooming needs at least two points. The bounds include only the first and
						// last points, so the map is fitted to those two positions.
						if (latlngLists.size() >= 2 && mapView != null) {
						    LatLngBounds.Builder builder = new LatLngBounds.Builder();
						    builder.include(
						    		new LatLng(latlngLists.get(0).latitude,latlngLists
									.get(0).longitude));
							builder.include(new LatLng(latlngLists
									.get(latlngLists.size() - 1).latitude,
									latlngLists.get(latlngLists.size() - 1).longitude));
						    // 缩放地图，使起点和终点都可见
						    LatLngBounds bounds = builder.build();
						    baiduMap.animateMapStatus(
						    		MapStatusUpdateFactory.newLatLngBounds(bounds));
						}
				}
			}
		}
	};
}

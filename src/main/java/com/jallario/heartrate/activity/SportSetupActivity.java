/*
 * Sport settings screen: the voice mode choice, a goal entry and an offline map download for the
 * located city through the Baidu map SDK. onCreate initialises the SDK before inflating the layout
 * and sets up MKOfflineMap with a listener. It then labels the download button from local map
 * progress, starts a city-list task on a new thread and starts periodic location updates.
 * startDownload and pauseDownload toggle isDownloading. cancelOnBack makes the back key open a
 * confirmation dialog instead of leaving.
 */
package com.jallario.heartrate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.CustomActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：运动设置
 */
public class SportSetupActivity extends GlobalActivity {
	
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	
	private LinearLayout goalLayout, ttsLayout, tts1Layout, tts2Layout,
			tts3Layout, tts4Layout;
	LinearLayout ttsSelectionLayout;
	ImageView arrowImage, tts1Image, tts2Image, tts3Image, tts4Image;
	TextView offlineCityText, downloadText, tts1Text, tts2Text, tts3Text,
			tts4Text;

	MKOfflineMap offlineMap;
	/**
	 * The first element is taken as the current city by startDownload, removeOfflineMap and the
	 * progress check in onCreate.
	 */
	ArrayList cityRecords;
	
	/**
	 * Local file length divided by the server size, times 100, truncated to an int. For example,
	 * 2,500,000 of 10,000,000 bytes gives 25.
	 */
	private int downloadPercent = 0;

	/**
	 * Set true by startDownload and false by pauseDownload.
	 */
	boolean isDownloading = false;
	/**
	 * When true, the back key opens confirmConcelDownload's dialog instead of finishing; onCreate
	 * clears it when the map is fully present.
	 */
	boolean cancelOnBack = false;
	boolean wifiOnly = false;
	boolean showDataTip = true;

	/**
	 * The drawable marks the selected voice row, and blue marks its text; the colours are parsed
	 * once here.
	 */
	int selectedDrawable = R.drawable.setup_select;
	int grayColor = Color.parseColor("#636563");
	int blueColor = Color.parseColor("#5a69a5");

	/**
	 * Built at construction, so it is ready when onCreate attaches it to the seven clickable
	 * views.
	 */
	private View.OnClickListener clickListener = new SportSetupClickListener(this);

	/**
	 * The confirm label sits on the negative button and runs SportSetupCancelDownloadListener; the
	 * cancel label on the positive button only dismisses. An outside touch cannot close the
	 * dialog.
	 */
	final void confirmCancelDownload() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				SportSetupActivity.this)
				.setMessage(
						getString(R.string.sport_cancle_download_tip))
				.setNegativeButton(getString(R.string.common_confirm),
						new SportSetupCancelDownloadListener(this))
				.setPositiveButton(getString(R.string.common_cancle),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	// 无论传入什么值，都关闭流量提示
	void setShowDataTip(boolean show) {
		showDataTip = false;
	}

	/**
	 * Continue and stop go to separate listeners bound to this activity; as above, only a button
	 * can close the dialog.
	 */
	void showMobileDataTip() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(
						getString(R.string.sport_off_download_only_mobile_tip))
				.setNegativeButton(getString(R.string.common_continue),
						new SportSetupMobileContinueListener(this))
				.setPositiveButton(getString(R.string.common_uncontinue),
						new SportSetupMobileStopListener(this)).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Stopping the client here ends the five-second periodic updates set up in onCreate, so the
	 * error text is not overwritten by later fixes.
	 */
	void showLocateError() {
		offlineCityText.setText(getString(R.string.setup_offline_map) + "("
				+ getString(R.string.setup_offline_map_locate_error) + ")");
		downloadText.setVisibility(View.GONE);
		locationClient.stop();
	}

	// 删除当前城市的离线地图
	void removeOfflineMap() {
		// This only acts when external storage is mounted. It uses the first city record, so
		// cityRecords must be non-empty. The config file is added to that city's file list before
		// the list goes to AppHelper.deleteFiles, and then the city is removed from the offline map.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cityFiles = AppHelper.listFilesContaining(Environment.getExternalStorageDirectory()
					.toString() + "/BaiduMapSDK/vmp/h", String
					.valueOf(((MKOLSearchRecord) cityRecords.get(0)).cityID));
			File configFile = new File(Environment
					.getExternalStorageDirectory().toString()
					+ "/BaiduMapSDK/vmp/h/DVUserdat.cfg");
			cityFiles.add(configFile);
			AppHelper.deleteFiles(cityFiles);
			offlineMap.remove(((MKOLSearchRecord) cityRecords.get(0)).cityID);
		}
	}

	/**
	 * pauseDownload posts message 1 here after pausing.
	 */
	private Handler handler = new SportSetupHandler(this);

	/**
	 * Null until onCreate creates it, so showLocateError must not run before then.
	 */
	public LocationClient locationClient = null;

	private BDLocationListener locationListener = new SportSetupLocationListener(this);

	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

	/**
	 * Files in the map SDK's vmp/h directory whose names contain the first city's id. It is
	 * refreshed by onCreate, startDownload and removeOfflineMap.
	 */
	List cityFiles;

	public final void pauseDownload(int nCityID) {
		offlineMap.pause(nCityID);
		isDownloading = false;
		handler.sendEmptyMessage(1);
	}

	/**
	 * cityRecords must be non-null here. The SDK download starts for the given id even when
	 * cityRecords is empty.
	 */
	public final void startDownload(int nCityID) {
		if (cityRecords.size() > 0) {
			cityFiles = AppHelper.listFilesContaining(Environment
					.getExternalStorageDirectory().toString()
					+ "/BaiduMapSDK/vmp/h", String
					.valueOf(((MKOLSearchRecord) cityRecords.get(0)).cityID));

			if (cityFiles.size() > 0) {
				((File) cityFiles.get(0)).length();
			}
		}
		offlineMap.start(nCityID);
		isDownloading = true;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	
		// Android requires window features to be requested before content is set, and the Baidu
		// SDK must be initialised before a layout is inflated, so both come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SDKInitializer.initialize(this.getApplicationContext());

		setContentView(R.layout.activity_sport_setup);

		headerLayout = (FrameLayout) findViewById(R.id.header_sport_setup);
		actionBar = AppHelper.createActionBar(this, R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.title_sport_setup), null, null);
		headerLayout.addView(actionBar);

		tts1Layout = (LinearLayout) findViewById(R.id.setup_tts_1_lay);
		tts2Layout = (LinearLayout) findViewById(R.id.setup_tts_2_lay);
		tts3Layout = (LinearLayout) findViewById(R.id.setup_tts_3_lay);
		tts4Layout = (LinearLayout) findViewById(R.id.setup_tts_4_lay);

		tts1Text = (TextView) findViewById(R.id.setup_tv_1);
		tts2Text = (TextView) findViewById(R.id.setup_tv_2);
		tts3Text = (TextView) findViewById(R.id.setup_tv_3);
		tts4Text = (TextView) findViewById(R.id.setup_tv_4);

		tts1Image = (ImageView) findViewById(R.id.setup_tts_1);
		tts2Image = (ImageView) findViewById(R.id.setup_tts_2);
		tts3Image = (ImageView) findViewById(R.id.setup_tts_3);
		tts4Image = (ImageView) findViewById(R.id.setup_tts_4);

		goalLayout = (LinearLayout) findViewById(R.id.setup_goal);
		ttsLayout = (LinearLayout) findViewById(R.id.setup_tts);
		ttsSelectionLayout = (LinearLayout) findViewById(R.id.setup_tts_selection);

		offlineCityText = (TextView) findViewById(R.id.setup_offline_city);
		downloadText = (TextView) findViewById(R.id.setup_download);

		arrowImage = (ImageView) findViewById(R.id.tts_img_arrow);

		// 点击目标设置的点击事件
		goalLayout.setOnClickListener(clickListener);
		downloadText.setOnClickListener(clickListener);
		ttsLayout.setOnClickListener(clickListener);
		tts1Layout.setOnClickListener(clickListener);
		tts2Layout.setOnClickListener(clickListener);
		tts3Layout.setOnClickListener(clickListener);
		tts4Layout.setOnClickListener(clickListener);

		offlineMap = new MKOfflineMap();
		offlineMap.init(new SportSetupOfflineMapListener(this));

		// Read right after init. It may be null, which the loop below checks.
		ArrayList<MKOLUpdateElement> localMapList = offlineMap.getAllUpdateInfo();

		// Runs only when cityRecords already holds records at this point.
		if (cityRecords != null && cityRecords.size() > 0) {
			cityFiles = AppHelper.listFilesContaining(Environment
					.getExternalStorageDirectory().toString()
					+ "/BaiduMapSDK/vmp/h", String
					.valueOf(((MKOLSearchRecord) cityRecords.get(0)).cityID));
			int sizeAll = ((MKOLSearchRecord) cityRecords.get(0)).size;
		}

		// Sets the button label from progress. The cast truncates, so 99.9 becomes 99, and only a
		// file as large as the server size reaches 100. At 100 the button is made unclickable and
		// back no longer asks for confirmation; at 0, and when no city files exist, it gets the
		// same label.
		if (cityFiles != null && cityFiles.size() > 0) {
			if (localMapList != null) {
				for (MKOLUpdateElement pFindItem : localMapList) {
					if (cityRecords.size() > 0
							&& pFindItem.cityID == ((MKOLSearchRecord) cityRecords
									.get(0)).cityID) {
						((File) cityFiles.get(0)).length();
						// Dividing by a double keeps the fraction. Integer division would give 0
						// for any partial file.
						downloadPercent = (int) ((((File) cityFiles.get(0))
								.length() / (double) pFindItem.serversize) * 100);
						if (downloadPercent == 100) {
							downloadText.setText("\u5df2\u4e0b\u8f7d");
							cancelOnBack = false;
							downloadText.setClickable(false);
						} else if (downloadPercent == 0) {
							downloadText.setText("\u70b9\u51fb\u4e0b\u8f7d");
						} else {
							downloadText.setText("\u6682\u505c");
						}
					}
				}
			}
		} else {
			downloadText.setText("\u70b9\u51fb\u4e0b\u8f7d");
		}

		// Fills the city records in the background, so the UI is not blocked while the list loads.
		new Thread(new SportSetupCityListTask(this)).start();

		locationClient = new LocationClient(this.getApplicationContext());

		locationClient.registerLocationListener(locationListener);

		// Requests bd09ll coordinates with addresses, repeated every 5000 ms until the client is
		// stopped.
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(locationMode);
		option.setCoorType("bd09ll");
		option.setScanSpan(5 * 1000);
		option.setIsNeedAddress(true);

		locationClient.setLocOption(option);

		locationClient.start();

		// Row 1 is marked first, so a voice mode outside 1–4 (the default branch) leaves it shown
		// as selected.
		tts1Text.setTextColor(blueColor);
		tts1Image.setImageResource(selectedDrawable);
		UserManager nUserManager = UserManager.getInstance(this);

		// Each case marks one row and clears the images of the other three.
		switch (nUserManager.getTtsMode()) {
		case 1:
			tts1Image.setImageResource(selectedDrawable);
			tts2Image.setImageResource(0);
			tts3Image.setImageResource(0);
			tts4Image.setImageResource(0);

			tts1Text.setTextColor(blueColor);
			break;
		case 2:
			tts2Image.setImageResource(selectedDrawable);
			tts1Image.setImageResource(0);
			tts3Image.setImageResource(0);
			tts4Image.setImageResource(0);

			tts2Text.setTextColor(blueColor);
			break;
		case 3:
			tts3Image.setImageResource(selectedDrawable);
			tts1Image.setImageResource(0);
			tts2Image.setImageResource(0);
			tts4Image.setImageResource(0);

			tts3Text.setTextColor(blueColor);
			break;
		case 4:
			tts4Image.setImageResource(selectedDrawable);
			tts1Image.setImageResource(0);
			tts2Image.setImageResource(0);
			tts3Image.setImageResource(0);

			tts4Text.setTextColor(blueColor);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a download to confirm, the key is consumed and the dialog decides; otherwise the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cancelOnBack) {
				confirmCancelDownload();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}

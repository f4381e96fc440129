/*
 * Runs a live workout screen: it starts, pauses, resumes and stops a session, draws the route on a
 * Baidu map and shows distance, steps, calories, fat and heart data. It also speaks prompts
 * through the shared speech synthesizer and drives the shared music player. Location fixes arrive
 * every 5 seconds through a registered listener. A java.util.Timer ticks every second into
 * SportTimerTask. Step counts come from the static StepDetector counters, fed by
 * StepCounterService. Heart data arrives through DeviceManager listeners that are attached on each
 * resume. State is shared through instance fields and the static isSporting and ttsWorking flags.
 * startSport must run before pauseSport, resumeSport or stopSport, because those rely on startTime
 * and serviceIntent being set. On a saving stop the data is written to local stores, and is either
 * uploaded or saved as local summary records.
 */
package com.jallario.heartrate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.google.gson.Gson;
import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.R;
import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.db.HealthDbHelper;
import com.jallario.heartrate.db.LatLngDao;
import com.jallario.heartrate.db.SportDataStore;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.LocationRecord;
import com.jallario.heartrate.model.MusicItem;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.model.SportRecord2;
import com.jallario.heartrate.stepsensor.StepCounterService;
import com.jallario.heartrate.stepsensor.StepDetector;
import com.jallario.heartrate.util.AppCleaner;
import com.jallario.heartrate.util.DateUtil2;
import com.jallario.heartrate.util.DeviceInitializer;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.DistanceCalculator;
import com.jallario.heartrate.util.MusicPlayer;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.NotificationUtil;
import com.jallario.heartrate.view.AntiChronometer;
import com.jallario.heartrate.view.AntiChronometerListener;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the synthesizer callbacks: speech start and finish lower and restore the music
 * volume and toggle ttsWorking.
 */
public class SportActivity extends GlobalActivity implements SpeechSynthesizerListener {

	/**
	 * Public and static, so the flag can be read without an instance; set true in startSport and
	 * cleared in stopSport, onCreate and onDestroy.
	 */
	public static boolean isSporting;
	/**
	 * Set true in onStartWorking and false in onSpeechFinish, so it is true while an utterance is
	 * being prepared or spoken.
	 */
	public static boolean ttsWorking;
	TextView stepText;
	TextView calorieText;
	private ImageView drawerHandle;
	private LinearLayout instructorLayout;
	Button startPauseButton;
	Button endButton;

	TextView distanceText;
	TextView heartRateText;
	TextView oxygenText;
	TextView timeText;
	TextView fatText;
	TextView pressureText;
	TextView collapseText;
	ImageView signalIcon;

	TextView totalTimeText;//总时间
	TextView progressText;
	ProgressBar progressBar;

	// 慢跑
	AntiChronometer surplusTimer;
	AntiChronometer slowRunTimer;

	LoadingDialog circleProgressView;
	LinearLayout ratioLayout;
	HealthRecord heartRateRecord;

	/**
	 * Maps a segment index to a one-entry map from line color to point list; addRouteSegment
	 * clears it each call, so it holds at most the latest segment.
	 */
	Map hrMap = new HashMap();
	/**
	 * Keys hrMap and grows by one per segment; it is never reset here.
	 */
	int hrIndex = 0;
	int lastColor = 0;
	/**
	 * Kilometre interval for spoken distance announcements, read from UserManager in onCreate; 0
	 * turns announcements off.
	 */
	int distanceSpeak = 0;
	/**
	 * Highest multiple of distanceSpeak already announced, so each multiple is spoken once.
	 */
	int lastSpokenMultiple = 0;

	int colorLevel1 = Color.parseColor("#e7ef42"),
			colorLevel2 = Color.parseColor("#4c9ada"),
			colorLevel3 = Color.parseColor("#9cf36b"),
			colorLevel4 = Color.parseColor("#bdeb52"),
			colorLevel5 = Color.parseColor("#ffc742"),
			colorLevel6 = Color.parseColor("#ff6d31");

	LatLng startPoint = null, endPoint = null;

	/**
	 * 开关
	 */
	private boolean silence = false;

	private TimerTask task;

	private Timer timer;
	int step;
	int calorie;
	double speed;
	double runningTime;
	double fat;
	String userId;

	static {
		String licencePath = Environment.getExternalStorageDirectory() + "/tts/baidu_tts_licence.dat";
		// Both flags start false before any instance exists.
		isSporting = false;
		ttsWorking = false;
	}

	/**
	 * startTime and endTime are written with this pattern and parsed back in stopSport;
	 * saveSportRecord takes the yyyy-MM-dd part before the space.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date date;

	public LocationClient locationClient = null;

	private BDLocationListener locationListener = new SportLocationListener(this);
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

	private MapView mapView = null;
	BaiduMap baiduMap = null;
	/**
	 * gpsReady, locating and firstRun are not read by the methods here.
	 */
	boolean locating = true;
	boolean gpsReady = false;
	/**
	 * True between pauseSport and resumeSport; while set, updateSportData adds no distance and
	 * handleDeviceType does not start measuring.
	 */
	boolean paused = false;
	boolean firstRun = true;
	/**
	 * Seconds counter formatted by formatElapsedTime as mm:ss.
	 */
	int elapsedSeconds = 0;
	/**
	 * An empty startTime marks a session that was never started; stopSport checks for it before
	 * stopping anything.
	 */
	String startTime = "", endTime = "";
	/**
	 * Window of recent location points; updateSportData measures the path across it, then drops
	 * the oldest entry.
	 */
	List recentLocations = new ArrayList();
	List routePoints = new ArrayList();
	/**
	 * Total distance in kilometres, rounded to at most 3 decimals on each addition.
	 */
	double distance = 0.0D;
	private UiSettings uiSettings;

	int deviceType = 0;
	/**
	 * True when UserManager's run mode is 1; it enables the countdown timers, the progress bar and
	 * the distance percentage.
	 */
	boolean timedRun = false;
	/**
	 * Health readings gathered during the session; averaged for upload and saved through
	 * HealthDbHelper on a saving stop.
	 */
	List heartRateRecords = new ArrayList();
	/**
	 * LocationRecord entries for the route; sent by uploadLocations and saved through LatLngDao.
	 */
	List latLngList = new ArrayList();

	Intent serviceIntent;
	DeviceManager deviceManager;

	/**
	 * Latch for the high heart-rate warning, so checkHeartRate speaks it once until the readings
	 * fall back.
	 */
	boolean overspeed = false;
	private ImageView musicSwitchIcon;
	private ImageView myPosIcon;
	private ImageView setupIcon;
	private ImageView historyIcon;
	private Button playPreviousButton;
	private Button playButton;
	private Button playNextButton;
	private Button playMenuButton;
	private LinearLayout startLayout;
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	ImageView startIcon;
	TextView startText;
	private TextView musicTitleText;
	private TextView musicNameText;
	private ImageView musicCoverImage;
	private Toast toast;
	private boolean wasPaused = false;
	private boolean hasLocked = false;
	int retryCount = 0;
	/**
	 * Set from the "sportNotify" intent extra; it switches the back key to the double-press exit
	 * and clears the notification in onDestroy.
	 */
	private boolean fromNotify = false;

	private static final String TAG = "SportActivity";
	private View.OnClickListener backClickListener = new BackClickListener(this);
	private View.OnClickListener startEndClickListener = new StartEndClickListener(this);
	private View.OnClickListener menuClickListener = new MenuClickListener(this);
	/**
	 * The listener and handler objects are built during construction with this activity, so they
	 * exist before onCreate binds any views.
	 */
	Handler locationUploadHandler = new LocationUploadHandler(this);
	private Handler userDataUploadHandler = new UserDataUploadHandler(this);
	Handler mainHandler = new MainHandler(this);

	/**
	 * Time of the last back press in milliseconds, compared with a 3000 ms window in onKeyDown.
	 */
	private long lastBackTime = 0;
	private boolean firstBackPress = true;
	private com.jallario.heartrate.DeviceStateListener deviceStatusListener = new DeviceStatusListener(this);
	/**
	 * Target distance in kilometres (UserManager's target divided by 1000), used as the 100% mark
	 * of the progress bar.
	 */
	float maxDistance = 0.0F;
	private View.OnClickListener musicClickListener = new MusicClickListener(this);
	private DeviceDataCallback deviceDataListener = new DeviceDataListener(this);
	private AntiChronometerListener timerCallbackListener = new TimerCallbackListener(this);

	public SportActivity() {
		new FinishHandler(this);
	}

	/**
	 * Only acts in timed mode, where the timer and progress views were bound in onCreate;
	 * otherwise those fields are null and the guard skips them. It resets progress to 0%, sets the
	 * slow-run display to 600, stops both countdowns and makes both run layouts visible. It then
	 * shows the time goal as the total time text.
	 */
	final void refreshRunTime() {
		if (timedRun) {
			progressBar.setProgress(0);
			progressText.setText("0%");
			slowRunTimer.updateText(600L);
			slowRunTimer.setRunning(false);
			surplusTimer.setRunning(false);
			long times = UserManager.getInstance(this).getTimeGoal();
			RelativeLayout rl_slowrun = (RelativeLayout) findViewById(R.id.run_real_slowrun_rl);
			if (rl_slowrun.getVisibility() != View.VISIBLE) {
				rl_slowrun.setVisibility(View.VISIBLE);
			}
			RelativeLayout rl_allrun = (RelativeLayout) findViewById(R.id.run_real_totalrun);
			if (rl_allrun.getVisibility() != View.VISIBLE) {
				rl_allrun.setVisibility(View.VISIBLE);
			}

			// updateText both sets the chronometer display and returns the formatted string, which
			// is copied into totalTimeText.
			String timeStr = surplusTimer.updateText(times);
			Log.i(TAG, "total time long : " + times);
			totalTimeText.setText(timeStr);
		}
	}

	/**
	 * Centers the map on point at the given zoom with animation; a null point or a null map makes
	 * it do nothing.
	 */
	static void animateMapStatus(SportActivity activity, LatLng point, float zoom) {
		MapStatusUpdate update = null;
		MapStatus status;
		if (point != null) {
			status = new MapStatus.Builder().zoom(zoom).target(point).build();
		} else {
			status = null;
		}
		if (status != null) {
			update = MapStatusUpdateFactory.newMapStatus(status);
		}
		if (update != null && activity.baiduMap != null) {
			activity.baiduMap.animateMapStatus(update);
		}
	}

	/**
	 * Turns one pair of fixes into a colored route segment stored in hrMap for drawRoute. Speed
	 * comes from the straight distance between the two points over one 5-second interval. hrMap
	 * and routePoints are cleared first, so only this segment is waiting to be drawn.
	 */
	static void addRouteSegment(SportActivity activity, LatLng start, LatLng end) {
		activity.hrMap.clear();
		activity.routePoints.clear();
		Map colorMap = new HashMap();
		activity.routePoints.add(end);
		activity.routePoints.add(start);
		// km/h over one 5-second location interval
		double segmentSpeed = Double.parseDouble(AppHelper.format1To3Decimals(DistanceCalculator.getDistance(start, end)
				/ 1000.0 / 0.001388888888888889));
		// faster segments get a different line color
		activity.lastColor = segmentSpeed >= 14.0 ? activity.colorLevel1
				: segmentSpeed >= 12.0 && segmentSpeed < 14.0 ? activity.colorLevel2
				: segmentSpeed >= 10.0 && segmentSpeed < 12.0 ? activity.colorLevel3
				: segmentSpeed >= 8.0 && segmentSpeed < 10.0 ? activity.colorLevel4
				: segmentSpeed >= 6.0 && segmentSpeed < 8.0 ? activity.colorLevel5 : activity.colorLevel6;
		// Example: 20 m apart gives 0.02 km / (5/3600 h) = 14.4 km/h, which is colorLevel1; 9 km/h
		// falls in the 8–10 band, colorLevel4; anything below 6 km/h gets colorLevel6.
		colorMap.put(activity.lastColor, activity.routePoints);
		activity.hrMap.put(activity.hrIndex, colorMap);
		activity.hrIndex++;
	}

	/**
	 * A rate of 160 or more speaks the overspeed warning once and latches overspeed. Further high
	 * readings stay silent. The latch clears only when the rate is below 130 and the pressures are
	 * below 90 low and 140 high. For example, 165 speaks, 170 is silent, and 125 at 80/120 re-arms
	 * the warning.
	 */
	static void checkHeartRate(SportActivity activity, HealthRecord record) {
		if (!activity.overspeed && record.getRate() >= 160) {
			activity.speak(activity.getString(R.string.tts_rate_overspeed));
			activity.overspeed = true;
		} else if (record.getLowPressure() < 90 && record.getHighPressure() < 140
				&& (record.getRate() < 130 || record.getLowPressure() < 90 && record.getHighPressure() < 140)
				&& activity.overspeed && record.getRate() < 130) {
			activity.overspeed = false;
		}
	}

	static void speakText(SportActivity activity, String content) {
		activity.speak(content);
	}

	/**
	 * Skipped when voice mode 0 set silence in onCreate; each utterance runs on its own new thread
	 * through SpeakRunnable.
	 */
	private void speak(String content) {
		if (!silence) {
			new Thread(new SpeakRunnable(this, content)).start();
		}
	}

	/**
	 * Reports only whether the GPS provider is enabled in the system settings, not whether a fix
	 * exists.
	 */
	public static final boolean isGpsEnabled(Context context) {
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * With no network it shows a toast and sends nothing. Otherwise it shows upload progress on
	 * the UI thread and builds one uploadData item from the session fields. That item is posted to
	 * "uploadUserData.do", and userDataUploadHandler receives the outcome.
	 */
	final void uploadSportData() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.common_no_network), Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			runOnUiThread(new UploadProgressRunnable(this));
			String userId = UserManager.getInstance(getApplicationContext()).getUserId();
			try {
				JSONObject request = new JSONObject();
				JSONArray dataArray = new JSONArray();
				JSONObject data = new JSONObject();

				// Heart averages are added only when readings exist; c is at least 1 inside this
				// branch, so the divisions cannot be by zero.
				if (heartRateRecords.size() > 0) {
					int averageRate = 0, averageHPressure = 0, averageLPressure = 0, averageOxygen = 0, c = heartRateRecords
							.size();
					for (Iterator iterator = heartRateRecords.iterator(); iterator
							.hasNext(); ) {
						HealthRecord healthRecord = (HealthRecord) iterator
								.next();
						averageRate += healthRecord.getRate();
						averageOxygen += healthRecord.getOxygen();
						averageLPressure += healthRecord.getLowPressure();
						averageHPressure += healthRecord.getHighPressure();
					}
					data.put("rate", Math.round(averageRate / c));
					data.put("oxygen", Math.round(averageOxygen / c));
					data.put("lowPressure", Math.round(averageLPressure / c));
					data.put("highPressure", Math.round(averageHPressure / c));
				}
				data.put("createTime", endTime);
				data.put("monitorType", 2);
				data.put("userId", userId);
				data.put("runningTime", runningTime);
				data.put("step", step);
				data.put("distance", distance);
				//消耗量
				data.put("calorie", calorie);
				data.put("fat", fat);
				data.put("speed", speed);
				data.put("recordStartTime", startTime);
				data.put("recordEndTime", endTime);
				// The location list goes through Gson to JSON text and is parsed back into a
				// JSONArray so it nests inside the org.json request.
				data.put("latlngList", new JSONArray(new Gson().toJson(latLngList)));
				dataArray.put(data);
				request.put("uploadData", dataArray);
				request.put("userId", userId);
				NetworkUtil.postJson(getApplicationContext(),
						request, "uploadUserData.do", userDataUploadHandler);
			} catch (JSONException e) {
				Log.e(TAG, e.toString());
			}
		}

	}

	/**
	 * Records the reported device type and adjusts the UI. Type 0 hides the ratio panel. Type 1,
	 * when connected and mid-session, waits one second and starts measure mode 2 unless paused.
	 * Type 2, when connected, pauses music. A disconnected type 1 or 2 stops measuring and blanks
	 * the four readings with "--".
	 */
	static void handleDeviceType(SportActivity activity, int type) {
		activity.deviceType = type;
		switch (type) {
		case 0:
			activity.ratioLayout.setVisibility(View.GONE);
			if (DeviceManager.connected) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.device_type_null), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (DeviceManager.connected) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.device_type_ermai), Toast.LENGTH_SHORT).show();
				if (isSporting) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
					if (!activity.paused) {
						activity.deviceManager.startMeasure(2);
					}
				}
				activity.ratioLayout.setVisibility(View.GONE);
				break;
			}
			if (activity.deviceManager != null) {
				activity.deviceManager.stopMeasure();
			}
			activity.heartRateText.setText("--");
			activity.oxygenText.setText("--");
			activity.pressureText.setText("--");
			activity.collapseText.setText("--");
			activity.ratioLayout.setVisibility(View.GONE);
			break;
		case 2:
			if (DeviceManager.connected) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.device_type_jiazi), Toast.LENGTH_SHORT).show();
				MusicPlayer.getInstance(activity.getApplicationContext()).pause();
				activity.updateMusicPanel();
			} else {
				if (activity.deviceManager != null) {
					activity.deviceManager.stopMeasure();
				}
				activity.heartRateText.setText("--");
				activity.oxygenText.setText("--");
				activity.pressureText.setText("--");
				activity.collapseText.setText("--");
			}
			activity.ratioLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * endTime is stamped first so the empty check covers both times; a never-started session only
	 * shows the lack-time toast. Stopping clears isSporting and stops the timer, location updates,
	 * device connection and step service. With save, it computes time and speed, stores the data
	 * locally, and then uploads or writes local summaries.
	 */
	static void stopSport(SportActivity activity, boolean save) {
		double defaultSpeed = 0.0;
		activity.endTime = activity.dateFormat.format(new Date());
		if (!TextUtils.isEmpty(activity.startTime) && !TextUtils.isEmpty(activity.endTime)) {
			isSporting = false;
			activity.stopTimer();
			activity.locationClient.stop();
			activity.deviceManager.disconnect();
			if (activity.serviceIntent != null) {
				activity.stopService(activity.serviceIntent);
			}
			activity.startPoint = null;
			activity.endPoint = null;
			if (save) {
				try {
					activity.runningTime = DateUtil2.getTimeDiff(activity.dateFormat.parse(activity.startTime),
							activity.dateFormat.parse(activity.endTime));
					// Steps are taken from the static StepDetector counter, which startSport reset
					// to 0.
					activity.step = StepDetector.stepCount;
					// Speed is distance over runningTime rounded to 2 decimals, for example 3.0
					// over 1.5 gives 2.0; a zero runningTime falls back to 0.0.
					activity.speed = activity.runningTime != 0.0
							? Double.parseDouble(AppHelper.formatMax2Decimals(activity.distance / activity.runningTime)) : defaultSpeed;
					if (NetworkUtil.isNetworkAvailable(activity)) {
						Intent intent = new Intent(activity, SportDoneActivity.class);
						intent.putExtra("startTime", activity.startTime);
						intent.putExtra("endTime", activity.endTime);
						intent.putExtra("step", activity.step);
						intent.putExtra("meter", activity.distance);
						intent.putExtra("calorie", activity.calorie);
						intent.putExtra("fat", activity.fat);
						intent.putExtra("speed", activity.speed);
						intent.putExtra("time", activity.runningTime);
						activity.startActivity(intent);
						// finish only requests the close, so the saves below still run with the
						// fields intact.
						activity.finish();
					} else {
						activity.showToast(activity.getString(R.string.no_network_canot_update));
					}
				} catch (ParseException e) {
					Log.e(TAG, e.toString());
				}
				HealthDbHelper.getInstance(activity).saveRecords(activity.heartRateRecords);
				LatLngDao.getInstance(activity).saveLatLngs(activity.latLngList);
				UserManager.getInstance(activity).setSensorSteps(StepDetector.sensorSteps);
				// Upload needs both the user's upload setting and a network; otherwise both local
				// records are written instead.
				if (UserManager.getInstance(activity.getApplicationContext()).isUploadEnabled()
						&& NetworkUtil.isNetworkAvailable(activity)) {
					activity.uploadSportData();
				} else {
					activity.saveSportRecord();
					activity.saveSportSummary();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.sport_lack_time), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cancels any toast still showing, so a new message replaces it immediately rather than
	 * waiting in the queue.
	 */
	final void showToast(String content) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Needs a non-empty startTime because the date is the part before the first space; stopSport
	 * checks this before calling it.
	 */
	final void saveSportRecord() {

		SportRecord sportRecord = new SportRecord();
		sportRecord.setAccount(UserManager.getInstance(this).getAccount());
		sportRecord.setStep(step);
		sportRecord.setDistance(distance);
		sportRecord.setSpeed(speed);
		sportRecord.setRunningTime(runningTime);
		sportRecord.setCalorie(calorie);
		sportRecord.setFat(fat);
		sportRecord.setDate(startTime.split(" ")[0]);
		sportRecord.setStartTime(startTime);
		SportDataStore.getInstance(this).saveRecord(sportRecord);
	}

	final void saveSportSummary() {
		SportRecord2 sportRecord = new SportRecord2();
		sportRecord.setStartTime(startTime);
		sportRecord.setEndTime(endTime);
		sportRecord.setDate(startTime.split(" ")[0]);
		sportRecord.setMonitorType(2);
		sportRecord.setAccount(UserManager.getInstance(this).getAccount());
		FileDataLoader.save(this, sportRecord);
	}

	/**
	 * Resets the route, health and location lists and the step counter, then stamps startTime
	 * before isSporting becomes true, so a later stopSport finds it set. Timed mode also starts
	 * both countdowns. Only device type 1 starts measuring, and only when a device is connected.
	 * The once-per-second timer starts last.
	 */
	static void startSport(SportActivity activity) {
		if (activity.timedRun) {
			activity.surplusTimer.startCountDown();
			activity.slowRunTimer.startCountDown();
		}
		activity.recentLocations.clear();
		activity.routePoints.clear();
		activity.heartRateRecords.clear();
		activity.latLngList.clear();
		activity.speak(activity.getString(R.string.tts_start));
		activity.startTime = activity.dateFormat.format(new Date());
		StepDetector.stepCount = 0;
		activity.startIcon.setImageResource(R.drawable.sport_stop);
		activity.startText.setText(activity.getString(R.string.common_stop));
		isSporting = true;
		activity.locationClient.start();
		// The intent is kept so pauseSport, resumeSport, stopSport and onDestroy can start or stop
		// the same service.
		activity.serviceIntent = new Intent(activity, StepCounterService.class);
		activity.startService(activity.serviceIntent);
		if (DeviceManager.connected) {
			switch (activity.deviceType) {
			case 1:
				activity.deviceManager.startMeasure(2);
				break;
			default:
				break;
			}
		}
		activity.startTimer();
	}

	/**
	 * A fresh Timer is built on every start because a cancelled java.util.Timer cannot schedule
	 * again; first run after 1000 ms, then every 1000 ms.
	 */
	final void startTimer() {
		task = new SportTimerTask(this);
		timer = new java.util.Timer();
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * The timer field is left set after cancel; startTimer replaces it on the next start.
	 */
	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 绘制路线
	 */
	final void drawRoute() {
		// Adds one 10-pixel polyline per color entry in hrMap; no method here removes overlays, so
		// segments drawn earlier stay on the map.
		Iterator entries = hrMap.entrySet().iterator();

		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();

			Log.d("", "trace----" + entry.getKey() + " --> "
					+ entry.getValue());
			Map colorMap = (Map) entry.getValue();
			Iterator colorItr = colorMap.keySet().iterator();
			while (colorItr.hasNext()) {
				int color = (Integer) colorItr.next();
				List pointsList = (List) colorMap.get(color);
				PolylineOptions polylineOption = new PolylineOptions().width(10)
						.color(color).points(pointsList);
				baiduMap.addOverlay(polylineOption);
			}

		}

	}

	/**
	 * Hides every MapView child from index 2 onward and leaves the first two visible.
	 */
	private void hideMapOverlays() {
		final int childCount = mapView.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			if (i > 1) {
				View view = mapView.getChildAt(i);
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The confirm text sits on the negative button and the cancel text on the positive one; each
	 * listener follows its text. Touches outside do not dismiss it.
	 */
	final void showCancelDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.sport_cancle_tip))
				.setNegativeButton(getString(R.string.common_confirm),
						new CancelConfirmListener(this))
				.setPositiveButton(getString(R.string.common_cancle),
						new CancelDismissListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * A stored TTS sex of 0 sets the synthesizer's "per" parameter to "0"; any other value sets
	 * "1"; the result code is only logged.
	 */
	final void applyTtsVoice() {
		int sex = UserManager.getInstance(this).getTtsSex();
		Log.i(TAG, "ttssex = " + sex);
		if (sex == 0) {
			int v_female = GlobleApplication.getSynthesizer().setParam("per", "0");
			Log.i(TAG, "tts sex resultCode= " + v_female);
		} else {
			int v_male = GlobleApplication.getSynthesizer().setParam("per", "1");
			Log.i(TAG, "tts sex resultCode= " + v_male);
		}
	}

	/**
	 * Does nothing while no track is selected (index -1); otherwise it shows cover, title and
	 * artist, and a pause or play button depending on whether music is playing.
	 */
	final void updateMusicPanel() {
		if (MyMusicActivity.selectedIndex != -1) {
			musicCoverImage.setImageBitmap(((MusicItem) MyMusicActivity.musicList.get(
					MyMusicActivity.selectedIndex)).getAlbumArt());
			musicTitleText.setText(((MusicItem) MyMusicActivity.musicList.get(
					MyMusicActivity.selectedIndex)).getTitle());
			musicTitleText.requestFocus();
			musicNameText.setText(((MusicItem) MyMusicActivity.musicList.get(
					MyMusicActivity.selectedIndex)).getArtist());
			if (MyMusicActivity.musicManager.isPlaying()) {
				playButton
						.setBackgroundResource(R.drawable.btn_music_pause_selector);
			} else {
				playButton
						.setBackgroundResource(R.drawable.btn_music_play_selector);
			}
		}
	}

	/**
	 * Mirrors startSport in reverse without clearing data; distance stops growing because
	 * updateSportData checks paused.
	 */
	static void pauseSport(SportActivity activity) {
		activity.paused = true;
		activity.stopTimer();
		activity.locationClient.stop();
		if (activity.serviceIntent != null) {
			activity.stopService(activity.serviceIntent);
		}
		switch (activity.deviceType) {
		case 1:
			activity.deviceManager.stopMeasure();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs serviceIntent from a prior startSport; it restarts the same pieces that pauseSport
	 * stopped, plus measuring for device type 1.
	 */
	static void resumeSport(SportActivity activity) {
		activity.paused = false;
		activity.startTimer();
		activity.locationClient.start();
		activity.startService(activity.serviceIntent);
		switch (activity.deviceType) {
		case 1:
			activity.deviceManager.startMeasure(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Timed mode only: resets both countdowns and shows the time goal and 600 again, as
	 * refreshRunTime does.
	 */
	static void resetRunTimers(SportActivity activity) {
		if (activity.timedRun) {
			activity.surplusTimer.resetCountDown();
			activity.slowRunTimer.resetCountDown();
			long times = UserManager.getInstance(activity).getTimeGoal();
			String timeStr = activity.surplusTimer.updateText(times);
			activity.slowRunTimer.updateText(600L);
			activity.totalTimeText.setText(timeStr);
		}
	}

	static void showLackTimeDialog(SportActivity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.sport_lack_time_tip))
				.setNegativeButton(activity.getString(R.string.common_lack_time_yes),
						new LackTimeConfirmListener(activity))
				.setPositiveButton(activity.getString(R.string.common_lack_time_no),
						new LackTimeCancelListener(activity)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Sends every route point as its own item, with longitude under "jd" and latitude under "wd".
	 * Each item repeats the session start and end times. Replies go to locationUploadHandler.
	 */
	static void uploadLocations(SportActivity activity) {
		try {
			JSONObject request = new JSONObject();
			JSONArray locationArray = new JSONArray();
			for (LocationRecord record : (List<LocationRecord>) activity.latLngList) {
				JSONObject item = new JSONObject();
				item.put("userId", record.getUserId());
				item.put("createTime", record.getCreateTime());
				item.put("startTime", activity.startTime);
				item.put("endTime", activity.endTime);
				item.put("jd", record.getLongitude());
				item.put("wd", record.getLatitude());
				locationArray.put(item);
			}
			request.put("latlngList", locationArray);
			NetworkUtil.postJson(activity.getApplicationContext(), request, "addLocation.do",
					activity.locationUploadHandler);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Pads minutes and seconds to two digits; for example 125 seconds gives "02:05". Minutes are
	 * not capped, so 6000 seconds gives "100:00".
	 */
	static String formatElapsedTime(SportActivity activity) {
		String minutes;
		if (activity.elapsedSeconds / 60 < 10) {
			minutes = "0" + activity.elapsedSeconds / 60;
		} else {
			minutes = "" + activity.elapsedSeconds / 60;
		}
		String seconds;
		if (activity.elapsedSeconds % 60 < 10) {
			seconds = "0" + activity.elapsedSeconds % 60;
		} else {
			seconds = "" + activity.elapsedSeconds % 60;
		}
		Log.d("", "trace----time--" + minutes + ":" + seconds);
		return minutes + ":" + seconds;
	}

	static int getStepCount(SportActivity activity) {
		return StepDetector.stepCount;
	}

	/**
	 * Runs once there are at least two recent points. When not paused, it adds the path length
	 * across them, converted from metres to kilometres and rounded to 3 decimals. In timed mode it
	 * shows progress toward maxDistance. It then drops the oldest point. Calories, fat and the
	 * route are refreshed on every call.
	 */
	static void updateSportData(SportActivity activity) {
		int percent = 100;
		if (activity.recentLocations.size() > 1) {
			if (!activity.paused) {
				activity.distance = DistanceCalculator.add(activity.distance,
						Double.parseDouble(AppHelper.format1To3Decimals((float) DistanceCalculator.getPathDistance(activity.recentLocations)
								/ 1000.0F)));
			}
			// Speaks once each time the distance in km passes a new multiple of distanceSpeak. If
			// distanceSpeak is 0, nothing is ever announced.
			if (activity.distanceSpeak > 0
					&& (int) (activity.distance / activity.distanceSpeak) > activity.lastSpokenMultiple) {
				// Example: distanceSpeak 2, distance 4.1 and lastSpokenMultiple 1 gives multiple
				// 2, so it speaks once and stores 2; 5.9 km still gives 2 and stays silent.
				activity.lastSpokenMultiple = (int) (activity.distance / activity.distanceSpeak);
				activity.speak("您已经跑步" + activity.distance + "公里");
			}
			Log.i(TAG, "bai du map calculate distance : " + activity.distance);
			activity.distanceText.setText("" + activity.distance);
			if (UserManager.getInstance(activity).getRunMode() == 1) {
				// Example: 2.5 km toward a 5 km target gives 50%. A value above 100 leaves percent
				// at its starting 100, and a negative one becomes 0.
				int value = (int) (activity.distance / activity.maxDistance * 100.0);
				if (value < 0) {
					percent = 0;
				} else if (value <= 100) {
					percent = value;
				}
				activity.progressText.setText(percent + "%");
				activity.progressBar.setProgress(percent);
			}
			activity.recentLocations.remove(0);
		}
		// Integer division: 100 steps give 2 calories, and fewer than 36 give 0.
		activity.calorie = StepDetector.stepCount / 36;
		activity.calorieText.setText(activity.calorie
				+ activity.getString(R.string.sport_summery_calorie));
		// Example: 77 calories gives 77/7700 × 1000 = 10.0, rounded to 2 decimals.
		activity.fat = Double.parseDouble(AppHelper.format2Decimals((float) (1.0 * activity.calorie / 7700.0) * 1000.0F));
		activity.fatText.setText(activity.fat
				+ activity.getString(R.string.sport_summery_kilo));
		activity.drawRoute();
	}

	/**
	 * Also sets RESULT_OK for the caller. The countdowns are stopped and released only when the
	 * synthesizer exists and the run is timed.
	 */
	@Override
	public void finish() {
		setResult(RESULT_OK);
		if (GlobleApplication.getSynthesizer() != null) {
			GlobleApplication.getSynthesizer().freeCustomResource();
			GlobleApplication.getSynthesizer().releaseSynthesizer();
			GlobleApplication.getSynthesizer().cancel();
			if (timedRun) {
				slowRunTimer.stopCountDown();
				slowRunTimer.releaseCountDown();
				slowRunTimer.resetCountDown();
				surplusTimer.resetCountDown();
				surplusTimer.stopCountDown();
				surplusTimer.releaseCountDown();
			}
		}
		// Frees each track's resources and empties the shared list before leaving (null: no music).
		if (MyMusicActivity.musicList != null) {
			for (MusicItem musicItem : (List<MusicItem>) MyMusicActivity.musicList) {
				musicItem.recycle();
			}
			MyMusicActivity.musicList.clear();
		}
		super.finish();
	}

	/**
	 * control is a view id, and with no selected track only a non-initializing call shows the
	 * select-music toast. Previous and next wrap around: with 3 tracks, previous from 0 goes to 2
	 * and next from 2 goes to 0. Play starts the selected path while AppCleaner.firstPlay is set
	 * and toggles otherwise. The panel is refreshed afterward.
	 */
	public final void onPlayerControl(int control, boolean initialize) {
		if (MyMusicActivity.selectedIndex != -1) {
			switch (control) {
			case R.id.playing_previous:
				if (MyMusicActivity.selectedIndex - 1 < 0) {
					MyMusicActivity.selectedIndex = MyMusicActivity.musicList
							.size() - 1;
				} else {
					MyMusicActivity.selectedIndex--;
				}
				MyMusicActivity.musicManager.playPrevious();
				break;
			case R.id.playing_play:
				if (AppCleaner.firstPlay) {
					MusicPlayer player = MyMusicActivity.musicManager;
					String path = ((MusicItem) MyMusicActivity.musicList.get(
							MyMusicActivity.selectedIndex)).getPath();
					int index = MyMusicActivity.selectedIndex;
					getApplicationContext();
					player.play(path, index);
				} else {
					MyMusicActivity.musicManager.togglePlay();
				}
				break;
			case R.id.playing_next:
				if (MyMusicActivity.selectedIndex + 1 < MyMusicActivity.musicList
						.size()) {
					MyMusicActivity.selectedIndex++;
				} else {
					MyMusicActivity.selectedIndex = 0;
				}
				MyMusicActivity.musicManager.playNext();
				break;
			default:
				break;
			}
			updateMusicPanel();
		} else if (!initialize) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.select_music), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * For request codes 1 and 2 with RESULT_OK, onPlayerControl(0, true) matches no control id, so
	 * it only refreshes the music panel when a track is selected.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
			case 2:
				onPlayerControl(0, true);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress) {
		AppHelper.log("缓冲进度" + progress);

	}

	@Override
	public void onCancel(SpeechSynthesizer synthesizer) {
		AppHelper.log("已取消");
	}

	/**
	 * Binds views and reads user settings before anything that depends on them: silence before the
	 * final welcome prompt, and timed-mode views before refreshRunTime. It then sets up location,
	 * map, voice, music and device-type UI. onCreate sets isSporting false and
	 * AppCleaner.firstPlay true, so a new screen always starts idle and its first play starts a
	 * track.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sport_v2);
		fromNotify = this.getIntent().getBooleanExtra("sportNotify", false);
		isSporting = false;
		AppCleaner.firstPlay = true;
		if (UserManager.getInstance(this).getRunMode() == 1) {
			timedRun = true;
		}
		userId = UserManager.getInstance(getApplicationContext()).getUserId();

		// While the app is in the foreground, the notification's content intent is disabled and
		// refreshed; onDestroy re-enables it.
		if (AppHelper.isAppInForeground(getApplicationContext())) {
			NotificationUtil.getInstance(getApplicationContext()).contentIntentDisabled = true;
			AppCleaner.refreshNotification(getApplicationContext());
		}

		headerLayout = (FrameLayout) findViewById(R.id.header_sport);
		actionBar = AppHelper.createActionBar(this, R.drawable.back, backClickListener,
				getString(R.string.title_sport), null, null);
		headerLayout.addView(actionBar);
		distanceSpeak = UserManager.getInstance(this).getDistanceSpeak();
		Log.i(TAG, "distanceSpeak= " + distanceSpeak);
		findViewById(R.id.sliding_dowen_drawer);
		drawerHandle = (ImageView) findViewById(R.id.updown_drawer_handle);
		drawerHandle.setOnClickListener(menuClickListener);

		startPauseButton = (Button) findViewById(R.id.run_real_startpause);
		endButton = (Button) findViewById(R.id.run_real_end);
		startPauseButton.setOnClickListener(startEndClickListener);
		endButton.setOnClickListener(startEndClickListener);

		musicSwitchIcon = (ImageView) findViewById(R.id.run_real_music_switch);
		musicSwitchIcon.setOnClickListener(menuClickListener);
		historyIcon = (ImageView) findViewById(R.id.sport_history);
		setupIcon = (ImageView) findViewById(R.id.sport_setup);
		myPosIcon = (ImageView) findViewById(R.id.sport_mypos);
		timeText = (TextView) findViewById(R.id.sport_time);
		stepText = (TextView) findViewById(R.id.sport_stepvalue);
		calorieText = (TextView) findViewById(R.id.sport_calorievalue);
		distanceText = (TextView) findViewById(R.id.sport_distancevalue);
		fatText = (TextView) findViewById(R.id.sport_fat);
		heartRateText = (TextView) findViewById(R.id.run_real_hrvalue);
		oxygenText = (TextView) findViewById(R.id.sport_oxygen);
		pressureText = (TextView) findViewById(R.id.sport_pressure);
		collapseText = (TextView) findViewById(R.id.sport_collapse);
		signalIcon = (ImageView) findViewById(R.id.sport_signal);
		ratioLayout = (LinearLayout) findViewById(R.id.ratio_layout);
		instructorLayout = (LinearLayout) findViewById(R.id.instructor_run_ll);
		silence = UserManager.getInstance(this).getVoiceMode() == 0;
		Log.i(TAG, "silence: " + silence);
		myPosIcon.setOnClickListener(menuClickListener);
		setupIcon.setOnClickListener(menuClickListener);
		historyIcon.setOnClickListener(menuClickListener);

		if (!NetworkUtil.isNetworkAvailable(SportActivity.this)) {
			showToast(getString(R.string.no_network_sign));
		}

		if (timedRun) {
			instructorLayout.setVisibility(View.VISIBLE);
			totalTimeText = (TextView) findViewById(R.id.total_run_timevalue);
			progressText = (TextView) findViewById(R.id.run_real_complete_pervalue_tv);
			progressBar = (ProgressBar) findViewById(R.id.run_real_pb);
			maxDistance = UserManager.getInstance(SportActivity.this).getTargetDistance() / 1000f;
			progressBar.setMax(100);
			slowRunTimer = (AntiChronometer) findViewById(R.id.run_real_slowruntime_cm);
			surplusTimer = (AntiChronometer) findViewById(R.id.surplus_runtime_cm);
			surplusTimer.setListener(timerCallbackListener);
			slowRunTimer.setListener(timerCallbackListener);
		}
		refreshRunTime();

		mapView = (MapView) findViewById(R.id.sport_mapView);
		baiduMap = mapView.getMap();
		uiSettings = baiduMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType("bd09ll");
		// A 5000 ms scan span gives the 5-second interval that addRouteSegment's speed formula
		// assumes; coordinates come in the "bd09ll" system.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.SetIgnoreCacheException(true);
		locationClient.setLocOption(option);
		// Location starts here, before any session, so the map can show position; startSport and
		// resumeSport start it again.
		locationClient.start();

		hideMapOverlays();
		applyTtsVoice();

		UserManager.getInstance(this).getDistanceSpeak();
		UserManager.getInstance(this).getDistanceSpeak();

		LayoutInflater dbLayoutInflater = LayoutInflater
				.from(getApplicationContext());
		dbLayoutInflater.inflate(R.layout.music_player, null);
		MyMusicActivity.musicList = DeviceInitializer.getInstance(this.getApplicationContext())
				.loadMusicList(getApplicationContext());
		MyMusicActivity.musicManager.setMusicList(MyMusicActivity.musicList);
		playPreviousButton = (Button) findViewById(R.id.playing_previous);
		playButton = (Button) findViewById(R.id.playing_play);
		playNextButton = (Button) findViewById(R.id.playing_next);
		playMenuButton = (Button) findViewById(R.id.playing_menu);
		musicTitleText = (TextView) findViewById(R.id.playing_title);
		musicNameText = (TextView) findViewById(R.id.playing_name);
		musicCoverImage = (ImageView) findViewById(R.id.playing_img);
		playPreviousButton.setOnClickListener(musicClickListener);
		playButton.setOnClickListener(musicClickListener);
		playNextButton.setOnClickListener(musicClickListener);
		playMenuButton.setOnClickListener(musicClickListener);
		MyMusicActivity.musicManager = MusicPlayer.getInstance(getApplicationContext());
		if (MyMusicActivity.musicManager.isPlaying()
				|| MyMusicActivity.selectedIndex != -1) {
			updateMusicPanel();
		}
		MusicPlayerListener listener = new MusicPlayerListener(this);
		MyMusicActivity.musicManager.setPlayerListener(listener);

		// Device type comes from the "insertDeviceType" extra, default 0; types 0 and 2 hide the
		// ratio panel.
		deviceType = getIntent().getIntExtra("insertDeviceType", 0);
		switch (deviceType) {
		case 0:
			ratioLayout.setVisibility(View.GONE);
			break;
		case 2:
			ratioLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		startLayout = (LinearLayout) findViewById(R.id.start_layout);
		startIcon = (ImageView) findViewById(R.id.start_img);
		startText = (TextView) findViewById(R.id.start_txt);
		startLayout.setOnClickListener(startEndClickListener);
		speak(getString(R.string.tts_welcome));
	}

	/**
	 * Stops the timer, music, location, map, step service and device measuring, re-enables the
	 * notification intent and clears isSporting. The notification is cleared only when the screen
	 * was opened from it.
	 */
	@Override
	protected void onDestroy() {
		stopTimer();
		MyMusicActivity.musicManager.release();
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		mapView.onDestroy();
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		if (deviceManager != null) {
			deviceManager.stopMeasure();
		}
		NotificationUtil.getInstance(getApplicationContext()).contentIntentDisabled = false;
		AppCleaner.refreshNotification(getApplicationContext());
		if (fromNotify) {
			AppCleaner.clearNotification(getApplicationContext());
		}
		isSporting = false;
		super.onDestroy();
	}

	@Override
	public void onError(SpeechSynthesizer synthesizer, SpeechError speechError) {
		AppHelper.log("发生错误：" + speechError);

	}

	/**
	 * When opened from the notification, the first back press, or one more than 3000 ms after the
	 * last, only shows the quit toast; a second press within 3000 ms exits. Otherwise back during
	 * a session opens the cancel dialog and is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromNotify) {
				if (firstBackPress) {
					lastBackTime = System.currentTimeMillis();
					firstBackPress = false;
					Toast.makeText(this, getString(R.string.common_quit),
							Toast.LENGTH_SHORT).show();
					return false;
				} else if (System.currentTimeMillis() - lastBackTime < 3000) {
					return super.onKeyDown(keyCode, event);
				} else {
					lastBackTime = System.currentTimeMillis();
					Toast.makeText(this, getString(R.string.common_quit),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				if (SportActivity.isSporting) {
					showCancelDialog();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData,
								boolean isLast) {
		AppHelper.log("新的音频数据：" + audioData.length + (isLast ? "end" : ""));
	}

	/**
	 * The DeviceManager instance and both listeners are fetched and attached on every resume;
	 * handleDeviceType and stopSport rely on deviceManager being set here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateMusicPanel();
		deviceManager = DeviceManager.getInstance();
		deviceManager
				.setStatusListener(deviceStatusListener);
		deviceManager.setDataListener(deviceDataListener);
	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer synthesizer) {
		AppHelper.log("朗读已停止");
		// Undoes the duck applied in onSpeechStart.
		MusicPlayer.getInstance(getApplicationContext()).restoreVolume();
		ttsWorking = false;
	}

	@Override
	public void onSpeechPause(SpeechSynthesizer synthesizer) {
		AppHelper.log("朗读已暂停");
	}

	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress) {
		AppHelper.log("朗读进度" + progress);
	}

	@Override
	public void onSpeechResume(SpeechSynthesizer synthesizer) {
		AppHelper.log("朗读继续");
	}

	@Override
	public void onSpeechStart(SpeechSynthesizer synthesizer) {
		AppHelper.log("朗读开始");
		MusicPlayer.getInstance(getApplicationContext()).duckVolume();
	}

	@Override
	public void onStartWorking(SpeechSynthesizer synthesizer) {
		AppHelper.log("开始工作，请等待数据...");
		ttsWorking = true;
	}

	@Override
	public void onSynthesizeFinish(SpeechSynthesizer synthesizer) {
		AppHelper.log("合成已完成");
	}
}

/*
 * Counts steps in the background by feeding accelerometer events to a StepDetector. It holds a
 * partial wake lock so counting goes on with the screen off, and it listens for connectivity
 * changes. Each start command replaces the detector and the wake lock, registers a network
 * receiver and launches a new StepCounterTask thread. onDestroy undoes the registrations and
 * releases the lock, which stays held until then.
 */
package com.jallario.heartrate.stepsensor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.jallario.heartrate.util.NetStatusChangeReceiver;
import com.jallario.heartrate.util.NotificationUtil;

import java.text.SimpleDateFormat;

public class StepCounterService extends Service {

	private StepDetector stepDetector;
	private NetStatusChangeReceiver netStatusReceiver;
	private SensorManager sensorManager;

	private PowerManager powerManager;
	private WakeLock wakeLock;
	
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	static {
		Boolean.valueOf(false);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Boolean.valueOf(false);
		if(stepDetector !=null){
			sensorManager.unregisterListener(stepDetector);
			StepDetector.resetNotification(this);
		}
		if(netStatusReceiver != null){
			this.unregisterReceiver(netStatusReceiver);
		}
		
		if(wakeLock != null){
			wakeLock.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Boolean.valueOf(true);
		
		// Unregistering the old detector first keeps a repeated start from leaving two listeners
		// that would each count the same motion.
		if(stepDetector != null){
			sensorManager.unregisterListener(stepDetector);
		}
		// A new detector reloads the threshold, daily steps, goal and notify flag from UserManager
		// into its static fields.
		stepDetector = new StepDetector(this);
		
		NotificationUtil.getInstance(getApplicationContext());
		
		// 加速感应器
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// SENSOR_DELAY_NORMAL sets how often events arrive, and that rate feeds the 500 ms step
		// gap used by StepDetector.
		sensorManager.registerListener(stepDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		//绑定电源锁
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Releasing the previous lock before creating a new one means only one lock from this
		// service is held at any time.
		if(wakeLock != null){
			wakeLock.release();
		}
		// A partial lock keeps the CPU running while the screen is off. It is acquired with no
		// timeout, so it lasts until released here or in onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "S");
		wakeLock.acquire();
		
		//监听网络状态变化
		netStatusReceiver = new NetStatusChangeReceiver();
		registerReceiver(netStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		// A new thread is started on every start command; nothing here joins or stops it.
		Thread runTask = new Thread(new StepCounterTask(this));
		runTask.start();
		
		return super.onStartCommand(intent, flags, startId);
	}

}

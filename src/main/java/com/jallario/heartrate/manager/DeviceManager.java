package com.jallario.heartrate.manager;

import android.content.Context;
import android.media.AudioManager;

import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.MonitorRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the measuring device of the health app (the sensor on the headset jack): it keeps
 * the monitor state, reads the plug and volume state from the AudioManager, and hands on what the
 * device layer delivers through onReading, onFrames and onMonitorData to the screens listening.
 * No values are made up here.
 */
public class DeviceManager {

	/** Told of the guard/monitor run: wave frames, records, plug and state changes. */
	public interface DeviceListener {
		void onConnectStateChanged(int state);

		void onDataChanged(int code, double[] frames, int signalStrength);

		void onDevicePlugIn();

		void onDevicePlugOut();

		void onMonitorData(MonitorRecord record);

		void onMonitorMustStop();

		void onMonitorStateChanged(int code);

		void onReadIdFinished(int code, int isSucc);
	}

	/** 0 headset sensor, 1 headset sensor of the second kind, 2 Bluetooth. */
	public static int deviceType = 0;
	/** How the done screen shows a result: 0 plain, 1 with the report button. */
	public static int displayMode = 0;
	public static boolean isPlugged = false;
	public static boolean connected = false;

	private static DeviceManager instance;
	private static String deviceId = "";

	private final List<DeviceListener> deviceListeners = new ArrayList<DeviceListener>();
	private DeviceStateListener stateListener;
	private DeviceDataCallback dataCallback;

	private boolean started;
	private boolean monitoring;
	private boolean measuring;
	private int workMode;
	private int monitorMode;
	private int signalLevel;
	private String startTime = "";
	private long lastTimestamp;
	private long monitorStartMillis;

	public DeviceManager() {
	}

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	public static DeviceManager requireInstance() {
		return getInstance();
	}

	public static String getDeviceId() {
		return deviceId;
	}

	private static AudioManager audio() {
		return (AudioManager) GlobleApplication.context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean isVolumeMax() {
		AudioManager am = audio();
		return am.getStreamVolume(AudioManager.STREAM_MUSIC) >= am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static boolean isVolumeAtMax() {
		return isVolumeMax();
	}

	public void keepVolumeAtMax() {
		AudioManager am = audio();
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	public boolean isHeadsetPlugged() {
		return isPlugged || audio().isWiredHeadsetOn();
	}

	public boolean isDeviceConnected() {
		return connected;
	}

	/** 0 when the audio path is idle, 1 while it runs. */
	public int getAudioStatus() {
		return started ? 1 : 0;
	}

	// listeners

	public void addDeviceListener(DeviceListener listener) {
		if (!deviceListeners.contains(listener)) {
			deviceListeners.add(listener);
		}
	}

	public void removeDeviceListener(DeviceListener listener) {
		deviceListeners.remove(listener);
	}

	public void setListener(DeviceStateListener listener) {
		this.stateListener = listener;
	}

	public void setStateListener(DeviceStateListener listener) {
		this.stateListener = listener;
	}

	public void setDeviceStateListener(DeviceStateListener listener) {
		this.stateListener = listener;
	}

	public void setStatusListener(DeviceStateListener listener) {
		this.stateListener = listener;
	}

	public void setDataCallback(DeviceDataCallback callback) {
		this.dataCallback = callback;
	}

	public void setDeviceDataCallback(DeviceDataCallback callback) {
		this.dataCallback = callback;
	}

	public void setDataListener(DeviceDataCallback callback) {
		this.dataCallback = callback;
	}

	public void setDataListener(DeviceListener listener) {
		addDeviceListener(listener);
	}

	// device

	/** Opens the device; the state listener is told it is connected. */
	public void start() {
		started = true;
		connected = true;
		if (stateListener != null) {
			stateListener.onStateChanged(1);
		}
	}

	public void stop() {
		started = false;
		connected = false;
		measuring = false;
		if (stateListener != null) {
			stateListener.onStateChanged(0);
		}
	}

	public void startAudio() {
		started = true;
	}

	public void stopAudio() {
		started = false;
	}

	public void disconnect() {
		stop();
	}

	public void release() {
		stop();
		stateListener = null;
		dataCallback = null;
	}

	public void startMeasure(int mode) {
		workMode = mode;
		measuring = true;
		if (!started) {
			start();
		}
	}

	public void stopMeasure() {
		measuring = false;
	}

	public int getWorkMode() {
		return workMode;
	}

	public void setWorkMode(int mode) {
		this.workMode = mode;
	}

	public void setMonitorMode(int mode) {
		this.monitorMode = mode;
	}

	public void setSignalLevel(int level) {
		this.signalLevel = level;
	}

	// monitor run

	public void startMonitor() {
		monitoring = true;
		monitorStartMillis = System.currentTimeMillis();
		for (DeviceListener l : new ArrayList<DeviceListener>(deviceListeners)) {
			l.onMonitorStateChanged(1);
		}
	}

	public void stopMonitor() {
		monitoring = false;
		for (DeviceListener l : new ArrayList<DeviceListener>(deviceListeners)) {
			l.onMonitorStateChanged(0);
		}
	}

	/** The user ended the run early: every listener must stop. */
	public void notifyMonitorStop() {
		monitoring = false;
		for (DeviceListener l : new ArrayList<DeviceListener>(deviceListeners)) {
			l.onMonitorMustStop();
		}
	}

	public boolean isMonitoring() {
		return monitoring;
	}

	public boolean isListening() {
		return monitoring || measuring;
	}

	/** Seconds since startMonitor. */
	public long getMonitorDuration() {
		return monitoring ? (System.currentTimeMillis() - monitorStartMillis) / 1000 : 0;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public long getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(long seconds) {
		this.lastTimestamp = seconds;
	}

	// what the device layer delivers

	/** A reading of heart rate, oxygen and pressure. */
	public void onReading(HealthRecord record) {
		if (stateListener != null) {
			stateListener.onReceive(record);
		}
		if (dataCallback != null) {
			dataCallback.onDataReceived(record);
		}
	}

	/** Wave frames of the sensor with their signal strength. */
	public void onFrames(int code, double[] frames, int signalStrength) {
		for (DeviceListener l : new ArrayList<DeviceListener>(deviceListeners)) {
			l.onDataChanged(code, frames, signalStrength);
		}
	}

	/** A finished record of a monitor run. */
	public void onMonitorData(MonitorRecord record) {
		for (DeviceListener l : new ArrayList<DeviceListener>(deviceListeners)) {
			l.onMonitorData(record);
		}
	}

	/** The headset jack was plugged in or out. */
	public void onPlugChanged(boolean plugged) {
		isPlugged = plugged;
		for (DeviceListener l : new ArrayList<DeviceListener>(deviceListeners)) {
			if (plugged) {
				l.onDevicePlugIn();
			} else {
				l.onDevicePlugOut();
			}
		}
	}
}

/*
 * Runs audio-based exchanges with an external device through one shared instance. start2 starts an
 * AudioPlayer that passes recorded frames back to onSamples, and an AudioTransmitter that plays
 * encoded tones. startOperation records a WorkState and clears finished. For most states it also
 * installs a SampleListener and a worker thread: the thread transmits and polls until the state
 * changes, finished becomes true or its timeout runs out, while the listener decodes replies and
 * reports through resultListener. Listeners and threads share this object's package-visible
 * fields; start2 must run before startOperation, and stop releases everything start2 set up.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.frame.SampleFrames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunicationManager implements AudioInitListener, SampleConsumer {
	static final String TAG = CommunicationManager.class.getName();

	private static CommunicationManager instance;
	public static boolean enabled = false;
	/**
	 * Threads and listeners compare this with their own state and quit once it differs, so stop
	 * setting NONE ends any running operation at its next poll.
	 */
	WorkState state = WorkState.NONE;

	AudioTransmitter transmitter; // 信号发射器
	ResultListener resultListener; // 结果回调接口
	ProcessedListener processedListener;
	private AudioInitListener initListener; // 声音初始化 结果回调监听器
	private AudioPlayer player;
	short[] idBytes;
	private AudioSettings settings;

	/**
	 * Set true by a listener when a reply is accepted, or by a thread on timeout; both poll it, so
	 * it is the signal that ends an operation. startOperation and stop reset it to false.
	 */
	boolean finished = false;
	private boolean started = false;
	/**
	 * Collects samples from feedData and TestListener; the average, peak, voltage and pulse
	 * getters all read from it.
	 */
	IOximeterCore core = new IOximeterCore();

	/**
	 * Passed to the transmitter and AudioSettings in start2, read by the worker threads on each
	 * send, and the reference frequency for the scan listeners' voltage windows.
	 */
	int frequency = 19000; // 默认的传送频率
	int delay = 0;

	/**
	 * Selects how TestListener assembles two values from a four-short frame (cases 1 and 2).
	 */
	int mode = 1; 		// 录音计算模式
	int lastValue = 0;
	boolean keepRunning = false;
	/**
	 * TestListener handles values 1 to 9; any other value sends the two decoded values unchanged.
	 */
	int outputMode = 3; //输出值的模式，1-左通道原始值，2-右通道原始值
	private boolean loopback;
	/**
	 * While true, onSamples no longer forwards batches to readIdListener; ReadIdListener sets it
	 * after accepting an ID.
	 */
	boolean suspended = false; // 挂起 读ID监听
	/**
	 * Counts batches seen by ReadIdListener; stop resets it so the next read starts again from
	 * zero.
	 */
	public static int readTimes = 0;

	long startTime = System.currentTimeMillis();
	long lastTime = System.currentTimeMillis();
	int sampleCount = 0;
	int frameCount = 0;

	private SampleListener activeListener;
	private SampleListener readIdListener;

	Thread worker = null;

	/**
	 * Rebuilt from empty on every batch, both here and in ReadIdListener, as the decimal digits of
	 * each short run together.
	 */
	StringBuilder idBuffer = new StringBuilder();

	private float scale = 1; // 发射信号的波形幅度

	private List sampleBuffer = new ArrayList();
	private List voltageSamples = new ArrayList();
	private List leftSamples = new ArrayList();
	private List rightSamples = new ArrayList();
	private List pulseSamples = new ArrayList();

	private double sumLeft = 0.0;
	private double sumRight = 0.0;
	private double avgLeft = 0.0;
	private double avgRight = 0.0;

	private CommunicationManager() {
	}

	// 从扫频结果中选出电压合适的一项
	ScanResult selectScanResult(ArrayList l) {
		// A null or empty list gives null, and one element is returned as is. Otherwise the
		// caller's list is sorted in place. If the first element's left voltage is above 1500,
		// that element is returned. If the first is at most 1500 and the last is at least 1500,
		// the first element in sorted order above 1400 is returned. If both are at most 1500, the
		// last one is returned. For example, a sorted order of left voltages 1300, 1450, 1600
		// gives 1450, and 1200, 1350 gives 1350.
		ScanResult r = null;
		if (l != null && !l.isEmpty()) {
			if (l.size() == 1) {
				r = (ScanResult) l.get(0);
			} else {
				Collections.sort(l);
				r = (ScanResult) l.get(0);
				ScanResult r2 = (ScanResult) l.get(l.size() - 1);
				if (r.getLeftVoltage() <= 1500) {
					if (r2.getLeftVoltage() >= 1500) {
						for (Object item : l) {
							ScanResult r3 = (ScanResult) item;
							if (r3.getLeftVoltage() > 1400) {
								return r3;
							}
						}
						return null;
					}
					r = r2;
				}
			}
		}
		return r;
	}

	public static CommunicationManager getInstance() {
		// Created lazily, so every caller shares the same fields and listeners.
		if (instance == null) {
			instance = new CommunicationManager();
		}
		return instance;
	}

	// 读ID 动作开始，等待接收监听器返回采样数据
	private void startReadId(long timeoutMs) {

		// Read-ID starts no worker thread. It only silences the transmitter and attaches a
		// listener that is kept across calls; onSamples feeds it next to activeListener until
		// suspended is set.
		transmitter.stop();
		Log.i(TAG, "******execReadID******");
		if (readIdListener == null) {
			readIdListener = new ReadIdListener(this);
		}
	}

	// 扫频 动作开始，播放扫频 并等待接收监听器返回采样数据
	private void startScanVoltage(final int timeoutMs) {

		// Replacing activeListener cuts off the previous operation's listener from new batches.
		activeListener = new ScanVoltageListener(this);

		new ScanVoltageThread(this, timeoutMs).start();
	}

	// 测试
	private void startTest(final long timeoutMs) {

		keepRunning = true;
		activeListener = new TestListener(this);
		new TestThread(this, timeoutMs).start();
	}

	// 发送销毁指令
	private void startDestroy(final long timeoutMs) {

		activeListener = new DestroyListener(this);

		new DestroyThread(this, timeoutMs).start();
	}

	private void startScanVoltageV2(final int timeoutMs) {

		// Shared by both objects: the listener appends every decoded reading, and the thread
		// chooses from the list once sending has finished.
		final ArrayList l = new ArrayList();

		activeListener = new ScanVoltageV2Listener(this, l);

		new ScanVoltageV2Thread(this, l).start();

	}

	// 写ID 动作开始，播放ID信号 并等待接收监听器返回采样数据
	private void startWriteId(final long timeoutMs) {

		// The transmitter is stopped before WriteIdThread starts resending the encoded ID.
		transmitter.stop();
		activeListener = new WriteIdListener(this);
		new WriteIdThread(this, timeoutMs).start();

	}

	// 查询电压
	private void startVoltage(final int timeoutMs) {

		activeListener = new VoltageListener(this);
		new VoltageThread(this, timeoutMs).start();

	}

	private void resetScanState() {
		avgRight = 0;
		sampleBuffer.clear();
		avgLeft = 0;
	}

	/**
	 * The core receives the sample, and processedListener gets the same five-slot layout
	 * TestListener builds, with 0 in the third slot.
	 */
	public void feedData(double left, double right) {
		lastValue = (int) left;
		core.addSample(left, right);
		if (processedListener != null) {
			double[] values = {left, right, 0, left, right};
			processedListener.onProcessed(values);
		}
	}

	public void setScale(float scaleValue) {
		scale = scaleValue;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setInitListener(AudioInitListener listener) {
		initListener = listener;
	}

	// 接到音频数据，分发给当前监听器处理
	@Override
	public void onSamples(SampleFrames frames) {
		// Only the first frame is printed, each short in decimal and again in hex. Listeners are
		// called only after start2 has set started.
		idBuffer.delete(0, idBuffer.length());
		for (int i = 0; i < frames.size(); i++) {
			short[] fs = (short[]) frames.get(i);

			for (int j = 0; j < fs.length; j++) {
				idBuffer.append(fs[j]);
			}
		}

		if (frames.size() > 0) {
			StringBuffer sb = new StringBuffer();
			short[] fs = (short[]) frames.get(0);
			for (int i = 0; i < fs.length; i++) {
				System.out.println(new StringBuilder().append(fs[i]).toString());
				sb.append(String.format("0x%02X ", fs[i]));
			}
			System.out.println(sb);
		}

		// Both listeners receive the same batch, activeListener first.
		if (started && frames != null && activeListener != null) {
			activeListener.onSamples(frames);
		}
		if (started && frames != null && readIdListener != null && !suspended) {
			readIdListener.onSamples(frames);
		}
	}

	public void setProcessedListener(ProcessedListener l) {
		this.processedListener = l;
	}

	public void startOperation(WorkState state, int value) {

		// Ignored until start2 has run; value becomes the timeout in milliseconds for the chosen
		// start method.
		if (!this.started) {
			return;
		}
		this.state = state;
		// Cleared before any thread starts, because a thread that still saw finished as true from
		// the last operation would exit at once.
		finished = false;

		switch (this.state) {
			case READ_ID: { // 读ID
				startReadId(value);
				break;
			}
			case WRITE_ID: { // 写ID
				startWriteId(value);
				break;
			}
			case VOLTAGE: { // 读电量
				startVoltage(value);
				break;
			}
			case SCAN_VOLTAGE: { // 扫频
				startScanVoltage(value);
				break;
			}
			case TEST: { // 测试
				startTest(value);
				break;
			}
			case DESTROY: {
				startDestroy(value);
				break;
			}
			case SCAN_VOLTAGE_V2:{
				startScanVoltageV2(value);

				break;
			}
			// NONE and any unhandled state only update state.
			default:{
				break;
			}
		}
	}

	public void setResultListener(ResultListener l) {
		this.resultListener = l;
	}

	public void setSuspended(boolean b) {
		this.suspended = b;
	}

	public boolean isKeepRunning() {
		return this.keepRunning;
	}

	public int getPlayerState() {
		return AudioPlayer.getState();
	}

	@Override
	public void onAudioInitialFinished(int result) {
		Log.i(TAG, "onAudioInitialFinished result = " + result);
		if (initListener != null) {
			initListener.onAudioInitialFinished(result);
		}
	}

	public double getLeftAverage() {
		return core.getLeftAverage();
	}

	public int getRightAverage() {
		return core.getRightAverage();
	}

	public boolean isStarted() {
		return this.started;
	}

	public void pausePlayer() {
		if (player != null && this.player.isRunning()) {
			player.stop();
		}
	}

	public void start2() {
		// Does nothing while already started. The order is: the player is started, recording into
		// this consumer; then the transmitter is rebuilt with the current scale and frequency;
		// then AudioSettings are applied, which stop later restores. Release and start errors are
		// logged, not thrown.
		if (this.started) {
			return;
		}
		this.started = true;

		if (player != null) {
			player.stop();
		}

		player = new AudioPlayer();
		player.setLoopback(loopback);
		player.setSampleConsumer(this);
		player.setRecordOptions(new RecordOptions());
		player.start();
		if (transmitter != null) {
			try {
				transmitter.release();
			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
			}
		}

		transmitter = new AudioTransmitter(0, scale, frequency);
		try {
			transmitter.start();
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}

		settings = new AudioSettings();
		settings.setFrequency(frequency);
		settings.setScale(scale);

		settings.apply();

		transmitter.setListener(new EmptyTransmitListener(this));

	}

	public void stop() {

		// Does nothing unless started. Running threads exit at their next poll because state
		// becomes NONE.
		if (!this.started) {
			return;
		}
		this.started = false;
		this.state = WorkState.NONE;
		transmitter.stop();
		try {
			transmitter.release();
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}

		this.keepRunning = false;
		settings.restore();
		player.stop();
		finished = false;
		resetScanState();
		readTimes = 0;

	}

	public void resetCore(){
		core.reset();
	}

	public int getSampleCount() {
		return core.getSampleCount();
	}

	public int getVoltage() {
		// The core's voltage is rounded to the nearest integer.
		return (int) Math.round(core.getVoltage());
	}

	public double getLeftPeak() {
		return core.getLeftPeak();
	}

	public double getRightPeak() {
		return core.getRightPeak();
	}

	public double getPulseRate() {
		return core.getPulseRate();
	}

	public int getLastValue() {
		// The left value from feedData, or values[1] from TestListener, whichever ran last.
		return lastValue;
	}

}

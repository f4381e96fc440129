package com.lib.audiocommunicate;

import android.media.MediaRecorder;

import com.lib.audiocommunicate.frame.SampleFrames;
import com.lib.audiocommunicate.util.Buffer;

/**
 * The receiver under the names CommunicationManager uses: it records, decodes frames and hands
 * each batch to the sample consumer.
 */
public class AudioPlayer extends DataReceiver implements DataReceiver.OnReceiveDataListener {

	private SampleConsumer consumer;

	public AudioPlayer() {
		setOnReceiveDataListener(this);
	}

	/**
	 * The status of the last recording start or read, as DataReceiver reports it.
	 */
	public static int getState() {
		return getAudioInitStatus();
	}

	/**
	 * With loopback the player records what the phone itself plays instead of the microphone
	 * input; takes effect at the next start.
	 */
	public void setLoopback(boolean loopback) {
		mAudioSource = loopback ? MediaRecorder.AudioSource.REMOTE_SUBMIX : DEFAULT_AUDIOSOURCE;
	}

	public void setSampleConsumer(SampleConsumer consumer) {
		this.consumer = consumer;
	}

	public void setRecordOptions(RecordOptions options) {
		setPacketFrame(options.getPacketFrame());
		setDoFilter(options.isFilter());
	}

	public void start() {
		startRecording();
	}

	public void stop() {
		stopRecording();
	}

	public boolean isRunning() {
		return isRecording();
	}

	@Override
	public void OnReceiveData(Buffer<short[]> frames) {
		if (consumer != null) {
			consumer.onSamples(new SampleFrames(frames));
		}
	}
}

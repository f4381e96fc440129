/*
 * Generates a continuous sine tone at a settable frequency on a background thread, writing
 * 512-sample chunks to a mono 16-bit AudioTrack at 48000 Hz with right volume 0. supply() creates
 * and starts the thread once, and setRate changes the frequency used for the next chunk. stop()
 * pauses the track so the thread's loop ends and it releases the track. A later supply() then
 * builds a new thread and track.
 */
package com.lib.audiocommunicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class PowerSupply{
	/**
	 * 默认的音频采样率
	 */
	private static final int DEFAULT_SAMPLE_IN_HZ = 48000;
	/**
	 * 默认的音频流播放类型
	 */
	private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
	/**
	 * 默认AudioTrack工作在STREAM模式下
	 */
	private static final int DEFAULT_MODE = AudioTrack.MODE_STREAM;
	/**
	 * 默认的音频输出通道配置
	 */
	private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
	/**
	 * 默认音频采样精度
	 */
	private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * 系统默认的接收设备缓冲区大小
	 */
	private static final int DEFAULT_BUFFER_SIZE = 2
			* AudioTrack.getMinBufferSize(DEFAULT_SAMPLE_IN_HZ,
					DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
	
	private static final String TAG = PowerSupply.class.getSimpleName();
	/**
	 * 请根据机型适当减小本地缓存，默认512
	 */
	private static final int BUFFER_SIZE = 512;

	private float leftVolumn = 1.0f;
	private int currentRate;
	private PowerThread powerThread;
	
	public void supply(){
		if(powerThread == null){
			powerThread= new PowerThread();
		}
		if(!powerThread.isAlive()){
			powerThread.start();
		}
	}
	
	public synchronized void setRate(int rate) {
		this.currentRate = rate;
	}
	
	public int getRate() {
		return currentRate;
	}

	public void stop(){
		if(powerThread != null){
			powerThread.stopPower();
		}
		powerThread = null;
	}
	
	/**
	 * Read only in the PowerThread constructor, so it affects the next thread that supply()
	 * creates, not a running one.
	 */
	public void setPowerSupplyVolumn(float volumn){
		this.leftVolumn = volumn;
	}
	
	public class PowerThread extends Thread{
		
		private SinGenerator sinGenerator;
		private AudioTrack mAudioTrack = new AudioTrack(DEFAULT_STREAM_TYPE,
				DEFAULT_SAMPLE_IN_HZ, DEFAULT_CHANNEL_CONFIG,
				DEFAULT_AUDIO_FORMAT, DEFAULT_BUFFER_SIZE, DEFAULT_MODE);
		
		public PowerThread(){
			mAudioTrack.setStereoVolume(leftVolumn, 0);
			sinGenerator = new SinGenerator();
		}
		
		@Override
		public final void run() {
			// 设置线程的优先级
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

			short[] buffer = new short[BUFFER_SIZE];

			// Each write blocks until its samples are queued, which paces the loop; currentRate is
			// reread for every chunk.
			while (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				// 产生一个正弦波，并将其写入audioData
				sinGenerator.computeSamples(buffer, 0, buffer.length,
						currentRate, DEFAULT_SAMPLE_IN_HZ);
				// 输出输出音频
				mAudioTrack.write(buffer, 0, buffer.length);//每次都是阻塞
			}

			mAudioTrack.release();
		}

		/**
		 * Starts playback before the thread begins, so run() finds the track PLAYING; otherwise
		 * its loop would exit at once and release the track.
		 */
		@Override
		public synchronized void start() {
			if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				try {
					mAudioTrack.play();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
			
			super.start();
		}
		
		public void stopPower() {
			mAudioTrack.flush();
			try {
				mAudioTrack.pause();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

}

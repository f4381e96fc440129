/*
 * Turns queued short values into audio frequency-shift tones and streams them through one mono
 * 16-bit AudioTrack at 44100 Hz. Callers enqueue Message objects with sendMsg. start() launches a
 * single worker thread that polls the shared queue under this object's lock. For each message the
 * worker plays a lead-in tone, the encoded payload and a trailing tone, and calls the listener
 * around the payload. When the queue is empty it keeps writing a continuous carrier tone, and
 * stop() pauses the track, which ends the worker loop.
 */
package com.lib.audiocommunicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.LinkedList;
import java.util.Queue;

public class MessageSender {
	
	/**
	 * Callbacks run on the worker thread in the order begin, sending, finished, so slow handlers
	 * delay the audio writes.
	 */
	public static interface OnMessageSendListener{
		public void onBeginSend(Message message);
		public void onSending(Message message);
		public void onSendFinished(Message message);
	}
	
	
	private static MessageSender instance;
	/**
	 * 默认的音频流播放类型
	 */
	private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
	/**
	 * 默认的音频采样率
	 */
	private static final int DEFAULT_SAMPLE_IN_HZ = 44100;
	/**
	 * 默认AudioTrack工作在STREAM模式下
	 */
	private static final int DEFAULT_MODE = AudioTrack.MODE_STREAM;
	/**
	 * 默认音频通道配置
	 */
	private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
	private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * 系统默认的接收设备缓冲区大小（按立体声配置计算）
	 */
	private static final int DEFAULT_BUFFER_SIZE = AudioTrack.getMinBufferSize(DEFAULT_SAMPLE_IN_HZ,
			AudioFormat.CHANNEL_OUT_STEREO, DEFAULT_AUDIO_FORMAT);
	/**
	 * 一次性播放，默认只播放一次就可以停止
	 */
	public static final int MODE_ONCE = 1;
	/**
	 * 无限循环的播放，需要手动控制播放的停止
	 */
	public static final int MODE_INFINITE_LOOP = 2;

	private OnMessageSendListener onMessageSendListener;
	
	private Queue<Message> dataQueue=new LinkedList<Message>();
	private boolean isStarted = false;
	/**
	 * Carrier frequency for idle filler and interval tones; the worker replaces it with each
	 * message's high frequency.
	 */
	private int currentHighFrequence = 16000;
	
	
	private AudioTrack audioSendMsg;
	private SinGenerator sinGenerator;
	
	/**
	 * Samples per idle write, about 11.6 ms at 44100 Hz.
	 */
	private static final int LOCAL_BUFFER_SIZE=512;
	
	public MessageSender(){
		sinGenerator = new SinGenerator();
		init(0, AudioTrack.getMaxVolume());
	}
	
	public MessageSender(float leftVolumn,float rightVolumn){
		sinGenerator = new SinGenerator();
		init(leftVolumn, rightVolumn);
	}
	
	public MessageSender(float leftVolumn,float rightVolumn,int highFrequence){
		sinGenerator = new SinGenerator();
		init(leftVolumn, rightVolumn, highFrequence);
	}
	
	/**
	 * Lazily builds one shared instance with the default constructor on the first call.
	 */
	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}

	public OnMessageSendListener getOnMessageSendListener() {
		return onMessageSendListener;
	}


	public void setOnMessageSendListener(OnMessageSendListener onMessageSendListener) {
		this.onMessageSendListener = onMessageSendListener;
	}


	public synchronized void clear(){
		dataQueue.clear();
	}
	
	/**
	 * Each byte becomes 11 slots of 44100/messageRate samples: a low start bit, 8 data bits LSB
	 * first (1 is high, 0 is low) and two high stop bits. At messageRate 100 each slot is 441
	 * samples, so two bytes give 2*11*441 = 9702 samples. Returns null for a null or empty
	 * payload.
	 */
	private synchronized short[] generateMessage(int messageRate,short[] msgToSend,int highFrequence,int lowFrequence){
		short[] message = null;
		if(msgToSend != null && msgToSend.length>0){
			/**
			 *起始位1位（低频），8位数据位，停止位2位（高频）
			 */
			int bitCount = 11;
			int frequencePerBit = DEFAULT_SAMPLE_IN_HZ/messageRate;
			message = new short[msgToSend.length * bitCount * frequencePerBit];
			// The slot counter runs on across bytes, so each byte starts right after the previous
			// byte's stop bits.
			int beginIndex = 0;
			for(int i=0;i<msgToSend.length;i++){
				sinGenerator.computeSamples(message, frequencePerBit * beginIndex++, frequencePerBit, lowFrequence, DEFAULT_SAMPLE_IN_HZ);
				for(int k=0;k<8;k++){
					if(((msgToSend[i] >> k)&1) == 1){
						sinGenerator.computeSamples(message, beginIndex++ * frequencePerBit, frequencePerBit, highFrequence, DEFAULT_SAMPLE_IN_HZ);
					}else{
						sinGenerator.computeSamples(message, beginIndex++ * frequencePerBit, frequencePerBit, lowFrequence, DEFAULT_SAMPLE_IN_HZ);
					}
				}
				sinGenerator.computeSamples(message, beginIndex++ * frequencePerBit, frequencePerBit, highFrequence, DEFAULT_SAMPLE_IN_HZ);
				sinGenerator.computeSamples(message, beginIndex++ * frequencePerBit, frequencePerBit, highFrequence, DEFAULT_SAMPLE_IN_HZ);
			}
		}
		return message;
	}
	
	/**
	 * Queues a message with no payload whose high frequency of 19000 becomes the carrier once the
	 * worker reaches it.
	 */
	private void init(float leftVolumn,float rightVolumn) {
		audioSendMsg = new AudioTrack(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_IN_HZ,
				DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, DEFAULT_BUFFER_SIZE, DEFAULT_MODE);
		audioSendMsg.setStereoVolume(leftVolumn, rightVolumn);
		this.sendMsg(null, 19000, 0);
	}
	
	/**
	 * Same as above, but the first queued message sets the carrier to highFrequence.
	 */
	private void init(float leftVolumn,float rightVolumn,int highFrequence) {
		audioSendMsg = new AudioTrack(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_IN_HZ,
				DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, DEFAULT_BUFFER_SIZE, DEFAULT_MODE);
		audioSendMsg.setStereoVolume(leftVolumn, rightVolumn);
		this.sendMsg(null, highFrequence, 0);
	}
	
	

	public synchronized boolean isEmpty(){
		return dataQueue.isEmpty();
	}
	
	public synchronized boolean isStarted(){
		return isStarted;
	}
	
	/**
	 * A null queued here is polled as null and handled like an empty queue.
	 */
	public synchronized void sendMsg(Message message){
		dataQueue.add(message);
	}
	
	/**
	 * Rate and intervals stay at the Message's own defaults.
	 */
	public synchronized Message sendMsg(short[] msg,int highFrequence,int lowFrequence){
		Message message = new Message();
		message.setHighFrequence(highFrequence);
		message.setLowFrequence(lowFrequence);
		message.setMsgToSend(msg);
		dataQueue.add(message);
		return message;
	}
	
	public synchronized Message sendMsg(short[] msg,int highFrequence,int lowFrequence,int messageRate,int continueBefore,int continueAfter){
		Message message = new Message();
		message.setHighFrequence(highFrequence);
		message.setLowFrequence(lowFrequence);
		message.setMsgToSend(msg);
		message.setMessageRate(messageRate);
		message.setIntervalBefore(continueBefore);
		message.setIntervalAfter(continueAfter);
		dataQueue.add(message);
		return message;
	}

	/**
	 * Flushes unplayed audio and resumes playback. A worker is spawned only when none is marked
	 * started, so repeated calls share one thread.
	 */
	public synchronized void start(){
		audioSendMsg.flush();
		if(audioSendMsg.getPlayState() != AudioTrack.PLAYSTATE_PLAYING){
			audioSendMsg.play();
		}
		if(!isStarted){
			isStarted = true;
			new Thread(){
				@Override
				public void run() {
					short[] periodSamples = new short[LOCAL_BUFFER_SIZE];
					// Runs while the track plays and isStarted holds; stop() pausing the track
					// ends it at the next check.
					while (audioSendMsg.getPlayState()==AudioTrack.PLAYSTATE_PLAYING && isStarted) {
						Message msg = null;
						synchronized (MessageSender.this) {
							msg = dataQueue.poll();
						}
						// Empty queue: write one carrier chunk. The blocking stream write paces
						// the loop.
						if(msg == null){
							sinGenerator.computeSamples(periodSamples, 0, periodSamples.length,currentHighFrequence, DEFAULT_SAMPLE_IN_HZ);
							audioSendMsg.write(periodSamples, 0, periodSamples.length);
							continue;
						}
						
						int continueBefore = msg.getIntervalBefore();
						int continueAfter = msg.getIntervalAfter();
						int currentSendVoltage = msg.getHighFrequence();
						//设置后面信号的频率为当前频率
						currentHighFrequence = currentSendVoltage;
						
						if(onMessageSendListener != null){
							onMessageSendListener.onBeginSend(msg);
						}
						
						// Converts milliseconds to samples and trims the result to whole integer
						// carrier periods. For example, 10 ms at 19000 Hz gives 441 samples and a
						// period of 44100/19000 = 2, so 441 - 441 % 2 = 440 samples.
						if(continueBefore > 0){
							// 毫秒换算为采样数，并截断为整数个周期
							double sampleCount = continueBefore * (DEFAULT_SAMPLE_IN_HZ / 1000.0);
							int length = (int) (sampleCount - (int) sampleCount % (DEFAULT_SAMPLE_IN_HZ/currentSendVoltage));
							short[] sender = new short[length];
							sinGenerator.computeSamples(sender, 0, sender.length, currentSendVoltage, DEFAULT_SAMPLE_IN_HZ);
							audioSendMsg.write(sender, 0, sender.length);
						}
						
						if(onMessageSendListener != null){
							onMessageSendListener.onSending(msg);
						}
						if(msg.getMsgToSend() != null){
							short[] sender = generateMessage(msg.getMessageRate(),msg.getMsgToSend(),currentSendVoltage,msg.getLowFrequence());
							if(sender != null){
								audioSendMsg.write(sender, 0, sender.length);
							}
						}
						if(onMessageSendListener != null){
							onMessageSendListener.onSendFinished(msg);
						}

						
						// The trailing tone is trimmed the same way and is written after
						// onSendFinished fires.
						if(continueAfter > 0){
							double sampleCount = continueAfter * (DEFAULT_SAMPLE_IN_HZ / 1000.0);
							int length = (int) (sampleCount - (int) sampleCount % (DEFAULT_SAMPLE_IN_HZ/currentSendVoltage));
							short[] sender = new short[length];
							sinGenerator.computeSamples(sender, 0, sender.length, currentSendVoltage, DEFAULT_SAMPLE_IN_HZ);
							audioSendMsg.write(sender, 0, sender.length);
						}
					}
					// If the track is playing again here, a new worker is started; otherwise the
					// track is stopped. This happens when start() ran after the loop ended but
					// before isStarted was reset, and so spawned no thread.
					synchronized (MessageSender.this) {
						isStarted = false;
						if (audioSendMsg.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
							MessageSender.this.start();
						} else {
							audioSendMsg.stop();
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Discards buffered audio and pauses; the worker then leaves its loop and stops the track.
	 */
	public synchronized void stop() throws IllegalStateException {
		audioSendMsg.flush();
		audioSendMsg.pause();
	}
	
	

}

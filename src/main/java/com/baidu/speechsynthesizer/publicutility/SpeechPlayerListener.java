package com.baidu.speechsynthesizer.publicutility;

/**
 * onError may run on the caller's thread from the play methods, or from MediaPlayer's error
 * callback.
 */
public interface SpeechPlayerListener {
	/**
	 * 音频播放播放完毕
	 */
    void onFinished(SpeechPlayer player);
	
	/**
	 * 错误信息 error.description 详细信息 {@link SpeechError}
	 * 
	 */
    void onError(SpeechPlayer player, SpeechError error);
}

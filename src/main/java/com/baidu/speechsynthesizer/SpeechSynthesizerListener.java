package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

/**
 * 事件回调
 * 
 */
public interface SpeechSynthesizerListener {

    /**
     * 启动语音合成（合成转换为语音）
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onStartWorking(SpeechSynthesizer speechSynthesizer);

    /**
     * 开始播放
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onSpeechStart(SpeechSynthesizer speechSynthesizer);

    /**
     * 播放进度回调接口
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     * @param currentTime
     *            播放进度
     */
    public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, int currentTime);

    /**
     * 暂停播放
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onSpeechPause(SpeechSynthesizer speechSynthesizer);

    /**
     * 恢复播放
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onSpeechResume(SpeechSynthesizer speechSynthesizer);

    /**
     * 取消合成与播放
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onCancel(SpeechSynthesizer speechSynthesizer);

    /**
     * 合成结束
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer);

    /**
     * 播放结束
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     */
    public void onSpeechFinish(SpeechSynthesizer speechSynthesizer);

    /**
     * 合成播放过程中出错回调接口
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     * @param speechError
     *            封装错误信息，如错误码，错误描述
     */
    public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError);

    /**
     * 新合成音频数据回调
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     * @param newData
     *            音频数据
     * @param newDataFinished
     *            表示这次回调为音频合成的最后一次回调
     */
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] newData,
            boolean newDataFinished);

    /**
     * 合成进度变化
     *
     * @param speechSynthesizer
     *            调用该回调的{@link SpeechSynthesizer}
     * @param progress
     *            新合成的音频进度
     */
    public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer, int progress);

}

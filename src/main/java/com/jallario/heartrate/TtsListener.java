/*
 * Logs every callback of the speech synthesizer under one tag and does nothing else. Progress,
 * new-data and buffer events go to verbose level; start, pause, resume, cancel and finish events
 * go to debug; errors go to error level. The context the constructor receives is not kept.
 */
package com.jallario.heartrate;

import android.content.Context;
import android.util.Log;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;

/**
 * The application's listener of the speech synthesizer: it logs what the synthesizer reports.
 */
public class TtsListener implements SpeechSynthesizerListener {
    /**
     * Shared by every log line of this listener, so they can be filtered together.
     */
    private static final String TAG = "TtsListener";

    /**
     * @param context the application that created the synthesizer
     */
    public TtsListener(Context context) {
    }

    @Override
    public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "start working");
    }

    @Override
    public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "speech start");
    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, int currentTime) {
        // currentTime is logged as the synthesizer reports it, with no unit added.
        Log.v(TAG, "speech progress " + currentTime);
    }

    @Override
    public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "speech paused");
    }

    @Override
    public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "speech resumed");
    }

    @Override
    public void onCancel(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "cancelled");
    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "synthesis finished");
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
        Log.d(TAG, "speech finished");
    }

    @Override
    public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
        // The error is logged through its string form.
        Log.e(TAG, "speech error: " + speechError);
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] newData,
            boolean newDataFinished) {
        // Only the size of each audio chunk is logged, with ", last" added when the synthesizer
        // marks the final chunk.
        Log.v(TAG, "new data " + newData.length + (newDataFinished ? ", last" : ""));
    }

    @Override
    public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer, int progress) {
        Log.v(TAG, "buffer progress " + progress);
    }
}

package com.jallario.heartrate.activity;

import android.util.Log;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.publicutility.SpeechError;

/**
 * Speaks one text for the sport screen: the application's synthesizer takes the screen as its
 * listener and speaks the text. A request that the synthesizer refuses is logged with its code.
 */
class SpeakRunnable implements Runnable {
    private static final String TAG = "SpeakRunnable";

    private final SportActivity activity;
    private final String content;

    SpeakRunnable(SportActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        // The same arguments as the application's start, with the screen as listener, give back
        // the application's synthesizer.
        SpeechSynthesizer synthesizer = SpeechSynthesizer.newInstance(
                SpeechSynthesizer.SYNTHESIZER_AUTO, activity.getApplicationContext(), "holder",
                activity);
        int ret = synthesizer.speak(content);
        if (ret != SpeechSynthesizer.SYNTHESIZER_SUCCESS) {
            Log.w(TAG, "speak refused: " + new SpeechError(ret));
        }
    }
}

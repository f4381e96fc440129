package com.baidu.speechsynthesizer.utility.engine;

import android.content.Context;

import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.util.Locale;

/**
 * The one holder of the embedded engine in the process: synthesizers acquire it with their
 * context, and the offline synthesizer releases it with the engine. It also reports how each
 * request ended, once a request, with the engine that served it.
 */
public class SynthesizerEngineManager {
    private static SynthesizerEngineManager instance;

    private boolean released = false;
    private int engineType = -1;
    private volatile boolean reported = false;

    public static synchronized SynthesizerEngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new SynthesizerEngineManager();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public synchronized void acquire() {
        released = false;
    }

    public synchronized void release() {
        released = true;
    }

    public synchronized boolean isReleased() {
        return released;
    }

    /**
     * A request starts on the given engine (0 online, 1 offline); its end is reported once.
     */
    public synchronized void setEngineType(int engineType) {
        this.engineType = engineType;
        reported = false;
    }

    public boolean isReported() {
        return reported;
    }

    public void report(long time, int errorCode, int arg1, int arg2, String extra) {
        reported = true;
        SpeechLogger.logD(String.format(Locale.US,
                "status report: time %d, engine %d, code %d, %d, %d, %s", time, engineType,
                errorCode, arg1, arg2, extra));
    }
}

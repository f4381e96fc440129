/*
 * Runs each text through either a network engine or an embedded engine, and can move to the
 * embedded one partway through a text. getInstance keeps one shared object whose two
 * sub-synthesizers are rebuilt when the context, mode or listener changes. speak and synthesize
 * store the params on both and go through startSynthesize, which resets the offsets and calls
 * dispatchSynthesize to pick an engine from fixedSynthesizer and serviceAvailable.
 * SynthesizeCallbackImpl and PlayerCallbackImpl report back into the offset and progress fields,
 * and when the online engine stops early they post to switchHandler, which restarts the rest of
 * the text on the other engine. A timer thread refreshes serviceAvailable after each fallback to
 * the embedded engine.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.data.DataListener;
import com.baidu.speechsynthesizer.data.EmbeddedTtsEngine;
import com.baidu.speechsynthesizer.player.PlayerCallback;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.ServiceChecker;
import com.baidu.speechsynthesizer.utility.engine.SynthesizerEngineManager;
import com.baidu.speechsynthesizer.utility.network.ApiKeyStore;
import com.baidu.speechsynthesizer.utility.network.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MixedSynthesizer extends SpeechSynthesizer {
    /**
     * Index in text where the engine now running started; it grows by synthesizeProgress at each
     * engine switch.
     */
    int synthesizedOffset;
    /**
     * Progress last reported by the running engine, counted from synthesizedOffset rather than
     * from the start of text.
     */
    int synthesizeProgress;
    /**
     * Sum of the play progress of players that finished before the current one; it is added to
     * each progress report.
     */
    int playedOffset;
    /**
     * Progress last reported by the current player, added to playedOffset when that player
     * finishes early.
     */
    int playProgress;
    ServiceChecker serviceChecker;
    private Timer timer;
    OfflineSynthesizer offlineSynthesizer;
    OnlineSynthesizer onlineSynthesizer;
    String text;
    /**
     * True for speak and false for synthesize; it decides whether the end of synthesis or the end
     * of playback closes the request.
     */
    boolean isSpeak;
    SynthesizeCallbackImpl synthesizeCallback;
    PlayerCallbackImpl playerCallback;
    /**
     * Lets the first-play message go out once per text, even when a second player starts after a
     * switch.
     */
    boolean playStarted;
    /**
     * Set by cancel so that onPlayFinish does not continue the text on another engine.
     */
    boolean cancelled;
    /**
     * Written by the timer thread and read in dispatchSynthesize, hence volatile.
     */
    volatile boolean serviceAvailable;
    /**
     * The engine in use, with the codes of getSynthesizerType; -1 until the first text is
     * dispatched.
     */
    int currentSynthesizerType = -1;
    /**
     * Runs on the main looper; the message's what is the engine type to switch to.
     */
    Handler switchHandler;
    /**
     * Put in front of the text by startSynthesize; empty when nothing was added.
     */
    String prefixText = "";
    /**
     * Syntheses finished so far, counted by SynthesizeCallbackImpl.
     */
    static int synthesizeCount;

    protected MixedSynthesizer() {
        this.playStarted = false;
        this.cancelled = false;
        this.serviceAvailable = true;
    }

    /**
     * Returns the one shared instance. Changing the context, mode or listener drops both
     * sub-synthesizers so they are built again below with the new values. The offline one is
     * itself a shared singleton, while the online one is new each time. Both get a null listener,
     * so their events arrive only through the callback objects passed to them.
     */
    public static MixedSynthesizer getInstance(Context applicationContext, String mode, SpeechSynthesizerListener listener) {
        MixedSynthesizer synthesizer = MixedSynthesizerHolder.INSTANCE;
        if (synthesizer.context != applicationContext) {
            synthesizer.context = applicationContext;
            synthesizer.engineManager = SynthesizerEngineManager.getInstance(synthesizer.context);
            synthesizer.engineManager.acquire();
            synthesizer.offlineSynthesizer = null;
            synthesizer.onlineSynthesizer = null;
            synthesizer.initSwitchHandler();
            synthesizer.serviceChecker = new ServiceChecker(synthesizer.context);
        }
        if (!synthesizer.mode.equals(mode)) {
            synthesizer.mode = mode;
            synthesizer.offlineSynthesizer = null;
            synthesizer.onlineSynthesizer = null;
        }
        if (synthesizer.listener != listener) {
            synthesizer.listener = listener;
            synthesizer.offlineSynthesizer = null;
            synthesizer.onlineSynthesizer = null;
        }
        if (synthesizer.offlineSynthesizer == null) {
            synthesizer.offlineSynthesizer = OfflineSynthesizer.getInstance(applicationContext, mode, null);
        }
        if (synthesizer.onlineSynthesizer == null) {
            synthesizer.onlineSynthesizer = new OnlineSynthesizer(applicationContext, mode, null);
        }
        return synthesizer;
    }

    // Strategy 0 always synthesizes online; strategy 2 falls back to offline
    // while the online service or the network is unavailable.
    private int dispatchSynthesize(boolean isSpeak) {
        int status = -1;
        // Example: fixedSynthesizer 2 with the service marked available and a network present goes
        // online. The same with no network, or any value other than 0 and 2, goes offline.
        if (this.fixedSynthesizer != 0 && (this.fixedSynthesizer != 2 || !this.serviceAvailable || !NetworkUtil.isNetworkAvailable(this.context))) {
            switchSynthesizer(1);
            status = this.offlineSynthesizer.startSynthesize(this.text, isSpeak, this.synthesizeCallback, this.playerCallback);
            // Set on every offline dispatch, whatever the reason, and refreshed by the timer a
            // second later.
            this.serviceAvailable = false;
            scheduleServiceCheck();
        } else {
            switchSynthesizer(0);
            status = this.onlineSynthesizer.startSynthesize(this.text, isSpeak, this.synthesizeCallback, this.playerCallback);
        }
        // A code of 2009 or 2010 still counts as started: status becomes 2 and message 0 is
        // posted, but the code is returned to the caller. Any other nonzero code returns at once
        // with the status unchanged.
        if (status != 0) {
            if (!(status == 2009 || status == 2010)) {
                return status;
            }
        }
        setStatus(2);
        SpeechLogger.logD("synthesizer start working");
        this.handler.sendEmptyMessage(0);
        return status;
    }

    /**
     * Records the engine type used by pause, resume, getPlayerStatus and switchHandler, and passes
     * it to the engine manager when there is one.
     */
    private void switchSynthesizer(int fixedEngine) {
        if (this.engineManager != null) {
            this.engineManager.setEngineType(fixedEngine);
        }
        SpeechLogger.logD("switch from " + this.currentSynthesizerType + " to " + fixedEngine);
        this.currentSynthesizerType = fixedEngine;
    }

    private void initSwitchHandler() {
        this.switchHandler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A request for the engine already running is only logged, so a duplicate switch
                // message cannot restart the text.
                if (currentSynthesizerType == msg.what) {
                    SpeechLogger.logE("bad switch request, same synthesizer: " + currentSynthesizerType);
                } else {
                    switchSynthesizer(msg.what);
                    // Moves the start to where the previous engine got to. Example: with a text of
                    // 100 characters, an engine that started at 0 and reached 40 leaves the offset
                    // at 40, and the new engine gets the last 60 characters.
                    synthesizedOffset += synthesizeProgress;
                    String remainingText = text.substring(synthesizedOffset);
                    int ret = 0;
                    switch (msg.what) {
                        case 0:
                            // The engine being left is cancelled before the other one starts on
                            // the remaining text with the same callbacks.
                            offlineSynthesizer.cancel();
                            ret = onlineSynthesizer.startSynthesize(remainingText, isSpeak, synthesizeCallback, playerCallback);
                            break;
                        case 1:
                            onlineSynthesizer.cancel();
                            ret = offlineSynthesizer.startSynthesize(remainingText, isSpeak, synthesizeCallback, playerCallback);
                            break;
                    }
                    SpeechLogger.logD("msg.what = " + msg.what + ", ret = " + ret);
                }
            }
        };
    }

    // Re-checks the availability of the online service after a delay.
    final void scheduleServiceCheck() {
        // One Timer is reused for every check; releaseSynthesizer cancels it and sets it to null,
        // so the next check makes a new one.
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // A one-shot task run after 1000 ms on the timer thread; repeated calls queue separate
        // checks.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                serviceAvailable = serviceChecker.isServiceAvailable(onlineSynthesizer.synthesizeParams);
                if (serviceAvailable) {
                    SpeechLogger.logD("tts service now available");
                }
            }
        }, 1000L);
    }

    /**
     * Accepts a text only at status 1 (status 0 gives 2002, any other gives 2003) and refuses a
     * null or empty text with 2004. It resets the per-text offsets and flags and keeps the
     * callback objects from the first call. It then dispatches either at once or, on the prefix
     * path, from a new thread; in that case it returns 0, and later failures arrive as message 10.
     */
    @Override
    protected int startSynthesize(String text, final boolean isSpeak, DataListener synthesizeCallback, PlayerCallback playerCallback) {
        if (this.status == 0) {
            return 2002;
        } else if (this.status != 1) {
            return 2003;
        } else {
            if (text == null || text.length() == 0) {
                return 2004;
            }
            this.playStarted = false;
            this.cancelled = false;
            this.isSpeak = isSpeak;
            this.synthesizedOffset = 0;
            this.synthesizeProgress = 0;
            this.playedOffset = 0;
            this.playProgress = 0;
            if (this.synthesizeCallback == null) {
                this.synthesizeCallback = new SynthesizeCallbackImpl(this);
            }
            if (this.playerCallback == null) {
                this.playerCallback = new PlayerCallbackImpl(this);
            }
            this.text = text;
            // Under strategy 2 the prefix path runs when synthesizeCount is a multiple of 20:
            // counts 0, 20 and 40 take it, while counts 1 to 19 dispatch directly with no prefix.
            if (this.fixedSynthesizer != 2 || synthesizeCount % 20 != 0) {
                this.prefixText = "";
                return dispatchSynthesize(isSpeak);
            } else {
                // Leave idle at once so no other text is accepted while the prefix is prepared.
                setStatus(2);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EmbeddedTtsEngine.loadLibrary(context);
                        } catch (UnsatisfiedLinkError e) {
                            // Without the native library the request is dropped: the status goes
                            // back to 1 and error 2014 is posted.
                            setStatus(1);
                            handler.obtainMessage(10, new SpeechError(2014)).sendToTarget();
                            return;
                        }
                        // The prefix is prepended only when the license check passes; the progress
                        // reports subtract the length of prefixText.
                        prefixText = EmbeddedTtsEngine.getLicenseMessage();
                        if (EmbeddedTtsEngine.isLicenseValid() && prefixText.length() >= 0) {
                            MixedSynthesizer.this.text = new StringBuilder(String.valueOf(prefixText)).append(MixedSynthesizer.this.text).toString();
                        }
                        int checkResult = dispatchSynthesize(isSpeak);
                        // dispatchSynthesize has already set status 2 for 2009 and 2010, so only
                        // other failures reset it to 1; every failure is posted as an error.
                        if (checkResult != 0) {
                            if (checkResult != 2009 && checkResult != 2010) {
                                setStatus(1);
                            }
                            handler.obtainMessage(10, new SpeechError(checkResult)).sendToTarget();
                        }
                    }
                }).start();
                return 0;
            }
        }
    }

    /**
     * Synchronized because the prefix thread and the callbacks set the status too, not only the
     * caller's thread.
     */
    @Override
    protected synchronized void setStatus(int status) {
        super.setStatus(status);
    }

    @Override
    public void releaseSynthesizer() {
        // Releasing the offline sub-synthesizer cancels it and frees its engine; the timer is then
        // stopped and cleared so no pending check runs.
        this.offlineSynthesizer.releaseSynthesizer();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    @Override
    public int getSynthesizerType() {
        // 2 for the mixed synthesizer, next to 0 for online and 1 for offline.
        return 2;
    }

    @Override
    public void setAppId(String id) {
        AppIdConfig.setAppId(id);
    }

    @Override
    public void setApiKey(String apiKey, String secretKey) {
        ApiKeyStore.getInstance(this.context).setApiKey(apiKey, secretKey);
    }

    @Override
    public void tryBluetoothSpeaker(boolean bBluetoothOpen) {
        // Stored on both, so the setting holds whichever engine plays.
        this.offlineSynthesizer.bluetoothSpeaker = bBluetoothOpen;
        this.onlineSynthesizer.bluetoothSpeaker = bBluetoothOpen;
    }

    @Override
    public int setParam(String key, String value) {
        // Each key goes to both engines. The call succeeds if either accepts it and returns 2015
        // only when both reject it.
        int ret1 = this.onlineSynthesizer.setParam(key, value);
        int ret2 = this.offlineSynthesizer.setParam(key, value);
        if (ret1 == 0 || ret2 == 0) {
            return 0;
        }
        return 2015;
    }

    /**
     * No-op; each sub-synthesizer builds its own player in its own setPlayerListener.
     */
    @Override
    protected void setPlayerListener(PlayerCallback playerCallback) {
    }

    @Override
    protected void startSynthesizeWithListener(boolean clearData, DataListener synthesizeCallback) {
    }

    @Override
    public void cancel() {
        // Set before cancelling, so a player finish caused by the cancel closes the request
        // instead of switching engines.
        this.cancelled = true;
        this.onlineSynthesizer.cancel();
        this.offlineSynthesizer.cancel();
        setStatus(1);
        // The status is already idle when message 7 is posted.
        this.handler.sendEmptyMessage(7);
    }

    @Override
    public int pause() {
        // Forwards to the engine in use; before the first dispatch the type is -1 and 2007 is
        // returned.
        setStatus(3);
        switch (this.currentSynthesizerType) {
            case 0:
                return this.onlineSynthesizer.pause();
            case 1:
                return this.offlineSynthesizer.pause();
            default:
                return 2007;
        }
    }

    @Override
    public int resume() {
        // As in pause: before the first dispatch the type is -1 and 2008 is returned.
        setStatus(2);
        switch (this.currentSynthesizerType) {
            case 0:
                return this.onlineSynthesizer.resume();
            case 1:
                return this.offlineSynthesizer.resume();
            default:
                return 2008;
        }
    }

    @Override
    public int getPlayerStatus() {
        // Before the first dispatch no engine is in use and 0 is returned.
        switch (this.currentSynthesizerType) {
            case 0:
                return this.onlineSynthesizer.getPlayerStatus();
            case 1:
                return this.offlineSynthesizer.getPlayerStatus();
            default:
                return 0;
        }
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // Each engine applies the stored type when it next builds a player.
        this.offlineSynthesizer.audioStreamType = streamType;
        this.onlineSynthesizer.audioStreamType = streamType;
    }

    @Override
    public int initEngine() {
        // Only the offline engine has work for init and custom resources, so these calls go to it
        // alone.
        return this.offlineSynthesizer.initEngine();
    }

    @Override
    public int initEngine(boolean isInit) {
        return this.offlineSynthesizer.initEngine(isInit);
    }

    @Override
    public int loadCustomResource(String dataPath) {
        return this.offlineSynthesizer.loadCustomResource(dataPath);
    }

    @Override
    public int freeCustomResource() {
        return this.offlineSynthesizer.freeCustomResource();
    }

    @Override
    public int synthesize(String text, Bundle params) {
        SpeechLogger.logD("synthesize text: " + text);
        // A null bundle becomes an empty one so the trial flag can be set; the same bundle object
        // goes to both engines' params.
        if (params == null) {
            params = new Bundle();
        }
        params.putBoolean("com.baidu.tts.check.trial", false);
        this.onlineSynthesizer.synthesizeParams.bundle = params;
        this.offlineSynthesizer.synthesizeParams.bundle = params;
        // false: the request ends when synthesis ends, with no playback.
        return startSynthesize(text, false, null, null);
    }

    @Override
    public int speak(String text, Bundle params) {
        SpeechLogger.logD("speak text: " + text);
        if (params == null) {
            params = new Bundle();
        }
        params.putBoolean("com.baidu.tts.check.trial", false);
        this.onlineSynthesizer.synthesizeParams.bundle = params;
        this.offlineSynthesizer.synthesizeParams.bundle = params;
        // true: the audio is played, and the request ends when the player finishes.
        return startSynthesize(text, true, null, null);
    }
}

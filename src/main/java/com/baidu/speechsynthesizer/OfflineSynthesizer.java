/*
 * Wraps the embedded engine in one shared instance, which MixedSynthesizer uses as its offline
 * half. getInstance rebinds it to a new context by acquiring the engine manager and dropping the
 * data engine. startSynthesizeWithListener creates the EmbeddedTtsEngine on first use and sets its
 * listener, and setPlayerListener starts a fresh OfflinePlayer reading from it. initEngine must
 * run while the status is 1 and before loadCustomResource or freeCustomResource, which return 2002
 * while no data engine exists.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.data.DataListener;
import com.baidu.speechsynthesizer.data.EmbeddedTtsEngine;
import com.baidu.speechsynthesizer.player.OfflinePlayer;
import com.baidu.speechsynthesizer.player.PlayerCallback;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.engine.SynthesizerEngineManager;

public class OfflineSynthesizer extends SpeechSynthesizer {
    protected OfflineSynthesizer() {
    }

    public static OfflineSynthesizer getInstance(Context applicationContext, String mode, SpeechSynthesizerListener listener) {
        OfflineSynthesizer synthesizer = OfflineSynthesizerHolder.INSTANCE;
        if (synthesizer.context != applicationContext) {
            synthesizer.context = applicationContext;
            synthesizer.engineManager = SynthesizerEngineManager.getInstance(synthesizer.context);
            synthesizer.engineManager.acquire();
            // Dropped so that the next use builds an engine on the new context.
            synthesizer.dataEngine = null;
        }
        if (!synthesizer.mode.equals(mode)) {
            synthesizer.mode = mode;
        }
        if (synthesizer.listener != listener) {
            synthesizer.listener = listener;
        }
        return synthesizer;
    }

    /**
     * clearData is passed on as the engine's cancelled flag; initEngine passes a null listener
     * here.
     */
    @Override
    protected void startSynthesizeWithListener(boolean clearData, DataListener synthesizeCallback) {
        if (this.dataEngine == null) {
            this.dataEngine = new EmbeddedTtsEngine(this.context, this.synthesizeParams);
        }
        this.dataEngine.setListener(synthesizeCallback);
        this.dataEngine.setCancelled(clearData);
    }

    @Override
    protected void setPlayerListener(PlayerCallback playerCallback) {
        // The previous player is released before the new one is built, given the stored stream
        // type and started.
        if (this.player != null) {
            this.player.release();
        }
        this.player = new OfflinePlayer(this.dataEngine, this.synthesizeParams, playerCallback);
        this.player.setAudioStreamType(this.audioStreamType);
        this.player.start();
        this.playing = true;
    }

    @Override
    public void setAppId(String id) {
        AppIdConfig.setAppId(id);
    }

    /**
     * No-op here; keys are stored by the online and mixed synthesizers.
     */
    @Override
    public void setApiKey(String apiKey, String secretKey) {
    }

    @Override
    public int getSynthesizerType() {
        return 1;
    }

    @Override
    public void releaseSynthesizer() {
        // Cancels any running request before the engine is uninitialized.
        cancel();
        if (this.dataEngine != null) {
            ((EmbeddedTtsEngine) this.dataEngine).uninit();
        }
        // The manager's monitor and the isReleased check make the manager release, and its shared
        // instance clear, only once even if two releases overlap.
        synchronized (this.engineManager) {
            if (!this.engineManager.isReleased()) {
                this.engineManager.release();
                SynthesizerEngineManager.clearInstance();
            }
        }
    }

    @Override
    public int freeCustomResource() {
        if (this.dataEngine == null) {
            return 2002;
        }
        // Custom resources are freed only while the status is 1; otherwise 2003 is returned.
        if (this.status != 1) {
            return 2003;
        }
        int errorCode = ((EmbeddedTtsEngine) this.dataEngine).uninitDomainData();
        if (errorCode != 0) {
            SpeechLogger.logE("freeCustomResource error: " + errorCode);
        }
        return errorCode;
    }

    @Override
    public int initEngine() {
        return initEngine(false);
    }

    @Override
    public int initEngine(boolean forceReInit) {
        if (this.status != 1) {
            return 2003;
        }
        SpeechLogger.logD("initEngine forceReInit: " + (forceReInit ? "true" : "false"));
        // Makes sure the engine exists, with no listener, before init; forceReInit is passed to
        // the engine unchanged.
        startSynthesizeWithListener(false, null);
        int errorCode = ((EmbeddedTtsEngine) this.dataEngine).init(forceReInit);
        if (errorCode != 0) {
            SpeechLogger.logE("init error: " + errorCode);
        }
        return errorCode;
    }

    @Override
    public int loadCustomResource(String dataPath) {
        if (this.dataEngine == null) {
            return 2002;
        }
        // As in freeCustomResource, loading needs status 1 and otherwise returns 2003.
        if (this.status != 1) {
            return 2003;
        }
        int errorCode = ((EmbeddedTtsEngine) this.dataEngine).initDomainData(dataPath);
        if (errorCode != 0) {
            SpeechLogger.logE("loadCustomResource error: " + errorCode);
        }
        return errorCode;
    }
}

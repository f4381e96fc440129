/*
 * Network counterpart of OfflineSynthesizer, built new by MixedSynthesizer rather than shared. Its
 * engine is an OnlineTtsEngine created on first use, and each play request gets a new
 * OnlinePlayer. The init and custom-resource calls return 0 without doing anything.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.data.DataListener;
import com.baidu.speechsynthesizer.data.OnlineTtsEngine;
import com.baidu.speechsynthesizer.player.OnlinePlayer;
import com.baidu.speechsynthesizer.player.PlayerCallback;
import com.baidu.speechsynthesizer.utility.network.ApiKeyStore;

public class OnlineSynthesizer extends SpeechSynthesizer {
    /**
     * Stores the arguments directly; no engine manager is acquired, unlike
     * OfflineSynthesizer.getInstance.
     */
    protected OnlineSynthesizer(Context applicationContext, String mode, SpeechSynthesizerListener listener) {
        this.context = applicationContext;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected void startSynthesizeWithListener(boolean clearData, DataListener synthesizeCallback) {
        if (this.dataEngine == null) {
            this.dataEngine = new OnlineTtsEngine(this.context, this.synthesizeParams);
        }
        this.dataEngine.setCancelled(clearData);
        this.dataEngine.setListener(synthesizeCallback);
    }

    @Override
    protected void setPlayerListener(PlayerCallback playerCallback) {
        // The earlier player is released before a new one starts on the same data engine.
        if (this.player != null) {
            this.player.release();
        }
        this.player = new OnlinePlayer(this.context, this.dataEngine, this.synthesizeParams, playerCallback);
        this.player.setAudioStreamType(this.audioStreamType);
        this.player.start();
        this.playing = true;
    }

    @Override
    public void setAppId(String id) {
    }

    @Override
    public void setApiKey(String apiKey, String secretKey) {
        // Keys go into the ApiKeyStore for this context.
        ApiKeyStore.getInstance(this.context).setApiKey(apiKey, secretKey);
    }

    /**
     * Left empty; MixedSynthesizer.releaseSynthesizer does not call it.
     */
    @Override
    public void releaseSynthesizer() {
    }

    @Override
    public int getSynthesizerType() {
        return 0;
    }

    @Override
    public int freeCustomResource() {
        return 0;
    }

    @Override
    public int initEngine() {
        return 0;
    }

    @Override
    public int initEngine(boolean z) {
        return 0;
    }

    @Override
    public int loadCustomResource(String str) {
        return 0;
    }
}

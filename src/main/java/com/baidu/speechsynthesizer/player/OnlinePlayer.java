/*
 * Plays each online segment through a SpeechPlayer and blocks the player thread until that player
 * reports finish or error. A segment whose audio encode param is mp3 is written from chunk.offset
 * to a cache temp file and played from its descriptor. Any other encoding passes the whole array
 * to playAudioData. The playing flag and errorCode, guarded by lock, carry the outcome from the
 * SpeechPlayer callbacks back to play.
 */
package com.baidu.speechsynthesizer.player;

import android.content.Context;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.data.DataBuffer;
import com.baidu.speechsynthesizer.data.DataChunk;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechPlayer;
import com.baidu.speechsynthesizer.publicutility.SpeechPlayerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the online engine's segments one after another through a SpeechPlayer: mp3 from a cache
 * file, decoded PCM as wav.
 */
public class OnlinePlayer extends PlayRequest implements SpeechPlayerListener {
    private final Context context;
    private final SpeechPlayer speechPlayer;
    private final Object lock = new Object();
    private boolean playing = false;
    private int errorCode = 0;

    public OnlinePlayer(Context context, DataBuffer buffer, AppIdConfig config,
            PlayerCallback callback) {
        super(buffer, config, callback);
        this.context = context;
        this.speechPlayer = new SpeechPlayer(context, this);
    }

    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    protected boolean play(DataChunk chunk) throws InterruptedException {
        byte[] audio = chunk.mAudioData;
        // Reset before playback starts, so an error or finish left from the previous segment does
        // not carry over.
        synchronized (lock) {
            playing = true;
            errorCode = 0;
        }
        File file = null;
        if (SpeechSynthesizer.AUDIO_ENCODE_MP3.equals(config.getSpeechParams().get(
                SpeechSynthesizer.PARAM_AUDIO_ENCODE))) {
            try {
                file = File.createTempFile("baidu_speech", "mp3", context.getCacheDir());
                FileOutputStream out = new FileOutputStream(file);
                out.write(audio, chunk.offset, audio.length - chunk.offset);
                out.close();
                FileInputStream in = new FileInputStream(file);
                speechPlayer.play(in.getFD(), 0, file.length());
                in.close();
            } catch (IOException e) {
                // Routed through onError, so playing turns false and the wait below ends at once
                // with the init-failed code.
                onError(speechPlayer, new SpeechError(SpeechSynthesizer.SPEECH_PLAYER_ERROR_INIT_FAILED));
            }
        } else {
            speechPlayer.playAudioData(audio);
        }
        int error;
        synchronized (lock) {
            // The loop guards against spurious wakeups. It also ends when stopped is set, because
            // stopOutput calls notifyAll.
            while (playing && !stopped) {
                lock.wait();
            }
            playing = false;
            error = errorCode;
        }
        // The temp file is removed once playback of the segment has ended, with or without an
        // error.
        if (file != null) {
            file.delete();
        }
        // The error is reported once, here, and the false result ends the run loop.
        if (error != 0) {
            callback.onPlayError(this, error);
            return false;
        }
        return true;
    }

    @Override
    protected int progressAfter(DataChunk chunk) {
        // The online engine takes the share of the segment played, in percent.
        return buffer.readBlock(Math.abs(chunk.mIndex), 100);
    }

    @Override
    public void onFinished(SpeechPlayer player) {
        synchronized (lock) {
            playing = false;
            lock.notifyAll();
        }
    }

    @Override
    public void onError(SpeechPlayer player, SpeechError error) {
        synchronized (lock) {
            // An error that comes when no segment is playing is not recorded.
            if (playing) {
                errorCode = error.code;
            }
            playing = false;
            lock.notifyAll();
        }
    }

    @Override
    protected void pauseOutput() {
        speechPlayer.pause();
    }

    @Override
    protected void resumeOutput() {
        speechPlayer.resume();
    }

    @Override
    protected void stopOutput() {
        synchronized (lock) {
            // The player is stopped only while a segment plays, but play's wait is woken either
            // way.
            if (playing) {
                speechPlayer.stop();
            }
            lock.notifyAll();
        }
    }

    @Override
    protected void releaseOutput() {
        speechPlayer.releaseMediaPlayer();
    }
}

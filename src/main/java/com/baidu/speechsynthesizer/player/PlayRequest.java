package com.baidu.speechsynthesizer.player;

import android.media.AudioManager;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.data.DataBuffer;
import com.baidu.speechsynthesizer.data.DataChunk;

/**
 * The playback of one request while its engine fills the buffer: a thread takes the chunks in
 * order, plays each one and reports to the callback. Playback ends when the buffer is finished
 * and every chunk has been played, or at the first error, or when it is stopped (no finish is
 * reported then).
 */
public abstract class PlayRequest implements Runnable {
    private static final long WAIT_MS = 20;

    protected final DataBuffer buffer;
    protected final AppIdConfig config;
    protected final PlayerCallback callback;
    protected int audioStreamType = AudioManager.STREAM_MUSIC;
    protected volatile boolean stopped = false;
    protected volatile boolean paused = false;
    private Thread thread;

    protected PlayRequest(DataBuffer buffer, AppIdConfig config, PlayerCallback callback) {
        this.buffer = buffer;
        this.config = config;
        this.callback = callback;
    }

    /**
     * 0 for the online player, 1 for the offline one.
     */
    public abstract int getPlayerType();

    /**
     * Plays one chunk and returns once it has been played or playback was stopped. After an
     * error it reports the error and returns false.
     */
    protected abstract boolean play(DataChunk chunk) throws InterruptedException;

    /**
     * The text offset that playback has reached once the chunk has been played.
     */
    protected abstract int progressAfter(DataChunk chunk);

    protected abstract void pauseOutput();

    protected abstract void resumeOutput();

    protected abstract void stopOutput();

    protected abstract void releaseOutput();

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void start() {
        thread = new Thread(this, "PlayRequest");
        thread.start();
    }

    public void pause() {
        paused = true;
        pauseOutput();
        callback.onPlayPause(this);
    }

    public void resume() {
        paused = false;
        resumeOutput();
        callback.onPlayResume(this);
    }

    public void stop() {
        stopped = true;
        stopOutput();
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    public void release() {
        stop();
        releaseOutput();
    }

    @Override
    public void run() {
        boolean started = false;
        try {
            while (!stopped) {
                DataChunk chunk = paused ? null : buffer.getCurrentChunk();
                if (chunk == null) {
                    if (!paused && buffer.isFinished()) {
                        break;
                    }
                    Thread.sleep(WAIT_MS);
                    continue;
                }
                if (!started) {
                    started = true;
                    callback.onPlayStart(this);
                }
                if (!play(chunk)) {
                    return;
                }
                callback.onPlayProgress(this, progressAfter(chunk));
            }
        } catch (InterruptedException e) {
            return;
        }
        if (!stopped) {
            callback.onPlayFinish(this);
        }
    }
}

/*
 * Streams embedded-engine PCM chunks into an AudioTrack, created on the first chunk as 16-bit mono
 * at AudioUtil.SAMPLE_RATE on the request's stream type. The instance lock guards track, so pause,
 * resume, stop and release called from another thread see the same track as the player thread.
 * release drops the track, and the next play builds a new one.
 */
package com.baidu.speechsynthesizer.player;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.data.DataBuffer;
import com.baidu.speechsynthesizer.data.DataChunk;
import com.baidu.speechsynthesizer.utility.tools.AudioUtil;

/**
 * Plays the embedded engine's PCM through an AudioTrack stream.
 */
public class OfflinePlayer extends PlayRequest {
    private AudioTrack track;

    public OfflinePlayer(DataBuffer buffer, AppIdConfig config, PlayerCallback callback) {
        super(buffer, config, callback);
    }

    @Override
    public int getPlayerType() {
        // Type 1 marks the offline player, as PlayRequest documents.
        return 1;
    }

    @Override
    protected boolean play(DataChunk chunk) {
        AudioTrack output;
        // Only creation and reading of the track happen under the lock. The blocking write below
        // runs outside it, so pause or stop can take the lock during a write.
        synchronized (this) {
            if (track == null) {
                // The buffer is the platform minimum for this rate and format.
                int size = AudioTrack.getMinBufferSize(AudioUtil.SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(audioStreamType, AudioUtil.SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size,
                        AudioTrack.MODE_STREAM);
                // A track that failed to initialize is released and reported, and the false result
                // ends PlayRequest's run loop.
                if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                    track.release();
                    track = null;
                    callback.onPlayError(this, SpeechSynthesizer.SPEECH_PLAYER_ERROR_INIT_FAILED);
                    return false;
                }
                track.play();
            }
            output = track;
        }
        // Writes from chunk.offset to the end of the array. In stream mode the write blocks until
        // the data is queued.
        output.write(chunk.mAudioData, chunk.offset, chunk.mAudioData.length - chunk.offset);
        return true;
    }

    @Override
    protected int progressAfter(DataChunk chunk) {
        // The offline engine maps a running byte total to a text offset.
        return buffer.readBlock(chunk.mIndex, chunk.mAudioStatus);
    }

    @Override
    protected synchronized void pauseOutput() {
        if (track != null) {
            track.pause();
        }
    }

    @Override
    protected synchronized void resumeOutput() {
        if (track != null) {
            track.play();
        }
    }

    @Override
    protected synchronized void stopOutput() {
        // Pause then flush drops the queued audio but keeps the track for reuse.
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    @Override
    protected synchronized void releaseOutput() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}

/*
 * Wraps a single MediaPlayer that plays either a byte range of an open file descriptor or raw
 * synthesized audio, which is first written as a WAV file to the app cache. Results reach the
 * SpeechPlayerListener: completion deletes any temp file and calls onFinished, and player errors
 * become SpeechError codes. After an error the MediaPlayer is released and the field set to null;
 * since the player is only created in the constructor, both play methods then report 4005. The
 * play methods and releaseMediaPlayer synchronize on this object so a release cannot null the
 * player halfway through a play sequence.
 */
package com.baidu.speechsynthesizer.publicutility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.baidu.speechsynthesizer.utility.tools.AudioUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SpeechPlayer {
    SpeechPlayerListener listener;
    private Context context;
    private MediaPlayer mediaPlayer;
    private int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Set only by playAudioData and deleted on completion.
     */
    File tempFile;

    public SpeechPlayer(Context context, SpeechPlayerListener listener) {
        this.context = context;
        this.listener = listener;
        initMediaPlayer();
    }

    /**
     * Any earlier player is released first so only one MediaPlayer is ever held.
     */
    private void initMediaPlayer() {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();

        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The null and exists checks let completion after play(fd) pass without
                        // touching a file, or after the temp file was already removed.
                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                            SpeechLogger.logV(tempFile.getName()
                                    + " temp file deleted");
                        }
                        if (listener != null) {
                            listener.onFinished(SpeechPlayer.this);
                        }
                    }
                });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                int comErr;
                // Only a dead media server gets its own code, 4002; every other error type becomes
                // 4004.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        comErr = 4002;
                        break;
                    default:
                        // 其他错误属于不可预知error
                        comErr = 4004;
                }
                if (listener != null) {
                    listener.onError(SpeechPlayer.this, new SpeechError(comErr));
                }
                // The player is released after the listener is told, so later play calls report
                // 4005.
                releaseMediaPlayer();
                return false;
            }
        });

    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void play(FileDescriptor fd, long offset, long length) {
        try {
            // Same lock as releaseMediaPlayer, so the null check and the following calls see one
            // consistent player.
            synchronized (this) {
                if (mediaPlayer == null) {
                    if (listener != null) {
                        listener.onError(this, new SpeechError(4005));
                    }
                    return;
                }
                // reset returns the player to its idle state so a new data source is accepted
                // after an earlier playback; the stream type must be set before prepare to take
                // effect.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fd, offset, length);
                mediaPlayer.setAudioStreamType(streamType);
                // prepare is synchronous, so the calling thread waits until the source is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // IOException from opening or preparing the source is reported as 4003.
            if (listener != null) {
                listener.onError(this, new SpeechError(4003));
            }

            e.printStackTrace();
        }
    }

    /**
     * 播放指定直接获取到的音频数据（byte[]）<br>
     * - 此方法会将音频数据转换为wav文件并存放到系统缓存目录下,
     * - 然后使用MediaPlayer的setDataSource(FileDescriptor fd)方法进行播放,
     * - 播放完毕后在播放完成回调中删除该缓存文件
     */
    public void playAudioData(byte[] audio) {
        try {
            // The file is written and closed before the player opens it; deleteOnExit is a
            // fallback if completion never deletes it.
            tempFile = File.createTempFile("baidu_speech", "wav",
                    context.getCacheDir());
            tempFile.deleteOnExit();
            FileOutputStream os = new FileOutputStream(tempFile);
            byte[] wav = AudioUtil.toWav(audio);
            os.write(wav);
            os.close();

            synchronized (this) {
                if (mediaPlayer == null) {
                    if (listener != null) {
                        listener.onError(this, new SpeechError(4005));
                    }
                    return;
                }

                mediaPlayer.reset();
                // MediaPlayer keeps its own reference to the descriptor, so the stream can be
                // closed right after setDataSource.
                FileInputStream fis = new FileInputStream(tempFile);

                mediaPlayer.setDataSource(fis.getFD());
                fis.close();

                mediaPlayer.setAudioStreamType(streamType);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

        } catch (IOException e) {
            if (listener != null) {
                listener.onError(this, new SpeechError(4003));
            }
            e.printStackTrace();
        }
    }

    /**
     * Setting the field to null after release is what the play methods and the pause, resume and
     * stop null checks rely on.
     */
    public synchronized void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Takes effect on the next play call, because the stream type is applied only before prepare.
     */
    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * After stop, the next play call starts with reset, so the player can be reused.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

}

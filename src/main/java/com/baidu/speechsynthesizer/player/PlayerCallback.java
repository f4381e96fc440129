package com.baidu.speechsynthesizer.player;

/**
 * Events of a playback, called on the player's thread or on the caller's.
 */
public interface PlayerCallback {
    void onPlayStart(PlayRequest request);

    /**
     * progress is the offset in the text that playback has reached.
     */
    void onPlayProgress(PlayRequest request, int progress);

    void onPlayPause(PlayRequest request);

    void onPlayResume(PlayRequest request);

    void onPlayError(PlayRequest request, int errorCode);

    void onPlayFinish(PlayRequest request);
}

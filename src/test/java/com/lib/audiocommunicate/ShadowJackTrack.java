package com.lib.audiocommunicate;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the phone's audio output to the jack (a shadow of AudioTrack): lets 16-bit writes
 * reach the oximeter on the jack (the message sender's 44100 Hz track) and blocks for as long as
 * the samples take to play, as a real track does.
 */
@Implements(AudioTrack.class)
public class ShadowJackTrack extends ShadowAudioTrack {
    public static volatile JackDevice device;

    @RealObject
    private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        JackDevice d = device;
        if (d != null && track.getSampleRate() == JackDevice.RATE) {
            d.hear(data, offset, size);
        }
        try {
            Thread.sleep(size * 1000L / track.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}

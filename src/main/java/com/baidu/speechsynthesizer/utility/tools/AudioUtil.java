/*
 * Turns synthesized samples into little-endian bytes and into a playable wav file, and makes
 * random session ids.
 */
package com.baidu.speechsynthesizer.utility.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Audio helpers: the synthesized audio is 16 kHz, mono, 16-bit little-endian PCM.
 */
public class AudioUtil {
    public static final int SAMPLE_RATE = 16000;

    public static String createSessionId() {
        return UUID.randomUUID().toString();
    }

    public static byte[] toByteArray(short[] samples) {
        // Two bytes per sample, low byte first. Writing through the short view leaves the buffer's
        // position at 0, so array() returns every sample; e.g. {1, 256} gives 01 00 00 01.
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().put(samples);
        return buffer.array();
    }

    /**
     * Puts a 44-byte wav header in front of the PCM.
     */
    public static byte[] toWav(byte[] pcm) {
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data, e.g.
        // 1000 PCM bytes give 1036.
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        // Format chunk: PCM (1), one channel, 16000 Hz, byte rate 32000, block align 2, 16 bits
        // per sample.
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2)
                .putShort((short) 16);
        wav.put("data".getBytes()).putInt(pcm.length).put(pcm);
        return wav.array();
    }
}

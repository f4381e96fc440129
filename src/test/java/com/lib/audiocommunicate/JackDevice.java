package com.lib.audiocommunicate;

import com.lib.audiocommunicate.protocol.Frame;
import com.lib.audiocommunicate.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stand-in for the oximeter module on the audio jack, made of samples. It answers in the signal
 * DifferencePacketFrame reads: a short high pulse, then each bit as an 11-sample cell that flips at
 * its start and, for a 1, again after 5 samples (first bit lowest), then a low rest. It announces
 * its id as a read-id reply, or sends pulse records (red, then ir, as low/high bytes) at 120 a
 * second, the order and pace the app decodes them in (44100 / 369 records a second of real time).
 * It hears the phone's tones (start bit without tone, 8 data bits, 2 stop bits with tone) and keeps
 * an id that a write command gives it.
 */
public class JackDevice implements ShadowAudioRecord.AudioRecordSource {
    static final int RATE = 44100;
    private static final int AMPLITUDE = 12000;
    private static final int BIT = RATE / 600;

    volatile short[] id;
    private volatile double bpm, spo2;
    private volatile int recordsLeft;
    private int record;
    private short[] pending = new short[0];
    private int pendingAt;

    private short[] heard = new short[RATE];
    private int heardLen, scan = 2;
    private final List<Integer> bytes = new ArrayList<>();
    final List<short[]> commands = new ArrayList<>();

    public JackDevice(short[] id) {
        this.id = id;
    }

    /** Sends count records of a pulse at bpm whose red/ir ratio gives spo2 with 110 - 25 R. */
    public synchronized void pulse(double bpm, double spo2, int count) {
        this.bpm = bpm;
        this.spo2 = spo2;
        this.record = 0;
        this.recordsLeft = count;
    }

    public boolean pulseSent() {
        return recordsLeft == 0;
    }

    static short[] encode(short[] frame) {
        short[] out = new short[5 + frame.length * 8 * 11 + 12];
        int i = 0, level = -AMPLITUDE;
        while (i < 5) {
            out[i++] = AMPLITUDE;
        }
        for (short b : frame) {
            for (int k = 0; k < 8; k++) {
                boolean one = ((b >> k) & 1) == 1;
                for (int s = 0; s < 11; s++) {
                    out[i++] = (short) (one && s >= 5 ? -level : level);
                }
                level = one ? level : -level;
            }
        }
        while (i < out.length) {
            out[i++] = -AMPLITUDE;
        }
        return out;
    }

    private short[] nextFrame() {
        if (recordsLeft > 0) {
            double t = record++ / 120.0, ph = (t * bpm / 60) % 1.0;
            double p = Math.exp(-Math.pow((ph - 0.15) / 0.07, 2)) + 0.35 * Math.exp(-Math.pow((ph - 0.45) / 0.08, 2));
            double ratio = (110 - spo2) / 25;
            int ir = (int) (30000 - 600 * p), red = (int) (25000 - 25000 * ratio * 0.02 * p);
            recordsLeft--;
            return encode(new short[]{(short) (red & 0xFF), (short) (red >> 8), (short) (ir & 0xFF), (short) (ir >> 8)});
        }
        short[] i = id;
        return i == null ? null : encode(ProtocolUtil.genValidateCommand(i));
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
        synchronized (this) {
            for (int n = 0; n < size; n++) {
                if (pendingAt == pending.length) {
                    short[] next = nextFrame();
                    pending = next == null ? new short[size] : next;
                    pendingAt = 0;
                }
                buffer[offset + n] = pending[pendingAt++];
            }
        }
        try {
            Thread.sleep(size * 1000L / RATE, (int) (size * 1000000000L / RATE % 1000000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }

    /** Reads bytes from the phone's tones: a tone sample differs from the one before it. */
    synchronized void hear(short[] data, int offset, int size) {
        if (heardLen + size > heard.length) {
            int keep = heardLen - (scan - 2);
            short[] grown = new short[Math.max(heard.length, 2 * (keep + size))];
            System.arraycopy(heard, scan - 2, grown, 0, keep);
            heard = grown;
            heardLen = keep;
            scan = 2;
        }
        System.arraycopy(data, offset, heard, heardLen, size);
        heardLen += size;
        while (scan + 11 * BIT < heardLen) {
            boolean start = heard[scan] == heard[scan - 1] && heard[scan - 1] != heard[scan - 2];
            if (!start) {
                scan++;
                continue;
            }
            int s0 = scan - 1, value = 0;
            for (int b = 1; b <= 8; b++) {
                value |= (tone(s0 + b * BIT) ? 1 : 0) << (b - 1);
            }
            if (tone(s0) || !tone(s0 + 9 * BIT)) {
                scan++;
                continue;
            }
            bytes.add(value);
            scan = s0 + 10 * BIT;
            takeFrame();
        }
    }

    private boolean tone(int bitStart) {
        int active = 0;
        for (int i = bitStart + BIT / 4; i < bitStart + 3 * BIT / 4; i++) {
            if (Math.abs(heard[i] - heard[i - 1]) > 1000) {
                active++;
            }
        }
        return active > BIT / 8;
    }

    private void takeFrame() {
        while (!bytes.isEmpty() && bytes.get(0) != 0xAA) {
            bytes.remove(0);
        }
        if (bytes.size() < 2 || bytes.size() < bytes.get(1) + 2) {
            return;
        }
        short[] f = new short[bytes.get(1) + 2];
        for (int i = 0; i < f.length; i++) {
            f[i] = (short) (int) bytes.remove(0);
        }
        Frame frame = Frame.validateFrame(f);
        if (frame != null) {
            commands.add(f);
            if (frame.getControlword() == (Frame.Control.LOW_ID + Frame.Control.HIGH_REQUEST_WRITE * 64)) {
                id = frame.getData();
            }
        }
    }
}

/*
 * Checks the pieces the audio jobs rest on, with no sound device involved. Frames are built with
 * ProtocolUtil and checked. JackDevice's encoder produces samples for DifferencePacketFrame to
 * decode. Sine tones go through JFIRFilter, and synthetic pulses are fed into IOximeterCore to
 * check its states and its saturation formula.
 */
package com.lib.audiocommunicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lib.audiocommunicate.codec.SignalCodec;
import com.lib.audiocommunicate.filter.JFIRFilter;
import com.lib.audiocommunicate.protocol.ProtocolUtil;
import com.lib.audiocommunicate.util.Buffer;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the audio jobs rest on: frame checks, the receiver's bit decoding, the band filter and
 * the core's measurement states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowJackTrack.class)
public class SignalRulesTest {

    @Test
    public void framesWithABadCheckRearOrControlWordAreRefused() {
        short[] id = {0x48, 0x4d, 0x00, 0x01};
        short[] reply = ProtocolUtil.genValidateCommand(id);
        // A valid reply gives its data as hex.
        assertEquals("484d0001", ProtocolUtil.validateReadID(reply));

        short[] badCheck = reply.clone();
        // The second-to-last value is the check and the last is the rear.
        badCheck[badCheck.length - 2] ^= 1;
        short[] badRear = reply.clone();
        badRear[badRear.length - 1] = 0;
        assertNull(ProtocolUtil.validateReadID(badCheck));
        assertNull(ProtocolUtil.validateReadID(badRear));
        // The length value 9 claims more bytes than the five present.
        assertNull(ProtocolUtil.validateReadID(new short[]{0xAA, 9, 0x81, 0, 0x55}));
        // A write command carries another control word, so the read-id check refuses it.
        assertNull(ProtocolUtil.validateReadID(ProtocolUtil.genWriteIdCommand(id)));
        assertEquals(-1, SignalCodec.decodeWriteResult(reply, SignalCodec.buildWriteReply(new short[]{0x48, 0x4d, 0x00, 0x02})));

        // voltage reply: 19000 Hz at 1500 mV left, 15000 Hz at 1600 mV right
        short[] voltage = new com.lib.audiocommunicate.protocol.Frame((short) 0x83,
                new short[]{190, 0x05, 0xDC, 150, 0x06, 0x40}).toShortArray();
        // Frequencies travel in hundreds of Hz (190 gives 19000) and millivolts as high then low
        // byte (0x05DC = 1500, 0x0640 = 1600). validateVoltage pairs each frequency with its
        // voltage, while decodeScanResult lists both frequencies first.
        assertArrayEquals(new int[]{19000, 1500, 15000, 1600}, ProtocolUtil.validateVoltage(voltage));
        assertArrayEquals(new int[]{19000, 15000, 1500, 1600}, SignalCodec.decodeScanResult(voltage));
        assertNull(SignalCodec.decodeScanResult(reply));
    }

    @Test
    public void receiverDecodesFramesBackToBackAndKeepsOnlyWholeBytesOfACutFrame() {
        short[] a = {0xAA, 0x03, 0x01, 0x02, 0x55};
        short[] b = {0x34, 0x12, 0xFF, 0x00};
        // Keeps the 5 lead samples plus 20 bit cells: two whole bytes and half of the third.
        short[] cut = Arrays.copyOf(JackDevice.encode(b), 5 + 20 * 11);
        short[] flush = JackDevice.encode(new short[0]);
        // 15 zero samples and an empty burst (5 high, 12 low) follow the cut frame, ending it.
        short[] signal = concat(JackDevice.encode(a), JackDevice.encode(b), cut, new short[15], flush);

        Buffer<short[]> frames = new Buffer<>(10);
        new DifferencePacketFrame().packet(signal, 0, signal.length, frames);
        assertEquals(3, frames.size());
        assertArrayEquals(a, frames.get(0));
        assertArrayEquals(b, frames.get(1));
        // The four trailing bit cells of the cut byte are dropped, leaving only its whole bytes.
        assertArrayEquals(new short[]{0x34, 0x12}, frames.get(2));
    }

    @Test
    public void bandFilterKeepsToneBelowCutoffAndRemovesToneAbove() {
        // The input has amplitude 1, so the output peak is the gain: 1000 Hz passes almost
        // unchanged and 6000 Hz is almost removed.
        assertEquals(1.0, gain(new JFIRFilter(2000, 2500), 1000), 0.05);
        assertEquals(0.0, gain(new JFIRFilter(2000, 2500), 6000), 0.02);
    }

    @Test
    public void coreReportsNoFingerForDarkOrGlaringLightAndUnstableForIrregularBeats() {
        IOximeterCore core = new IOximeterCore();
        // A level of 0 is dark and 60000 is glaring, both at a steady 30 bpm.
        for (double level : new double[]{0, 60000}) {
            core.reset();
            feed(core, new Random(1), level, 30, 1200);
            assertEquals(CCommunicationManager.MeasureState.STATE_FINGER_NOT_INSERT, core.getState());
            assertEquals(0, core.getHeartRate());
        }
        core.reset();
        // With bpm 0, each beat gets a random length, so the core reports an unstable wave and
        // gives saturation 0.
        feed(core, new Random(2), 30000, 0, 1200);
        assertEquals(CCommunicationManager.MeasureState.STATE_WAVE_UNSTABLE, core.getState());
        assertEquals(0.0, core.getSpo2(), 0);

        core.reset();
        feed(core, new Random(3), 30000, 30, 1200);
        // With coefficients 100 and -20, the saturation must equal 100 - 20 R exactly.
        core.setCoefficient(100, -20);
        try {
            assertEquals(100 - 20 * core.getR(), core.getSpo2(), 1e-9);
        } finally {
            // Restores 110, -25, 0 even if the assert fails, matching the 110 - 25 R that
            // JackDevice's pulses assume.
            core.setCoefficient(110, -25, 0);
            core.reset();
        }
    }

    /** Pulses of ir at level (red at 5/6 of it), ir first as the app hands them, each beat lasting random 0.3..2 s if bpm is 0. */
    private static void feed(IOximeterCore core, Random random, double level, double bpm, int count) {
        // The step is phase per record at 120 records a second. At 30 bpm it is 0.5/120, a beat
        // every 240 records, so 1200 records hold 5 beats.
        double phase = 0, step = bpm / 60 / 120;
        for (int i = 0; i < count; i++) {
            // A new period of 0.3 to 2 s is drawn at the start of each beat.
            if (bpm == 0 && phase == 0) {
                step = 1 / (120 * (0.3 + 1.7 * random.nextDouble()));
            }
            double p = Math.exp(-Math.pow((phase - 0.15) / 0.07, 2));
            // ir dips 2% at the bump's peak (phase 0.15) with Gaussian noise of standard deviation
            // level/30000. red sits at 5/6 of the level and dips 1.2%.
            core.putData(level * (1 - 0.02 * p + random.nextGaussian() / 30000), level * 5 / 6 * (1 - 0.012 * p));
            phase += step;
            if (phase >= 1) {
                phase = 0;
            }
        }
    }

    private static double gain(JFIRFilter filter, int hz) {
        double peak = 0;
        // 4410 samples are 0.1 s at 44100 Hz.
        for (int i = 0; i < 4410; i++) {
            double y = filter.doFilter(Math.sin(2 * Math.PI * hz * i / 44100));
            // The first 441 samples (10 ms) are skipped so the filter's start-up transient does
            // not count toward the peak.
            if (i > 441) {
                peak = Math.max(peak, Math.abs(y));
            }
        }
        return peak;
    }

    private static short[] concat(short[]... parts) {
        int n = 0;
        for (short[] p : parts) {
            n += p.length;
        }
        short[] all = new short[n];
        n = 0;
        for (short[] p : parts) {
            System.arraycopy(p, 0, all, n, p.length);
            n += p.length;
        }
        return all;
    }
}

/*
 * Drives the audio-jack manager against a JackDevice the way the device manager does. plugIn
 * routes the device's samples into the recorder and the manager's output tones back to the device,
 * then starts listening. Listener results pass through a queue to the test thread. unplug stops
 * listening and detaches the device after each test.
 */
package com.lib.audiocommunicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jallario.heartrate.account.Run;
import com.lib.audiocommunicate.CCommunicationManager.ResultType;
import com.lib.audiocommunicate.protocol.ProtocolUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The audio-jack oximeter as the device manager drives it: listen, run an operation, and read what
 * the manager decodes from the samples of a JackDevice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowJackTrack.class)
public class AudioJackTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    /**
     * hex() renders these 16 values as 32 lowercase digits, and a successful read is compared
     * against that string.
     */
    private static final short[] ID_A = {0x48, 0x4d, 0x00, 0x01, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x10, 0x20, 0x30, 0x40, 0x50};
    private static final short[] ID_B = {0x48, 0x4d, 0x00, 0x02, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

    /**
     * The manager is a single shared instance, so each test stops it in unplug.
     */
    private final CCommunicationManager manager = CCommunicationManager.getInstance();
    /**
     * The listener is called on the manager's threads, and this queue hands each result to the
     * test thread.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private JackDevice plugIn(short[] id) {
        JackDevice device = new JackDevice(id);
        // The recorder reads the device's samples, and ShadowJackTrack passes the manager's
        // written tones to device.hear.
        ShadowAudioRecord.setSource(device);
        ShadowJackTrack.device = device;
        manager.setHighFrequence(19000);
        manager.setStateChangedListener(new CCommunicationManager.StateChangedListener() {
            @Override
            public void onScanVoltageFinished(VoltageInfo voltage) {
            }

            @Override
            public void onGetVoltageFinished(VoltageInfo voltage) {
            }

            @Override
            public void onWriteIDFinished(ResultType result, int code) {
                results.add(result + " " + code);
            }

            @Override
            public void onReadIDFinished(ResultType result, String id) {
                // Failed reads are not queued, so with no device the queue stays empty instead of
                // holding a FAILURE entry.
                if (result != ResultType.FAILURE) {
                    results.add(result + " " + id);
                }
            }
        });
        // as the device manager connects: full volume, then listen
        manager.setMessageSenderVolumn(1f);
        SinGenerator.amplitude = 32767;
        manager.startListen();
        return device;
    }

    @After
    public void unplug() {
        // Detaching the device keeps a later test's output from reaching this device.
        manager.stopListen();
        ShadowJackTrack.device = null;
    }

    private Object next() throws InterruptedException {
        // Gives null after 10 s, so a missing result fails the assert instead of hanging.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private static String hex(short[] id) {
        StringBuilder sb = new StringBuilder();
        for (short b : id) {
            // Each value is 0..0xFF, so "%02x" gives two digits, for example 0x0a as "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void readsTheIdThenWritesANewOneThatReadsBack() throws Exception {
        JackDevice device = plugIn(ID_A);
        manager.execute(CCommunicationManager.OperationState.READ_ID, 200);
        // Whenever no pulse is pending, the device keeps repeating its id as a read-id reply.
        assertEquals("SUCCESS " + hex(ID_A), next());
        // a successful read closes the connection
        long end = System.currentTimeMillis() + 2000;
        while (manager.isListening() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(manager.isListening());
        Thread.sleep(300); // the reading thread is still closing the connection

        // Listening has stopped after the read, so it must be restarted before the write.
        manager.startListen();
        manager.setWriteID(ID_B);
        manager.execute(CCommunicationManager.OperationState.WRITE_ID, 5000);
        assertEquals("SUCCESS 0", next());
        // The device records each valid frame it decodes. Its first command must be the write
        // command for ID_B, which also replaced the device's id, so the next read gives ID_B.
        assertArrayEquals(ProtocolUtil.genWriteIdCommand(ID_B), device.commands.get(0));

        manager.execute(CCommunicationManager.OperationState.READ_ID, 200);
        assertEquals("SUCCESS " + hex(ID_B), next());
    }

    @Test
    public void noDeviceGivesNoIdAndNoFinger() throws Exception {
        // With a null id and no pulse pending, the device sends only zero samples.
        plugIn(null);
        manager.execute(CCommunicationManager.OperationState.READ_ID, 200);
        assertNull(results.poll(1500, TimeUnit.MILLISECONDS));

        manager.resetCore();
        manager.execute(CCommunicationManager.OperationState.TEST, 500);
        Thread.sleep(500);
        // With silence in, the state is no finger and both values stay 0.
        assertEquals(CCommunicationManager.MeasureState.STATE_FINGER_NOT_INSERT, manager.getState());
        assertEquals(0, manager.getHeartBeatRate());
        assertEquals(0, manager.getFingerSense());
    }

    @Test
    public void measuresPulseRateAndSaturationOfTwoPulses() throws Exception {
        JackDevice device = plugIn(null);
        manager.execute(CCommunicationManager.OperationState.TEST, 500);
        // Pairs of {bpm, spo2}.
        double[][] cases = {{72, 98}, {96, 90}};
        for (double[] c : cases) {
            manager.resetCore();
            // Each record encodes 4 bytes: 5 + 4*8*11 + 12 = 369 samples, or about 8.4 ms at 44100
            // Hz. So 1200 records take about 10 s, well inside the 20 s wait.
            device.pulse(c[0], c[1], 1200);
            long end = System.currentTimeMillis() + 20000;
            while (!device.pulseSent() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // Gives the last records time to be decoded before the state is read.
            Thread.sleep(300);
            assertEquals(CCommunicationManager.MeasureState.STATE_NORMAL, manager.getState());
            // Allows 2 bpm of error in rate and 1 point in saturation.
            assertEquals(c[0], manager.getHeartBeatRate(), 2);
            assertEquals(c[1], manager.getRealSPO2(), 1);
        }
    }
}

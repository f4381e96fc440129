/*
 * Answers the app's USB serial traffic in place of a real ring, as a Robolectric shadow of
 * UsbDeviceConnection. plugIn builds the device, with one bulk IN and one bulk OUT endpoint, and
 * attaches it through the UsbManager shadow with permission given. Writes to the OUT endpoint are
 * read as commands, and their replies go into a shared queue that IN transfers read from. One
 * command starts a background thread that keeps queuing sample frames built from the current bpm
 * and spo2 until a stop command or close clears the flag.
 */
package com.jallario.heartrate.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the ring on the USB serial port. Robolectric's UsbManager shadow attaches it; this
 * shadow of the connection carries its bulk transfers both ways (the framework's shadow only
 * records writes): the ring answers its id and, on a data request, streams the finger's samples
 * until stopped.
 */
@Implements(UsbDeviceConnection.class)
public class UsbStandIn {
    /**
     * Frames waiting for the phone, written by hear and the streaming thread and read by IN bulk
     * transfers on the app's thread.
     */
    static final BlockingQueue<byte[]> toPhone = new LinkedBlockingQueue<>();
    /**
     * Read by the streaming thread for every sample, and volatile so that a change made by a test
     * shows up in the frames that follow.
     */
    static volatile double bpm = 72, spo2 = 98;
    /**
     * Keeps the streaming loop going, and is cleared by the stop command or by close.
     */
    private static volatile boolean streaming;

    /** Plugs the ring in, with the user's permission given. */
    static UsbDevice plugIn() {
        // Frames left from an earlier plug-in are dropped, so the first read gets a reply to the
        // new connection.
        toPhone.clear();
        // Bit 7 of the endpoint address sets the direction, so 0x81 is read by getDirection as IN
        // and 0x01 as OUT, which is what bulkTransfer branches on.
        UsbEndpoint in = ReflectionHelpers.callConstructor(UsbEndpoint.class, ClassParameter.from(int.class, 0x81),
                ClassParameter.from(int.class, UsbConstants.USB_ENDPOINT_XFER_BULK), ClassParameter.from(int.class, 64),
                ClassParameter.from(int.class, 0));
        UsbEndpoint out = ReflectionHelpers.callConstructor(UsbEndpoint.class, ClassParameter.from(int.class, 0x01),
                ClassParameter.from(int.class, UsbConstants.USB_ENDPOINT_XFER_BULK), ClassParameter.from(int.class, 64),
                ClassParameter.from(int.class, 0));
        UsbInterface data = ReflectionHelpers.callConstructor(UsbInterface.class, ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "data"),
                ClassParameter.from(int.class, UsbConstants.USB_CLASS_CDC_DATA), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0));
        data.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration config = ReflectionHelpers.callConstructor(UsbConfiguration.class, ClassParameter.from(int.class, 1),
                ClassParameter.from(String.class, "ring"), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 50));
        config.setInterfaces(new Parcelable[]{data});
        UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class, ClassParameter.from(String.class, "/dev/bus/usb/001/002"),
                ClassParameter.from(int.class, 0x1915), ClassParameter.from(int.class, 0x520F), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "ring"),
                ClassParameter.from(String.class, "ring"), ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[]{config}),
                ClassParameter.from(IUsbSerialReader.class, ReflectionHelpers.createNullProxy(IUsbSerialReader.class)), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false));
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // Passing true grants permission for the device, so the app can open it without a
        // permission prompt.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        // Claiming always succeeds, whatever the force flag.
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
        // Closing the connection ends any running stream, so the thread stops after its current
        // frame.
        streaming = false;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        // Control requests are reported as fully transferred, and nothing is done with them.
        return length;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        // The overload without an offset starts at index 0.
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            // The command is taken from the second byte of the written frame, so a write shorter
            // than two bytes from the offset throws.
            hear(buffer[offset + 1]);
            return length;
        }
        try {
            // Waits up to the caller's timeout, and an empty queue reads as zero bytes instead of
            // an error.
            byte[] chunk = toPhone.poll(timeout, TimeUnit.MILLISECONDS);
            if (chunk == null) {
                return 0;
            }
            // The whole frame is copied, so the buffer must hold it from the offset onward, and
            // frames are never split across reads.
            System.arraycopy(chunk, 0, buffer, offset, chunk.length);
            return chunk.length;
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can see it, and -1 reports a failed
            // transfer.
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    private static void hear(int command) {
        switch (command) {
            case 0x11:
                // The 0x11 command gets a single 0x12 frame carrying the id bytes.
                toPhone.add(Ring.frame(0x12, "U2000001".getBytes()));
                break;
            case 0x31:
                // The flag is set before the thread starts, so the loop runs at least once. A
                // second 0x31 starts another thread that stops on the same flag.
                streaming = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.nanoTime();
                        for (int i = 0; streaming; i++) {
                            toPhone.add(Ring.frame(0x32, Ring.sample(i, bpm, spo2)));
                            // Ring.pace sets the timing of sample i from the loop's start time.
                            Ring.pace(start, i);
                        }
                    }
                }).start();
                break;
            case 0x33:
                streaming = false;
                break;
            // Any other command gets no reply.
            default:
                break;
        }
    }
}

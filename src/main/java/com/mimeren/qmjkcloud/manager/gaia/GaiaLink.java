/*
 * Runs a Bluetooth RFCOMM link on two background threads. One blocks in socket.connect() and posts
 * the outcome to the Handler as a Message ordinal. The other, started by listen(), reads until the
 * stream ends. sendCommandData writes on the caller's own thread. The volatile flags carry state
 * between these threads and the caller, so calls must come in order: connect(), wait for
 * CONNECTED, then listen() and sendCommandData(), and disconnect() to end.
 */
package com.mimeren.qmjkcloud.manager.gaia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The serial (RFCOMM) link to a Gaia earpiece. connect() opens it in the background and reports
 * CONNECTED or ERROR to the receive handler; listen() then reads the device's frames and hands each
 * to the DataConnectionListener; a link that drops reports DISCONNECTED.
 */
public class GaiaLink {

    /**
     * Service record UUID that createRfcommSocketToServiceRecord uses to find the device's serial
     * channel.
     */
    private static final UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * send() posts ordinal() as the Handler's what, and valueOf(int) maps it back by index, so the
     * order of these constants is the message format: what 2 is DISCONNECTED, while -1 or 4 come
     * back as UNHANDLED.
     */
    public enum Message {
        UNHANDLED, CONNECTED, DISCONNECTED, ERROR;

        public static Message valueOf(int what) {
            Message[] values = values();
            return what >= 0 && what < values.length ? values[what] : UNHANDLED;
        }
    }

    private Handler mReceiveHandler;
    private DataConnectionListener mDataConnectionListener;
    private BluetoothSocket mSocket;
    private BluetoothDevice mDevice;
    /**
     * Both flags are written on the connect and listen threads and read by callers, hence
     * volatile. isClosing tells a close asked for by disconnect() apart from a dropped link.
     */
    private volatile boolean isConnected = false;
    private volatile boolean isClosing = false;

    public void setReceiveHandler(Handler handler) {
        mReceiveHandler = handler;
    }

    public void setDataConnectionListener(DataConnectionListener listener) {
        mDataConnectionListener = listener;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public BluetoothDevice getConnectedDevice() {
        return isConnected ? mDevice : null;
    }

    public void connect(String address) throws IOException {
        if (isConnected) {
            throw new IOException("already connected");
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new IOException("no Bluetooth or bad address: " + address);
        }
        mDevice = adapter.getRemoteDevice(address);
        // Cleared so that a drop on this new link is reported even if disconnect() ran on an
        // earlier one.
        isClosing = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = mDevice.createRfcommSocketToServiceRecord(SERIAL_UUID);
                    socket.connect();
                    // mSocket is set before the volatile isConnected. A caller that reads
                    // isConnected first and sees true, as listen() and sendCommandData() do, also
                    // sees the socket.
                    mSocket = socket;
                    isConnected = true;
                    send(Message.CONNECTED);
                } catch (IOException e) {
                    send(Message.ERROR);
                }
            }
        }, "GaiaConnect").start();
    }

    /**
     * Starts reading the link; every chunk the device sends goes to the DataConnectionListener.
     */
    public void listen() throws IOException {
        if (!isConnected || mSocket == null) {
            throw new IOException("not connected");
        }
        final InputStream in = mSocket.getInputStream();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer is reused for every read, so each chunk is copied before it goes to
                // the listener. Chunks follow read() boundaries, at most 1024 bytes, not the
                // device's frames.
                byte[] buffer = new byte[1024];
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (len > 0 && mDataConnectionListener != null) {
                            mDataConnectionListener.update(true, Arrays.copyOf(buffer, len));
                        }
                    }
                } catch (IOException ignored) {
                }
                // The loop ends at -1 or at an IOException. This value is taken before isConnected
                // is cleared: after disconnect() the flags already say closing, so dropped is
                // false and DISCONNECTED is not sent. The listener still gets update(false, empty)
                // in both cases.
                boolean dropped = isConnected && !isClosing;
                isConnected = false;
                if (mDataConnectionListener != null) {
                    mDataConnectionListener.update(false, new byte[0]);
                }
                if (dropped) {
                    send(Message.DISCONNECTED);
                }
            }
        }, "GaiaListen").start();
    }

    public void sendCommandData(byte[] data) throws IOException {
        if (!isConnected || mSocket == null) {
            throw new IOException("not connected");
        }
        OutputStream out = mSocket.getOutputStream();
        out.write(data);
        out.flush();
    }

    /**
     * Closes the link; no DISCONNECTED is reported for a close asked for here.
     */
    public void disconnect() throws IOException {
        isClosing = true;
        isConnected = false;
        // The field is cleared before close(), so a second disconnect() finds null and closes
        // nothing. Closing makes the reader's blocked read() throw, which ends its thread.
        BluetoothSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            socket.close();
        }
    }

    private void send(Message message) {
        if (mReceiveHandler != null) {
            mReceiveHandler.obtainMessage(message.ordinal()).sendToTarget();
        }
    }
}

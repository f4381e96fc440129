/*
 * Keeps one USB serial device connected and exchanges bytes with it. After getInstance(Context)
 * and init, a permission timer polls the attached devices every 500 ms. When a first device
 * appears, it starts the scan timer, reports status 1 and asks for permission once. When no device
 * remains, it disconnects and reports 2. The scan timer probes serial drivers about once a second,
 * refreshes mUSBDevices and connects the first port as soon as its device is permitted. connect
 * opens the port and hands reading to a SerialInputOutputManager whose listener passes incoming
 * bytes to USBDecodeUtil.decode, while sendData writes what USBDecodeUtil.get builds for an
 * address.
 */
package com.mimeren.qmjkcloud.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.listener.device.USBListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 操作USB设备
 */
public class UsbDeviceManager
{
    private final String TAG = UsbDeviceManager.class.getSimpleName();
    /**
     * Both the broadcast PendingIntent built in requestPermission and the receiver filter
     * registered in init use this action, so permission results reach mUsbPermissionActionReceiver
     * only while the two match.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    // 单例
    private static UsbDeviceManager instance;

    //扫描计时器
    private Timer mTestTimer;
    //权限检测计时器
    private Timer mPermissonTimer;

    // USB监听
    private USBListener mUSBListener;

    /**
     * Static and set only when getInstance(Context) creates the instance; a Context passed on
     * later calls is ignored until close clears the instance.
     */
    private static Context ctx;

    private UsbManager mUsbManager;

    // USB Device Serial Port
    private UsbSerialPort sPort;

    /**
     * Shared by sendData to build outgoing bytes, by the serial listener to decode incoming ones
     * and by getDeviceId.
     */
    private USBDecodeUtil mUsbDecodeUtil;

    private SerialInputOutputManager mSerialIoManager;
    /**
     * One worker thread, so a SerialInputOutputManager submitted by start begins only after the
     * previous one has returned; disconnect asks the old one to stop first.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public List<UsbSerialPort> getDevices()
    {
        // Returns the live list itself, which the scan timer clears and refills on every run, so
        // its content can change while a caller reads it.
        return mUSBDevices;
    }

    // 保存扫描到的usb设备
    private List<UsbSerialPort> mUSBDevices = new ArrayList<>();

    /**
     * 设备是否连接
     */
    private boolean isConnected = false;
    /**
     * 设备是否插入
     */
    private boolean isPlugin = false;
    /**
     * 是否请求USB权限
     */
    private boolean isRequestPermission = false;

    public boolean isConnected()
    {
        return isConnected;
    }

    /**
     * 获取单例
     */
    public static UsbDeviceManager getInstance(Context ctx)
    {
        // The first call creates the instance and stores its Context; later calls return it
        // unchanged.
        if(instance == null)
        {
            instance = new UsbDeviceManager();
            UsbDeviceManager.ctx = ctx;
        }
        return instance;
    }

    public static UsbDeviceManager getInstance()
    {
        if(instance == null)
        {
            new Throwable("UsbDeviceManager is not init by Context!");
        }
        return instance;
    }

    /**
     * Call once after getInstance(Context) and before the other methods, since it sets mUsbManager
     * and registers the receiver that close unregisters.
     */
    public void init()
    {
        mUsbDecodeUtil = USBDecodeUtil.getInstance();
        mUsbDecodeUtil.init();

        mUsbManager = (UsbManager)ctx.getSystemService(Context.USB_SERVICE);

        // Register for USB permission
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        ctx.registerReceiver(mUsbPermissionActionReceiver, filter);
        // Plugging a device in then starts the scan and asks for permission.
        startPermissionCheck();
    }

    /**
     * 开始扫描
     */
    public void startScan()
    {
        // Cancelling first keeps only one scan timer alive however often this is called, as on
        // every plug-in.
        stopScan();

        // 使用循环扫描设备
        mTestTimer = new Timer();
        mTestTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "Refreshing device list ...");
                // Each run waits a second before probing, so the first probe comes about a second
                // after a plug-in and runs are spaced by roughly this pause plus the probe time.
                SystemClock.sleep(1000);

                final List<UsbSerialDriver> drivers =
                        UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);

                // The list is emptied before refilling, so a caller of getDevices reading in
                // between can find it empty.
                mUSBDevices.clear();
                for (final UsbSerialDriver driver : drivers)
                {
                    final List<UsbSerialPort> ports = driver.getPorts();
                    // Logs each driver with its port count: a driver with 2 ports gives "+
                    // <driver>: 2 ports", one with a single port gives "port" without the s.
                    Log.d(TAG, String.format("+ %s: %s port%s",
                            driver, Integer.valueOf(ports.size()), ports.size() == 1 ? "" : "s"));
                    mUSBDevices.addAll(ports);
                }

                if(mUSBListener != null)
                {
                    mUSBListener.getScanResult();
                }
                // A found port is connected once the user has allowed the device; connect() ends the scan.
                if(!isConnected && !mUSBDevices.isEmpty() && mUsbManager.hasPermission(mUSBDevices.get(0).getDriver().getDevice()))
                {
                    // Only the first port found is connected here; connect calls disconnect, which
                    // cancels this timer from inside its own run, so this run is its last.
                    connect(mUSBDevices.get(0));
                }
            }
        }, 0, 1000);
    }

    /**
     * 停止扫描
     */
    public void stopScan()
    {
        if(mTestTimer != null)
        {
            mTestTimer.cancel();
            mTestTimer = null;
        }
    }

    /**
     * 启动USB权限检测
     */
    private void startPermissionCheck()
    {
        // Keeps a single permission timer alive.
        stopPermissionCheck();

        mPermissonTimer = new Timer();
        mPermissonTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Counts every attached USB device, serial or not, so removal is seen only when
                // the last device is gone.
                if(mUsbManager.getDeviceList().values().size() == 0)
                {
                    // 未连接(非)插入设备
                    if(isPlugin)
                    {
                        QLog.log("usb已拔出");
                        // Closes the port and stops the scan on removal; the listener gets 2 for a
                        // device gone, 1 below for one coming in.
                        disconnect();
                        if(mUSBListener != null)
                        {
                            mUSBListener.connectStatus(2);
                        }
                    }
                    // Resetting both flags lets the next plug-in start a new scan and one new
                    // permission request.
                    isPlugin = false;
                    isRequestPermission = false;
                }
                else
                {
                    // 插入设备
                    if(!isPlugin)
                    {
                        QLog.log("usb已插入");
                        // Runs only on the change from no device to some device, not on every tick
                        // while it stays plugged in.
                        startScan();
                        if(mUSBListener != null)
                        {
                            mUSBListener.connectStatus(1);
                        }
                    }
                    isPlugin = true;
                }

                // 只请求一次权限
                if(isPlugin && !isRequestPermission)
                {
                    // Example: a tick with no device leaves both flags false; the next tick sees a
                    // device, sets isPlugin, starts the scan and asks permission here, then sets
                    // isRequestPermission, so later ticks ask nothing until the count falls back
                    // to zero.
                    requestPermission();
                    isRequestPermission = true;
                }
            }
        }, 0, 500);
        QLog.log("启动usb权限检测");
    }

    /**
     * 获取USB授权
     */
    private void requestPermission()
    {
        // 请求USB权限
        Intent permissionIntent = new Intent(ACTION_USB_PERMISSION);
        // Limiting the broadcast to this package lets the receiver registered in init get the
        // result.
        permissionIntent.setPackage(ctx.getPackageName());
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, permissionIntent, 0);
        // Goes over every attached device: one already permitted triggers openSuccess, any other
        // opens the system permission request, whose answer arrives at
        // mUsbPermissionActionReceiver.
        for (Map.Entry<String, UsbDevice> entry : mUsbManager.getDeviceList().entrySet())
        {
            {
                // 判断权限
                if(mUsbManager.hasPermission(entry.getValue()))
                {
                    if(mUSBListener != null)
                    {
                        mUSBListener.openSuccess();
                    }
                }
                else
                {
                    mUsbManager.requestPermission(entry.getValue(), mPermissionIntent);
                }
            }
        }
    }

    /**
     * 关闭USB权限检测
     */
    private void stopPermissionCheck()
    {
        if(mPermissonTimer != null)
        {
            mPermissonTimer.cancel();
            mPermissonTimer = null;

            QLog.log("停止usb权限检测");
        }
    }

    /**
     * 释放资源
     */
    public void close()
    {
        // usb权限监听停止
        stopPermissionCheck();

        disconnect();
        // Android throws IllegalArgumentException for a receiver that was never registered, so
        // close needs init to have run.
        ctx.unregisterReceiver(mUsbPermissionActionReceiver);

        // With instance cleared, the next getInstance(Context) builds a new manager and stores the
        // Context it is given.
        instance = null;
    }

    /**
     * 断开USB连接
     */
    public void disconnect()
    {
        // 断开连接先停止扫描
        stopScan();

        // 关闭串口数据读取
        stop();
        // Reading stops before the port closes; isConnected is cleared only when a port was open,
        // and a failed close still drops the port.
        if(sPort != null)
        {
            try
            {
                sPort.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            sPort = null;
            isConnected = false;
        }
    }

    /**
     * The parameter shadows the field; after the assignment below both refer to the same port.
     */
    public void connect(UsbSerialPort sPort)
    {
        try
        {
            // 连接usb前先断开连接
            disconnect();

            this.sPort = sPort;
            UsbDeviceConnection connection = mUsbManager.openDevice(this.sPort.getDriver().getDevice());
            this.sPort.open(connection);
            // 115200 baud, 8 data bits, 1 stop bit, no parity; the device must use the same
            // settings.
            this.sPort.setParameters(115200, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

            /**
             * 读缓存，清空
             */
            byte[] buffer = new byte[16];
            // Waits up to 1000 ms for up to 16 stale bytes so the reader started below does not
            // get them; they are only logged, and buffer[0] stays 0 if nothing came.
            int numBytesRead  = sPort.read(buffer, 1000);

            Log.e("", "read=" + numBytesRead + "bytes==" + buffer[0]);

            // Marks the link up for isConnected and the scan timer's check, then starts reading.
            isConnected = true;
            start();

            if(mUSBListener != null)
            {
                mUSBListener.connectSuccess();
            }
        } catch (IOException e)
        {
            // On an IOException during setup the listener hears connectFail, the port is closed
            // and cleared, and isConnected stays false as disconnect left it.
            if(mUSBListener != null)
            {
                mUSBListener.connectFail();
            }
            Log.e(TAG, "Error setting up device: " + e.getMessage(), e);
            try
            {
                this.sPort.close();
            }
            catch (IOException e2)
            {
               e2.printStackTrace();
            }
            this.sPort = null;
        }
    }

    private void stop()
    {
        if (mSerialIoManager != null)
        {
            Log.i(TAG, "Stopping io manager ..");
            // Asks the reader loop to end, freeing the executor thread for the next start.
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
    }

    private void start()
    {
        if (sPort != null)
        {
            Log.i(TAG, "Starting io manager ..");
            // A new reader for each connect; it reads sPort on the executor thread and calls
            // mListener with each chunk and on error.
            mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
            mExecutor.submit(mSerialIoManager);
        }
    }

    private void writeData(byte[] data)
    {
        // Without a connected port the data is dropped after a log line.
        if (sPort == null)
        {
            Log.i(TAG, "UsbSerialDriver is null");
        }
        else
        {
            // 添加头尾数据
            byte[] tmpData = new byte[data.length + 2];

            tmpData[0] = 0x7D;
            for(int i = 0; i < data.length; i++)
            {
                tmpData[i+1] = data[i];
            }
            tmpData[tmpData.length - 1] = 0x7E;

            try
            {
                // data already comes framed from USBDecodeUtil.get, so it is sent as is.
                sPort.write(data, 1000);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null payload becomes empty; only the listed addresses are sent, each fitting in a byte
     * unchanged, and any other address does nothing.
     */
    public void sendData(int address, byte[] data)
    {
        if(data == null)
        {
            data = new byte[0];
        }
        switch (address)
        {
            case 1:
                writeData(mUsbDecodeUtil.get((byte) 1, data));
                break;

            case 3:
                writeData(mUsbDecodeUtil.get((byte) 3, data));
                break;

            case 17:
                writeData(mUsbDecodeUtil.get((byte) 17, data));
                break;

            case 19:
                // Address 19 sends this fixed 16-byte payload in place of the caller's.
                data = new byte[]{0x7D,1,2,3,4,5,6,7,8,9,0xa,0xb,0xc,0xd, 0x7E, 0x7F};
                writeData(mUsbDecodeUtil.get((byte) 19, data));
                break;

            case 21:
                writeData(mUsbDecodeUtil.get((byte) 21, data));
                break;

            case 23:
                writeData(mUsbDecodeUtil.get((byte) 23, data));
                break;

            case 33:
                writeData(mUsbDecodeUtil.get((byte) 33, data));
                break;

            case 35:
                writeData(mUsbDecodeUtil.get((byte) 35, data));
                break;

            case 49:
                writeData(mUsbDecodeUtil.get((byte) 49, data));
                break;

            case 51:
                writeData(mUsbDecodeUtil.get((byte) 51, data));
                break;

            case 65:
                writeData(mUsbDecodeUtil.get((byte) 65, data));
                break;
        }
    }

    /**
     * 获取串口的设备id
     */
    public String getDeviceId()
    {
        // Delegates to the shared USBDecodeUtil.
        return mUsbDecodeUtil.getDeviceId();
    }

    /**
     * 设置USB监听
     */
    public void setUSBListener(USBListener mUSBListener)
    {
        // May be null; every callback site in this class checks for null first.
        this.mUSBListener = mUSBListener;
    }

    private final SerialInputOutputManager.Listener mListener = new SerialInputOutputManager.Listener()
    {

        @Override
        public void onRunError(Exception e)
        {
            // Only logs; isConnected stays true and nothing here reconnects until disconnect or
            // connect is called.
            Log.d(TAG, "Runner stopped.");
        }

        @Override
        public void onNewData(final byte[] data)
        {
            // 输出16进制编码用于调试
            StringBuffer sb = new StringBuffer();
            for(int i = 0, len = data.length; i < len; i++)
            {
                sb.append(String.format("0x%02X ", data[i]));
            }

            // Runs on the executor thread; only a non-empty result reaches the listener as error
            // info.
            String errorinfo = mUsbDecodeUtil.decode(data);
            if (!TextUtils.isEmpty(errorinfo) && mUSBListener != null)
            {
                mUSBListener.getErrorInfo(errorinfo);
            }
        }
    };

    private final BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Other actions are ignored; the filter registered in init admits only this one.
            if (ACTION_USB_PERMISSION.equals(action))
            {
                synchronized (this)
                {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Granted with the device still permitted gives openSuccess; refused gives
                    // openFail; granted without a device gives no callback.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        if(device != null && mUsbManager != null && mUsbManager.hasPermission(device))
                        {
                            if(mUSBListener != null)
                            {
                                mUSBListener.openSuccess();
                            }
                        }
                    }
                    else
                    {
                        if(mUSBListener != null)
                        {
                            mUSBListener.openFail();
                        }
                    }
                    // Set in every outcome so the permission timer does not ask again for the same
                    // plug-in.
                    isRequestPermission = true;
                }
            }
        }
    };
}

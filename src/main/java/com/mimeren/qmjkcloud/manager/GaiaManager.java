/*
 * Keeps one shared connection to a bonded Bluetooth device through GaiaLink, sends command frames
 * to it and turns its replies into GaiaListener callbacks. init builds a fresh GaiaLink and
 * attaches two routes: mGaiaReceiveHandler receives connection events, and a data listener trims
 * each incoming message with handleFrame, then dispatches on the byte at index 8 and, for replies,
 * on the bytes at 6 and 7. On CONNECTED the handler starts listening and sends a fixed series of
 * setup commands; their replies fill deviceBattary and firmwareVersion and report connect status 2
 * once. Bonded-device queries filter the adapter's paired devices by the TAG_GAIA name prefix and
 * one character near the end of the name. A listener must be set before any event arrives, because
 * every callback path calls mGaiaListener directly.
 */
package com.mimeren.qmjkcloud.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.common.primitives.Bytes;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;
import com.mimeren.qmjkcloud.listener.device.GaiaListener;
import com.mimeren.qmjkcloud.manager.gaia.DataConnectionListener;
import com.mimeren.qmjkcloud.manager.gaia.GaiaLink;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GaiaManager {


    public static final String TAG_GAIA_R = "";
    public static final String TAG_GAIA_L = "";
    private String TAG = "GaiaManager";
    /**
     * Replaced by a new object on every init call, which means connect drops the previous link
     * object and its handlers.
     */
    private GaiaLink mGaiaLink;
    /**
     * Created lazily by getInstance and cleared by quit, so the next getInstance after quit builds
     * a new manager with a new link.
     */
    private static GaiaManager instance;
    public static final String TAG_GAIA = "KYOCERA";
    /**
     * Receives the raw message whenever the selector byte is 2; it is started by startTest,
     * stopped by stopTest and disconnect, and told the device side on connect.
     */
    private Decoder mDecoder = new Decoder();
    /**
     * Set from the connected device's name on CONNECTED; it keeps its previous value when that
     * name matches neither side tag.
     */
    private boolean isLeft = false;
    private GaiaListener mGaiaListener;
    /**
     * Last percentage from voltageTransfer; it stays 0 until the first battery reply of the
     * manager's life.
     */
    private int deviceBattary;
    private String firmwareVersion;
    /**
     * True from CONNECTED until the first battery reply, so getConnectStatus(2) fires at most once
     * per connection; init resets it.
     */
    private boolean readyConnect = false;

    /**
     * These three lists are reused caches, cleared and refilled on each query, and the query
     * methods return the same list objects, so a caller's list changes on the next query of that
     * kind.
     */
    private List<BluetoothDevice> mAllBondedDevices = new ArrayList<>();
    private List<BluetoothDevice> mLeftBondedDevices = new ArrayList<>();
    private List<BluetoothDevice> mRightBondedDevices = new ArrayList<>();


    public void setGaiaListener(GaiaListener gaiaListener) {
        mGaiaListener = gaiaListener;
    }

    /**
     * Creates the manager on first use and again after quit cleared the field.
     */
    public static GaiaManager getInstance() {
        if (instance == null) {
            instance = new GaiaManager();
        }
        return instance;
    }

    /**
     * Package-private, so other classes in this package can build separate instances; init runs
     * here so a link exists before any command is sent.
     */
    GaiaManager() {
        init();
    }

    /**
     * Called by the constructor and by connect; each call discards the old link and readyConnect,
     * and the listener below reads this manager's fields when a message arrives.
     */
    public void init() {
        readyConnect = false;
        mGaiaLink = new GaiaLink();
        mGaiaLink.setReceiveHandler(mGaiaReceiveHandler);
        mGaiaLink.setDataConnectionListener(new DataConnectionListener() {
            @Override
            public void update(boolean isConnected, byte[] strReadMessage) {
                // Disconnection here is only logged; the listener hears about it through the
                // DISCONNECTED message in mGaiaReceiveHandler.
                if (!isConnected) {
                    QLog.log("GAIA Disconnected");
                    return;
                }

                // handleFrame returns an empty array for messages that are too short, and that
                // array then fails the length test below and is logged as illegal.
                byte[] tempDataBytes = handleFrame(strReadMessage);
                // More than 8 bytes are required so index 8 can be read, and the first byte must
                // be 0xFF for the message to be handled at all.
                if (tempDataBytes.length > 8 && (tempDataBytes[0] & 0xFF) == 0xFF) {
                    // The selector byte at index 8 chooses the path: 0 is a reply parsed here, 2
                    // goes whole to the decoder, and any other value goes to onError.
                    switch (tempDataBytes[8]) {
                        case 0:
                            int data1 = Integer.parseInt(String.format("", tempDataBytes[6]), 16);
                            int data2 = Integer.parseInt(String.format("", tempDataBytes[7]), 16);
                            // The byte pair from indexes 6 and 7 selects the reply kind; pairs not
                            // listed fall through without any callback.
                            switch (data1) {
                                case 128:
                                    switch (data2) {
                                        case 1:
                                            QLog.log("打开设备成功");
                                            break;
                                        case 2:
                                            QLog.log("关闭设备成功");
                                            break;
                                        case 3:
                                            QLog.log("设定间隔设置成功");
                                            break;
                                        case 4:
                                            QLog.log("获取间隔设置成功");
                                            // The interval reply needs index 13; a shorter frame
                                            // is logged but skips the callback.
                                            if (tempDataBytes.length <= 13) {
                                                break;
                                            }
                                            // Both values are unsigned big-endian 16-bit numbers;
                                            // bytes 0x00,0x01,0x00,0x3C at indexes 10 to 13 give
                                            // start 1 and end 60.
                                            int start = (((tempDataBytes[10] & 0xFF) << 8) | (tempDataBytes[11] & 0xFF));
                                            int end = (((tempDataBytes[12] & 0xFF) << 8) | (tempDataBytes[13] & 0xFF));
                                            mGaiaListener.getInterval(start, end);
                                            break;
                                        case 5:
                                            // The status reply needs index 11, the last flag read
                                            // below.
                                            if (tempDataBytes.length <= 11) {
                                                break;
                                            }
                                            boolean installed = false;
                                            boolean worn = false;
                                            boolean started = false;
                                            // Each of the three flags at indexes 9, 10 and 11 is
                                            // true for any nonzero byte, not only for 1.
                                            if (tempDataBytes[9] != 0) {
                                                installed = true;
                                            }
                                            if (tempDataBytes[10] != 0) {
                                                worn = true;
                                            }
                                            if (tempDataBytes[11] != 0) {
                                                started = true;
                                            }
                                            mGaiaListener.getDeviceStatus(installed, worn, started);
                                            break;
                                    }
                                    break;
                                case 192:
                                    switch (data2) {
                                        case 1:
                                            QLog.log("打开通知成功");
                                            break;
                                        case 2:
                                            QLog.log("关闭通知成功");
                                            break;
                                    }
                                    break;
                                case 131:
                                    switch (data2) {
                                        case 2:
                                            QLog.log("");
                                            if (tempDataBytes.length <= 10) {
                                                break;
                                            }
                                            // The raw value is big-endian from indexes 9 and 10;
                                            // 0x10,0x68 gives 4200, which voltageTransfer turns
                                            // into 100.
                                            int tap = ((tempDataBytes[9] & 0xFF) << 8) | (tempDataBytes[10] & 0xFF);
                                            deviceBattary = voltageTransfer(tap);
                                            mGaiaListener.battary(deviceBattary);
                                            // Only the first battery reply after CONNECTED reports
                                            // status 2; later battery replies just update the
                                            // value.
                                            if (readyConnect) {
                                                readyConnect = false;
                                                mGaiaListener.getConnectStatus(2);
                                            }
                                            break;
                                        case 4:
                                            QLog.log("");
                                            if (tempDataBytes.length <= 16) {
                                                break;
                                            }
                                            // Major comes from byte 15 and the next two parts from
                                            // the high and low nibbles of byte 16; bytes 1 and
                                            // 0x23 give "1.2.3".
                                            firmwareVersion = (tempDataBytes[15] & 0xFF) + "." + (tempDataBytes[16] & 0xFF) / 16 + "." + (tempDataBytes[16] & 0xFF) % 16;
                                            mGaiaListener.firmwareVersion(firmwareVersion);
                                            break;
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            // The untrimmed message is passed here, so bytes beyond the framed
                            // length also reach the decoder.
                            mDecoder.decodeByJingCi(strReadMessage);
                            break;
                        default:
                            // The selector is passed as a signed byte, so a value of 0x80 or more
                            // reaches onError as a negative number.
                            mGaiaListener.onError(tempDataBytes[8]);
                    }
                } else {
                    QLog.log("illegal!!!");
                }
            }
        });
    }

    /**
     * Refills mLeftBondedDevices from the adapter's paired set, keeping names that start with
     * TAG_GAIA and whose side character equals TAG_GAIA_L; the contains check keeps each device
     * once.
     */
    public List<BluetoothDevice> getBondedLeftDevice() {
        mLeftBondedDevices.clear();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        BluetoothDevice[] allBondedDevices = pairedDevices.toArray(new BluetoothDevice[0]);
        if (allBondedDevices.length > 0) {
            for (BluetoothDevice allBondedDevice : allBondedDevices) {
                if (allBondedDevice.getName().startsWith(TAG_GAIA)) {
                    // The substring is the single character third from the end; for a name ending
                    // in "xyz" it is "x".
                    String lr = allBondedDevice.getName().substring(allBondedDevice.getName().length() - 3, allBondedDevice.getName().length() - 2);
                    if (lr.equals(TAG_GAIA_L) && !mLeftBondedDevices.contains(allBondedDevice)) {
                        mLeftBondedDevices.add(allBondedDevice);
                    }
                }
            }

        }
        return mLeftBondedDevices;
    }

    /**
     * Mirrors getBondedLeftDevice, but fills mRightBondedDevices with devices whose side character
     * equals TAG_GAIA_R.
     */
    public List<BluetoothDevice> getBondeRightDevice() {
        mRightBondedDevices.clear();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        BluetoothDevice[] allBondedDevices = pairedDevices.toArray(new BluetoothDevice[0]);
        if (allBondedDevices.length > 0) {
            for (BluetoothDevice allBondedDevice : allBondedDevices) {
                if (allBondedDevice.getName().startsWith(TAG_GAIA)) {
                    String lr = allBondedDevice.getName().substring(allBondedDevice.getName().length() - 3, allBondedDevice.getName().length() - 2);
                    if (lr.equals(TAG_GAIA_R) && !mRightBondedDevices.contains(allBondedDevice)) {
                        mRightBondedDevices.add(allBondedDevice);
                    }
                }
            }

        }
        return mRightBondedDevices;
    }

    /**
     * Keeps every paired device whose name starts with TAG_GAIA, whichever side it is.
     */
    public List<BluetoothDevice> getBondedDevices() {
        mAllBondedDevices.clear();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        BluetoothDevice[] allBondedDevices = pairedDevices.toArray(new BluetoothDevice[0]);
        if (allBondedDevices.length > 0) {
            for (BluetoothDevice allBondedDevice : allBondedDevices) {
                if (allBondedDevice.getName().startsWith(TAG_GAIA) && !mAllBondedDevices.contains(allBondedDevice)) {
                    mAllBondedDevices.add(allBondedDevice);
                }
            }

        }
        return mAllBondedDevices;
    }

    /**
     * 获取左耳机设备列表
     *
     * @return bean
     */
    public List<BluetoothDeviceBean> getBondedLeftDevicesBean() {
        List<BluetoothDeviceBean> beans = new ArrayList<>();
        // Called for its side effect of refilling mLeftBondedDevices, which is then wrapped into
        // new beans; the bean list itself is new on every call.
        getBondedLeftDevice();
        BluetoothDeviceBean bean;
        for (BluetoothDevice mDevice : mLeftBondedDevices) {
            bean = new BluetoothDeviceBean();
            bean.setBleAddr(mDevice.getAddress());
            bean.setDevice(mDevice);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 获取右耳机设备列表
     *
     * @return bean
     */
    public List<BluetoothDeviceBean> getBondedRightDevicesBean() {
        List<BluetoothDeviceBean> beans = new ArrayList<>();
        // Refills mRightBondedDevices before wrapping; the return value is ignored because the
        // cache field holds the same list.
        getBondeRightDevice();
        BluetoothDeviceBean bean;
        for (BluetoothDevice mDevice : mRightBondedDevices) {
            bean = new BluetoothDeviceBean();
            bean.setBleAddr(mDevice.getAddress());
            bean.setDevice(mDevice);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 获取所有设备列表
     *
     * @return bean
     */
    public List<BluetoothDeviceBean> getBondedDevicesBean() {
        List<BluetoothDeviceBean> beans = new ArrayList<>();
        // Same pattern over mAllBondedDevices; each bean carries the device and its address.
        getBondedDevices();
        BluetoothDeviceBean bean;
        for (BluetoothDevice mDevice : mAllBondedDevices) {
            bean = new BluetoothDeviceBean();
            bean.setBleAddr(mDevice.getAddress());
            bean.setDevice(mDevice);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 连接设备
     *
     * @param address
     */
    public void connect(String address) {
        try {
            // A fresh link per connection means fresh handlers and readyConnect false; a failure
            // here is only logged, while asynchronous failures arrive as the ERROR message.
            init();
            mGaiaLink.connect(address);
        } catch (IOException e) {
            Log.d(TAG, "Connection failed: " + e.getMessage());
        }
    }

    /**
     * 断开与设备连接
     */
    public void disconnect() {
        try {
            // mDecoder.stop runs only when the link disconnect returns without an IOException.
            mGaiaLink.disconnect();
            mDecoder.stop();
        } catch (IOException e) {
            Log.d(TAG, "Disconnect failed: " + e.getMessage());
        }
    }

    /**
     * 发送数据
     *
     * @param commandFrame
     */
    public void sendCommandData(byte[] commandFrame) {
        try {
            // The frame goes out unchanged, with no checksum appended, so callers pass a complete
            // frame.
            mGaiaLink.sendCommandData(commandFrame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces two big-endian bytes: 60 gives {0x00,0x3C} and 300 gives {0x01,0x2C}; bits above 16
     * are lost, and -1 gives {0x00,0xFF} through the first branch.
     */
    private byte[] int2byte(int data) {
        byte[] result = new byte[2];
        if (data <= 255) {
            result[0] = 0;
            result[1] = (byte) data;
        } else {
            result[0] = (byte) (data >> 8);
            result[1] = (byte) (data);
        }
        return result;
    }

    /**
     * 开始侦测
     */
    public void startTest() {
        byte[] byteStartTest = {};

        try {
            // The frame gets an XOR checksum byte from packageFrame before sending.
            mGaiaLink.sendCommandData(packageFrame(byteStartTest));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The decoder starts even when sending the command threw, because the exception is caught
        // above.
        mDecoder.start();
    }

    /**
     * 停止侦测
     */
    public void stopTest() {
        byte[] byteStopTest = {};

        try {
            mGaiaLink.sendCommandData(packageFrame(byteStopTest));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The decoder stops whether or not the stop command was sent.
        mDecoder.stop();
    }

    /**
     * 设定间隔设置
     *
     * @param switchOn
     * @param min
     * @param max
     */
    public void setInterval(boolean switchOn, int min, int max) {
        byte byteSetInterval[] = {};
        byte byteSwitch[] = {0};
        byteSwitch[0] = (byte) (switchOn ? 0x01 : 0x00);
        byte byteMin[];
        byteMin = int2byte(min);
        byte byteMax[];
        byteMax = int2byte(max);

        // Guava's Bytes.asList wraps each array as a list so the parts can be joined, and
        // Bytes.toArray turns the joined list back into an array.
        List<Byte> byteSetIntervalList = new ArrayList<>();
        List<Byte> byteSwitchList = Bytes.asList(byteSwitch);
        List<Byte> byteMinList = Bytes.asList(byteMin);
        List<Byte> byteMaxList = Bytes.asList(byteMax);

        byteSetIntervalList.addAll(byteSwitchList);

        // With switchOn false only the single switch byte follows the header; with it true, min
        // and max follow as two bytes each, so setInterval(true, 1, 60) yields payload
        // 0x01,0x00,0x01,0x00,0x3C.
        if (switchOn) {
            byteSetIntervalList.addAll(byteMinList);
            byteSetIntervalList.addAll(byteMaxList);
            byteSetInterval[3] = (byte) (byteSwitch.length + byteMin.length + byteMax.length);
        }

        // The header array is inserted at position 0 after the payload was assembled, so it
        // precedes the switch, min and max bytes.
        byteSetIntervalList.addAll(0, Bytes.asList(byteSetInterval));

        byteSetInterval = Bytes.toArray(byteSetIntervalList);

        try {
            mGaiaLink.sendCommandData(packageFrame(byteSetInterval));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取间隔设置
     */
    public void getInterval() {
        byte byteGetInterval[] = {};
        try {
            // Like the other request methods down to unregisterNotification and reply, this one
            // sends its fixed byte array through packageFrame, which adds the checksum.
            mGaiaLink.sendCommandData(packageFrame(byteGetInterval));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备状态
     */
    public void getDeviceStatus() {
        byte byteGetDeviceStatus[] = {};
        try {
            mGaiaLink.sendCommandData(packageFrame(byteGetDeviceStatus));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册设备状态通知
     */
    public void registerNotification(byte deviceStatusNotification) {
        byte byteRegisterNotification[] = {};

        try {
            // The deviceStatusNotification argument is not placed in the frame; calls with 1 and 2
            // send identical bytes.
            mGaiaLink.sendCommandData(packageFrame(byteRegisterNotification));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册设备状态通知
     */
    public void unregisterNotification(byte deviceStatusNotification) {
        byte byteUnregisterNotification[] = {};

        try {
            mGaiaLink.sendCommandData(packageFrame(byteUnregisterNotification));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用ACK，发送最后一条消息的响应
     */
    public void reply() {
        byte byteReply[] = {};
        try {
            mGaiaLink.sendCommandData(packageFrame(byteReply));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取API版本
     */
    public void getAPIVersion() {
        byte byteGetAPIVersion[] = {};
        try {
            // This method and the four after it send their array directly, without packageFrame,
            // so no checksum byte is added.
            mGaiaLink.sendCommandData(byteGetAPIVersion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Rssi
     */
    public void getRssi() {
        byte getRssi[] = {};
        try {
            mGaiaLink.sendCommandData(getRssi);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取电池电量
     */
    public void readBattary() {
        byte readBattary[] = {};
        try {
            mGaiaLink.sendCommandData(readBattary);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取模块ID
     */
    public void getModuleID() {
        byte getModuleID[] = {};
        try {
            mGaiaLink.sendCommandData(getModuleID);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取程序版本
     */
    public void getVerison() {
        byte getVerison[] = {};
        try {
            mGaiaLink.sendCommandData(getVerison);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread that constructs the manager; GaiaLink posts messages whose what
     * value is mapped by GaiaLink.Message.valueOf.
     */
    private Handler mGaiaReceiveHandler = new Handler() {
        @Override
        public void handleMessage(Message pMessage) {

            switch (GaiaLink.Message.valueOf(pMessage.what)) {
                case UNHANDLED:
                    handleTheUnhandled(pMessage);
                    break;
                case CONNECTED:
                    QLog.log("Connected!!!");
                    // Cleared again by the first battery reply, which then reports connect status
                    // 2.
                    readyConnect = true;
                    BluetoothDevice bluetoothDevice = mGaiaLink.getConnectedDevice();
                    // Uses the same third-from-last character rule as the bonded-device queries to
                    // pick the side.
                    String leftOrRight = bluetoothDevice.getName().substring(bluetoothDevice.getName().length() - 3, bluetoothDevice.getName().length() - 2);
                    if (leftOrRight.equals(TAG_GAIA_L)) {
                        isLeft = true;
                    } else if (leftOrRight.equals(TAG_GAIA_R)) {
                        isLeft = false;
                    }
                    mDecoder.isLeft(isLeft);
                    try {
                        // Listening starts before the setup commands, and a listen failure is only
                        // logged, so the commands below are still sent.
                        mGaiaLink.listen();
                    } catch (IOException e) {
                        Log.d(TAG, "Listen failed: " + e.getMessage());
                    }

                    // The setup order is two notification registrations, an interval of 1 to 60
                    // with the switch on, a battery read and a version read.
                    registerNotification((byte) 1);
                    registerNotification((byte) 2);

                    setInterval(true, 1, 60);
                    readBattary();
                    getVerison();
                    break;
                case DISCONNECTED:
                    QLog.log("Disconnected!!!");
                    // The listener is told status 0 before the link is torn down.
                    mGaiaListener.getConnectStatus(0);
                    try {
                        mGaiaLink.disconnect();
                    } catch (IOException e) {
                        Log.d(TAG, "Disconnect failed: " + e.getMessage());
                    }
                    break;
                case ERROR:
                    QLog.log("connect error!!!");
                    mGaiaListener.connectFail();
                    break;
            }
        }

        // Messages GaiaLink marks as unhandled are only logged.
        private void handleTheUnhandled(Message pMessage) {
            QLog.log("handleTheUnhandled!!!");
        }

    };

    /**
     * After this the old manager stays disconnected, and the next getInstance creates a new one
     * that needs setGaiaListener again.
     */
    public void quit() {
        disconnect();
        instance = null;
    }

    /**
     * Byte 3 holds the payload length, and the frame is that length plus 8 bytes; with length 5
     * and a 15-byte message, the first 13 bytes are returned and the rest dropped.
     */
    private byte[] handleFrame(byte[] strBytes) {

        int i;

        List<Byte> byteFrameList = new ArrayList<>();

        if (strBytes.length < 4) {
            return new byte[0];
        }

        // Read as a signed byte, so 0x88 gives -120; the loop below then runs zero times and an
        // empty array is returned.
        int len = strBytes[3];

        // A message shorter than its declared frame gives an empty array rather than a partial
        // frame.
        if (len + 8 > strBytes.length) {
            return new byte[0];
        }

        for (i = 0; i < len + 8; i++) {
            byteFrameList.add(strBytes[i]);
        }

        return Bytes.toArray(byteFrameList);
    }

    @Deprecated
    private void handleDataFrame(byte[] strReadMessage) {

        // Runs only when the unsigned byte 3 equals the message length minus 8; each record below
        // is read only when its fixed bytes at both ends match, and the values are only logged.
        if ((strReadMessage[3] & 0xFF) == (strReadMessage.length - 8)) {

            if (strReadMessage[3] == 33) {
                if (strReadMessage[9] == 68 && strReadMessage[10] == 83 && strReadMessage[23] == 68 && strReadMessage[24] == 69) {

                    int waveLengthRed = 0, waveLengthIr = 0;
                    // Red is a 32-bit big-endian value from indexes 15 to 18, and IR is a 16-bit
                    // value from indexes 13 and 14.
                    waveLengthRed = ((strReadMessage[15] & 0xFF) << 24) | ((strReadMessage[16] & 0xFF) << 16) | ((strReadMessage[17] & 0xFF) << 8) | (strReadMessage[18] & 0xFF);
                    waveLengthIr = ((strReadMessage[13] & 0xFF) << 8) | (strReadMessage[14] & 0xFF);
                    QLog.log("" + waveLengthRed + " " + waveLengthIr);
                }

                if (strReadMessage[25] == 68 && strReadMessage[26] == 83 && strReadMessage[39] == 68 && strReadMessage[40] == 69) {

                    int waveLengthRed2 = 0, waveLengthIr2 = 0;
                    waveLengthRed2 = ((strReadMessage[31] & 0xFF) << 24) | ((strReadMessage[32] & 0xFF) << 16) | ((strReadMessage[33] & 0xFF) << 8) | (strReadMessage[34] & 0xFF);
                    waveLengthIr2 = ((strReadMessage[29] & 0xFF) << 8) | (strReadMessage[30] & 0xFF);
                    QLog.log("" + waveLengthRed2 + " " + waveLengthIr2);
                }

            } else {
                int waveLengthRed1 = 0, waveLengthIr1 = 0, waveLengthRed2 = 0, waveLengthIr2 = 0;

                if (strReadMessage[9] == 68 && strReadMessage[10] == 83 && strReadMessage[35] == 68 && strReadMessage[36] == 69) {
                    // In this layout both values in each record are 32-bit big-endian, read from
                    // fixed offsets within that record.
                    waveLengthRed1 = ((strReadMessage[18] & 0xFF) << 24) | ((strReadMessage[19] & 0xFF) << 16) | ((strReadMessage[20] & 0xFF) << 8) | (strReadMessage[21] & 0xFF);
                    waveLengthIr1 = ((strReadMessage[22] & 0xFF) << 24) | ((strReadMessage[23] & 0xFF) << 16) | ((strReadMessage[24] & 0xFF) << 8) | (strReadMessage[25] & 0xFF);
                }

                if (strReadMessage[37] == 68 && strReadMessage[38] == 83 && strReadMessage[63] == 68 && strReadMessage[64] == 69) {
                    waveLengthRed2 = ((strReadMessage[55] & 0xFF) << 24) | ((strReadMessage[56] & 0xFF) << 16) | ((strReadMessage[57] & 0xFF) << 8) | (strReadMessage[58] & 0xFF);
                    waveLengthIr2 = ((strReadMessage[59] & 0xFF) << 24) | ((strReadMessage[60] & 0xFF) << 16) | ((strReadMessage[61] & 0xFF) << 8) | (strReadMessage[62] & 0xFF);
                }

                QLog.log("" + waveLengthRed1 + " " + waveLengthRed2);
                QLog.log("" + waveLengthIr1 + " " + waveLengthIr2);
            }
        }

    }

    /**
     * Copies the input and appends the XOR of all its bytes: {0x01,0x02,0x04} becomes
     * {0x01,0x02,0x04,0x07}, and an empty input becomes {0x00}.
     */
    private byte[] packageFrame(byte[] oldFrame) {
        byte checkSum = 0;

        byte[] newFrame = new byte[oldFrame.length + 1];

        for (int i = 0; i < oldFrame.length; i++) {
            checkSum ^= oldFrame[i];

            newFrame[i] = oldFrame[i];
        }

        newFrame[newFrame.length - 1] = checkSum;

        return newFrame;
    }


    public boolean isConnected() {
        return mGaiaLink.isConnected();
    }

    public BluetoothDevice getConnectedDevice() {
        return mGaiaLink.getConnectedDevice();
    }

    /**
     * Returns 0 until a battery reply has been parsed.
     */
    public int getDeviceBattery() {
        return deviceBattary;
    }

    /**
     * Returns null until a version reply has been parsed.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Computes tap / 4200 * 100 in double and truncates it toward zero: 3150 gives 75, and 4300
     * gives 102 because nothing clamps the result.
     */
    private int voltageTransfer(int tap) {
        BigDecimal tempBigBecimal = new BigDecimal((((tap * 1.0) / 4200) * 100));
        int battery = tempBigBecimal.intValue();

        return battery;
    }

}

/*
 * Acts as the single front for several device links: the audio jack, BLE, USB serial and a
 * left/right pair of Gaia links, together with a calculation manager and a firmware update
 * manager. The first getInstance(Context) call stores the context and builds the instance. Its
 * init requests permissions, gets each manager, wires their listeners and registers broadcast
 * receivers, and quit tears these down and clears the instance. Most public methods first resolve
 * the active link with getDynamicMode and then hand off to the matching manager. Outcomes and
 * errors mostly reach callers asynchronously as numeric codes through mBaseMessage.onResponse
 * rather than as return values.
 */
package com.mimeren.qmjkcloud.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.lib.audiocommunicate.DataReceiver;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;
import com.mimeren.qmjkcloud.exception.ExceptionUtil;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.listener.device.AudListenerImpl;
import com.mimeren.qmjkcloud.listener.device.BLEListenerImpl;
import com.mimeren.qmjkcloud.listener.device.BondListenerImpl;
import com.mimeren.qmjkcloud.listener.device.GaiaListenerImpl;
import com.mimeren.qmjkcloud.listener.device.USBListenerImpl;
import com.mimeren.qmjkcloud.receiver.BluetoothReceiver;
import com.mimeren.qmjkcloud.util.DeviceCoreUtil;
import com.mimeren.qmjkcloud.util.JudgeAudipPermission;
import com.mimeren.qmjkcloud.util.PermissionUtil;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeviceCore是所有功能的总类，请保证DeviceCore只有一个实例。实例化DeviceCore时要传递Context进去，
 * 如果实例化后需要获取实例，请调用getInstance方法
 */
public class DeviceCore {
    /**
     * 左右两个Gaia设备
     */
    private GaiaManager mGaiaLeftManager, mGaiaRightManager;
    /**
     * 在用的manager对象
     */
    private AudManager mAudManager;
    private UsbDeviceManager mUsbManager;
    private CalculationManager mCalcuManager;
    private BleManager mBleManager;
    /**
     * The outbound channel for every status code sent from this class, such as 1 for no device, 13
     * for an illegal BLE device ID, 68 for already connected and 71 for HTTP errors.
     */
    private BaseMessageImpl mBaseMessage;

    private static final int REQUESTCODE_BLUETOOTH = 2;
    private static final int REQUESTCODE_RECORD_AUDIO = 1;
    private static final int REQUEST_EXTERNAL_STRONGE = 3;

    public String bleAddress;

    /**
     * 模式判定方式 1为按设备实时连接状态判断  2为按deviceConnectedMode列表判断
     */
    private int mDynamicMode = 2;
    /**
     * 用来定义实际设备连接的模式
     */
    public List<String> deviceConnectedMode = new ArrayList<>();

    /**
     * 判断是否为第三方设备
     */
    private boolean isThirdpartyDevice = false;

    /**
     * 是否企业版
     */
    private boolean isEnterpriseEditionOn = false;


    /**
     * 标记当前打开的设备类型
     */
    private int deviceType = 0;


    /**
     * Also registered as the DFU progress listener in initBLE and unregistered in quit, which then
     * sets this field to null, so the firmware methods below must not run after quit.
     */
    private DFUManager mDFUManager;
    /**
     * getBleDevices returns this list object itself, so callers share and can modify the same
     * instance.
     */
    public List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    public List<BluetoothDeviceBean> bluetoothDevicesList = new ArrayList<>();
    /**
     * Created and registered in initBLE on the application context; quit unregisters it from that
     * same context before clearing it.
     */
    private BluetoothReceiver mbleReceiver;


    /**
     * Static and shared by all calls; it is replaced by each getInstance(Context) or setContext
     * call, and init reads whatever value is present when the instance is first built.
     */
    private static Context mContext;
    private static DeviceCore instance;
    private DeviceCoreUtil mDeviceCoreUtil;

    /**
     * 手工改变运动模式，只能设置设备终端
     */
    private int manualMode = 0;


    /**
     * 获取同名的实例方法，区别在于是否传递过全局的上下文过来，前者有参数，后者无参数
     *
     * @param mContext
     * @return
     */
    public static DeviceCore getInstance(Context mContext) {

        // Assigned before construction because init() and the manager factories it calls read
        // mContext. On later calls the context is replaced even though the existing instance is
        // returned unchanged.
        DeviceCore.mContext = mContext;
        if (instance == null) {
            instance = new DeviceCore();
        }
        return instance;

    }

    /**
     * Returns null until getInstance(Context) has built the instance, and again after quit, so
     * callers must initialize with a context first.
     */
    public static DeviceCore getInstance() {
        if (instance == null) {
            new Throwable("DeviceCore is not init by Context!");
        }
        return instance;

    }

    /**
     * Only reachable through getInstance(Context), which guarantees mContext is set before init
     * runs.
     */
    private DeviceCore() {
        init();
    }

    /**
     * Changes the context used by later calls such as registerAPP, exeTest, isLogin and quit; the
     * managers already built in init are not re-initialized.
     */
    public void setContext(Context c) {
        DeviceCore.mContext = c;
    }


    /**
     * 设置实时新固件下载进度回调
     *
     * @param mlistener
     */
    public void setDownLoadPercentListener(DownLoadStateListener mlistener) {
        // Delegates directly; like the other firmware methods here it needs the DFU manager
        // obtained in init and not yet cleared by quit.
        mDFUManager.setDownLoadPercentListener(mlistener);
    }

    /**
     * 固件版本检测
     */
    public void examineFirmwareVersion() {
        mDFUManager.examineFirmwareVersion();
    }

    /**
     * 智能固件升级，仅需要调用一个接口即可
     */
    public void firmwareUpdateByUrl() {
        // Routes to the manager's V2 update flow.
        mDFUManager.firmwareUpdateByUrlV2();
    }

    /**
     * 固件下载
     */
    public void downloadFirmware() {
        mDFUManager.downloadFirmware();
    }

    /**
     * 动态权限请求
     */
    private void requestPermission() {
        // All eight permissions are checked together, and the request is made only when that check
        // fails. Both callbacks are empty, so init continues whether or not the user grants them.
        if (!PermissionUtil.checkPermission(mContext
                , Manifest.permission.WRITE_EXTERNAL_STORAGE,//写内存权限
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,//挂载文件系统权限
                Manifest.permission.RECORD_AUDIO,//录音权限
                Manifest.permission.BLUETOOTH,//蓝牙权限
                Manifest.permission.BLUETOOTH_ADMIN,//蓝牙权限
                Manifest.permission.BLUETOOTH_PRIVILEGED,//蓝牙权限
                Manifest.permission.ACCESS_COARSE_LOCATION,//地址权限
                Manifest.permission.ACCESS_FINE_LOCATION//位置权限
        )) {
            PermissionUtil.requestPermission(mContext, "", new PermissionUtil.CallBack() {
                @Override
                public void hasPermission() {
                }


                @Override
                public void lossPermission() {
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS//挂载文件系统权限
                    , Manifest.permission.RECORD_AUDIO//录音权限
                    , Manifest.permission.BLUETOOTH//蓝牙权限
                    , Manifest.permission.BLUETOOTH_ADMIN//蓝牙权限
                    , Manifest.permission.BLUETOOTH_PRIVILEGED//蓝牙权限
                    , Manifest.permission.ACCESS_COARSE_LOCATION//地址权限
                    , Manifest.permission.ACCESS_FINE_LOCATION//位置权限
            );
        }
    }


    /**
     * 本地已注册的appid列表，匹配到的appid直接视为注册成功
     */
    private static List<String> packs = new ArrayList<>();

    static {
        // Each entry is a complete registration response in the same shape completeRegisterAPP
        // parses. org.json's tokenizer accepts the single quotes. registerAPP compares each
        // entry's appid with the manifest value.
        packs.add("{'result':true,'appid':'YOUR_APPID_1','cloudPlatformUserId':'YOUR_CLOUD_PLATFORM_USER_ID','authHRV':true,'authDRUG':false,'authPREG':true}");
        packs.add("{'result':true,'appid':'YOUR_APPID_2','cloudPlatformUserId':'YOUR_CLOUD_PLATFORM_USER_ID','authHRV':true,'authDRUG':false,'authPREG':true}");
        packs.add("{'result':true,'appid':'YOUR_APPID_3','cloudPlatformUserId':'YOUR_CLOUD_PLATFORM_USER_ID','authHRV':true,'authDRUG':false,'authPREG':false}");

    }

    /**
     * 解析注册结果并保存授权信息
     */
    private void completeRegisterAPP(String bundle) {
        try {

            // A malformed string throws here, so no preference is written and no callback is sent
            // for it.
            JSONObject data = new JSONObject(bundle);
            // The result field drives both the stored success flag and the callback: true gives
            // 1000, and false or a missing field gives 1001.
            if (data.has("result")) {
                QmjkPreferences.getInstance(mContext).setCloudRegSuccess(data.getBoolean("result"));
                if (data.getBoolean("result")) {
                    mBaseMessage.onResponse(1000, null);
                } else {
                    mBaseMessage.onResponse(1001, null);
                }
            } else {
                mBaseMessage.onResponse(1001, null);
            }

            // Stored only when present, so a response without it keeps the user id saved earlier.
            if (data.has("cloudPlatformUserId")) {
                QmjkPreferences.getInstance(mContext).setCloudPlatformUserId(data.getString("cloudPlatformUserId"));
            }

            // Each auth flag is reset to false when its field is missing, so an earlier grant is
            // not kept. For example, {result:true, authHRV:true} leaves HRV true and both DRUG and
            // PREG false.
            if (data.has("authHRV")) {
                QmjkPreferences.getInstance(mContext).setAuthHRV(data.getBoolean("authHRV"));
            } else {
                QmjkPreferences.getInstance(mContext).setAuthHRV(false);
            }

            if (data.has("authDRUG")) {
                QmjkPreferences.getInstance(mContext).setAuthDRUG(data.getBoolean("authDRUG"));
            } else {
                QmjkPreferences.getInstance(mContext).setAuthDRUG(false);
            }

            if (data.has("authPREG")) {
                QmjkPreferences.getInstance(mContext).setAuthPREG(data.getBoolean("authPREG"));
            } else {
                QmjkPreferences.getInstance(mContext).setAuthPREG(false);
            }
        } catch (JSONException e) {
            // An exception here can come after the result callback has already been sent, for
            // example when an auth field is not a boolean, which leaves later flags unwritten.
            e.printStackTrace();
        }


    }

    public void registerAPP() {


        JSONObject p1 = new JSONObject();
        // Sent independently of the registration below; nothing in this method waits for its
        // reply.
        QmjkHttpUtil.postRequest(mContext, p1, "getActionController.do", new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int what, Object jsonStr) {
                if (what == 1) {
                    JSONObject data = null;
                    try {
                        data = new JSONObject(jsonStr.toString());
                        data = data.getJSONObject("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // The try covers getApplicationInfo, whose NameNotFoundException skips the whole
        // registration, including every callback.
        try {

            /**
             * 保存手机信息
             */
            PhoneManager manager = new PhoneManager();
            String[] version = manager.getVersion();
            // Each phone detail is written only while its preference is empty, so the first values
            // stored persist across later launches. Indexes 1, 2 and 3 of the version array supply
            // the Android version, model and phone version.
            if (TextUtils.isEmpty(QmjkPreferences.getInstance(mContext).getTotalMemory())) {
                QmjkPreferences.getInstance(mContext).setTotalMemory("" + manager.getTotalMemory());
            }
            if (TextUtils.isEmpty(QmjkPreferences.getInstance(mContext).getAndroidVersion())) {
                QmjkPreferences.getInstance(mContext).setAndroidVersion("" + version[1]);
            }
            if (TextUtils.isEmpty(QmjkPreferences.getInstance(mContext).getPhoneModel())) {
                QmjkPreferences.getInstance(mContext).setPhoneModel("" + version[2]);
            }
            if (TextUtils.isEmpty(QmjkPreferences.getInstance(mContext).getPhoneVersion())) {
                QmjkPreferences.getInstance(mContext).setPhoneVersion("" + version[3]);
            }
            if (TextUtils.isEmpty(QmjkPreferences.getInstance(mContext).getPhoneID())) {
                QmjkPreferences.getInstance(mContext).setPhoneID("" + PhoneManager.getDeviceId(mContext));
            }
            if (TextUtils.isEmpty(QmjkPreferences.getInstance(mContext).getProjectName())) {
                PackageManager pm = mContext.getPackageManager();//得到包管理器
                QmjkPreferences.getInstance(mContext).setProjectName(mContext.getApplicationInfo().loadLabel(pm).toString());
            }

            // GET_META_DATA is needed for ai.metaData to carry the manifest meta-data entries read
            // below.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);//获取Meta_data数据
            /**
             * 获取配置文件里面的appid
             */
            String appid = String.valueOf(ai.metaData.get("QMJKAPPID"));
            // The appid reaches the calculation manager and preferences before any check of
            // whether it is registered.
            mCalcuManager.appid(appid);
            QmjkPreferences.getInstance(mContext).setAppid(appid);

            /**
             * 本地appid校验，列表中的appid是已注册的，所以都会返回true
             */
            for (String b : packs) {
                try {
                    JSONObject r = new JSONObject(b);
                    if (r.getString("appid").equals(appid)) {
                        QLog.log("执行例外逻辑");
                        QmjkPreferences.getInstance(mContext).setCloudRegSuccess(true);
                        completeRegisterAPP(b);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The stored success flag also persists from an earlier successful run, so once
            // registration has succeeded the server login is skipped on later launches and 1000 is
            // sent at once.
            if (QmjkPreferences.getInstance(mContext).getCloudRegSuccess()) {
                QLog.log("app已注册");
                mBaseMessage.onResponse(1000, null);
            } else {
                QLog.log("执行正常逻辑");
                JSONObject p2 = new JSONObject();
                try {
                    // Sends the raw meta-data values rather than the String-converted appid, so a
                    // missing key is sent as a null value.
                    p2.put("appid", ai.metaData.get("QMJKAPPID"));
                    p2.put("appkey", ai.metaData.get("QMJKAPPKEY"));
                    QmjkHttpUtil.postRequest(mContext, p2, "loginCloudApp.do", new OnResponseNetworkListener() {
                        @Override
                        public void onNetworkResponse(int what, Object jsonStr) {
                            // Only what == 1 counts as a reply to parse; any other code becomes
                            // 1001 without reading jsonStr.
                            if (what == 1) {
                                completeRegisterAPP(jsonStr.toString());
                            } else {
                                mBaseMessage.onResponse(1001, null);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手指触碰感应状态
     *
     * @return
     */
    public int getFingerSence() {
        // Returns 0 whenever monitoring is not executing. Otherwise audio mode maps isFingerIn to
        // 1 (in) or 2 (out), modes 2 and 4 pass through the calculation manager's fingerSence,
        // modes 3 and 5 give -1 and any other mode gives 0.
        if (mCalcuManager.isExecuteMonitor) {
            switch (getDynamicMode()) {
                case 1:
                    if (mCalcuManager.isFingerIn) {
                        return 1;
                    } else {
                        return 2;
                    }
                case 2:
                    return mCalcuManager.fingerSence;
                case 3:
                    return -1;
                case 4:
                    return mCalcuManager.fingerSence;
                case 5:
                    return -1;
                default:
                    return 0;
            }
        }
        return 0;
    }


    /**
     * 对音频口的初始化
     */
    private void initAudio() {
        mAudManager.init(mContext);
        mAudManager.setAudListener(new AudListenerImpl());

    }

    private void initBLE() {
        mbleReceiver = new BluetoothReceiver();
        mbleReceiver.setBLEBondListenter(new BondListenerImpl());
        // Listens for bond changes, device discovery and adapter on/off, all delivered to the
        // BluetoothReceiver whose bond listener is set just above.
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(10000);
        // Registered on the application context rather than the passed context, matching the
        // unregister call in quit.
        mContext.getApplicationContext().registerReceiver(mbleReceiver, filter);
        mBleManager.init(mContext);
        mBleManager.startBLE();
        mBleManager.setBLEListener(new BLEListenerImpl(mContext));
        // Needs mDFUManager, which is why init obtains the DFU manager before calling initBLE.
        DfuServiceListenerHelper.registerProgressListener(mContext, mDFUManager);

    }


    /**
     * 对USB接口的初始化
     */
    private void initUSB() {
        mUsbManager.init();
        mUsbManager.setUSBListener(new USBListenerImpl());
    }


    /**
     * 对Gaia设备的初始化
     */
    private void initGaia() {
        mGaiaLeftManager.setGaiaListener(new GaiaListenerImpl());
        mGaiaRightManager.setGaiaListener(new GaiaListenerImpl());
    }


    /**
     * 对计算模块的初始化
     */
    private void initCalcu() {
        // The calculation manager can start or stop a test through these callbacks, which route
        // back into this class so opening and closing devices stays in one place.
        mCalcuManager.setCalcuManagerListener(new CalculationManager.CalcuManagerListener() {
            @Override
            public void startMonitor() {
                DeviceCore.this.startMonitor();
            }

            @Override
            public void stopMonitor() {
                DeviceCore.this.stopMonitor();
            }
        });
        mCalcuManager.setOnResponseBaseListener(mBaseMessage);
        // Shares mBaseMessage's device listener collection with the calculation manager, so both
        // report to the same listeners.
        mCalcuManager.setOnResponseDeviceListeners(mBaseMessage.mOnResponseDeviceListeners);
    }


    /**
     * Order matters: every manager, including mBaseMessage and mDFUManager, is obtained before the
     * init helpers that use them, and mContext must already be set by getInstance(Context).
     */
    private void init() {

        QLog.log("初始化开始");
        requestPermission();//动态权限请求
        mAudManager = AudManager.getInstance();
        mBleManager = BleManager.getInstance();

        mUsbManager = UsbDeviceManager.getInstance(mContext);
        mGaiaLeftManager = new GaiaManager();
        mGaiaRightManager = new GaiaManager();
        mCalcuManager = CalculationManager.getInstance(mContext);
        mBaseMessage = BaseMessageImpl.getInstance(mContext);//初始化底层监听传递
        mDFUManager = DFUManager.getInstance(mContext);
        initAudio();
        initBLE();
        initUSB();
        initGaia();
        initCalcu();
        /**
         * 注册HTTP异常广播
         */
        IntentFilter lilter = new IntentFilter(ExceptionUtil.http_exception);
        // Field initializers run before the constructor body, so mHTTPExceptionReciver, declared
        // at the end of the class, already exists when it is registered here.
        mContext.getApplicationContext().registerReceiver(mHTTPExceptionReciver, lilter);
        /**
         * 初始化工具类
         */
        mDeviceCoreUtil = new DeviceCoreUtil();

    }


    /**
     * Mode 4 scans for USB ports. Every other mode, including 0, uses BLE, where an existing
     * connection gives code 68 instead of a scan.
     */
    public void startScan(final int delayTime, boolean checkMac) {
        int currentMode = getDynamicMode();
        switch (currentMode) {
            case 4:
                mUsbManager.startScan();
                break;
            default:
                if (mBleManager.isConnected()) {
                    mBaseMessage.onResponse(68, null);
                } else {
                    mBleManager.startScan(delayTime, checkMac, 1);
                }
                break;
        }
    }

    /**
     * The default label comes first but is still chosen only when the mode is not 4.
     */
    public void stopScan() {
        int currentMode = getDynamicMode();
        switch (currentMode) {
            default:
                mBleManager.stopScan();
                break;
            case 4:
                mUsbManager.stopScan();
                break;
        }
    }

    /**
     * Same connected check and code 68 as startScan, but always uses the manager's V4 scan
     * regardless of mode.
     */
    public void startScanByBleScanner(final int scanTime, boolean checkMac) {
        if (mBleManager.isConnected()) {
            mBaseMessage.onResponse(68, null);
        } else {
            mBleManager.startScanV4(scanTime, checkMac, 4);
        }
    }

    public void stopScanByBleScanner() {
        mBleManager.stopScanV4();
    }


    public void transferDFU(String path) {
        mDFUManager.transferDFU(path);
    }

    /**
     * 将mac地址的最后一段加1，得到DFU模式下的地址
     */
    public String transformDFUAddress(String address) {
        // The address is logged before and after the change.
        Log.e("", "蓝牙key" + address);
        String temp = "";
        if (!TextUtils.isEmpty(address)) {
            String mac[] = address.split(":");
            // Parses the last colon-separated octet as hex, adds one and prints it back in
            // upper-case hex. For example, 0F becomes 10, and 09 becomes A, which the next line
            // pads to 0A.
            temp = Integer.toHexString(Integer.parseInt(mac[mac.length - 1], 16) + 1).toUpperCase();
            temp = address.substring(0, address.lastIndexOf(":")) + ":" + (temp.length() == 1 ? "0" + temp : temp);
            Log.e("", "蓝牙key" + temp);
        }
        // An empty or null address returns an empty string without parsing.
        return temp;
    }


    public List<BluetoothDevice> getBleDevices() {
        // Returns the public field itself, not a copy.
        return bluetoothDevices;
    }


    /**
     * 连接蓝牙设备，KYOCERA设备按名称中的L/R区分左右
     */
    public void connectBluetooth(String key) {
        // Any running test is stopped before connecting, whichever link is chosen.
        mCalcuManager.stopTest();
        BluetoothDevice mBluetoothDevice = mBleManager.getDevice(key);
        // Names containing the marker string are routed to a Gaia manager by the third-from-last
        // character. For example, a 7-character name ending in L01 yields substring(4, 5) = L, the
        // left side. Any other character there connects nothing.
        if (mBluetoothDevice.getName() != null && mBluetoothDevice.getName().contains("KYOCERA")) {
            switch (mBluetoothDevice.getName().substring(mBluetoothDevice.getName().length() - 3, mBluetoothDevice.getName().length() - 2)) {
                case "L":
                    QLog.log("连接左设备");
                    mGaiaLeftManager.connect(key);
                    break;
                case "R":
                    QLog.log("连接右设备");
                    mGaiaRightManager.connect(key);
                    break;
            }
        } else {
            // Every other device, including one with no name, goes to the single BLE manager.
            mBleManager.connect(key);
        }
    }


    /**
     * 客户自行调用即可
     */
    public void disconnectBluetooth() {
        // Each link is closed only if it reports connected, and the repeat-connect setting is
        // cleared before the BLE disconnect command is sent.
        if (mBleManager.isConnected()) {
            mBleManager.setRepeatConnectByDfu(0);
            mBleManager.disconnectBleDeviceByCommand();
        }
        if (mGaiaLeftManager.isConnected()) {
            mGaiaLeftManager.disconnect();
        }
        if (mGaiaRightManager.isConnected()) {
            mGaiaRightManager.disconnect();
        }
        // Runs even when nothing was connected, so calling this always ends any calculation in
        // progress.
        mCalcuManager.stopTest();//断开设备后停止计算模块
    }

    /**
     * 连接USB
     */
    public void connectUSB(UsbSerialPort port) {
        mUsbManager.connect(port);

    }

    /**
     * 断开USB
     */
    public void disconnectUSB() {
        mUsbManager.disconnect();
    }

    /**
     * 打开当前模式对应的设备
     */
    private void openDevice() {
        // deviceType records the mode plus one, from 2 for audio to 6 for Gaia. Mode 0 or an
        // unlisted manual mode opens nothing and leaves deviceType unchanged. In USB mode, command
        // byte 0x31 is sent here, and closeDevice sends 0x33.
        switch (getDynamicMode()) {
            case 1:
                mAudManager.startMonitor();
                deviceType = 2;
                break;
            case 2:

                mBleManager.startTest();
                deviceType = 3;
                break;
            case 3:
                deviceType = 4;
                break;
            case 4:
                mUsbManager.sendData(0x31, null);
                deviceType = 5;
                break;

            case 5:
                // Only the sides that are connected are started, so a single earpiece also works.
                if (mGaiaLeftManager.isConnected()) {
                    mGaiaLeftManager.startTest();
                }
                if (mGaiaRightManager.isConnected()) {
                    mGaiaRightManager.startTest();
                }
                deviceType = 6;
                break;
        }
    }

    /**
     * 关闭当前监听设备
     */
    private void closeDevice() {
        // Unlike openDevice, this does not follow the current mode: it stops every link that
        // reports a device, then the calculation.
        if (mAudManager.isDevicePlugin()) {
            mAudManager.stopMonitor();
        }
        if (mBleManager.isConnected()) {
            mBleManager.stopTest();
        }
        if (mGaiaLeftManager.isConnected()) {
            mGaiaLeftManager.stopTest();
        }
        if (mGaiaRightManager.isConnected()) {
            mGaiaRightManager.stopTest();
        }
        if (mUsbManager.isConnected()) {
            mUsbManager.sendData(0x33, null);
        }
        if (mCalcuManager != null) {
            mCalcuManager.stopTest();
        }
    }


    /**
     * 开始测试，客户调用既可
     */
    public void startMonitor() {
        // The device is opened even when isTemperTestUnit is false; only the calculation start
        // depends on that flag.
        openDevice();
        if (!mCalcuManager.isTemperTestUnit) {
            return;
        }
        mCalcuManager.startTest();
    }

    /**
     * 统一执行监测方法,客户端主要使用这个监测
     */
    public void exeTest() {
        // isExecuteMonitor doubles as a re-entry guard. It is set before any check, and each
        // rejection path below sets it back to false so a later call can retry.
        if (mCalcuManager.isExecuteMonitor) {
            return;
        } else {
            mCalcuManager.isExecuteMonitor = true;
        }

        /**
         * 严格检查是否注册成功
         */
        if (!QmjkPreferences.getInstance(mContext).getCloudRegSuccess()) {
            // Registration is read from preferences, so it must have succeeded in this or an
            // earlier run of registerAPP.
            Toast.makeText(mContext, "APPID或者APPKEY不正确，请检查", Toast.LENGTH_LONG).show();
            mCalcuManager.isExecuteMonitor = false;
            return;
        }


        switch (1) {
            case 2:
                if (getDynamicMode() == 2) {
                    mBaseMessage.onResponse(45, null);
                    return;
                }
                break;
            case 3:
                if (getDynamicMode() == 1) {
                    mBaseMessage.onResponse(46, null);
                    return;
                }
                break;
            case 4:
                if (getDynamicMode() == 4) {
                    mBaseMessage.onResponse(59, null);
                    return;
                }
                break;
        }

        /**
         * 未登录、非企业版且需要上传数据时，不允许监测
         */
        if (!isLogin() && (!isEnterpriseEditionOn) && mCalcuManager.sendDataType == 1) {
            mBaseMessage.onResponse(-3, null);
            mCalcuManager.isExecuteMonitor = false;
            return;
        }


        /**
         * 检查各个设备准备工作是否完毕
         */
        switch (getDynamicMode()) {
            case 0:
                mBaseMessage.onResponse(1, null);
                mCalcuManager.isExecuteMonitor = false;
                return;
            case 1:
                if (!mAudManager.isDevicePlugin()) {
                    mBaseMessage.onResponse(1, null);
                    mCalcuManager.isExecuteMonitor = false;
                    return;
                } else if (!mAudManager.isVoulumeMax()) {//音量不是最大，提示用户
                    mBaseMessage.onResponse(2, null);
                    mCalcuManager.isExecuteMonitor = false;
                    return;
                } else if (!JudgeAudipPermission.isHasPermission(mContext, true)) {//检测是否打开手机权限
                    mBaseMessage.onResponse(3, null);
                    mCalcuManager.isExecuteMonitor = false;
                    return;
                }
                break;
            case 2:
                if (!QmjkPreferences.getInstance().getLegalBLEDeviceID()) {//蓝牙设备不合法
                    mBaseMessage.onResponse(13, null);
                    mCalcuManager.isExecuteMonitor = false;
                    return;
                }
                break;
            case 3:
                break;
            case 5:
                break;
        }

        /**
         * 以下是正常流程
         */
        mCalcuManager.reset();
        if (!mCalcuManager.isFingerIn) {
            startMonitor();
        }
    }

    /**
     * 请在恰当的时刻停止监测
     */
    public void stopMonitor() {
        // Also called through the calculation manager's listener set in initCalcu.
        closeDevice();//关闭设备
    }

    /**
     * 请在恰当的时刻销毁DeviceCore中的对象
     */
    public void quit() {
        // Cleared first so a later getInstance(Context) builds a fresh instance and runs init
        // again.
        instance = null;
        if (mAudManager != null) {
            mAudManager.unregisterRecevier();
            mAudManager = null;
        }

        // Runs before the Gaia and calculation managers are cleared below, because
        // disconnectBluetooth uses them and the BLE manager.
        disconnectBluetooth();
        if (mbleReceiver != null) {
            mContext.getApplicationContext().unregisterReceiver(mbleReceiver);
            mbleReceiver = null;
        }
        DfuServiceListenerHelper.unregisterProgressListener(mContext, mDFUManager);
        mDFUManager = null;
        // unregisterReceiver throws for a receiver that is not registered, so quit has to run once
        // per construction.
        mContext.getApplicationContext().unregisterReceiver(mHTTPExceptionReciver);
        mHTTPExceptionReciver = null;


        if (mUsbManager != null) {
            mUsbManager.close();
            mUsbManager = null;
        }

        if (mGaiaLeftManager != null) {
            mGaiaLeftManager.quit();
            mGaiaLeftManager = null;
        }

        if (mGaiaRightManager != null) {
            mGaiaRightManager.quit();
            mGaiaRightManager = null;
        }

        if (mCalcuManager != null) {
            mCalcuManager.quit();
        }
    }

    /**
     * 当前运行状态表示
     */
    public int getDynamicMode() {
        // A nonzero manualMode is returned as it is, even with no device attached. In mode 1 the
        // checks run in priority order, so USB and BLE both connected gives 4. In mode 2 only the
        // first deviceConnectedMode entry counts, and an unknown string gives 0.
        if (manualMode == 0) {
            switch (mDynamicMode) {
                case 1:
                    if (mUsbManager.isConnected())
                        return 4;
                    if (mAudManager.isDevicePlugin() && mAudManager.isReadIDSuccess()) {
                        return 1;
                    }
                    if (mBleManager.isConnected())
                        return 2;
                    if (mGaiaLeftManager.isConnected() || mGaiaRightManager.isConnected())
                        return 5;
                    if (isThirdpartyDevice)
                        return 3;
                    return 0;
                case 2:
                    if (deviceConnectedMode.size() == 0)
                        return 0;
                    else if (deviceConnectedMode.get(0).equals("MONITOR_MODE_AUDIOPORT"))
                        return 1;
                    else if (deviceConnectedMode.get(0).equals("MONITOR_MODE_BLE"))
                        return 2;
                    else if (deviceConnectedMode.get(0).equals("MONITOR_MODE_GAIA"))
                        return 5;
                    else if (deviceConnectedMode.get(0).equals("MONITOR_MODE_USB"))
                        return 4;
                    else if (deviceConnectedMode.get(0).equals("MONITOR_MODE_THIRDPARTY"))
                        return 3;
                    else
                        return 0;
                default:
                    return 0;
            }
        } else {
            return manualMode;
        }
    }


    /**
     * 读取电量，仅蓝牙模式有效
     *
     * @return
     */
    public int getBattery() {
        // Any mode other than 2 returns 0, so a 0 result also means the BLE mode is not active.
        int mode = getDynamicMode();
        switch (mode) {
            case 2:
                return mBleManager.getDeviceBattery();
            default:
                return 0;
        }
    }

    public int getLeftBattary() {
        // Reads the left Gaia manager only in mode 5; otherwise 0.
        int mode = getDynamicMode();
        switch (mode) {
            case 5:
                return mGaiaLeftManager.getDeviceBattery();
            default:
                return 0;
        }
    }

    public int getRightBattary() {
        // Same as getLeftBattary for the right side.
        int mode = getDynamicMode();
        switch (mode) {
            case 5:
                return mGaiaRightManager.getDeviceBattery();
            default:
                return 0;
        }
    }

    /**
     * 读取电压，仅蓝牙模式有效
     *
     * @return
     */
    public int getVoltage() {
        // Same mode gate as getBattery.
        int mode = getDynamicMode();
        switch (mode) {
            case 2:
                return mBleManager.getDeviceVoltage();
            default:
                return 0;
        }
    }

    public void readBattery() {
        // Only asks for a reading; modes other than 2 and 5 do nothing and send no response.
        int mode = getDynamicMode();
        switch (mode) {
            case 2:
                if (!mBleManager.isConnected()) {
                    mBaseMessage.onResponse(1, null);
                    return;
                }
                if (!QmjkPreferences.getInstance().getLegalBLEDeviceID()) {
                    mBaseMessage.onResponse(13, null);
                    return;
                }
                // The read flag is set on the manager before the read command is issued.
                mBleManager.setReadBattery(true);
                mBleManager.readBattery();
                break;
            case 5:
                if (!mGaiaLeftManager.isConnected()
                        && !mGaiaRightManager.isConnected()) {
                    mBaseMessage.onResponse(1, null);
                    return;
                }
                // Both sides are asked even when only one of them is connected.
                mGaiaLeftManager.readBattary();
                mGaiaRightManager.readBattary();
                break;

        }
    }


    public void rebootBle() {
        // Uses the same two checks as getBLEDeviceVersion and readBattery: code 1 when not
        // connected, then 13 for an illegal device ID.
        if (!mBleManager.isConnected()) {
            mBaseMessage.onResponse(1, null);

            return;
        }

        if (!QmjkPreferences.getInstance().getLegalBLEDeviceID()) {
            mBaseMessage.onResponse(13, null);
            return;
        }
        mBleManager.rebootBle();
    }

    public void disconnectBleDeviceByCommand() {
        // Unlike disconnectBluetooth, this leaves the repeat-connect setting, the Gaia links and
        // the calculation untouched.
        mBleManager.disconnectBleDeviceByCommand();
    }

    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // Returns the login flag stored in preferences.
        boolean isLoginIsNoFull = false;
        QmjkPreferences preferences = QmjkPreferences.getInstance(mContext);
        if (preferences.getLogin()) {

            isLoginIsNoFull = true;
        }

        return isLoginIsNoFull;
    }


    public String getBLEDeviceVersion() {
        // Returns an empty string on both failure paths in addition to sending the code.
        if (!mBleManager.isConnected()) {
            mBaseMessage.onResponse(1, null);
            return "";
        }
        if (!QmjkPreferences.getInstance().getLegalBLEDeviceID()) {
            mBaseMessage.onResponse(13, null);
            return "";
        }
        return mBleManager.getFirmwareVersion();
    }

    /**
     * 设置是否为企业版
     */
    public void setEnterpriseEditionStatus(boolean status) {
        isEnterpriseEditionOn = status;
    }


    /**
     * 判断Ble是否已连接
     *
     * @return
     */
    @Deprecated
    public boolean isBleconnected() {
        return mBleManager.isConnected();
    }


    /**
     * 判断是否连接蓝牙设备
     *
     * @return
     */
    public boolean isBluetoothConnected() {
        // Depends on the resolved mode, so a live BLE link reports false when the mode resolves
        // elsewhere, for example to 4 when USB is also connected in mode 1.
        switch (getDynamicMode()) {
            case 2:
                return mBleManager.isConnected();
            case 5:
                return mGaiaLeftManager.isConnected() || mGaiaRightManager.isConnected();
            default:
                return false;
        }
    }

    /**
     * 判断是否连接蓝牙设备
     *
     * @return
     */
    public boolean isBluetoothConnected(String mac) {
        // In mode 2 the mac is ignored. In mode 5 it is compared case-insensitively with each
        // connected side's address.
        switch (getDynamicMode()) {
            case 2:
                return mBleManager.isConnected();
            case 5:
                if (mGaiaLeftManager.isConnected() && mac.equalsIgnoreCase(mGaiaLeftManager.getConnectedDevice().getAddress())) {
                    return true;
                }
                if (mGaiaRightManager.isConnected() && mac.equalsIgnoreCase(mGaiaRightManager.getConnectedDevice().getAddress())) {
                    return true;
                }
                return false;

            default:
                return false;
        }
    }


    public boolean isUSBconnected() {
        return mUsbManager.isConnected();
    }

    /**
     * 删除绑定的蓝牙设备
     */
    public void removeBond() {
        mBleManager.removeBindedDevice();
    }

    public void removeBond(String key) {
        mBleManager.removeBond(key);
    }

    /**
     * 读取设备版本
     */
    public void getSDKVersion() {
        // Only sends read requests and returns nothing; in mode 5 both sides are asked, as in
        // readBattery.
        int mode = getDynamicMode();
        switch (mode) {
            case 5:
                if (!mGaiaLeftManager.isConnected()
                        && !mGaiaRightManager.isConnected()) {
                    mBaseMessage.onResponse(1, null);
                    return;
                }
                mGaiaLeftManager.getVerison();
                mGaiaRightManager.getVerison();
                break;
            case 2:
                if (!mBleManager.isConnected()) {
                    mBaseMessage.onResponse(1, null);
                    return;
                }
                if (!QmjkPreferences.getInstance().getLegalBLEDeviceID()) {
                    mBaseMessage.onResponse(13, null);
                    return;
                }
                mBleManager.readHardwareVersion();
                break;

        }
    }


    public BluetoothDevice getConnectedDevice() {
        // Not gated by mode: the first connected link wins in the order BLE, left, right, and null
        // means none is connected.
        if (mBleManager.isConnected()) {
            return mBleManager.getConnectedDevice();
        }
        if (mGaiaLeftManager.isConnected()) {
            return mGaiaLeftManager.getConnectedDevice();
        }
        if (mGaiaRightManager.isConnected()) {
            return mGaiaRightManager.getConnectedDevice();
        }

        return null;
    }

    public List<BluetoothDevice> getConnectedDeviceList() {
        // A new list on each call, holding up to three devices in the same order as
        // getConnectedDevice.
        List<BluetoothDevice> mDevices = new ArrayList<>();

        if (mBleManager.isConnected()) {
            mDevices.add(mBleManager.getConnectedDevice());
        }
        if (mGaiaLeftManager.isConnected()) {
            mDevices.add(mGaiaLeftManager.getConnectedDevice());
        }
        if (mGaiaRightManager.isConnected()) {
            mDevices.add(mGaiaRightManager.getConnectedDevice());
        }

        return mDevices;
    }


    /**
     * 判断是否有外设接入（音频口、蓝牙或USB）
     */
    public boolean isDevicePlugin() {
        // The audio and USB parts are checked directly, but the Bluetooth part goes through the
        // mode-dependent isBluetoothConnected.
        return mAudManager.isDevicePlugin() || isBluetoothConnected() || isUSBconnected();
    }

    /**
     * 是否为音量最大
     *
     * @return
     */
    public boolean isVoulumeMax() {
        return mAudManager.isVoulumeMax();
    }

    /**
     * 音频模块初始化状态
     */
    public int getAudioStatus() {
        return DataReceiver.getAudioInitStatus();
    }


    /**
     * 设置指示灯模式
     *
     * @param mode
     */
    public void setBleLightMode(int mode) {
        mBleManager.setBleLightMode(mode);
    }

    /**
     * 获取当前蓝牙绑定的绑定对象地址
     *
     * @return
     */
    public String getBleConnectObject() {
        return mBleManager.getBindedAddress();
    }

    /**
     * 设置第三方设备
     */
    public void setThirdpartyDevice(boolean isThirdPartyDevice) {
        this.isThirdpartyDevice = isThirdPartyDevice;
    }

    /**
     * 设置BP测量模式
     *
     * @param model
     */
    public void setBPModel(int model) {
        mCalcuManager.setBPModel(model);
    }


    /**
     * 是否启动蓝牙发现后自动连接
     */
    public void setBleAutoconnect(boolean isOpen) {
        mBleManager.setBleAutoconnect(isOpen);
        // Enabling also starts a V4 scan with a time of 60 and MAC checking on, without the
        // connected check that startScanByBleScanner makes.
        if (isOpen) {
            mBleManager.startScanV4(60, true, 4);
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserinfo(int sex, int age, int height, int weight, int smoking, int alcohol, int exercise) {
        mCalcuManager.setUserinfo(sex, age, height, weight, smoking, alcohol, exercise);
    }

    /**
     * 设置运行模式
     *
     * @param mode
     */
    public void setManualMode(int mode) {
        // Any nonzero value overrides getDynamicMode for every method here; 0 restores automatic
        // detection.
        manualMode = mode;
    }

    /**
     * 设置闪光灯
     */
    public void setFlashlight(int dula) {
        mBleManager.setFlashlight(dula);
    }


    /**
     * 设置蓝牙搜索的设备名
     *
     * @param name
     */
    public void setBleSearchname(String name) {
        mBleManager.setBleSearchname(name);
    }


    /**
     * 是否正在执行监测
     *
     * @return
     */
    public boolean getExecuteMonitor() {
        return mCalcuManager.isExecuteMonitor;
    }


    public List<BluetoothDevice> getBondedDevice() {

        // A new list with the left side's bonded devices before the right side's.
        List<BluetoothDevice> temp = new ArrayList<>();
        temp.addAll(mGaiaLeftManager.getBondedLeftDevice());
        temp.addAll(mGaiaRightManager.getBondeRightDevice());

        return temp;
    }

    public List<BluetoothDeviceBean> getBondedDeviceBean() {

        // Same ordering as getBondedDevice, built from the bean lists.
        List<BluetoothDeviceBean> temp = new ArrayList<>();
        temp.addAll(mGaiaLeftManager.getBondedLeftDevicesBean());
        temp.addAll(mGaiaRightManager.getBondedRightDevicesBean());

        return temp;
    }


    /**
     * HTTP异常广播，转发给上层监听
     */
    private BroadcastReceiver mHTTPExceptionReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            JSONObject data = new JSONObject();
            try {
                // put with a null value leaves that key out, so a missing extra is simply absent
                // from the forwarded JSON.
                data.put("msg", intent.getStringExtra("msg"));
                data.put("action", intent.getStringExtra("action"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent as code 71 even when building the JSON failed, in which case the text may hold
            // fewer fields.
            mBaseMessage.onResponse(71, data.toString());
        }
    };


}

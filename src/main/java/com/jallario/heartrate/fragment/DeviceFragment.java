/*
 * Shows the connection state of a Bluetooth device and of HM10 devices, and lets the user open the
 * connect screens or drop the Bluetooth link. initView reads the current state from the
 * QMJKCloudUtil device manager, and the EventBus subscribers turn later status events into
 * messages for ChangeHandler, which switches between the connected and disconnected rows. When the
 * Bluetooth device is reported connected with a positive battery value, its battery, versions and
 * phone details are packed into a BleBattery and passed to BleConnectPresenter. The presenter
 * binding and EventBus registration made in initView are released in onDestroy.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.BlutoothConnectActivity;
import com.jallario.heartrate.activity.HM10ConnectActivity;
import com.jallario.heartrate.activity.HM20ConnectActivity;
import com.jallario.heartrate.activity.MainTabActivity;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.event.ReflashHM10Status;
import com.jallario.heartrate.event.ReflushDeviceStatus;
import com.jallario.heartrate.mvp.model.BleBattery;
import com.jallario.heartrate.mvp.presenter.BleConnectPresenter;
import com.jallario.heartrate.mvp.view.BleConnectView;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.DeviceInfoUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：管理连接设备的界面
 */

public class DeviceFragment extends BaseUnoverlapFragment implements BleConnectView {
    View view;
    TextView tv_item_name;
    TextView tv_item_status;
    TextView tv_ble_connect,tv_ble_connected;//bluetooth device part
    TextView tv_hm10_connect,tv_hm10_connected;
    TextView hm_disconnect;
    private LinearLayout linear_deviceHM10,linear_deviceBle;
    private RelativeLayout btn_connect_hm10,btn_connect_hm20;
    /**
     * Each pair holds the row shown before a connection and the row shown after one; ChangeHandler
     * keeps at most one of each pair visible.
     */
    LinearLayout linear_hm10_connect,linear_hm10_disconnect,linear_ble_connect,linear_ble_connected;
    private BleConnectPresenter presenter;
    /**
     * Builds the upload record from live device-manager readings (battery, voltage, firmware
     * version, connected device name and address), the stored manager id, this app's version name
     * and the phone's OS version and model. It expects a connected device: the CONNECTED case
     * calls it only after checking the battery, the manager id and the device's name and class.
     */
    private void sendBattery2Server(){
        BleBattery battery = new BleBattery();
        battery.setElectricity(qmjkCloudUtil.getDeviceManager().getBattery());
        battery.setDeviceName(qmjkCloudUtil.getDeviceManager().getConnectedDevice().getName());
        battery.setUniqueCode(qmjkCloudUtil.getDeviceManager().getConnectedDevice().getAddress());
        battery.setElectricityVolt(qmjkCloudUtil.getDeviceManager().getVoltage());
        battery.setManagerId(Preferences.getInstance().getManagerId());
        battery.setFirmwareVersion(qmjkCloudUtil.getDeviceManager().getBLEDeviceVersion());
        battery.setAppVersion(getCurrentVersion());
        battery.setEquipmentVersion(DeviceInfoUtil.getMobileOSVersion());
        battery.setEquipmentModel(DeviceInfoUtil.getMobileType());
        presenter.sendBattery2Server(battery);
    }

    /**
     * Reads versionName of this app's own package; if the package manager cannot find it, the
     * exception is logged and the error_version_info string is returned instead.
     */
    String getCurrentVersion() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String currentVersion;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentVersion = getString(R.string.error_version_info);
        }
        return currentVersion;
    }
    @Override
    public void setPresenter(BleConnectPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * Presenter failure callbacks; this screen shows nothing when the server does not answer or
     * there is no connection.
     */
    @Override
    public void serverNoRespView() {
    }
    @Override
    public void noInternetView() {
    }
    /**
     * Made with the no-argument Handler constructor when the fragment is created, so it is bound
     * to the looper of the constructing thread; status changes are posted here so view updates run
     * on that thread rather than on the thread that raised the event.
     */
    private ChangeHandler changeHandler = new ChangeHandler(this);
    private QMJKCloudUtil qmjkCloudUtil;
    private ImageView img_battery;
    /**
     * Copied from QMJKCloudUtil.isReadIdSuccess() in initView; 2 selects the HM10-connected view,
     * 1 the disconnected view, and any other value leaves the HM10 rows as they are.
     */
    private int isReadIDSuccess = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept across calls, so inflation and the status-bar spacer setup
        // happen once, while initView below runs on every call.
        if (view == null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                getResources().getDimensionPixelSize(resourceId);
            }
            view = View.inflate(context, R.layout.tri_fragment_device, null);
            fillView = (View) view.findViewById(R.id.fillView);
            // The spacer at the top takes the status bar height the host activity provides; under
            // any other host it keeps its layout height.
            if (context instanceof MainTabActivity) {
                ViewGroup.LayoutParams lp = fillView.getLayoutParams();
                lp.height = ((MainTabActivity) context).provideStatusHeight();
                fillView.setLayoutParams(lp);
            }

        }
        initView();
        return view;
    }

    private View fillView;
    private void initView() {
        // Registers only when not yet registered, because initView runs on each onCreateView and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        qmjkCloudUtil = QMJKCloudUtil.getInstance(context);
        //init ble part
        isReadIDSuccess = qmjkCloudUtil.isReadIdSuccess();
        tv_ble_connected = (TextView) view.findViewById(R.id.tv_ble_connected);
        tv_ble_connect = (TextView) view.findViewById(R.id.tv_ble_connect);
        //init hm part
        tv_hm10_connect =(TextView) view.findViewById(R.id.tv_hm10_connect);
        tv_hm10_connected =(TextView) view.findViewById(R.id.tv_hm10_connected);
        hm_disconnect = (TextView) view.findViewById(R.id.hm_disconnect);
        //init  layout part
        linear_deviceHM10 =(LinearLayout) view.findViewById(R.id.linear_deviceHM10);
        linear_deviceBle =(LinearLayout) view.findViewById(R.id.linear_deviceBlu);
        linear_hm10_connect =(LinearLayout) view.findViewById(R.id.linear_hm10_connected);
        linear_hm10_disconnect =(LinearLayout) view.findViewById(R.id.linear_hm10_disconnect);
        img_battery =(ImageView) view.findViewById(R.id.bleitem_img_battery);
        linear_ble_connect = (LinearLayout) view.findViewById(R.id.linear_ble_connet);
        linear_ble_connected = (LinearLayout) view.findViewById(R.id.linear_ble_connneted);
        tv_item_name = (TextView) view.findViewById(R.id.bleitem_name);
        tv_item_status = (TextView) view.findViewById(R.id.bleitem_satatu);
        tv_ble_connected.setOnClickListener(clickListener);
        tv_ble_connect.setOnClickListener(clickListener);
        // These are queued handler messages, not direct calls, so they are handled after this
        // method has finished finding views and binding the presenter.
        setDeviceStatuByConnected();
        //btn part
        btn_connect_hm10 = (RelativeLayout) view.findViewById(R.id.btn_connect_hm10);
        btn_connect_hm20 = (RelativeLayout) view.findViewById(R.id.btn_connect_hm20);
        btn_connect_hm10.setOnClickListener(clickListener);
        btn_connect_hm20.setOnClickListener(clickListener);
        // A new presenter is made and bound on each initView call; onDestroy unbinds only the
        // latest one.
        presenter = new BleConnectPresenter();
        presenter.bindView(this);
    }
    /**
     * Queues the Bluetooth message first, then the HM10 one. Example: with Bluetooth connected and
     * isReadIDSuccess at 2, CONNECTED shows the device row and hides the HM10 section, and the
     * following HM10CONNECT changes nothing because its case requires Bluetooth to be
     * disconnected.
     */
    private void setDeviceStatuByConnected(){
        if(qmjkCloudUtil.getDeviceManager().isBleconnected()){
            changeHandler.sendEmptyMessage(ChangeHandler.CONNECTED);
        }else {
            changeHandler.sendEmptyMessage(ChangeHandler.DISCONNECTED);
        }
        if (isReadIDSuccess == 2) {
            changeHandler.sendEmptyMessage(ChangeHandler.HM10CONNECT);
        }else if(isReadIDSuccess == 1){
            changeHandler.sendEmptyMessage(ChangeHandler.HM10DISCONNECTED);
        }
    }
    @Subscribe
    public void ReflushDeviceStatus(ReflushDeviceStatus deviceStatus){
        Log.e("Mainthread1",""+isMainThread());
        if(deviceStatus.isConnected()){
            changeHandler.sendEmptyMessage(ChangeHandler.CONNECTED);
        }else {
            changeHandler.sendEmptyMessage(ChangeHandler.DISCONNECTED);
        }
    }
    /**
     * Same pattern for HM10 events: a connect event maps to HM10CONNECT, any other to
     * HM10DISCONNECTED.
     */
    @Subscribe
    public void reFlashHM10Status(ReflashHM10Status reflashHM10Status) {
        Log.e("Mainthread2",""+isMainThread());
        if (reflashHM10Status.isConnect()) {
            changeHandler.sendEmptyMessage(ChangeHandler.HM10CONNECT);
        } else {
            changeHandler.sendEmptyMessage(ChangeHandler.HM10DISCONNECTED);
        }
    }
    /**
     * True when called on the main looper's thread; used here only for the diagnostic logs in the
     * two subscribers.
     */
    public boolean isMainThread (){
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus stops delivering status events to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        presenter.unbindView();
    }
    /**
     * Non-static inner handler: it reads the enclosing fragment's view fields and qmjkCloudUtil
     * directly, and the weak reference is tested for null before the Bluetooth cases change
     * anything.
     */
    class ChangeHandler extends Handler {
        /**
         * Message codes carried in msg.what; a value outside 1 to 4 matches no case and changes
         * nothing.
         */
        static final int DISCONNECTED = 1;
        static final int CONNECTED = 2;
        static final int HM10CONNECT = 3;
        static final int HM10DISCONNECTED =4;
        WeakReference<DeviceFragment> deviceFragmentWeakReference;
        private ChangeHandler(DeviceFragment deviceFragment) {
            deviceFragmentWeakReference = new WeakReference<>(deviceFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the connect row, hides the connected row and the HM10 disconnect label,
                // and shows the HM10 section again so the user can choose either kind of device.
                case DISCONNECTED:
                    if (deviceFragmentWeakReference.get() != null) {
                        linear_ble_connect.setVisibility(View.VISIBLE);
                        linear_ble_connected.setVisibility(View.GONE);
                        linear_deviceHM10.setVisibility(View.VISIBLE);
                        hm_disconnect.setVisibility(View.GONE);
                    }
                    break;
                case CONNECTED:
                    if (deviceFragmentWeakReference.get() != null) {
                        linear_ble_connected.setVisibility(View.VISIBLE);
                        linear_ble_connect.setVisibility(View.GONE);
                        tv_item_name.setText(qmjkCloudUtil.getDeviceManager().getConnectedDevice().getName());
                        hm_disconnect.setVisibility(View.GONE);
                        // Only the exact battery values listed choose an icon; any other reading
                        // leaves the previous icon in place.
                        switch (qmjkCloudUtil.getDeviceManager().getBattery()) {
                            case 60:
                                img_battery.setImageResource(R.mipmap.battery_100);
                                break;
                            case 20:
                                img_battery.setImageResource(R.mipmap.battery_60);
                                break;
                            case 10:
                                img_battery.setImageResource(R.mipmap.battery_40);
                                break;
                            case 1:
                                img_battery.setImageResource(R.mipmap.battery_10);
                                break;
                        }
                        // The HM10 section stays hidden while a Bluetooth device is connected.
                        linear_deviceHM10.setVisibility(View.GONE);
                        // Uploads only with a positive battery reading, a stored manager id above
                        // zero, and a connected device that reports both a Bluetooth class and a
                        // name; for example a battery of 0 or a manager id of 0 skips it. This
                        // runs on each CONNECTED message, so every such message that passes the
                        // check sends another record.
                        if ((qmjkCloudUtil.getDeviceManager().getBattery() > 0)&&
                                (Preferences.getInstance().getManagerId() > 0)&&
                                (qmjkCloudUtil.getDeviceManager().getConnectedDevice().getBluetoothClass()!=null)&&(qmjkCloudUtil.getDeviceManager().getConnectedDevice().getName()!=null)) {
                            sendBattery2Server();
                        }
                    }
                    break;
                // Both HM10 cases change their rows only while no Bluetooth device is connected,
                // so the Bluetooth view takes priority over the HM10 state.
                case HM10CONNECT:
                    if(deviceFragmentWeakReference!=null&&!qmjkCloudUtil.getDeviceManager().isBleconnected()){
                        tv_hm10_connected.setVisibility(View.VISIBLE);
                        tv_hm10_connect.setVisibility(View.GONE);
                        linear_deviceBle.setVisibility(View.GONE);
                        hm_disconnect.setVisibility(View.VISIBLE);
                    }
                    break;
                case HM10DISCONNECTED:
                    if(deviceFragmentWeakReference!=null&&!qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                        tv_hm10_connect.setVisibility(View.VISIBLE);
                        linear_deviceBle.setVisibility(View.VISIBLE);
                        hm_disconnect.setVisibility(View.GONE);
                    }
                    // Runs even when Bluetooth is connected, so the HM10 connected label is hidden
                    // on every disconnect message.
                    tv_hm10_connected.setVisibility(View.GONE);
                    break;
            }
        }
    }
    /**
     * 设备管理部分的点击事件监听
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_connect_hm10:
                    Intent intent = new Intent(context, HM10ConnectActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_connect_hm20:
                    Intent intent20 = new Intent(context, HM20ConnectActivity.class);
                    startActivity(intent20);
                    break;
                case R.id.tv_ble_connect:
                    Intent intentBle = new Intent(context, BlutoothConnectActivity.class);
                    startActivity(intentBle);
                    break;
                case R.id.tv_ble_connected:
                    // Disconnecting stores a single space as the saved address and posts
                    // DISCONNECTED itself, so the rows switch without waiting for a status event.
                    qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
                    Preferences.getInstance().setConnectedBleAdress(" ");
                    changeHandler.sendEmptyMessage(ChangeHandler.DISCONNECTED);
                    break;
            }
        }
    };
}

/*
 * Lists nearby BLE devices from the QMJKCloudUtil device manager and lets the user connect to or
 * disconnect from one. It can reconnect automatically to the address saved in Preferences, and
 * after a connection it checks the firmware and runs the download-and-update flow. The activity
 * registers itself as the SDK's NewUIRespListener, so scan results, connection states and update
 * progress come back through its callbacks. Those callbacks rebuild the adapter rows, write the
 * saved address, name and battery, and post ReflushDeviceStatus or ReflashHM10Status events. The
 * callbacks share the flag isautoconnect, the current progress dialog, the update dialog pd and
 * the tapped row.
 */
package com.jallario.heartrate.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.BleAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.BatteryTipDialog;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.dialog.ToastUtil;
import com.jallario.heartrate.event.ChangeToDeviceFragmentEvent;
import com.jallario.heartrate.event.ReflashHM10Status;
import com.jallario.heartrate.event.ReflushDeviceStatus;
import com.jallario.heartrate.model.BLEBean;
import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.jallario.heartrate.mvp.presenter.BleConnectPresenter;
import com.jallario.heartrate.sdkbinder.NewUIRespListener;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.HttpUtil;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.pgyersdk.crash.PgyCrashManager;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives every SDK report through NewUIRespListener; many callbacks are left empty, so those
 * events have no effect on this screen.
 */
public class BlutoothConnectActivity extends BaseBackBarActivity implements NewUIRespListener {



    /**
     * Holds the device rows; onBleConnectStateChanged and the error callbacks clear it and refill
     * it.
     */
    private BleAdapter adapter;
    /**
     * Replaced by a new list on each scan result and each connection, so no earlier rows carry
     * over.
     */
    private List<BLEBean> list;
    /**
     * Index of the last tapped row, used only when connectingBean is null.
     */
    private int pos = 0;
    /**
     * Row tapped to connect, read when the connection succeeds.
     */
    private BLEBean connectingBean;
    /**
     * Address of the device being updated, kept for the reconnect after the update completes.
     */
    private String dfuDeviceAddress;
    /**
     * True while connecting to the saved address or while connected. Refresh by swipe or menu is
     * refused while it is set. State 2 sets it, and disconnects, dialog cancels and the last scan
     * result clear it.
     */
    boolean isautoconnect = false;
    /**
     * Set when the user turns Bluetooth on from the dialog, so that the next state-0 rescan shows
     * the searching text instead of the disconnect text; the rescan then resets it.
     */
    boolean openBle = false;
    private TipDialog tipDialog;
    private TipDialog.Builder builder;
    private Button btn_gototest;
    private RelativeLayout relative_gotoTest;
    private TextView tv_battery, tv_help;
    private SimpleProgressDialog simpleProgressDialog;
    private QMJKCloudUtil qmjkCloudUtil;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    /**
     * Horizontal progress dialog for firmware download and update; it is created only when the
     * user accepts the update in showDeviceDownDialog.
     */
    private ProgressDialog pd;
    private LinearLayout linear_tip;
    /**
     * Bound to the looper of the thread that constructs the activity; it is used for the delayed
     * scan and the delayed dialog cancel.
     */
    private Handler mHandler = new Handler();
    private BleConnectPresenter presenter;
    private TextView mBackBtn;
    /**
     * Set by the server and network error callbacks, after which row taps only show a toast;
     * nothing in this class sets it back to false.
     */
    private boolean isSDKEnough = false;
    private BatteryTipDialog batteryTipDialog;
    /**
     * Request code handed to requestPermissions for the coarse-location request.
     */
    private static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;

    //连接错误次数
    private int connectFailed = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);
        setTitleText(getString(R.string.deviece_name_blu));
        setTitleTextColor(getResources().getColor(R.color.black));
        setBackBarBkg(getResources().getColor(R.color.white));
        this.addMenuItem(new BackBarMenu(getString(R.string.reflesh),getResources().getColor(R.color.black),17));
        setContentView(R.layout.activity_ble);
        init();

    }

    /**
     * Asks for the location permission, binds the views and gets the SDK singleton. If there is no
     * network, it returns before the listener, adapter and click handlers are attached, so the
     * screen shows an empty list and receives no SDK callbacks.
     */
    private void init() {
        checkBluetoothPermission();
        btn_gototest = (Button) findViewById(R.id.btn_gotoTest);
        relative_gotoTest = (RelativeLayout) findViewById(R.id.linear_gototest);
        tv_battery = (TextView) findViewById(R.id.tv_battery);
        tv_help = (TextView) findViewById(R.id.tv_help);
        mListView = (ListView) findViewById(R.id.ble_list);
        linear_tip = (LinearLayout) findViewById(R.id.linear_tip);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        qmjkCloudUtil = QMJKCloudUtil.getInstance(this);
        adapter = new BleAdapter(this);

        //判断网络状态
        if(!HttpUtil.isNetworkAvailable(this)){
            ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.open_internet),Toast.LENGTH_SHORT);
            return;
        }

       // Starts a scan, or shows an existing connection, before this activity is added as an SDK
       // listener on the next line.
       JudgeDeviceFormDB();
        qmjkCloudUtil.addNewUILisener(this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(scrollListener);
        adapter.setItembuttonListener(onItembuttonListener);
        setOnMenuItemClickLisener(menuClickListener);
        mSwipeLayout.setOnRefreshListener(refleshListener);
        tv_help.setOnClickListener(clickListener);
        tv_battery.setOnClickListener(clickListener);
    }

    /**
     * 进入界面刷新展示
     */
    private void JudgeDeviceFormDB() {
        Log.e("adress'", Preferences.getInstance().getConnectedBleAdress());
        //以检查该设备是否连接
        if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
            // Builds one row with status 2 from the live connection and the stored battery, then
            // tells other screens the device is connected.
            List<BLEBean> bleBeensList = new ArrayList<BLEBean>();
            BLEBean bean = new BLEBean();
            bean.setBattery(Preferences.getInstance().getBattary());
            bean.setConnectStatus(2);
            bean.setBleAddress(qmjkCloudUtil.getDeviceManager().getConnectedDevice().getAddress());
            bean.setBleName(qmjkCloudUtil.getDeviceManager().getConnectedDevice().getName());
            bleBeensList.add(bean);
            adapter.setDeviceList(bleBeensList);
            adapter.notifyDataSetChanged();
            relative_gotoTest.setVisibility(View.GONE);
            EventBus.getDefault().post(new ReflushDeviceStatus(true));

        } else if (Preferences.getInstance().getConnectedBleAdress().equals(" ")) {
            Log.e("adress+disconnect", "1");
            loaddingDialog(getString(R.string.searching_blu)).show();
            isautoconnect = false;
            qmjkCloudUtil.getDeviceManager().startScan(2, false);
        } else {
            isautoconnect = true;

            loaddingDialog(getString(R.string.auto_connect_blutooth)).show();
            qmjkCloudUtil.getDeviceManager().startScan(2, false);
        }
        // Runs for all three branches, so a progress dialog left showing is closed after 35
        // seconds.
        cancleDialog();

    }

    /**
     * Cancels the dialog held in simpleProgressDialog when the timer fires, 30000 + 5000 = 35000
     * ms later. That is whichever dialog was created last, which may not be the one open when the
     * timer was set.
     */
    void cancleDialog(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (simpleProgressDialog != null) {
                    simpleProgressDialog.cancel();
                }
            }
        },30000+5000);
    }




    /**
     * 弹框提示电量过低或者更新固件版本
     */
    private void batteryChange(){
        if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
            int battery = qmjkCloudUtil.getDeviceManager().getBattery();
            Log.e("battery",""+qmjkCloudUtil.getDeviceManager().getBattery());
            if (battery <= 1) {
                showOneButtonDialog(getString(R.string.low_power_to_battery));

            } else {

                Log.e("version1+ ", qmjkCloudUtil.getDeviceManager().getBLEDeviceVersion());
                //检查固件版本
                qmjkCloudUtil.getDeviceManager().examineFirmwareVersion();
            }

        }
    }
    /**
     * 点击列表项连接或断开设备
     */
    public BleAdapter.OnItembuttonListener onItembuttonListener = new BleAdapter.OnItembuttonListener() {
        @Override
        public void setItemButtonListener(View view, int position) {
            if(!HttpUtil.isNetworkAvailable(BlutoothConnectActivity.this)){
                ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.open_internet),Toast.LENGTH_SHORT);
                return;
            }

            pos = position;
            BLEBean bleBean = (BLEBean) adapter.getItem(position);
            connectingBean = bleBean;
            // After any server or network error callback, taps are refused with a timeout toast.
            if (!isSDKEnough) {
                if (!qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                    qmjkCloudUtil.getDeviceManager().connectBleDevice(bleBean.getBleAddress());
                    loaddingDialog(getString(R.string.connecting_blutooth)).show();
                    isautoconnect = false;
                } else {
                    // Clears the saved device right away, so a later entry to this screen scans
                    // instead of auto-connecting.
                    qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
                    mSwipeLayout.setEnabled(true);
                    Preferences.getInstance().setConnectedBleAdress(" ");
                    Preferences.getInstance().setConnectedBleName(" ");
                    adapter.notifyDataSetChanged();

                }
            } else {
                Toast.makeText(BlutoothConnectActivity.this, getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
                return;
            }

        }
    };
    /***
     * 刷新设备情况列表
     */
    public SwipeRefreshLayout.OnRefreshListener refleshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            if(!HttpUtil.isNetworkAvailable(BlutoothConnectActivity.this)){
                ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.open_internet),Toast.LENGTH_SHORT);
                if(mSwipeLayout.isRefreshing())
                {
                    mSwipeLayout.setRefreshing(false);
                }
                return;
            }


            if (isautoconnect) {
                mSwipeLayout.stopNestedScroll();
                mSwipeLayout.setEnabled(false);
            } else {
                startScan(getString(R.string.fleshing));
            }

        }
    };
    /**
     * Skips the dialog and scan once the activity is finishing. This scan goes through
     * QMJKCloudUtil rather than the device manager that the other scans use.
     */
    public void startScan(String tip){
        if (!isFinishing()) {
            loaddingDialog(tip).show();
            qmjkCloudUtil.startScan(2,false,"");
        }

    }
    /***
     * 监听listview和swipelayout的滚动冲突
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            if(!HttpUtil.isNetworkAvailable(BlutoothConnectActivity.this)){
                ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.open_internet),Toast.LENGTH_SHORT);
                return;
            }
            boolean enable = false;
            if (mListView != null && mListView.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            mSwipeLayout.setEnabled(enable);

        }
    };

    /**
     * Creates a new progress dialog each call and keeps it in the shared field. Every later cancel
     * acts on this newest dialog, and callers must call show() themselves.
     */
    private SimpleProgressDialog loaddingDialog(String message) {
        simpleProgressDialog = new SimpleProgressDialog(BlutoothConnectActivity.this,false).setMessage(message).create(true);
        return simpleProgressDialog;
    }

    /**
     * Builds the battery hint dialog with a single dismiss button; the tv_battery click shows it.
     */
    private BatteryTipDialog showBatteryTipDialog(String message) {
        batteryTipDialog = new BatteryTipDialog(BlutoothConnectActivity.this).setMessage(message).setText(getString(R.string.i_know)).create(true).setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return batteryTipDialog;
    }
    /**
     * Simple notice with one button that only dismisses; the failure and warning callbacks use it.
     */
    private void showOneButtonDialog(String message) {
        builder = new TipDialog.Builder(BlutoothConnectActivity.this);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();


    }
    /**
     * When confirmed, clears the connecting flag and reports the device as disconnected to other
     * screens.
     */
    private void showErrorDisconnectDialog(String message) {
        builder = new TipDialog.Builder(BlutoothConnectActivity.this);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adapter.notifyDataSetChanged();
                        isautoconnect = false;
                        EventBus.getDefault().post(new ReflushDeviceStatus(false));

                    }
                }).create().show();
    }
    /**
     * Asks whether to update the firmware. Accepting creates pd before downloadFirmware, so the
     * progress callbacks in firmwareStartDownload and DFUDownloadSuccess have a dialog to write
     * to. Declining closes any progress dialog and finishes the activity.
     */
    private void showDeviceDownDialog() {
        builder = new TipDialog.Builder(BlutoothConnectActivity.this);
        builder.setMessage(getString(R.string.ready_to_update))
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        pd = new ProgressDialog(BlutoothConnectActivity.this);
                        pd.setTitle(getString(R.string.blu_update));
                        pd.setMessage(getString(R.string.downloading_device_package));
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(false);
                        pd.show();
                        dialog.dismiss();
                        qmjkCloudUtil.getDeviceManager().downloadFirmware();
                    }
                }).setNegativeButton(getString(R.string.update_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                if (simpleProgressDialog != null) {
                    simpleProgressDialog.cancel();
                }
                finish();

            }
        }).create().show();


    }

    /**
     * When confirmed, empties the list and reconnects to the address saved in onDfuCompleted,
     * showing a reconnect progress dialog until state 2 closes it.
     */
    private void showUpdateCompleteDialog(String message) {
        builder = new TipDialog.Builder(BlutoothConnectActivity.this);
        builder.setMessage(message).setTitle(getString(R.string.update_success))
                .setMessage(message)
                .setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        // Reconnects using the address kept when the update completed.
                        qmjkCloudUtil.getDeviceManager().connectBleDevice(dfuDeviceAddress);
                        loaddingDialog(getString(R.string.reConnect)).show();


                    }
                }).create().show();
    }

    /**
     * Offers to turn Bluetooth on. Yes enables the adapter, sets openBle and scans after 1500 ms.
     * Cancel clears the list and closes the progress dialog.
     */
    private void showBluPermissonDialog() {
        tipDialog = new TipDialog(BlutoothConnectActivity.this);
        builder = new TipDialog.Builder(BlutoothConnectActivity.this);
        builder.setMessage(getString(R.string.open_bletooth)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // This local variable hides the list adapter field inside the click handler.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.enable();

                }
                loaddingDialog(getString(R.string.searching_blutooth)).show();
                isautoconnect = false;
                openBle = true;
                // Waits 1.5 s after enable() before scanning, because enable() returns before the
                // radio is on.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qmjkCloudUtil.getDeviceManager().startScan(2, false);
                    }
                }, 1500);
                dialog.dismiss();
                tipDialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Leaves the list empty and stops the progress dialog, so the screen waits for a
                // manual refresh.
                dialog.dismiss();
                isautoconnect = false;
                adapter.clear();
                mSwipeLayout.stopNestedScroll();
                if (simpleProgressDialog != null) {
                    simpleProgressDialog.cancel();
                }

            }
        }).create().show();
    }

    /**
     * 刷新SDKbean实现接口
     */
    @Override
    public void onResultBleDevicesDetail(List<BluetoothDeviceBean> bleDeviceBeens) {
        final List<BluetoothDeviceBean> finalBleDeviceBeens = bleDeviceBeens;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list = new ArrayList<>();
                for (int i = 0; i < finalBleDeviceBeens.size(); i++) {
                    BluetoothDeviceBean devBean = finalBleDeviceBeens.get(i);
                    // The single-space marker never equals a real address, so with no saved device
                    // every result becomes a row.
                    if (devBean.getDevice().getAddress().equals(Preferences.getInstance().getConnectedBleAdress())) {
                        qmjkCloudUtil.getDeviceManager().connectBleDevice(Preferences.getInstance().getConnectedBleAdress());
                        // The dialog is not closed on this path; its text changes to connecting,
                        // and the state-2 callback closes it.
                        simpleProgressDialog.setMessage(getString(R.string.connecting_blutooth));
                        adapter.clear();
                        break;
                    } else {
                        BLEBean bean = new BLEBean();
                        bean.setBleName(devBean.getDevice().getName());
                        bean.setBleAddress(devBean.getDevice().getAddress());
                        bean.setRssi(devBean.getRssi());
                        bean.setConnectStatus(0);
                        list.add(bean);
                        // Passes the same growing list on every pass, so the adapter holds every
                        // row added so far.
                        adapter.setDeviceList(list);

                    }


                    // Only the last index closes the dialog. An empty result skips the loop
                    // entirely, which leaves the dialog open but still stops the refresh spinner
                    // below.
                    if(i==finalBleDeviceBeens.size()-1){
                        if (simpleProgressDialog != null) {
                            simpleProgressDialog.cancel();
                            isautoconnect = false;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                mSwipeLayout.setRefreshing(false);
            }
        });


    }

    /**
     * 开发者蓝牙连接状态监听
     */
    @Override
    public void onBleConnectStateChanged(final int state, int arg1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 2: // 蓝牙已连接


                        BLEBean bleStatus;
                        // For an automatic reconnect, the row comes entirely from the stored name,
                        // address and battery, and nothing is written back.
                        if (isautoconnect == true) {
                            bleStatus = new BLEBean();
                            bleStatus.setBleName(Preferences.getInstance().getConnectedBleName());
                            Log.e("bluname4" , Preferences.getInstance().getConnectedBleName());
                            bleStatus.setConnectStatus(2);
                            bleStatus.setBleAddress(Preferences.getInstance().getConnectedBleAdress());
                            bleStatus.setBattery(Preferences.getInstance().getBattary());
                        } else if (adapter.getCount() > 0) {
                            // Uses the row tapped when the connect began, even if the list was
                            // rebuilt since then.
                            bleStatus = connectingBean != null ? connectingBean : (BLEBean) adapter.getItem(pos);
                            bleStatus.setConnectStatus(2);
                            bleStatus.setBattery(Preferences.getInstance().getBattary());
                            Preferences.getInstance().setConnectedBleName(bleStatus.getBleName());
                            Log.e("bluname1" , Preferences.getInstance().getConnectedBleName());
                            Preferences.getInstance().setConnectedBleAdress(bleStatus.getBleAddress());
                            Log.e("address" , Preferences.getInstance().getConnectedBleAdress());
                            Preferences.getInstance().setBattary(bleStatus.getBattery());

                        } else {
                            bleStatus = new BLEBean();
                            bleStatus.setBleName(Preferences.getInstance().getConnectedBleName());
                            bleStatus.setConnectStatus(2);
                            bleStatus.setBleAddress(Preferences.getInstance().getConnectedBleAdress());
                            bleStatus.setBattery(Preferences.getInstance().getBattary());
                        }

                        if (simpleProgressDialog != null)
                            simpleProgressDialog.cancel();
                        // The list now holds only the connected device; other scanned devices are
                        // dropped.
                        list = new ArrayList<>();
                        list.add(0, bleStatus);
                        adapter.clear();
                        adapter.setDeviceList(list);
                        adapter.notifyDataSetChanged();
                        linear_tip.setVisibility(View.GONE);
                        relative_gotoTest.setVisibility(View.GONE);
                        // Runs the battery and firmware check, which may show the low-power
                        // dialog, the update dialog or close the screen.
                        batteryChange();
                        EventBus.getDefault().post(new ReflushDeviceStatus(true));
                        // Marks the screen as connected, which blocks refreshes until a disconnect
                        // clears it.
                        isautoconnect = true;
                        // Returning here skips the shared cancel at the end of the runnable; only
                        // case 7 and states not in the switch reach it.
                        return;
                    case -1:
                        Toast.makeText(BlutoothConnectActivity.this, getString(R.string.ble_connect_timeout), Toast.LENGTH_SHORT).show();
                        if (simpleProgressDialog != null) {
                            simpleProgressDialog.cancel();
                            Log.e("dialog","6");
                        }
                        return;
                    case 0://蓝牙断开
                        // Resets the battery to 0 and the saved address and name to the
                        // single-space marker, so the next screen entry scans instead of
                        // auto-connecting.
                        isautoconnect = false;
                        adapter.clear();
                        relative_gotoTest.setVisibility(View.GONE);
                        Preferences.getInstance().setBattary(0);
                        Preferences.getInstance().setConnectedBleAdress(" ");
                        Preferences.getInstance().setConnectedBleName(" ");
                        Preferences.getInstance().setConnectedStatus(0);
                        Log.e("bluname2", Preferences.getInstance().getConnectedBleName());
                        if (simpleProgressDialog != null) {
                            simpleProgressDialog.cancel();
                            Log.e("dialog","5");
                        }
                        // The text depends on whether Bluetooth was just turned on from the
                        // dialog.
                        if (openBle) {
                            startScan(getString(R.string.searching_blu));
                            openBle = false;
                        } else {
                            startScan(getString(R.string.ble_disconnecting));
                        }
                        EventBus.getDefault().post(new ReflushDeviceStatus(false));
                        return;
                    // Closes both dialogs, including an update in progress, clears the list,
                    // rescans and sends the code to the crash reporter.
                    case 7:
                        if (simpleProgressDialog != null) {
                            simpleProgressDialog.cancel();
                            Log.e("dialog","7");
                        }
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }
                        adapter.clear();
                        startScan(getString(R.string.ble_disconnecting));
                        adapter.notifyDataSetChanged();
                        PgyCrashManager.reportCaughtException(BlutoothConnectActivity.this, new Exception("BlutoothCode7"));

                        break;

                }
                // Reached after case 7 and for any state not listed in the switch.
                if(simpleProgressDialog!=null)
                    simpleProgressDialog.cancel();

            }
        });
    }

    @Override
    public void onBleBattery(int obj) {
            Preferences.getInstance().setBattary(obj);
            Log.e("batteryGet", Preferences.getInstance().getBattary() + " obj " + obj);
    }

    @Override
    public void onError(String s, int i, int i1, String s1) {
        qmjkCloudUtil.getDeviceManager().stopScan();
        qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        Preferences.getInstance().setConnectedBleAdress("");
        showOneButtonDialog(getString(R.string.device_update_failed_battery));
        PgyCrashManager.reportCaughtException(this, new Exception("code+" + "MONITOR_RESULT_REASON_FIRMWARE_UPDATE_FAILED"));
        adapter.clear();
        isautoconnect = false;
        qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        EventBus.getDefault().post(new ReflushDeviceStatus(false));
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }

        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
    }

    @Override
    public void onDfuCompleted(String s) {
        dfuDeviceAddress = Preferences.getInstance().getConnectedBleAdress();
        qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        qmjkCloudUtil.getDeviceManager().stopScan();
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
        showUpdateCompleteDialog(getString(R.string.device_restart));
        Log.e("update_version", qmjkCloudUtil.getDeviceManager().getBLEDeviceVersion() + " ");
        EventBus.getDefault().post(new ReflushDeviceStatus(false));
    }

    @Override
    public void onDevicePlugIn() {
    }

    @Override
    public void onDevicePlugOut() {
        EventBus.getDefault().post(new ReflashHM10Status(false));
    }

    @Override
    public void readIdSuccess(HashMap<String, String> info) {
        EventBus.getDefault().post(new ReflashHM10Status(true));
    }

    @Override
    public void readIdTimeOut(HashMap<String, String> info) {
        EventBus.getDefault().post(new ReflashHM10Status(false));
    }

    @Override
    public void onProgressChanged(String s, int i, float v, float v1, int i1, int i2) {

    }

    @Override
    public void cloudNoNet(HashMap<String, String> info) {
       ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.common_no_network),Toast.LENGTH_LONG);

    }


    @Override
    public void unknowBle(HashMap<String, String> info) {
        if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
            qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        }
        showOneButtonDialog(getString(R.string.sdk_toast_16));
    }

    @Override
    public void disConnectBle(HashMap<String, String> info) {
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,"断开蓝牙设备   14",Toast.LENGTH_LONG);

    }

    @Override
    public void firmwareVersionIsNewest(HashMap<String, String> info) {
        Log.e("getBleVersion", "Newest");
        EventBus.getDefault().post(new ChangeToDeviceFragmentEvent(true));
        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void firmwareStartDownload(HashMap<String, String> info) {

        if(!HttpUtil.isNetworkAvailable(BlutoothConnectActivity.this)){
            ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.no_net_to_update_failed),Toast.LENGTH_SHORT);
            return;
        }
        if (simpleProgressDialog != null)
            simpleProgressDialog.cancel();
        qmjkCloudUtil.getDownPercent(new QMJKCloudUtil.getDownPercent() {
            @Override
            public void getDownPercent(int percent) {
                pd.setProgress(percent);

            }
        });
        qmjkCloudUtil.getUpdatePercent(new QMJKCloudUtil.getUpdatePercent() {
            @Override
            public void getUpdatePercent(int percent) {
                pd.setMessage(getString(R.string.updating));
                pd.setProgress(percent);

            }
        });

    }

    @Override
    public void firmwareCheckError(HashMap<String, String> info) {
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.error_check_version),Toast.LENGTH_SHORT);
    }

    @Override
    public void hintFirmwareNeedUp(HashMap<String, String> info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                    showDeviceDownDialog();
                }
            }
        });

    }

    @Override
    public void unsupportDFUUp(HashMap<String, String> info) {
        showOneButtonDialog(getString(R.string.no_support_to_update));
    }

    @Override
    public void DFUUpTimeOut(HashMap<String, String> info) {
        if (pd != null) {
            pd.cancel();
        }

        showOneButtonDialog(getString(R.string.device_update_failed_battery));
        PgyCrashManager.reportCaughtException(this, new Exception("code+" + "MONITOR_RESULT_REASON_DFU_UPGRADE_FAIL_TIMEOUT"));
    }

    @Override
    public void DFUUpMD5VerifyFailed(HashMap<String, String> info) {
        showOneButtonDialog(getString(R.string.md5_check_failed));
    }

    @Override
    public void DFUUpBatteryLowest(HashMap<String, String> info) {
        showOneButtonDialog(getString(R.string.low_battery_to_update));

    }

    @Override
    public void DFUUpNoNet(HashMap<String, String> info) {
        showOneButtonDialog(getString(R.string.no_net_to_update));

    }

    @Override
    public void disConnectByUnknowReason(HashMap<String, String> info) {
        showErrorDisconnectDialog(getString(R.string.error_reson_disconnect));
    }

    @Override
    public void DFUDownloadSuccess(HashMap<String, String> info) {
        pd.setMessage(getString(R.string.wait_for_updating));
        qmjkCloudUtil.getDeviceManager().firmwareUpdateByUrl();
        Log.e("version", "" + qmjkCloudUtil.getDeviceManager().getBLEDeviceVersion());
    }

    @Override
    public void bleDisabled(HashMap<String, String> info) {
        Log.e("bluetooth", "未打开蓝牙模块");
            if (simpleProgressDialog != null) {
                simpleProgressDialog.cancel();
            }
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.stopNestedScroll();
            }
        showBluPermissonDialog();

    }

    @Override
    public void phontNotSupportBle(HashMap<String, String> info) {
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.phone_not_support_ble),Toast.LENGTH_LONG);
    }

    @Override
    public void bleInnerError(HashMap<String, String> info) {
        if(adapter!=null){
            adapter.clear();
            startScan(getString(R.string.ble_disconnecting));
            adapter.notifyDataSetChanged();
        }
        PgyCrashManager.reportCaughtException(BlutoothConnectActivity.this, new Exception("蓝牙内部异常33"));

    }

    @Override
    public void bleConnectTimeOut(HashMap<String, String> info) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.ble_timout),Toast.LENGTH_LONG);
    }

    @Override
    public void readsVersionTimeOut(HashMap<String, String> info) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.ble_timout),Toast.LENGTH_LONG);
    }

    @Override
    public void readBatteryTimeOut(HashMap<String, String> info) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
       qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.ble_timout),Toast.LENGTH_LONG);
    }

    @Override
    public void DFUUpFailedNoExistDevice(HashMap<String, String> info) {
        if (pd != null) {
            pd.cancel();
        }
        showOneButtonDialog(getString(R.string.device_update_failed_battery));
        PgyCrashManager.reportCaughtException(this, new Exception("code+" + "MONITOR_RESULT_REASON_DFU_UPGRADE_FAIL_NOEXIST_DEVICE"));
    }

    @Override
    public void bleServiceDiscoverSuccess(HashMap<String, String> info) {
        Log.e("bluetooth", "发现BLE服务成功");
    }

    @Override
    public void startReconnect(HashMap<String, String> info) {
        if (connectFailed > 2) {
            if (simpleProgressDialog != null) {
                simpleProgressDialog.cancel();
            }
            qmjkCloudUtil.getDeviceManager().stopScan();
            qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
            adapter.notifyDataSetChanged();
        }
        connectFailed++;
    }

    @Override
    public void notLocationAuth(HashMap<String, String> info) {
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.need_wifi_and_location),Toast.LENGTH_LONG);
    }

    @Override
    public void forbidScanWhenConnected(HashMap<String, String> info) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.CENTER_HORIZONTAL,getString(R.string.disconnect_scanner),Toast.LENGTH_LONG);
    }

    @Override
    public void hintHttpException(HashMap<String, String> info) {

        qmjkCloudUtil.getDeviceManager().stopScan();
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        isSDKEnough = true;
        // info.get("msg") gives null when the key is absent, and the report text then ends
        // in "null".
        PgyCrashManager.reportCaughtException(this, new Exception(getString(R.string.text_server_error) + ":" + info.get("msg")));

    }

    @Override
    public void hintFingerInDevice(HashMap<String, String> info) {

    }

    @Override
    public void fingerOutOnProcess(HashMap<String, String> info) {

    }

    @Override
    public void bleConnectSuccess(HashMap<String, String> info) {

    }

    @Override
    public void monitorStart(HashMap<String, String> info) {

    }

    @Override
    public void batteryIsLoading(HashMap<String, String> info) {


    }

    @Override
    public void failedOnLigthTest(HashMap<String, String> info) {

    }

    @Override
    public void bleStartConnect(HashMap<String, String> info) {

    }

    @Override
    public void disConnectAudio(HashMap<String, String> info) {

    }

    @Override
    public void buildModelSuccess(HashMap<String, String> info) {

    }

    @Override
    public void startBleRenotify(HashMap<String, String> info) {

    }

    @Override
    public void startDiscoverService(HashMap<String, String> info) {

    }

    @Override
    public void calculateAll7200Success(HashMap<String, String> info) {

    }

    @Override
    public void calculateAll7200Fail(HashMap<String, String> info) {

    }

    @Override
    public void calculateAll36000Success(HashMap<String, String> info) {

    }

    @Override
    public void calculateAll36000Fail(HashMap<String, String> info) {

    }

    @Override
    public void pulseFormatterError(HashMap<String, String> info) {

    }

    @Override
    public void pulseIrFileNotFound(HashMap<String, String> info) {

    }

    @Override
    public void pulseRedFileNotFound(HashMap<String, String> info) {

    }

    @Override
    public void pulseCheckFailed(HashMap<String, String> info) {

    }

    @Override
    public void onDataChanged(double[] data) {

    }

    @Override
    public void battery2Low2Test(HashMap<String, String> info) {

    }

    @Override
    public void serviceDiscoverTimeOut(HashMap<String, String> info) {

    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> result) {

    }

    @Override
    public void hintIrRedQCDBad(HashMap<String, String> info) {

    }

    @Override
    public void hintIrRedQCDGood(HashMap<String, String> info) {

    }

    @Override
    public void USBPluginIn(HashMap<String, String> info) {

    }

    @Override
    public void unknowUSB(HashMap<String, String> info) {

    }

    @Override
    public void USBPluginOut(HashMap<String, String> info) {

    }

    @Override
    public void USBInitSuccess(HashMap<String, String> info) {

    }

    @Override
    public void USBInitFailed(HashMap<String, String> info) {

    }

    @Override
    public void USBConnectSuccess(HashMap<String, String> info) {

    }

    @Override
    public void USBConnectFailed(HashMap<String, String> info) {

    }

    @Override
    public void onBleBondStateChanged(int value) {

    }

    @Override
    public void onBleSwitchChanged(int value) {

    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> result) {

    }

    @Override
    public void deviceNotConn(HashMap<String, String> info) {

    }

    @Override
    public void IRREDValidWaveLower(HashMap<String, String> info) {

    }

    @Override
    public void IRREDWaveQualityBad(HashMap<String, String> info) {

    }

    @Override
    public void IRREDZeroValueOver(HashMap<String, String> info) {

    }

    @Override
    public void IRREDNotFinger(HashMap<String, String> info) {

    }

    @Override
    public void IRREDPointLack(HashMap<String, String> info) {

    }

    @Override
    public void volumuNotMax(HashMap<String, String> info) {

    }

    @Override
    public void phoneUncheked(HashMap<String, String> info) {

    }

    @Override
    public void noRecordPermission(HashMap<String, String> info) {

    }

    @Override
    public void phoneNotSupport(HashMap<String, String> info) {

    }

    @Override
    public void phoneNotFile(HashMap<String, String> info) {

    }

    @Override
    public void phoneFit(HashMap<String, String> info) {

    }

    @Override
    public void SDKErrorVersionAudio(HashMap<String, String> info) {

    }

    @Override
    public void SDKErrorVersionUsb(HashMap<String, String> info) {

    }

    @Override
    public void SDKErrorVersionBle(HashMap<String, String> info) {

    }

    @Override
    public void readIdStart(HashMap<String, String> info) {

    }

    @Override
    public void registerAppSuccess(HashMap<String, String> info) {

    }

    @Override
    public void registerAppFailed(HashMap<String, String> info) {

    }

    @Override
    public void loginSuccess(CloudNetOpBean bean) {

    }

    @Override
    public void updateUserInfo(CloudNetOpBean bean) {

    }

    @Override
    public void addUserInfo(CloudNetOpBean bean) {

    }

    @Override
    public void unLogin(HashMap<String, String> info) {

    }

    @Override
    public void firmwareVersionGetSuccess(HashMap<String, String> info) {

    }

    @Override
    public void onDfuProcessStarting(String msg) {

    }

    @Override
    public void networkErrorTimeOut(String message) {

        isSDKEnough = true;
        PgyCrashManager.reportCaughtException(this, new Exception(message));

    }

    @Override
    public void networkErrorOther(String message) {
        isSDKEnough = true;
        PgyCrashManager.reportCaughtException(this, new Exception(message));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qmjkCloudUtil.getDeviceManager().stopScan();
        linear_tip.setVisibility(View.GONE);
        relative_gotoTest.setVisibility(View.GONE);
        connectFailed = 0;
        qmjkCloudUtil.removeNewUILisener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
            if (simpleProgressDialog != null)
                simpleProgressDialog.cancel();
    }
    /**
     * Refreshes through the menu item: offline it only shows a toast, and while connecting or
     * connected it refuses. Otherwise it scans and sets the 35-second dialog timeout that the
     * swipe refresh does not set.
     */
    public OnMenuItemClickLisener menuClickListener = new OnMenuItemClickLisener() {
        @Override
        public void onMenuItemClicked(BackBarMenu menu) {
            if(!HttpUtil.isNetworkAvailable(BlutoothConnectActivity.this)){
                ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.open_internet),Toast.LENGTH_SHORT);
                return;
            }
            if(isautoconnect){
                ToastUtil.makeToast(BlutoothConnectActivity.this,1,Gravity.NO_GRAVITY,getString(R.string.no_reflesh),Toast.LENGTH_SHORT);
            }else{
                startScan(getString(R.string.fleshing));
                cancleDialog();
            }

        }
    };
/**
 * Opens the help screen or the battery hint dialog, depending on which text view was tapped.
 */
private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_help:
                    Intent i = new Intent(BlutoothConnectActivity.this, HelpActivity.class);
                    startActivity(i);
                    break;
                case R.id.tv_battery:
                    showBatteryTipDialog(getString(R.string.battery_tip2)).show();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * On Android 6.0 and later, asks for coarse location, which BLE scanning needs there. The
     * request does not block, so init carries on with the scan before the user answers.
     */
    private void checkBluetoothPermission(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否具有权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        }
    }
}

/*
 * Ties a device listener to the activity's lifetime. initView registers mDeviceListener with the
 * QmjkDeviceManager instance obtained from the application context, and onDestroy unregisters that
 * same object. Between those calls, every device response is only logged under the tag
 * "disconnect", and the back button finishes the screen.
 */
package com.jallario.heartrate.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.dialog.ToastUtil;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;

import java.util.List;

/**
 * Deprecated HM20 screen. While it is open it listens to QmjkDeviceManager directly and only
 * shows toasts on plug-in and plug-out; the other device callbacks are empty.
 */
@Deprecated
public class HM20ConnectActivity extends BaseBackBarActivity {

    private Button btn_device_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_hm20);
        setTitleText(getString(R.string.deviece_name_hm20));
        setTitleSize(16);
        setTitleTextColor(getResources().getColor(R.color.black));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initView having run in onCreate. qmjkDeviceManager is assigned only there, so
        // a failure before that point would leave it null here.
        qmjkDeviceManager.unregisterOnResponseDeviceListeners(mDeviceListener);
    }

    /**
     * Declared after onDestroy but assigned once in initView. It is the same manager the listener
     * was registered with, which the unregister call depends on.
     */
    private QmjkDeviceManager qmjkDeviceManager;

    private void initView() {
        btn_device_back = (Button) findViewById(R.id.btn_device_back);
        btn_device_back.setOnClickListener(mClickListener);
        // The application context is passed, so the manager is not given this activity as its
        // context.
        qmjkDeviceManager = QmjkDeviceManager.getInstance(getApplicationContext());
        qmjkDeviceManager.registerDeviceListeners(mDeviceListener);
    }

    /**
     * A single listener instance is used for both registration and removal. Replacing this field
     * between the two would leave the first listener registered.
     */
    private OnResponseDeviceListener mDeviceListener = new OnResponseDeviceListener() {

        @Override
        public void onDeviceResponse(int i, Object o) {
            // Each response is only logged with its code; nothing is parsed or forwarded.
            Log.i("disconnect",i + " resopnse");
        }

        @Override
        public void onDevicePlugIn() {
            Log.i("disconnect"," in");
            // The toast uses the application context rather than this activity's window.
            ToastUtil.makeToast(HM20ConnectActivity.this.getApplicationContext(), 1, 0, HM20ConnectActivity.this.getString(R.string.monitor_conect), 0);

        }

        @Override
        public void onDevicePlugOut() {
            ToastUtil.makeToast(HM20ConnectActivity.this.getApplicationContext(), 1, 0, HM20ConnectActivity.this.getString(R.string.monitor_disconect), 0);
            Log.i("disconnect"," out");
        }

        @Override
        public void onBluethoothConnectStateChanged(int status, int newStatus) {

        }

        @Override
        public void onBluethoothSwitchChanged(int on) {

        }

        @Override
        public void onBluethoothBondStateChanged(int bondState) {

        }

        @Override
        public void onDataChanged(double[] data) {

        }

        @Override
        public void onProgressChanged(String name, int filePosition, float fileSize, float filePosition2, int speed, int progress) {

        }

        @Override
        public void onDfuProcessStarting(String s) {

        }

        @Override
        public void onDfuCompleted(String s) {

        }

        @Override
        public void onResultBleDevices(List<BluetoothDevice> list) {

        }

        @Override
        public void onResultBleDevicesDetail(List<BluetoothDeviceBean> list) {

        }

        @Override
        public void onResultUSBDevices(List<UsbSerialPort> list) {

        }

        @Override
        public void onBluethoothBattery(int i) {

        }

        @Override
        public void onError(String s, int i, int i1, String s1) {

        }
    };

    /**
     * Back only finishes the screen; unregistering still happens in onDestroy.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}

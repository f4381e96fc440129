/*
 * Waits on the HM10 screen for the monitor to be plugged in and its ID read, then reports the
 * outcome to the rest of the app through EventBus. It registers itself as a NewUIRespListener on
 * the QMJKCloudUtil instance in initView and removes itself in onDestroy. Of the many SDK
 * callbacks, only plug-in, plug-out, ID-read success and ID-read timeout have bodies. Plug-in
 * shows a progress dialog, and the other three close it and post ReflashHM10Status, which is true
 * only on success; success also finishes the screen. The back button just finishes.
 */
package com.jallario.heartrate.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.dialog.ToastUtil;
import com.jallario.heartrate.event.IsTestingEvent;
import com.jallario.heartrate.event.ReflashHM10Status;
import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.jallario.heartrate.sdkbinder.NewUIRespListener;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HM10ConnectActivity extends BaseBackBarActivity implements NewUIRespListener{

    private Button btn_device_back;

    /**
     * The same reference is used to add and later remove this listener.
     */
    private QMJKCloudUtil qmjkCloudUtil;

	private boolean isReadIDSuccess = false;

    /**
     * Created lazily on the first plug-in and reused afterwards. It stays null until then, which
     * is why each closing callback checks it first.
     */
    SimpleProgressDialog simpleProgressDialog;

	/**
	 * Replaced by a new builder every time the timeout dialog is shown.
	 */
	private TipDialog.Builder builder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_hm10);
        setTitleText(getString(R.string.deviece_name_hm10));
        setTitleSize(16);
        setTitleTextColor(getResources().getColor(R.color.black));
        initView();
    }

    private void initView() {
        btn_device_back = (Button) findViewById(R.id.btn_device_back);
        btn_device_back.setOnClickListener(mClickListener);

        // This registration pairs with removeNewUILisener in onDestroy, and both calls use the
        // same instance and the same listener object.
        qmjkCloudUtil  = QMJKCloudUtil.getInstance(this);
        qmjkCloudUtil.addNewUILisener(this);
    }

    /**
     * This callback and every callback down to notLocationAuth have empty bodies, so those
     * network, login and scan events leave this screen unchanged.
     */
    @Override
    public void networkErrorTimeOut(String json) {

    }

    @Override
    public void networkErrorOther(String json) {

    }

    @Override
    public void registerAppSuccess(HashMap<String, String> result) {

    }

    @Override
    public void registerAppFailed(HashMap<String, String> result) {

	}

	@Override
	public void loginSuccess(CloudNetOpBean cloudNetOpBean) {

	}

    @Override
    public void unLogin(HashMap<String, String> result) {

    }

    @Override
    public void hintHttpException(HashMap<String, String> result) {

    }

    @Override
    public void addUserInfo(CloudNetOpBean cloudNetOpBean) {

    }

    @Override
    public void updateUserInfo(CloudNetOpBean cloudNetOpBean) {

    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> bluetoothDevices) {

    }

    @Override
    public void onResultBleDevicesDetail(List<BluetoothDeviceBean> bluetoothDeviceBevaen) {

    }

    @Override
    public void forbidScanWhenConnected(HashMap<String, String> result) {

    }

    @Override
    public void bleInnerError(HashMap<String, String> result) {

    }

    @Override
    public void bleDisabled(HashMap<String, String> result) {

    }

    @Override
    public void unknowBle(HashMap<String, String> result) {

    }

    @Override
    public void bleStartConnect(HashMap<String, String> result) {

    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> usbList) {

    }

    @Override
    public void unknowUSB(HashMap<String, String> result) {

    }

    @Override
    public void startReconnect(HashMap<String, String> result) {

    }

    @Override
    public void notLocationAuth(HashMap<String, String> results) {

    }

    @Override
    public void onDevicePlugIn() {
        // Skipped once the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if(!isFinishing()){
            // A repeated plug-in reuses the existing dialog and calls show() on it again.
            if (simpleProgressDialog == null) {
				simpleProgressDialog = new SimpleProgressDialog(this)
						.setMessage(getString(R.string.readingID))
						.create();
			}
            simpleProgressDialog.show();
        }
    }

    @Override
    public void onDevicePlugOut() {
        // Unplugging before the ID is read closes the dialog and posts a false status, but the
        // screen stays open.
        if (simpleProgressDialog != null) {
			simpleProgressDialog.cancel();
		}
        EventBus.getDefault().post(new ReflashHM10Status(false));
    }

    /**
     * The body is empty; the progress dialog shown at plug-in already covers the reading phase.
     */
    @Override
    public void readIdStart(HashMap<String, String> result) {

    }

    @Override
    public void readIdSuccess(HashMap<String, String> result) {
        if (simpleProgressDialog != null) {
			simpleProgressDialog.cancel();
		}
        // Of the four callbacks with bodies, this is the only one that posts true and closes the
        // screen.
        EventBus.getDefault().post(new ReflashHM10Status(true));
		finish();
    }

    @Override
    public void readIdTimeOut(HashMap<String, String> result) {
        // The progress dialog is closed before the tip dialog opens, so the two are never shown
        // together.
        if (simpleProgressDialog != null) {
			simpleProgressDialog.cancel();
		}
        EventBus.getDefault().post(new ReflashHM10Status(false));
        // Unlike success, a timeout keeps the screen open and shows a one-button tip dialog
        // instead.
        showOneButtonDialog(getString(R.string.device_no_test));
    }

    /**
     * The dialog has only a positive button and no cancel button, and the builder field is
     * overwritten on each call.
     */
    private void showOneButtonDialog(String msg) {
        builder = new TipDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(getString(R.string.check),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The false IsTestingEvent is posted only when the user presses the
                        // button, not when the timeout itself arrives.
                        EventBus.getDefault().post(new IsTestingEvent(false));
                    }
                }).create().show();
    }

    /**
     * Connection, DFU, measurement, USB and error callbacks from here down to cloudNoNet have
     * empty bodies and do nothing on this screen.
     */
    @Override
    public void onBleConnectStateChanged(int status, int newState) {

    }

    @Override
    public void onBleBondStateChanged(int oldState) {

    }

    @Override
    public void onBleSwitchChanged(int newState) {

    }

    @Override
    public void onDataChanged(double[] values) {

    }

    @Override
    public void onProgressChanged(String type, int filePosition, float totlesize, float alreadysend, int percent, int speed) {

    }

    @Override
    public void onDfuProcessStarting(String ProcessStarting) {

    }

    @Override
    public void onDfuCompleted(String dfuCompleted) {

    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {

    }

    @Override
    public void onBleBattery(int battery) {

    }

    @Override
    public void serviceDiscoverTimeOut(HashMap<String, String> result) {

    }

    @Override
    public void startDiscoverService(HashMap<String, String> result) {

    }

    @Override
    public void bleServiceDiscoverSuccess(HashMap<String, String> result) {

    }

    @Override
    public void fingerOutOnProcess(HashMap<String, String> result) {

    }

    @Override
    public void calculateAll36000Fail(HashMap<String, String> result) {

    }

    @Override
    public void calculateAll36000Success(HashMap<String, String> result) {

    }

    @Override
    public void hintIrRedQCDGood(HashMap<String, String> result) {

    }

    @Override
    public void hintIrRedQCDBad(HashMap<String, String> result) {

    }

    @Override
    public void bleConnectTimeOut(HashMap<String, String> result) {

    }

    @Override
    public void bleConnectSuccess(HashMap<String, String> result) {

    }

    @Override
    public void pulseRedFileNotFound(HashMap<String, String> result) {

    }

    @Override
    public void pulseIrFileNotFound(HashMap<String, String> result) {

    }

    @Override
    public void pulseCheckFailed(HashMap<String, String> result) {

    }

    @Override
    public void pulseFormatterError(HashMap<String, String> result) {

    }

    @Override
    public void hintFingerInDevice(HashMap<String, String> result) {

    }

    @Override
    public void batteryIsLoading(HashMap<String, String> result) {

    }

    @Override
    public void firmwareVersionIsNewest(HashMap<String, String> result) {

    }

    @Override
    public void firmwareVersionGetSuccess(HashMap<String, String>  result){

    }

    @Override
    public void deviceNotConn(HashMap<String, String>  result){

    }

    @Override
    public void firmwareCheckError(HashMap<String, String>  result){

    }

    @Override
    public void battery2Low2Test(HashMap<String, String>  result){

    }

    @Override
    public void hintFirmwareNeedUp(HashMap<String, String>  result){

    }

    @Override
    public void firmwareStartDownload(HashMap<String, String>  result){

    }

    @Override
    public void monitorStart(HashMap<String, String>  result){

    }

    @Override
    public void DFUDownloadSuccess(HashMap<String, String>  result){

    }

    @Override
    public void DFUUpBatteryLowest(HashMap<String, String>  result){

    }

    @Override
    public void DFUUpFailedNoExistDevice(HashMap<String, String>  result){

    }

    @Override
    public void DFUUpNoNet(HashMap<String, String>  result){

    }

    @Override
    public void DFUUpTimeOut(HashMap<String, String>  result){

    }

    @Override
    public void DFUUpMD5VerifyFailed(HashMap<String, String>  result){

    }

    @Override
    public void USBInitSuccess(HashMap<String, String>  result){

    }

    @Override
    public void USBInitFailed(HashMap<String, String>  result){

    }

    @Override
    public void USBConnectSuccess(HashMap<String, String>  result){

    }

    @Override
    public void USBConnectFailed(HashMap<String, String>  result){

    }

    @Override
    public void USBPluginIn(HashMap<String, String>  result){

    }

    @Override
    public void USBPluginOut(HashMap<String, String>  result){

    }

    @Override
    public void failedOnLigthTest(HashMap<String, String>  result){

    }

    @Override
    public void phoneFit(HashMap<String, String>  result){

    }

    @Override
    public void disConnectBle(HashMap<String, String>  result){

    }

    @Override
    public void disConnectAudio(HashMap<String, String>  result){

    }

    @Override
    public void disConnectByUnknowReason(HashMap<String, String>  result){

    }

    @Override
    public void noRecordPermission(HashMap<String, String>  result){

    }

    @Override
    public void phoneNotSupport(HashMap<String, String>  result){

    }

    @Override
    public void startBleRenotify(HashMap<String, String>  result){

    }

    @Override
    public void readBatteryTimeOut(HashMap<String, String>  result){

    }

    @Override
    public void IRREDNotFinger(HashMap<String, String>  result){

    }

    @Override
    public void IRREDWaveQualityBad(HashMap<String, String>  result){

    }

    @Override
    public void IRREDPointLack(HashMap<String, String>  result){

    }

    @Override
    public void IRREDValidWaveLower(HashMap<String, String>  result){

    }

    @Override
    public void IRREDZeroValueOver(HashMap<String, String>  result){

    }

    @Override
    public void phontNotSupportBle(HashMap<String, String>  result){

    }

    @Override
    public void phoneNotFile(HashMap<String, String>  result){

    }

    @Override
    public void phoneUncheked(HashMap<String, String>  result){

    }

    @Override
    public void volumuNotMax(HashMap<String, String>  result){

    }

    @Override
    public void unsupportDFUUp(HashMap<String, String>  result){

    }

    @Override
    public void readsVersionTimeOut(HashMap<String, String>  result){

    }

    @Override
    public void SDKErrorVersionBle(HashMap<String, String>  result){

    }

    @Override
    public void SDKErrorVersionAudio(HashMap<String, String>  result){

    }

	@Override
	public void SDKErrorVersionUsb(HashMap<String, String> map) {

	}

	@Override
	public void calculateAll7200Success(HashMap<String, String> result) {

	}

	@Override
	public void calculateAll7200Fail(HashMap<String, String> result) {

	}

    @Override
    public void buildModelSuccess(HashMap<String, String> result) {

    }

    @Override
    public void cloudNoNet(HashMap<String, String> result) {

    }

    /**
     * Maps cmd codes to ReflashHM10Status events. cmd 6 branches on a status code, cmd 15 posts
     * false and shows a disconnect toast, and every other cmd posts false.
     */
    private QMJKCloudUtil.ResponseUIListener onResponseListener = new QMJKCloudUtil.ResponseUIListener() {
        @Override
        public void onResponse(int cmd, Object object) {
            switch (cmd) {
                case 6:
                    // test status notification
                    int status = Integer.valueOf(object.toString());
                    // Status 69 posts true and finishes, like readIdSuccess. Status 70 posts false
                    // and shows a not-supported toast. Any other status posts nothing.
                    switch (status) {
                        case 69:
                            EventBus.getDefault().post(new ReflashHM10Status(true));
                            finish();
                            break;

                        case 70:
                            EventBus.getDefault().post(new ReflashHM10Status(false));
                            ToastUtil.makeToast(HM10ConnectActivity.this, 1, 0, getResources().getString(R.string.blu_not_support), 1);
                            break;
                    }
                    break;

                case 15:
                    EventBus.getDefault().post(new ReflashHM10Status(false));
                    ToastUtil.makeToast(HM10ConnectActivity.this, 0, 1, HM10ConnectActivity.this.getString(R.string.hm_disconnect), 1);
                    break;

                // Any other cmd, for example 7, still posts false, so an unhandled command resets
                // subscribers to a false status.
                default:
                    EventBus.getDefault().post(new ReflashHM10Status(false));
                    break;
            }
        }

        @Override
        public void onHttpsResult(QMJKCloudUtil.HttpsErrorModel errorModel) {

        }
    };

    /**
     * The back button only closes the screen and posts no status, so subscribers keep whatever
     * they last received.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes addNewUILisener from initView so that no later SDK callback is delivered to this
        // destroyed activity.
        qmjkCloudUtil.removeNewUILisener(this);
    }
}

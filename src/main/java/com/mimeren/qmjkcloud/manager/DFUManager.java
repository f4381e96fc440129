/*
 * Drives firmware over-the-air updates for the connected BLE device. It reads the device's
 * firmware version, asks the server for the latest one, compares the two, downloads or hands over
 * a firmware zip, checks it against the MD5 the server returned, and starts the DFU service.
 * Results go out through BaseMessageImpl.onResponse as numeric codes, while DFU progress callbacks
 * go to every registered OnResponseDeviceListener. getInstance(Context) must run first so mContext
 * is set, and otaMD5Str must be filled by a version request before any checksum check can pass.
 * The device name picks the path: a name starting with the search name plus " ota" is treated as
 * already being in OTA mode.
 */
package com.mimeren.qmjkcloud.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.service.DfuService;
import com.mimeren.qmjkcloud.util.MD5;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that also acts as the DFU library's progress listener, so the same object
 * both starts transfers and relays their callbacks.
 */
public class DFUManager implements DfuProgressListener {
    private static  DFUManager instance;
    /**
     * Static and overwritten by every getInstance(Context) call, so the Context from the most
     * recent caller is the one used for HTTP requests, downloads and starting DfuService.
     */
    private static  Context mContext;
    private DownLoadStateListener mDownStateListner;
    /**
     * Expected MD5 of the firmware zip, stored from the "md5" field of a version response. It
     * stays empty until one arrives, and transferDFU and firmwareUpdateByUrlV2 treat an empty
     * value as a checksum failure with code 24.
     */
    private String otaMD5Str="";
    /**
     * Set by onDfuCompleted and cleared only by firmwareUpdateByUrlV2; while it is true, onError
     * returns without doing anything.
     */
    public boolean isOTAUpdateSuccess = false;
    /**
     * The instance is created only once, but the stored Context is replaced on every call, even
     * when the instance already exists.
     */
    public static  DFUManager getInstance(Context context){
        mContext = context;
        if(instance==null){
            instance = new DFUManager();
        }
        return instance;
    }
    /**
     * Meant for use after getInstance(Context) has run; before that the instance field is null and
     * null is returned.
     */
    public static  DFUManager getInstance(){
        if(instance==null){
            new Throwable("DFUManager is not init by Context!");
        }
        return instance;
    }
    //----------------------------------Dfu Callbacks----------------------------------------

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // Passes the progress values unchanged to every device listener held by BaseMessageImpl.
        QLog.log("percent="+percent);
        for (OnResponseDeviceListener l : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
            l.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
        }
    }

    @Override
    public void onFirmwareValidating(String s) {
        QLog.log("dfu------onFirmwareValidating");
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        // After a completed update, any later error callback is dropped, so listeners never see a
        // failure following a success.
        if(isOTAUpdateSuccess){
            return;
        }
        // Leaves DFU mode and clears the scan address before telling listeners, the same reset
        // that the completion path performs.
        BleManager.getInstance().setDFUMode(false);
        BleManager.getInstance().setScanAddress("");
        QLog.log("升级失败");
        for(OnResponseDeviceListener l : BaseMessageImpl.getInstance().mOnResponseDeviceListeners){
            l.onError(deviceAddress,error, errorType, message);
        }
    }

    @Override
    public void onEnablingDfuMode(String s) {
        QLog.log("dfu------onEnablingDfuMode");
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        QLog.log("开始升级");
        for(OnResponseDeviceListener l : BaseMessageImpl.getInstance().mOnResponseDeviceListeners){
            l.onDfuProcessStarting(deviceAddress);
        }
    }

    @Override
    public void onDfuProcessStarted(String s) {
        QLog.log("dfu------onDfuProcessStarted");
    }

    @Override
    public void onDfuCompleted(final String deviceAddress) {

        // Listeners hear of completion first; only then is the success flag set and the BLE state
        // reset.
        QLog.log("升级成功" + deviceAddress);
        for(OnResponseDeviceListener l : BaseMessageImpl.getInstance().mOnResponseDeviceListeners){
            l.onDfuCompleted(deviceAddress);
        }
        isOTAUpdateSuccess = true;
        QLog.log("固件升级后续工作进行开始");
        BleManager.getInstance().setDFUMode(false);
        BleManager.getInstance().setScanAddress("");
        // The BLE link is dropped only after DFU mode and the scan address have been cleared.
        DeviceCore.getInstance().disconnectBluetooth();

        QLog.log("固件升级后续工作完成");

    }

    @Override
    public void onDfuAborted(String s) {
        QLog.log("dfu------onDfuAborted");
    }

    @Override
    public void onDeviceDisconnecting(String s) {
        QLog.log("dfu------onDeviceDisconnecting");
    }

    @Override
    public void onDeviceDisconnected(String s) {
        QLog.log("dfu------onDeviceDisconnected");
    }

    @Override
    public void onDeviceConnecting(String s) {
        QLog.log("dfu------onDeviceConnecting");
    }

    @Override
    public void onDeviceConnected(String s) {
        QLog.log("dfu------onDeviceConnected");
    }


    /**
     * 检查是否有新版本
     * */
    public void examineFirmwareVersion(){
        // Guard order: connection (code 1), then the legal device ID (code 13). Both are checked
        // before any name or version work.
        if(!BleManager.getInstance().isConnected()){
            BaseMessageImpl.getInstance().onResponse(1, null);
            return;
        }
        if(!QmjkPreferences.getInstance().getLegalBLEDeviceID()){
            BaseMessageImpl.getInstance().onResponse(13, null);
            return;
        }
        // With no firmware version read yet, this sets a flag on BleManager and requests a read,
        // then returns without sending any response code on this call.
        if(TextUtils.isEmpty(BleManager.getInstance().getFirmwareVersion())){
            BleManager.getInstance().setExamineFirmwareVersion(true);
            BleManager.getInstance().readFirmwareVersion();
            return ;
        }
        if(BleManager.getInstance().getConnectedDevice() == null){
            QLog.log("examineFirmwareVersion---BleManager.getInstance().getConnectedDevice() == null");
            return;
        }
        if(TextUtils.isEmpty(BleManager.getInstance().getConnectedDevice().getName())){
            QLog.log("examineFirmwareVersion---BleManager.getInstance().getConnectedDevice().getName() == null");
            return;
        }
        if(TextUtils.isEmpty(BleManager.getInstance().getBleSearchname())){
            QLog.log("examineFirmwareVersion---BleManager.getInstance().getBleSearchname() == null");
            return;
        }
        QLog.log("dfucheck---"+BleManager.getInstance().getConnectedDevice().getName()+"---"+BleManager.getInstance().getBleSearchname());
        // Normal-mode test. With search name "X", the name "X12" passes because it starts with "X"
        // and not with "X ota", while "X ota1" fails and falls through to the OTA branch below.
        if((BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname()) && !BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")) || BleManager.getInstance().getConnectedDevice().getName().equals(BleManager.getInstance().getBleSearchname()) ){
            // Posts an empty JSON body; the server's "result" object supplies versionName and
            // versionSize.
            QmjkHttpUtil.postRequest(mContext, new JSONObject(), "getVersionByBLE.do", new OnResponseNetworkListener() {

                @Override
                public void onNetworkResponse(int status, Object result) {
                    try {
                        // Any status other than 1 is reported as code 18.
                        if(status!=1){
                            BaseMessageImpl.getInstance().onResponse(18, null);
                        }else{
                            JSONObject json = new JSONObject(result.toString());
                            JSONObject resultObject = json.getJSONObject("result");
                            String onewVersion = resultObject.getString("versionName");

                            // Both version strings must split on dots into exactly three parts;
                            // anything else is reported as code 18.
                            String[] newStrV = onewVersion.split("\\.");
                            String[] oldStrV = BleManager.getInstance().getFirmwareVersion().split("\\.");

                            if(newStrV.length !=3 || oldStrV.length !=3){
                                QLog.log("固件升级异常");
                                BaseMessageImpl.getInstance().onResponse(18, null);
                                return;
                            }

                            //前面补0；
                            newStrV[0] = newStrV[0].length() == 1 ? "0"+newStrV[0]:newStrV[0];
                            newStrV[1] = newStrV[1].length() == 1 ? "0"+newStrV[1]:newStrV[1];
                            newStrV[2] = newStrV[2].length() == 1 ? "0"+newStrV[2]:newStrV[2];

                            // Each part is padded to two digits so that joining them compares
                            // versions numerically. For example, 1.2.10 becomes "010210", which is
                            // 10210, and 1.10.2 becomes "011002", which is 11002, so 1.10.2 counts
                            // as newer.
                            oldStrV[0] = oldStrV[0].length() == 1 ? "0"+oldStrV[0]:oldStrV[0];
                            oldStrV[1] = oldStrV[1].length() == 1 ? "0"+oldStrV[1]:oldStrV[1];
                            oldStrV[2] = oldStrV[2].length() == 1 ? "0"+oldStrV[2]:oldStrV[2];

                            //更新
                            if(Integer.parseInt(newStrV[0]+newStrV[1]+newStrV[2])>Integer.parseInt(oldStrV[0]+oldStrV[1]+oldStrV[2])){
                                JSONObject obj = new JSONObject();
                                // Only a strictly higher server version yields code 19, and its
                                // payload carries versionSize. An equal or lower version yields
                                // code 16.
                                obj.put("versionSize", resultObject.getInt("versionSize"));
                                BaseMessageImpl.getInstance().onResponse(19, obj);
                            }else{
                                QLog.log("固件已是最新版本");
                                BaseMessageImpl.getInstance().onResponse(16, null);
                            }

                        }

                    } catch (JSONException e) {
                        // A malformed JSON response is only printed; no response code reaches the
                        // listeners.
                        e.printStackTrace();
                    }
                }

            });
        }else if(BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")){
            // A device already in OTA mode gets code 19 at once with a null payload and no server
            // request.
            BaseMessageImpl.getInstance().onResponse(19, null);
        } else{
            // Names matching neither pattern are only logged, and no response code is sent.
            QLog.log("dfucheck---判断为空");
        }

    }



    /**
     * 下载固件到本地
     * */
    public void downloadFirmware(){
        // Unlike examineFirmwareVersion, this checks the network first (code 26) and does not look
        // at the device name.
        if(!QmjkHttpUtil.isNetworkAvailable(mContext)){
            BaseMessageImpl.getInstance().onResponse(26, null);
            return;
        }
        if(!BleManager.getInstance().isConnected()){
            BaseMessageImpl.getInstance().onResponse(1, null);
            return;
        }
        if(!QmjkPreferences.getInstance().getLegalBLEDeviceID()){
            BaseMessageImpl.getInstance().onResponse(13, null);
            return;
        }

        // No empty-version guard comes before this request. If the firmware version is "",
        // splitting it gives one part, so the length check below reports code 18.
        QmjkHttpUtil.postRequest(mContext, new JSONObject(), "getVersionByBLE.do", new OnResponseNetworkListener() {

            @Override
            public void onNetworkResponse(int status, Object result) {
                try {
                    if(status!=1){
                        BaseMessageImpl.getInstance().onResponse(18, null);
                    }else{
                        JSONObject json = new JSONObject(result.toString());
                        JSONObject resultObject = json.getJSONObject("result");
                        // The MD5 is stored before the versions are compared, so even an "already
                        // latest" answer (code 16) refreshes otaMD5Str.
                        otaMD5Str = resultObject.getString("md5");
                        String onewVersion = resultObject.getString("versionName");

                        String[] newStrV = onewVersion.split("\\.");
                        String[] oldStrV = BleManager.getInstance().getFirmwareVersion().split("\\.");

                        if(newStrV.length !=3 || oldStrV.length !=3){
                            QLog.log("固件升级异常");
                            BaseMessageImpl.getInstance().onResponse(18, null);
                            return;
                        }

                        //前面补0；
                        newStrV[0] = newStrV[0].length() == 1 ? "0"+newStrV[0]:newStrV[0];
                        newStrV[1] = newStrV[1].length() == 1 ? "0"+newStrV[1]:newStrV[1];
                        newStrV[2] = newStrV[2].length() == 1 ? "0"+newStrV[2]:newStrV[2];

                        oldStrV[0] = oldStrV[0].length() == 1 ? "0"+oldStrV[0]:oldStrV[0];
                        oldStrV[1] = oldStrV[1].length() == 1 ? "0"+oldStrV[1]:oldStrV[1];
                        oldStrV[2] = oldStrV[2].length() == 1 ? "0"+oldStrV[2]:oldStrV[2];

                        //更新
                        if(Integer.parseInt(newStrV[0]+newStrV[1]+newStrV[2])>Integer.parseInt(oldStrV[0]+oldStrV[1]+oldStrV[2])){
                            // In normal mode the target address is the bound address as it stands,
                            // with no adjustment.
                            DeviceCore.getInstance().bleAddress = BleManager.getInstance().getBindedAddress();
                            // Both listeners are registered before the download starts, so the
                            // completion and percent callbacks reach this class.
                            AppInnerDownLoder.setDownLoadListner(onekeyUpdateListner);
                            AppInnerDownLoder.setDownLoadStateListner(mDownLoadStateListner);
                            AppInnerDownLoder.downLoadFile(mContext, "http://firmware.example/tmp/ota/cooya.zip", "cooya.zip");
                            // Code 17 is sent as soon as the download has been started, not when
                            // it finishes; completion arrives later as code 28 through
                            // onekeyUpdateListner.
                            BaseMessageImpl.getInstance().onResponse(17,null);

                        }else{
                            QLog.log("固件已是最新版本");
                            BaseMessageImpl.getInstance().onResponse(16, null);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Download-finished handler for normal-mode devices. It only reports code 28 and does not
     * start a transfer; in this class the checksum check and startShineng for such devices happen
     * in firmwareUpdateByUrlV2.
     */
    private AppInnerDownLoder.DownLoadListner onekeyUpdateListner = new AppInnerDownLoder.DownLoadListner(){
        @Override
        public void getDownLoadResult() {
            BaseMessageImpl.getInstance().onResponse(28,null);
        }
    };

    /**
     * 固件升级之下载固件
     * */
    public void firmwareUpdateByUrl(){
        // Same guards as downloadFirmware, but the device name then chooses between a
        // version-checked download and an unconditional one.
        if(!QmjkHttpUtil.isNetworkAvailable(mContext)){
            BaseMessageImpl.getInstance().onResponse(26, null);
            return;
        }
        if(!BleManager.getInstance().isConnected()){
            BaseMessageImpl.getInstance().onResponse(1, null);
            return;
        }
        if(!QmjkPreferences.getInstance().getLegalBLEDeviceID()){
            BaseMessageImpl.getInstance().onResponse(13, null);
            return;
        }
        if((BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname()) && !BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")) || BleManager.getInstance().getConnectedDevice().getName().equals(BleManager.getInstance().getBleSearchname())){
            // As in examineFirmwareVersion, a missing firmware version sets a BleManager flag,
            // triggers a read and returns without a result.
            if(TextUtils.isEmpty(BleManager.getInstance().getFirmwareVersion())){
                BleManager.getInstance().setFirmwareUpdateByUrl(true);
                BleManager.getInstance().readFirmwareVersion();
                return ;
            }
            QmjkHttpUtil.postRequest(mContext, new JSONObject(), "getVersionByBLE.do", new OnResponseNetworkListener() {

                @Override
                public void onNetworkResponse(int status, Object result) {
                    try {
                        if(status!=1){
                            BaseMessageImpl.getInstance().onResponse(18, null);
                        }else{
                            JSONObject json = new JSONObject(result.toString());
                            JSONObject resultObject = json.getJSONObject("result");
                            otaMD5Str = resultObject.getString("md5");
                            String onewVersion = resultObject.getString("versionName");

                            String[] newStrV = onewVersion.split("\\.");
                            String[] oldStrV = BleManager.getInstance().getFirmwareVersion().split("\\.");

                            if(newStrV.length !=3 || oldStrV.length !=3){
                                QLog.log("固件升级异常");
                                BaseMessageImpl.getInstance().onResponse(18, null);
                                return;
                            }

                            //前面补0；
                            newStrV[0] = newStrV[0].length() == 1 ? "0"+newStrV[0]:newStrV[0];
                            newStrV[1] = newStrV[1].length() == 1 ? "0"+newStrV[1]:newStrV[1];
                            newStrV[2] = newStrV[2].length() == 1 ? "0"+newStrV[2]:newStrV[2];

                            oldStrV[0] = oldStrV[0].length() == 1 ? "0"+oldStrV[0]:oldStrV[0];
                            oldStrV[1] = oldStrV[1].length() == 1 ? "0"+oldStrV[1]:oldStrV[1];
                            oldStrV[2] = oldStrV[2].length() == 1 ? "0"+oldStrV[2]:oldStrV[2];

                            //更新
                            if(Integer.parseInt(newStrV[0]+newStrV[1]+newStrV[2])>Integer.parseInt(oldStrV[0]+oldStrV[1]+oldStrV[2])){
                                DeviceCore.getInstance().bleAddress = BleManager.getInstance().getBindedAddress();
                                AppInnerDownLoder.setDownLoadListner(onekeyUpdateListner);
                                AppInnerDownLoder.setDownLoadStateListner(mDownLoadStateListner);
                                AppInnerDownLoder.downLoadFile(mContext, "http://firmware.example/tmp/ota/cooya.zip", "cooya.zip");
                                BaseMessageImpl.getInstance().onResponse(17,null);

                            }else{
                                QLog.log("固件已是最新版本");
                                BaseMessageImpl.getInstance().onResponse(16, null);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }else if (BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")){
            // For an OTA-mode device no version comparison is made: any successful response stores
            // the MD5 and starts the download.
            QmjkHttpUtil.postRequest(mContext, new JSONObject(), "getVersionByBLE.do", new OnResponseNetworkListener() {

                @Override
                public void onNetworkResponse(int status, Object result) {
                    try {
                        if(status!=1){
                            BaseMessageImpl.getInstance().onResponse(18, null);
                        }else{
                            JSONObject json = new JSONObject(result.toString());
                            JSONObject resultObject = json.getJSONObject("result");
                            otaMD5Str = resultObject.getString("md5");
                            // The OTA-mode device uses an address whose last byte has shifted, so
                            // the bond address is converted back before dfuUpdateListner removes
                            // the bond with it.
                            DeviceCore.getInstance().bleAddress = transformNormalAddress(BleManager.getInstance().getBindedAddress());
                            // This listener starts the DFU transfer by itself once the download
                            // finishes, unlike onekeyUpdateListner.
                            AppInnerDownLoder.setDownLoadListner(dfuUpdateListner);
                            AppInnerDownLoder.setDownLoadStateListner(mDownLoadStateListner);
                            AppInnerDownLoder.downLoadFile(mContext, "http://firmware.example/tmp/ota/cooya.zip", "cooya.zip");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }

    }

    /**
     * 固件升级之直接升级
     * */
    public void firmwareUpdateByUrlV2(){
        // Clears the success flag so that errors from this new attempt reach the listeners again.
        isOTAUpdateSuccess = false;
        if(!QmjkHttpUtil.isNetworkAvailable(mContext)){
            BaseMessageImpl.getInstance().onResponse(26, null);
            return;
        }
        if(!BleManager.getInstance().isConnected()){
            BaseMessageImpl.getInstance().onResponse(1, null);
            return;
        }
        if(!QmjkPreferences.getInstance().getLegalBLEDeviceID()){
            BaseMessageImpl.getInstance().onResponse(13, null);
            return;
        }

        if(BleManager.getInstance().getConnectedDevice() == null){
            QLog.log("firmwareUpdateByUrlV2---BleManager.getInstance().getConnectedDevice() == null");
            return;
        }
        if(TextUtils.isEmpty(BleManager.getInstance().getConnectedDevice().getName())){
            QLog.log("firmwareUpdateByUrlV2---BleManager.getInstance().getConnectedDevice().getName() == null");
            return;
        }
        if(TextUtils.isEmpty(BleManager.getInstance().getBleSearchname())){
            QLog.log("firmwareUpdateByUrlV2---BleManager.getInstance().getBleSearchname() == null");
            return;
        }
        // A name such as "X ota" also starts with "X", so both normal and OTA-mode names enter
        // this branch. The inner tests then separate them.
        if(BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname()) || BleManager.getInstance().getConnectedDevice().getName().equals(BleManager.getInstance().getBleSearchname()) ){
            // Here "ota" anywhere in the name counts as OTA mode, which is a broader test than the
            // " ota" prefix used elsewhere.
            if(!BleManager.getInstance().getConnectedDevice().getName().contains("ota")){
                // Reads the zip from a fixed path under external storage and accepts it only if
                // its MD5 equals the stored server value, ignoring case. Otherwise it reports code
                // 24.
                File file = new File(Environment.getExternalStorageDirectory()+"/VersionChecker/cooya.zip");
                if(!TextUtils.isEmpty(otaMD5Str) && otaMD5Str.equalsIgnoreCase(MD5.checkMd5(file))){
                    //文件校验成功
                    QLog.log("DFU文件校验通过");
                    BleManager.getInstance().startShineng();
                }else{
                    BaseMessageImpl.getInstance().onResponse(24, null);
                    return ;
                }

            }else if (BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")){
                //去升级
                transferDFU(BleManager.getInstance().getBindedAddress());
            }

        }else if (BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")){
            transferDFU(BleManager.getInstance().getBindedAddress());
        }

    }

    /**
     * 固件升级，通过文件
     * return 0:正常，1:文件不存在,2:蓝牙断开,3:解绑状态或者传递address不正确,4:文件校验失败
     * */
    public int firmwareUpdateByFile(File file){

        // A missing file returns 1 without sending any response code; the other failures both send
        // a code and return one.
        if(!file.exists()){
            return 1;
        }

        if(!BleManager.getInstance().isConnected()){
            BaseMessageImpl.getInstance().onResponse(1, null);
            return 2;
        }
        if(!QmjkPreferences.getInstance().getLegalBLEDeviceID()){
            BaseMessageImpl.getInstance().onResponse(13, null);
            return 3;
        }
        // Compares against the MD5 from an earlier version request, so one of the URL-based
        // methods must have run first. The checksum is checked before the device and name checks.
        if(!otaMD5Str.equalsIgnoreCase(MD5.checkMd5(file))){
            BaseMessageImpl.getInstance().onResponse(24, null);
            return 4;
        }
        if(BleManager.getInstance().getConnectedDevice() == null){
            QLog.log("firmwareUpdateByFile---BleManager.getInstance().getConnectedDevice() == null");
            return 3;
        }
        if(TextUtils.isEmpty(BleManager.getInstance().getBleSearchname())){
            QLog.log("firmwareUpdateByFile---BleManager.getInstance().getBleSearchname() == null");
            return 3;
        }
        // Picks the download-finished listener by mode: normal mode only reports code 28, while
        // OTA mode removes the bond and starts DFU.
        if(BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname()) && !BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")){

            DeviceCore.getInstance().bleAddress = BleManager.getInstance().getBindedAddress();
            AppInnerDownLoder.setDownLoadListner(onekeyUpdateListner);
        }else if (BleManager.getInstance().getConnectedDevice().getName().startsWith(BleManager.getInstance().getBleSearchname() + " ota")){
            DeviceCore.getInstance().bleAddress = transformNormalAddress(BleManager.getInstance().getBindedAddress());
            AppInnerDownLoder.setDownLoadListner(dfuUpdateListner);
        }
        AppInnerDownLoder.setDownLoadStateListner(mDownLoadStateListner);
        // Returns 0 once the hand-off has started; the outcome arrives later through the
        // registered listeners.
        AppInnerDownLoder.transferFile(file, "cooya.zip");
        return 0;
    }

    /**
     * Stores the caller's percent listener. It may be replaced or set to null at any time, because
     * the downloader only ever holds the wrapper below.
     */
    public void setDownLoadPercentListener(DownLoadStateListener l){
        mDownStateListner = l;
    }

    /**
     * Fixed wrapper given to AppInnerDownLoder. It forwards each percent to the current outer
     * listener and drops the value when none is set.
     */
    private DownLoadStateListener mDownLoadStateListner =  new DownLoadStateListener(){
        @Override
        public void getPercent(int p) {
            if(mDownStateListner != null){
                mDownStateListner.getPercent(p);
            }
        }
    };


    private AppInnerDownLoder.DownLoadListner dfuUpdateListner = new AppInnerDownLoder.DownLoadListner(){
        @Override
        public void getDownLoadResult() {
            // Removes the bond for the converted normal address and waits 500 ms, blocking the
            // calling thread, before starting the transfer.
            BleManager.getInstance().removeBond(DeviceCore.getInstance().bleAddress);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            /**升级**/
            transferDFU(BleManager.getInstance().getConnectedDevice().getAddress());
        }
    };

    /**
     * Re-checks the zip's MD5 against otaMD5Str (code 24 on mismatch or an empty value), then
     * starts DfuService for address ta with notifications disabled.
     */
    public void transferDFU(String ta){
        File file = new File(Environment.getExternalStorageDirectory()+"/VersionChecker/cooya.zip");
        if(TextUtils.isEmpty(otaMD5Str) || !otaMD5Str.equalsIgnoreCase(MD5.checkMd5(file))){
            BaseMessageImpl.getInstance().onResponse(24, null);
            return;
        }
        // The zip path here must match the file checked just above, since the DFU service reads it
        // again from that same path.
        final DfuServiceInitiator starter = new DfuServiceInitiator(ta).setDisableNotification(true).setZip(Environment.getExternalStorageDirectory()+"/VersionChecker/cooya.zip");
        starter.start(mContext, DfuService.class);
    }

    // OTA 模式下的地址末字节比正常地址大 1，这里还原为正常地址
    private String transformNormalAddress(String bleKey) {
        // Logs the raw key with an empty tag before it is converted.
        Log.e("", "蓝牙key" + bleKey);
        String key = "";
        if (!TextUtils.isEmpty(bleKey)) {
            String[] ress = bleKey.split(":");
            String lastAddrStr = ress[ress.length - 1];
            // Parses the last colon-separated part as hex and subtracts one. For example,
            // "AA:BB:CC:DD:EE:1F" gives 0x1F = 31, minus 1 is 30, and the result is
            // "AA:BB:CC:DD:EE:1E".
            int end = Integer.parseInt(lastAddrStr, 16);
            end = end - 1;
            // Masking with 0xFF wraps under-runs: a last part of "00" gives -1, and -1 & 0xFF is
            // 255, printed as "FF". No borrow is carried into the earlier parts.
            String endStr = String.format("%02X", end & 0xFF);
            key = bleKey.substring(0, bleKey.lastIndexOf(":")) + ":" + endStr;
            QLog.log("蓝牙key" + key);
        } else {
            // A null or empty key yields an empty string rather than an exception.
            key = "";
        }
        return key;
    }
}

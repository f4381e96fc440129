/*
 * Singleton facade for heart-rate monitoring data: it builds the stop-monitoring confirmation
 * dialogs, reads and writes locally cached monitor records through ConfigManager, and forwards
 * server queries through NetworkUtil under fixed action names. initInstance must be called before
 * getInstance, which throws otherwise. The confirm listeners stop monitoring via DeviceManager and
 * trim the cache, then notify either the LogoutListener set here or a per-dialog callback.
 */
package com.jallario.heartrate.manager;

import android.content.Context;

import com.jallario.heartrate.LogoutListener;
import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.SelfDefineAlertDialog;

import java.util.List;

import org.json.JSONObject;

public class MonitorDataManager {

    private static MonitorDataManager instance;
    private static Context appContext;
    /**
     * Set through setListener and read by StopMonitorClickListener, which calls it once and then
     * clears it.
     */
    LogoutListener listener;

    private MonitorDataManager() {

    }

    /**
     * instance and appContext are set together in initInstance, so a non-null context means a
     * non-null instance.
     */
    public static MonitorDataManager getInstance() {
        if (appContext == null) {
            throw new IllegalArgumentException("contex is null");
        }
        return instance;
    }

    /**
     * Only the first call stores the context; contexts passed later are ignored.
     */
    public static MonitorDataManager initInstance(Context context) {
        if (instance == null) {
            instance = new MonitorDataManager();
            appContext = context;
        }
        return instance;
    }

    public SelfDefineAlertDialog createStopMonitorDialog(Context context, String account) {
        SelfDefineAlertDialog.Builder builder = new SelfDefineAlertDialog.Builder(context);

        // The positive button is labelled cancel and does nothing; the negative button is labelled
        // confirm, stops monitoring, then fires the logout listener.
        builder.setPositiveButton("取消", new CancelClickListener(this));
        builder.setNegativeButton("确定",new StopMonitorClickListener(this));

        builder.setTitle(null);
        // The elapsed figure is getLastTimestamp() divided by 60 in integer arithmetic, so 150
        // gives 2 and 59 gives 0; the message warns that under an hour of monitoring yields no
        // report.
        builder.setMessage("监护不足一小时，将无法提供监护报告，是否确定要停止监护？" + "您已监护["
                + DeviceManager.requireInstance().getLastTimestamp() / 60 + "]分钟。");
        return builder.create();
    }

    /**
     * Builds the same dialog as createStopMonitorDialog, but confirming reports to the given
     * callback instead of the logout listener.
     */
    public SelfDefineAlertDialog createStopMonitorDialogWithCallback(Context context, String account, ResponseCallback callback) {
        SelfDefineAlertDialog.Builder builder = new SelfDefineAlertDialog.Builder(context);

        builder.setPositiveButton("取消", new CancelCallbackClickListener(this));
        builder.setNegativeButton("确定",new ConfirmCallbackClickListener(this, callback));

        builder.setTitle(null);
        builder.setMessage("监护不足一小时，将无法提供监护报告，是否确定要停止监护？" + "您已监护["
                + DeviceManager.requireInstance().getLastTimestamp() / 60 + "]分钟。");
        return builder.create();
    }

    /**
     * Stores the given record in the local cache under the current user id taken from AppSettings.
     */
    public void queryHistoryData(MonitorRecord DataEntity) {
        ConfigManager.getInstance(appContext).saveMonitorRecord(AppSettings.getInstance(appContext)
                .getUserId(), DataEntity);
    }


    public void setListener(LogoutListener l) {
        this.listener = l;
    }


    public void getHistoryDataList(JSONObject params, ResponseCallback callback){
        NetworkUtil.request(appContext, params, "getHistoryDataList.do",callback);
    }

    public MonitorRecord getCachedRecord(){
        return ConfigManager.getInstance(appContext).getLatestRecord();
    }

    /**
     * Passes the current account, the number 25 and the record to ConfigManager.queryRecords;
     * trimCache passes the same 25.
     */
    public void queryRecentHistory(MonitorRecord DataEntity){
        ConfigManager.getInstance(appContext).queryRecords(AppSettings
                        .getInstance(appContext).getUserAccount(),
                25, DataEntity);
    }

    public void getDataSummaryV2(JSONObject params, ResponseCallback callback){
        NetworkUtil.request(appContext, params, "getDataSummeryDataV2.do",callback);
    }

    public List getCachedDataList(){
        return ConfigManager.getInstance(appContext).getAllRecords();
    }

    public void getCustomizeHistoryDataByDetailTime(JSONObject params, ResponseCallback callback){
        NetworkUtil.request(appContext, params, "getCustomizeHistoryDataByDetailTime.do",callback);
    }

    /**
     * Both confirm listeners call this right after the device is told to stop.
     */
    public void trimCache(){
        ConfigManager.getInstance(appContext).trimRecords(25);
    }

    public void updatePersonalAdjust(JSONObject params, ResponseCallback callback){

        NetworkUtil.request(appContext,params,"updatePersonalAdjust.do",callback);
    }
}

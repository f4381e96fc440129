/*
 * Turns a BleBattery object into JSON with Gson and posts it to a fixed server path. Each outcome
 * is only written to the logs, and the view is never called. bindInit and both hint hooks do
 * nothing.
 */
package com.jallario.heartrate.mvp.presenter;

import android.util.Log;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.mvp.model.BleBattery;
import com.jallario.heartrate.mvp.view.BleConnectView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.mimeren.qmjkcloud.config.QLog;

public class BleConnectPresenter extends BaseNetworkPresenter<BleConnectView> {
    @Override
    void bindInit() {

    }

    public void sendBattery2Server(final BleBattery bleBattery) {
        Gson gson = new Gson();
        // Gson writes the battery object's fields into the JSON request body under their field
        // names.
        String jsoString = gson.toJson(bleBattery);
        //发送电量至服务器
        OkhttpRequest request = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/",
                "qmjk-ring/addBluetoothMessage.do")
                .requestType((OkhttpRequest.RequestType.NORMAL_POST)).
                        jsonData(jsoString).
                        build();
        request.sendRequest();//发送请求
        // The listener gets this presenter. Results are split into success, failure (with a
        // timeout flag), error (with a status and message) and file-bytes callbacks.
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String message, final String se) {
                QLog.log("Send batter to server success  " + String.valueOf(bleBattery));

                // On success, writes the voltage, charge, name, address, manager id and app and
                // firmware versions to logcat at error level.
                Log.e("voltage","已连接设备+电压 "+bleBattery.getElectricityVolt()+
                        "\n 电量"+bleBattery.getElectricity()+"\n 蓝牙名称 "+bleBattery.getDeviceName()+
                        "\n蓝牙Adress"+bleBattery.getUniqueCode()+"\n mamagerID"+bleBattery.getManagerId()+
                        "\nApp版本"+bleBattery.getAppVersion()+"\n固件版本"+bleBattery.getFirmwareVersion());

            }

            @Override
            protected void onFailedAfter(boolean istimeout, final String se) {
                QLog.log("Send batter to server failed  " + se);
            }

            @Override
            protected void onErrorAfter(int status, String message, String se) {
                QLog.log("Send batter to server not connect  " + message);
            }

            // A JSON post returns no file bytes, so this callback is left empty.
            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String fileName) {
                //不需要实现
            }
        });
    }

    @Override
    void hintServerNoResp() {

    }

    @Override
    void hintNoInternet() {

    }
}

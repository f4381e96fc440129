/*
 * Checks device connectivity through ConnectivityManager and sends JSON POST requests whose
 * outcome is posted as Message objects to a caller's Handler. The two network checks are
 * independent reads of the current connection state. postRequest builds an OkhttpRequest against
 * Url.BASE_URL, attaches a listener that turns each callback into a message code, then starts the
 * request. Results therefore arrive on the Handler's thread rather than being returned.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.jallario.heartrate.config.Url;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Http 请求的工具类
 */
public class HttpUtil {

  private static final String TAG = "HttpUtil";

  /**
   * 检查当前网络是否可用
   * 
   * @param context
   * @return 任一网络已连接时为 true
   */

  public static boolean isNetworkAvailable(Context context) {
    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connectivityManager == null) {
      return false;
    } else {
      // 获取网络连接管理的对象
      NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
      // A null or empty array falls through to false; the first CONNECTED entry of any network
      // type ends the scan with true.
      if (info != null) {
        for (int i = 0; i < info.length; i++) {
          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * isOnlyMobileWorking:判断是否只有移动网络在工作.
   * true：wifi 未连接且移动网络已连接或正在连接  false:其他情况
   * @param context
   * @return boolean
   */
  public static boolean isOnlyMobileWorking(Context context) {
    // Only the mobile info is null-checked below, unlike isNetworkAvailable.
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo networkMobileInfo = connectivityManager
        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    // Example: wifi DISCONNECTED and mobile CONNECTING gives true; wifi CONNECTING gives false
    // whatever mobile reports.
    if (networkInfo.getState() != NetworkInfo.State.CONNECTED
        && networkInfo.getState() != NetworkInfo.State.CONNECTING
        && networkMobileInfo != null
        && (networkMobileInfo.getState() == NetworkInfo.State.CONNECTED || networkMobileInfo
            .getState() == NetworkInfo.State.CONNECTING)) {
      return true;

    } else {
      return false;
    }

  }

  /**
   * 以json格式post到服务器的 qmjk-ring/functionName, 结果交给handler:
   * what 为 1 时 obj 为服务器返回的字符串, 为 2 时请求失败
   */
  public static void postRequest(Context context, JSONObject data, String functionName, final Handler handler) {
    // The path is always prefixed with qmjk-ring/, so functionName is only the endpoint name; the
    // body is the JSON text of data.
    OkhttpRequest request = new OkhttpRequest.Builder(context, Url.BASE_URL, "qmjk-ring/" + functionName)
        .requestType(OkhttpRequest.RequestType.NORMAL_POST)
        .jsonData(data.toString())
        .build();
    request.setResponceListener(new OkhttpRequest.ResponceListener() {
      @Override
      public void onSuccess(int code, String responceData, String tag, Response originResponce) {
        handler.obtainMessage(1, responceData).sendToTarget();
      }

      @Override
      public void onError(int errorCode, String errorDes, String tag) {
        handler.obtainMessage(2, errorDes).sendToTarget();
      }

      @Override
      public void onFailed(boolean isNetWorkConnected, String tag) {
        // Unlike onError this message carries no obj, so a handler reacting to code 2 must
        // tolerate a null obj.
        handler.obtainMessage(2).sendToTarget();
      }

      // File-byte callbacks are ignored; only string responses reach the handler.
      @Override
      public void onFileByteLoaded(byte[] datas, String tag) {
      }
    });
    request.sendRequest();
  }

}

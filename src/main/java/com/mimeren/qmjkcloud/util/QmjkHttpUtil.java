/*
 * Sends HTTP POST requests and file uploads through OkHttpUtil, and checks whether any network is
 * connected. Each request method builds the full address by prefixing the caller's relative path
 * with one of two base constants. It then wraps the caller's OnResponseNetworkListener in a
 * NetCallBack adapter that maps the three outcomes to state codes: -1 for a network failure, 1
 * with the response body on success, and 2 with null on error. Cloud requests first add user
 * identity fields to the params, but only when preferences report that cloud registration
 * succeeded.
 */
package com.mimeren.qmjkcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QmjkHttpUtil {

	private static final String TAG = "HttpUtil";

	// Token类型
	public static final String TOKEN_TYPE = "116";

	// OTA版本升级地址
	public static final String OTAVERSION = "http://hw.vendor.example/tmp/ota/cooya.zip";

	// 硬件服务器地址
	public static final String HARDWARE_URL = "http://hw.vendor.example/hardware/";
	
	// 云平台地址
	public static final String BASE_URL = "https://cloud.vendor.example/qmjk-cloud/";

	/**
	 * 获取网络状态
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 取得ConnectivityManager的服务
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or a null network array both fall through to false.
		if (cm != null) {
			// 返回网络信息
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns on the first network of any type whose state is CONNECTED, so states
					// such as CONNECTING count as no connection.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 协议通信接口
	 *
	 */
	public interface NetCallBack {
		
		/**
		 * OkHttpUtil reports each request through exactly one of these methods, and the adapters
		 * below turn each one into a listener state code.
		 */
		public void onNetFailure();
		
		public void onSuccess(String data);
		
		public void onError(String result);
	}

	/**
	 * 硬件服务器接口请求
	 */
	public static void postRequestHardware(final Context mContext,
                                           JSONObject params, String url, final OnResponseNetworkListener listener) {
        // The relative url is appended straight after the base constant, which already ends in a
        // slash, so callers pass paths without a leading slash.
        OkHttpUtil httpUtil = new OkHttpUtil(mContext, HARDWARE_URL + url);
        httpUtil.performPost(params, false, new NetCallBack() {
            @Override
            public void onNetFailure() {
                listener.onNetworkResponse(-1, null);
            }

            @Override
            public void onSuccess(String data) {
                listener.onNetworkResponse(1, data);
            }

            @Override
            public void onError(String result) {
                // The error text in result is dropped, and the listener only sees state 2 with
                // null data.
                listener.onNetworkResponse(2, null);
            }
        });
	}
	
	/**
	 * 云平台接口请求
	 */
	public static void postRequest(final Context mContext, JSONObject params, String url, final OnResponseNetworkListener listener) {
		// The params object is changed in place, so the caller's JSONObject keeps these two fields
		// afterwards, and any existing values under the same keys are overwritten.
		if(QmjkPreferences.getInstance(mContext).getCloudRegSuccess()){
			try {
				params.put("cloudPlatformUserid", QmjkPreferences.getInstance(mContext).getCloudPlatformUserId());
				params.put("appid", QmjkPreferences.getInstance(mContext).getAppid());
			} catch (JSONException e) {
				// A failed put is only printed, and the request is still sent with whatever fields
				// were added.
				e.printStackTrace();
			}
		}
        OkHttpUtil httpUtil = new OkHttpUtil(mContext, BASE_URL + url);
        // Passes true where the hardware request passes false, and otherwise uses the same -1/1/2
        // mapping.
        httpUtil.performPost(params, true, new NetCallBack() {
            @Override
            public void onNetFailure() {
                listener.onNetworkResponse(-1, null);
            }

            @Override
            public void onSuccess(String data) {
                listener.onNetworkResponse(1, data);
            }

            @Override
            public void onError(String result) {
                listener.onNetworkResponse(2, null);
            }
        });
	}

    /**
     * 提交文件
     */
    public static void uploadFiles(Context mContext, JSONObject params, int type, List<File> fileList, String url, final OnResponseNetworkListener listener) {
        // Uploads go to the cloud base address and report through the same -1/1/2 codes as
        // postRequest, but without the registration fields.
        OkHttpUtil httpUtil = new OkHttpUtil(mContext, BASE_URL + url);
        httpUtil.uploadFiles(fileList, type, new NetCallBack() {
            @Override
            public void onNetFailure() {
                listener.onNetworkResponse(-1, null);
            }

            @Override
            public void onSuccess(String data) {
                listener.onNetworkResponse(1, data);
            }

            @Override
            public void onError(String result) {
                listener.onNetworkResponse(2, null);
            }
        });
    }
}

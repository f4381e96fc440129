/*
 * Records the outcome of each method call as a row in a local UserLogDB, and later posts all
 * stored rows in one batch through QmjkHttpUtil.postRequest. The local table is cleared only when
 * the server reports success. A single shared instance uses the Context from the latest
 * getInstance(Context) call. Both operations return at once unless isToggled is true.
 */
package com.mimeren.qmjkcloud.util;

import android.content.Context;

import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.db.UserLogDB;
import com.mimeren.qmjkcloud.entity.UserLogBean;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogUtil {
	
	private static UserLogUtil instance;

	private static Context mContext;

	private boolean isToggled = false;
	
	public static UserLogUtil getInstance(Context context) {
		if (instance == null)
			instance = new UserLogUtil();
		// The context is replaced on every call, so the latest caller's context is the one both
		// operations use.
		mContext = context;
		return instance;
	}
	
	public static UserLogUtil getInstance() {
		if (instance == null)
			new Throwable("UserLogUtil is not init by Context!");
		return instance;
	}
	
	/**
	 * 添加用户日志
	 * @param state
	 * @param data
	 * @param methodName
	 */
	public void addUserlog(int state, Object data, String methodName) {
		if (!isToggled)
			return;
		UserLogBean log = new UserLogBean();
		log.setMethodName(methodName);
		log.setUserId(QmjkPreferences.getInstance(mContext).getUserId());
		// State 1 is stored as code 1. Any other state is stored as code 2 with data.toString() as
		// the reason, so data must be non-null in that case.
		if (state != 1) {
			log.setResultCode(2);
			log.setResultReason(data.toString());
		} else {
			log.setResultCode(1);
		}
		UserLogDB.getInstance(mContext).addUserlog(log);
	}
	
	/**
	 * 上传用户日志
	 */
	public void uploadUserlog() {
		if (!isToggled)
			return;
		List<UserLogBean> logList = UserLogDB.getInstance(mContext)
				.getUserlog();
		try {
			JSONObject params = new JSONObject();
			JSONArray array = new JSONArray();
			for (UserLogBean log : logList) {
				JSONObject json = new JSONObject();
				json.put("userId", log.getUserId());
				json.put("methodName", log.getMethodName());
				json.put("resultCode", log.getResultCode());
				json.put("resultReason", log.getResultReason());
				json.put("createTime", log.getCreateTime());
				array.put(json);
			}
			params.put("log", array);
			QmjkHttpUtil.postRequest(mContext, params, "addUserlog.do", new OnResponseNetworkListener() {
				
				@Override
				public void onNetworkResponse(int state, Object data) {
					// The rows are deleted only on state 1, so a failed or errored upload keeps
					// them for the next attempt.
					if (state == 1) {
						// 删除本地数据库
						UserLogDB.getInstance(mContext).deleteDB();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}

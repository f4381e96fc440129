package com.jallario.heartrate.fragment;

import android.os.Bundle;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.network.RequestManager;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analysis page: it asks for today's health summary of the chosen user, and the reply goes to
 * the listener its host sets (see AnalyseResponseForwarder).
 */
public class AnalyseMainFragment extends CommonFragment {

	ResponseCallback responseListener;

	public void setResponseListener(ResponseCallback listener) {
		responseListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject params = new JSONObject();
		try {
			params.put("userId", UserManager.getInstance(getActivity()).getCurrentUserId());
			params.put("monitorType", 1);
			params.put("beginTime", DateUtil.getToday());
			params.put("endTime", DateUtil.getToday());
		} catch (JSONException e) {
			// plain puts do not fail
		}
		RequestManager.init(getActivity());
		RequestManager.queryHealthSummary(params, new AnalyseResponseForwarder(this));
	}
}

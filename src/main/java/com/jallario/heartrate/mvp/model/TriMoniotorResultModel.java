/*
 * Bundles one measurement record, the user's extra profile, a list of analysis entries and a VIP
 * code into one result object. It also supplies localized tip texts and a display ordering of
 * analysis entries. The tip map is rebuilt from string resources through the application context
 * on every request. sortNewAnalysis works only on the list passed in, never on the stored field,
 * and returns a new list.
 */
package com.jallario.heartrate.mvp.model;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriMoniotorResultModel
{
	
	/**
	 * Captured from the application-wide static when the instance is created, and used later by
	 * initMap to resolve the tip strings.
	 */
	private Context context = GlobleApplication.context;
	
	public TriMoniotorResultModel()
	{
	}
	
	/**
	 * A vip of 1 stays 1; any other value, such as 0 or -1, is stored as 2. setVip skips this
	 * mapping and stores the raw value.
	 */
	public TriMoniotorResultModel(UserDataModel monitorModel, UserInfoExtra userInfoExtra, List<AnalysisModel.AnalysisBean> analysisBeans, int vip) {
		super();
		this.monitorModel = monitorModel;
		this.userInfoExtra = userInfoExtra;
		this.analysisBeans = analysisBeans;
		if(vip==1){
			this.isVip=1;
		}else{
			this.isVip=2;
		}
	}

	private UserDataModel monitorModel;
	
	private Map<String, String> map_tip;

	private UserInfoExtra userInfoExtra;

	private int isVip;
	
	
	private List<AnalysisModel.AnalysisBean> analysisBeans;

	public UserDataModel getMonitorModel()
	{
		return monitorModel;
	}

	public void setMonitorModel(UserDataModel monitorModel)
	{
		this.monitorModel = monitorModel;
	}

	public UserInfoExtra getUserInfoExtra()
	{
		return userInfoExtra;
	}

	public void setUserInfoExtra(UserInfoExtra userInfoExtraEntity)
	{
		this.userInfoExtra = userInfoExtraEntity;
	}

	public List<AnalysisModel.AnalysisBean> getAnalysisBeans()
	{
		return analysisBeans;
	}

	public void setAnalysisBeans(List<AnalysisModel.AnalysisBean> analysisBeans)
	{
		this.analysisBeans = analysisBeans;
	}

	/**
	 * Builds a new HashMap on each call, so edits made to a returned map are gone by the next
	 * call.
	 */
	public Map<String, String> getMap_tip() {
		initMap();
		return map_tip;
	}

	

	/**
	 * Returns an int code, not a boolean: 1 or 2 after the four-argument constructor, 0 after the
	 * no-argument one, or whatever setVip last stored.
	 */
	public int isVip() {
		return isVip;
	}

	public void setVip(int type) {
		this.isVip = type;
	}

	private void initMap() {
		map_tip = new HashMap<>();
		map_tip.put("rate", context.getResources().getString(R.string.tip_rate));
		map_tip.put("oxygen", context.getResources().getString(R.string.tip_oxygen));
		map_tip.put("bp", context.getResources().getString(R.string.tip_bp));
		map_tip.put("breath", context.getResources().getString(R.string.tip_breath));
		map_tip.put("pi", context.getResources().getString(R.string.tip_pi));
		map_tip.put("hrv", context.getResources().getString(R.string.tip_hrv));
		map_tip.put("balance", context.getResources().getString(R.string.tip_balance));
		map_tip.put("physical", context.getResources().getString(R.string.tip_physical));
		map_tip.put("mental", context.getResources().getString(R.string.tip_mental));
	}
	
	/**
	 * When types repeat, the later bean wins. Types outside 1 to 6 are dropped. For example, types
	 * [1,3,2,6,3] give [second 3, merged 1+2, 6]. A null list throws NullPointerException in the
	 * loop.
	 */
	List<AnalysisModel.AnalysisBean> sortNewAnalysis(List<AnalysisModel.AnalysisBean> analysisBeans) {
		List<AnalysisModel.AnalysisBean> analysisBeans_new = new ArrayList<>();
		Map<Integer, AnalysisModel.AnalysisBean> map = new HashMap<>();
		for (AnalysisModel.AnalysisBean a : analysisBeans) {
			map.put(a.getType(), a);
		}
		// order by type: 3, 4, then 1 and 2 merged into one entry, then 5, 6
		if (map.get(3) != null) {
			analysisBeans_new.add(map.get(3));
		}
		if (map.get(4) != null) {
			analysisBeans_new.add(map.get(4));
		}
		// Types 1 and 2 appear only as a pair; if either is missing, neither is added.
		if (map.get(1) != null && map.get(2) != null) {
			AnalysisModel.AnalysisBean a1 = map.get(1);
			AnalysisModel.AnalysisBean a2 = map.get(2);
			// Joined with one space, so effects "A" and "B" become "A B"; a null part becomes the
			// text "null" through string concatenation.
			String effect = a1.getEffect() + " " + a2.getEffect();
			String content = a1.getContent() + " " + a2.getContent();
			AnalysisModel.AnalysisBean new_b = new AnalysisModel.AnalysisBean();
			new_b.setEffect(effect);
			new_b.setContent(content);
			// The merged bean replaces the map entry for type 1, and the two input beans are left
			// unmodified.
			map.put(1,new_b);
			analysisBeans_new.add(map.get(1));
		}
		if (map.get(5) != null) {
			analysisBeans_new.add(map.get(5));
		}
		if (map.get(6) != null) {
			analysisBeans_new.add(map.get(6));
		}
		return analysisBeans_new;
	}

}

/*
 * Carries one result entry: a tag, short and long conclusion texts, two numeric readings and a
 * tip. The constructor sets all six together, and each can later be replaced through its setter
 * without checks.
 */
package com.jallario.heartrate.model;

public class ResultAdapterModel {
	/**
	 * The fields are package-private, so classes in this package can read or write them directly
	 * without going through the accessors.
	 */
	String tag;
	String shortConclution;
	String longConclution;
	double monitorData;
	/**
	 * monitorData2 is a second double next to monitorData; the constructor stores both as given.
	 */
	double monitorData2;
	String tip;
	public ResultAdapterModel(String tag,String shortConclution,String longConclution,double monitorData,double monitorData2,String tip){
		this.tag=tag;
		this.shortConclution=shortConclution;
		this.longConclution=longConclution;
		this.monitorData=monitorData;
		this.monitorData2=monitorData2;
		this.tip=tip;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getShortConclution() {
		return shortConclution;
	}
	public void setShortConclution(String shortConclution) {
		this.shortConclution = shortConclution;
	}
	public String getLongConclution() {
		return longConclution;
	}
	public void setLongConclution(String longConclution) {
		this.longConclution = longConclution;
	}
	public double getMonitorData() {
		return monitorData;
	}
	public void setMonitorData(double monitorData) {
		this.monitorData = monitorData;
	}
	public double getMonitorData2() {
		return monitorData2;
	}
	public void setMonitorData2(double monitorData2) {
		this.monitorData2 = monitorData2;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	
}

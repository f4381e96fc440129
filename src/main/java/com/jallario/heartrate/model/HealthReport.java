package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * One measurement's report: its values, the ids of the texts the server gave for it, and the
 * summary "judge-score,condition" (e.g. "一般-65,3-2", as ScoreSystem.getPerformanceSummary
 * writes it). The judge and the condition (item-level) are read from that summary.
 */
public class HealthReport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipId;
	private String foodId;
	private String reportId;
	private String forbidId;
	private String endTime;
	private int rate;
	private int oxygen;
	private int low;
	private int high;
	private double pi;
	private int breath;
	private int monitorType;
	private String res;
	private String summery = "";

	public String getTipId() {
		return tipId;
	}

	public void setTipId(String tipId) {
		this.tipId = tipId;
	}

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getForbidId() {
		return forbidId;
	}

	public void setForbidId(String forbidId) {
		this.forbidId = forbidId;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/** The measurement is stored under the time it ended. */
	public String getCreateTime() {
		return endTime;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getOxygen() {
		return oxygen;
	}

	public void setOxygen(int oxygen) {
		this.oxygen = oxygen;
	}

	public int getLow() {
		return low;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}


	public void setPi(double pi) {
		this.pi = pi;
	}


	public void setBreath(int breath) {
		this.breath = breath;
	}

	public int getMonitorType() {
		return monitorType;
	}

	public void setMonitorType(int monitorType) {
		this.monitorType = monitorType;
	}


	public void setRes(String res) {
		this.res = res;
	}


	public void setSummery(String summery) {
		this.summery = summery == null ? "" : summery;
	}

	/** The judge, the summary's text before the first "-". */
	public String getJudge() {
		int dash = summery.indexOf('-');
		return dash < 0 ? summery : summery.substring(0, dash);
	}

	/** The condition, the summary's text after the ",": "3-2" is item 3 (heart rate) at level 2. */
	public String getCondition() {
		int comma = summery.indexOf(',');
		return comma < 0 ? "" : summery.substring(comma + 1);
	}
}

/*
 * Holds one user's measured values (rate, oxygen, low and high blood pressure, PI, breath, HRV,
 * balance, mental and physical scores, ANS, PNS and BMI). It also holds preg, mode, drug, a record
 * id, a creation-time string and an isNew flag. Accessors read and write the fields directly
 * without validation. Being Serializable, a whole instance can be passed or stored as one object.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * 用户数据
 */
public class UserdataBean implements Serializable{


	private static final long serialVersionUID = 1L;
	/**
	 * preg starts at 1 and mode at 2, while the other ints start at 0. Java deserialisation does
	 * not run these initializers, so a serialised form lacking preg or mode restores them as 0
	 * rather than 1 and 2.
	 */
	private int preg = 1;
	private int rate;
	private int oxygen;
	private int bpLow;
	private int bpHigh;
	/**
	 * pi and bmi are the only doubles; every other reading is an int, so a fractional value must
	 * be rounded by the caller before its setter is called.
	 */
	private double pi;
	private int breath;
	private int hrv;
	private int balance;
	private int mentalscore;
	private int physical;
	private int mode = 2;
	private int ans;
	private int pns;
	/**
	 * isNew starts false, and its setter is named setNew, following the JavaBeans pattern for a
	 * boolean field named isNew.
	 */
	private boolean isNew = false;
    private double bmi ;
	
	public double getBmi() {
		return bmi;
	}


	public void setBmi(double bmi) {
		this.bmi = bmi;
	}


	public boolean isNew() {
		return isNew;
	}


	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}


	private String createTime;
	private int id;
	private int drug ;

	

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public int getPreg() {
		return preg;
	}


	public void setPreg(int preg) {
		this.preg = preg;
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


	public int getBpLow() {
		return bpLow;
	}


	public void setBpLow(int bpLow) {
		this.bpLow = bpLow;
	}


	public int getBpHigh() {
		return bpHigh;
	}


	public void setBpHigh(int bpHigh) {
		this.bpHigh = bpHigh;
	}


	public double getPi() {
		return pi;
	}


	public void setPi(double pi) {
		this.pi = pi;
	}


	public int getBreath() {
		return breath;
	}


	public void setBreath(int breath) {
		this.breath = breath;
	}


	public int getHrv() {
		return hrv;
	}


	public void setHrv(int hrv) {
		this.hrv = hrv;
	}


	public int getBalance() {
		return balance;
	}


	public void setBalance(int balance) {
		this.balance = balance;
	}


	public int getMentalscore() {
		return mentalscore;
	}


	public void setMentalscore(int mentalscore) {
		this.mentalscore = mentalscore;
	}


	public int getPhysical() {
		return physical;
	}


	public void setPhysical(int physical) {
		this.physical = physical;
	}


	public int getAns() {
		return ans;
	}


	public void setAns(int ans) {
		this.ans = ans;
	}


	public int getDrug() {
		return drug;
	}


	public void setDrug(int drug) {
		this.drug = drug;
	}


	public int getPns() {
		return pns;
	}


	public void setPns(int pns) {
		this.pns = pns;
	}


	public int getMode() {
		return mode;
	}


	public void setMode(int mode) {
		this.mode = mode;
	}

}

/*
 * Holds per-user permission flags, one int per measurement item, plus a boolean noAuth. Rate,
 * oxygen, BP, PI and breath start at 1, the other int flags at 0, and noAuth at false. A freshly
 * constructed instance therefore already has those five items set to 1. Accessors read and write
 * the fields directly with no range check, so any int is accepted.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * 用户权限管理
 */
public class UserManagerBean implements Serializable  {
	/**
	 * Keeping this value fixed lets older serialised forms still load. Java deserialisation does
	 * not run this class's field initializers, so a field missing from an older stream comes back
	 * as 0 or false. For example, authRate would be restored as 0, not 1.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * （1：正常监测；0：不监测;-1:最近两周其监测中断）
	 */

	private boolean  noAuth ;
	private int authDrug ;//： 检测关闭，但可以查看
	private int authPreg ;//：孕妇模式,
	private int authRate = 1 ;//：心率,
	private int authOxygen = 1 ;//：血氧,
	private int authBP = 1 ;//：血压,
	private int authPI = 1;//： 微循环指数,
	private int authBreath = 1 ;//：呼吸,
	private int authHRV ;//：心率变异性,
	private int authBalance ;//：自主神经系统平衡度,
	private int authMentalScore ;//：心理评估,
	private int authPhysical ;//：生理综合评分
	private int authANS ;
	private int authPNS ;
	private int authBMI ;
	

	public boolean isNoAuth() {
		return noAuth;
	}

	/**
	 * Only noAuth changes; none of the int flags are touched, so callers that want them to agree
	 * must set them separately.
	 */
	public void setNoAuth(boolean noAuth) {
		this.noAuth = noAuth;
	}

	public UserManagerBean() {
	}

	public int getAuthDrug() {
		return authDrug;
	}

	public void setAuthDrug(int authDrug) {
		this.authDrug = authDrug;
	}

	public int getAuthPreg() {
		return authPreg;
	}

	public void setAuthPreg(int authPreg) {
		this.authPreg = authPreg;
	}

	public int getAuthRate() {
		return authRate;
	}

	public void setAuthRate(int authRate) {
		this.authRate = authRate;
	}

	public int getAuthOxygen() {
		return authOxygen;
	}

	public void setAuthOxygen(int authOxygen) {
		this.authOxygen = authOxygen;
	}

	public int getAuthBP() {
		return authBP;
	}

	public void setAuthBP(int authBP) {
		this.authBP = authBP;
	}

	public int getAuthPI() {
		return authPI;
	}

	public void setAuthPI(int authPI) {
		this.authPI = authPI;
	}

	public int getAuthBreath() {
		return authBreath;
	}

	public void setAuthBreath(int authBreath) {
		this.authBreath = authBreath;
	}

	public int getAuthHRV() {
		return authHRV;
	}

	public void setAuthHRV(int authHRV) {
		this.authHRV = authHRV;
	}

	public int getAuthBalance() {
		return authBalance;
	}

	public void setAuthBalance(int authBalance) {
		this.authBalance = authBalance;
	}

	public int getAuthMentalScore() {
		return authMentalScore;
	}

	public void setAuthMentalScore(int authMentalScore) {
		this.authMentalScore = authMentalScore;
	}

	public int getAuthPhysical() {
		return authPhysical;
	}

	public void setAuthPhysical(int authPhysical) {
		this.authPhysical = authPhysical;
	}

	public int getAuthANS() {
		return authANS;
	}

	public void setAuthANS(int authANS) {
		this.authANS = authANS;
	}

	public int getAuthPNS() {
		return authPNS;
	}

	public void setAuthPNS(int authPNS) {
		this.authPNS = authPNS;
	}

	public int getAuthBMI() {
		return authBMI;
	}

	public void setAuthBMI(int authBMI) {
		this.authBMI = authBMI;
	}
	

}

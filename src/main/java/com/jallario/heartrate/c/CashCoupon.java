/*
 * A serializable holder for one cash coupon's fields, with a getter and a setter for each field
 * and no other logic. The creation time and both limits are kept as plain strings.
 */
package com.jallario.heartrate.c;

import java.io.Serializable;

/**
 * A cash coupon of a user: its value in yuan, its kind, its state and when it may be used.
 */
public class CashCoupon implements Serializable {

	/**
	 * Kept fixed so coupons serialized earlier still deserialize after compatible class changes.
	 * Changing it makes Java serialization reject those earlier streams.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String cashId;
	private int cashType;
	private int cashVal;
	private String createTime;
	/**
	 * The limits are stored exactly as given; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String limitEnd;
	private String limitStart;
	private int status;
	private String userId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCashId() {
		return cashId;
	}

	public void setCashId(String cashId) {
		this.cashId = cashId;
	}

	public int getCashType() {
		return cashType;
	}

	public void setCashType(int cashType) {
		this.cashType = cashType;
	}

	public int getCashVal() {
		return cashVal;
	}

	public void setCashVal(int cashVal) {
		this.cashVal = cashVal;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLimitEnd() {
		return limitEnd;
	}

	public void setLimitEnd(String limitEnd) {
		this.limitEnd = limitEnd;
	}

	public String getLimitStart() {
		return limitStart;
	}

	public void setLimitStart(String limitStart) {
		this.limitStart = limitStart;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

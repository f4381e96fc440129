/*
 * A serializable weight entry. The user id and creation time are text, empty by default, and the
 * weight is a float, which holds about seven significant digits, ample for a value like 72.5.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * One weight entry of a user.
 */
public class WeightRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String userId = "";
	private String createTime = "";
	private float weight;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

}

/*
 * A plain carrier for one friend's profile: each field has one getter and one setter, and values
 * are stored as given with no parsing or checks. Strings start as "" and numbers as 0, so a
 * profile the server sent only partly still reads without nulls.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * A friend in the family circle with the profile the server sends.
 */
public class FriendInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String friendId = "";
	private String userAccount = "";
	private String userName = "";
	/**
	 * infoHigh and infoLow are kept as strings exactly as set; nothing here turns them into
	 * numbers.
	 */
	private String infoHigh = "";
	private String infoLow = "";
	private String birth = "";
	/**
	 * height and waist are ints and weight a float. Each stays 0 when the server gave no value, so
	 * 0 also means "unknown".
	 */
	private int height;
	private int waist;
	private float weight;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getInfoHigh() {
		return infoHigh;
	}

	public void setInfoHigh(String infoHigh) {
		this.infoHigh = infoHigh;
	}

	public String getInfoLow() {
		return infoLow;
	}

	public void setInfoLow(String infoLow) {
		this.infoLow = infoLow;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWaist() {
		return waist;
	}

	public void setWaist(int waist) {
		this.waist = waist;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

}

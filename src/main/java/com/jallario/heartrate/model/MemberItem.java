/*
 * A plain serializable holder with a getter and setter per field, plus one read-only alias for the
 * birthday. Strings start as "" and numbers as 0, so an item filled from a partial reply never
 * returns null from a getter unless a setter was given null. Nothing here links the several ids or
 * name fields to one another.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * A family member of the account: a user of its own (userId, login details, profile) shown in the
 * member list and the home screen's member switcher.
 */
public class MemberItem implements Serializable {

	/**
	 * Fixed at 1 so serialized items stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * memberId is an int and independent of the string userId and friendId; setting one never
	 * changes the others.
	 */
	private int memberId;
	private String userId = "";
	private String friendId = "";
	private String userAccount = "";
	private String password = "";
	/**
	 * userName, nickName and name are three separate fields. A screen showing a member must pick
	 * one, and updating one leaves the other two unchanged.
	 */
	private String userName = "";
	private String nickName = "";
	private String name = "";
	private String phone = "";
	private String headUrl = "";
	/**
	 * Read either by getBirthday or by getBirth, which returns the same field. Only setBirthday
	 * writes it.
	 */
	private String birthday = "";
	/**
	 * sex is stored as a plain int, and its codes are not defined here.
	 */
	private int sex;
	private int height;
	/**
	 * weight is a float, unlike height and waist, so fractional weights survive.
	 */
	private float weight;
	private int waist;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirth() {
		return birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getWaist() {
		return waist;
	}

	public void setWaist(int waist) {
		this.waist = waist;
	}
}

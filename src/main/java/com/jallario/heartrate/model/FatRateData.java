/*
 * Holds the profile with no calculation or checks: every setter stores its argument as given.
 * Several fields have two setters that write the same value, and the account's setter name differs
 * from its getter's.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * The body profile that the body-fat rate is worked out from (sex, age or birth date, height,
 * weight, waist), with the account it belongs to when it comes from registration.
 */
public class FatRateData implements Serializable {

	/**
	 * Fixed at 1, so copies serialized earlier keep loading after compatible field changes.
	 * Changing it makes such copies fail to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String fields start as "" so their getters return null only after a setter was given null.
	 */
	private String userAccount = "";
	private String password = "";
	private String userName = "";
	private int sex;
	/**
	 * age and birth are stored independently, and nothing here keeps one consistent with the
	 * other.
	 */
	private int age;
	private String birth = "";
	private int height;
	/**
	 * weight is the only fractional value of the profile; height and waist are whole numbers.
	 */
	private float weight;
	private int waist;
	private int bodyType;

	public String getUserAccount() {
		return userAccount;
	}

	/**
	 * Pairs with getUserAccount, although the names differ.
	 */
	public void setAccount(String account) {
		this.userAccount = account;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Writes the same field as setSex, so whichever of the two is called last wins.
	 */
	public void setGender(int gender) {
		this.sex = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	/**
	 * Same field as setBirth.
	 */
	public void setBirthDate(String birth) {
		this.birth = birth;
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

	public int getBodyType() {
		return bodyType;
	}

	public void setBodyType(int bodyType) {
		this.bodyType = bodyType;
	}
}

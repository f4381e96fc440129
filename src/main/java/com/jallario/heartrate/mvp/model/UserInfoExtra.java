/*
 * Carries a user's profile: body measurements, health and lifestyle codes, account identifiers and
 * a calibration time. It moves between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor handle the fields in one fixed order, and CREATOR ties them
 * together for the platform. Every accessor stores or returns the raw value with no checks, so the
 * meaning of each int code is left to callers.
 */
package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoExtra implements Parcelable
{
	/**
	 * Looked up by name by the platform when unparceling; createFromParcel uses the protected
	 * constructor, and newArray returns an array of null slots.
	 */
	public static final Parcelable.Creator<UserInfoExtra> CREATOR = new Parcelable.Creator<UserInfoExtra>() {
		@Override
		public UserInfoExtra createFromParcel(Parcel source) {return new UserInfoExtra(source);}

		@Override
		public UserInfoExtra[] newArray(int size) {return new UserInfoExtra[size];}
	};

	private int     id;
	/**
	 * Dates and times, such as createTime, birth and calibrationTimeBP, are held as unparsed
	 * strings.
	 */
	private String  createTime;
	private int     sex;
	private String  birth;
	private int     height;
	private int     weight;
	private int     infoHigh;
	private String  userId;
	private int     managerId;
	private int     age;
	private int     infoLow;
	private String  userName;
	private String  userImg;
	private int     healthHypotensor;
	private int     healthHeartDisease;
	private int     healthDiabetes;
	private String  healthOthers;
	private int     lifestyleSmoking;
	private int     lifestyleDrinking;
	private int     lifestyleFood;
	private int     lifestyleWorktype;
	private int     healthHypertension;
	private String  tagUserVer;
	private String  calibrationTimeBP;
	/**
	 * Has no access modifier, unlike the other fields, so classes in the same package can read and
	 * write it directly as well as through isNeedComplete and setNeedComplete.
	 */
	boolean       needComplete;

	/**
	 * Leaves ints at 0, strings null and needComplete false; these are the values parceled for
	 * anything never set.
	 */
	public UserInfoExtra()
	{
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public int getSex()
	{
		return sex;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public String getBirth()
	{
		return birth;
	}

	public void setBirth(String birth)
	{
		this.birth = birth;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getWeight()
	{
		return weight;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	public int getInfoHigh()
	{
		return infoHigh;
	}

	public void setInfoHigh(int infoHigh)
	{
		this.infoHigh = infoHigh;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public int getManagerId()
	{
		return managerId;
	}

	public void setManagerId(int managerId)
	{
		this.managerId = managerId;
	}

	public int getAge()
	{
		return age;
	}

	public void setAge(int age)
	{
		this.age = age;
	}

	public int getInfoLow()
	{
		return infoLow;
	}

	public void setInfoLow(int infoLow)
	{
		this.infoLow = infoLow;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserImg()
	{
		return userImg;
	}

	public void setUserImg(String userImg)
	{
		this.userImg = userImg;
	}

	public int getHealthHypotensor()
	{
		return healthHypotensor;
	}

	public void setHealthHypotensor(int healthHypotensor)
	{
		this.healthHypotensor = healthHypotensor;
	}

	public int getHealthHeartDisease()
	{
		return healthHeartDisease;
	}

	public void setHealthHeartDisease(int healthHeartDisease)
	{
		this.healthHeartDisease = healthHeartDisease;
	}

	public int getHealthDiabetes()
	{
		return healthDiabetes;
	}

	public void setHealthDiabetes(int healthDiabetes)
	{
		this.healthDiabetes = healthDiabetes;
	}

	public String getHealthOthers()
	{
		return healthOthers;
	}

	public void setHealthOthers(String healthOthers)
	{
		this.healthOthers = healthOthers;
	}

	public int getLifestyleSmoking()
	{
		return lifestyleSmoking;
	}

	public void setLifestyleSmoking(int lifestyleSmoking)
	{
		this.lifestyleSmoking = lifestyleSmoking;
	}

	public int getLifestyleDrinking()
	{
		return lifestyleDrinking;
	}

	public void setLifestyleDrinking(int lifestyleDrinking)
	{
		this.lifestyleDrinking = lifestyleDrinking;
	}

	public int getLifestyleFood()
	{
		return lifestyleFood;
	}

	public void setLifestyleFood(int lifestyleFood)
	{
		this.lifestyleFood = lifestyleFood;
	}

	public int getLifestyleWorktype()
	{
		return lifestyleWorktype;
	}

	public void setLifestyleWorktype(int lifestyleWorktype)
	{
		this.lifestyleWorktype = lifestyleWorktype;
	}

	public int getHealthHypertension()
	{
		return healthHypertension;
	}

	public void setHealthHypertension(int healthHypertension)
	{
		this.healthHypertension = healthHypertension;
	}

	public String getTagUserVer()
	{
		return tagUserVer;
	}

	public void setTagUserVer(String tagUserVer)
	{
		this.tagUserVer = tagUserVer;
	}

	public String getCalibrationTimeBP()
	{
		return calibrationTimeBP;
	}

	public void setCalibrationTimeBP(String calibrationTimeBP)
	{
		this.calibrationTimeBP = calibrationTimeBP;
	}


	public boolean isNeedComplete()
	{
		return needComplete;
	}

	public void setNeedComplete(boolean needComplete)
	{
		this.needComplete = needComplete;
	}

	/**
	 * Returns 0 because nothing written to the parcel is a file descriptor.
	 */
	@Override
	public int describeContents() { return 0; }

	/**
	 * This sequence is the parcel format, and the protected constructor must read each field in
	 * the same position with the same type. A field added or moved here but not there shifts every
	 * later read, so later ints and strings are decoded into the wrong fields. Null strings
	 * round-trip as null, and flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeString(this.createTime);
		dest.writeInt(this.sex);
		dest.writeString(this.birth);
		dest.writeInt(this.height);
		dest.writeInt(this.weight);
		dest.writeInt(this.infoHigh);
		dest.writeString(this.userId);
		dest.writeInt(this.managerId);
		dest.writeInt(this.age);
		dest.writeInt(this.infoLow);
		dest.writeString(this.userName);
		dest.writeString(this.userImg);
		dest.writeInt(this.healthHypotensor);
		dest.writeInt(this.healthHeartDisease);
		dest.writeInt(this.healthDiabetes);
		dest.writeString(this.healthOthers);
		dest.writeInt(this.lifestyleSmoking);
		dest.writeInt(this.lifestyleDrinking);
		dest.writeInt(this.lifestyleFood);
		dest.writeInt(this.lifestyleWorktype);
		dest.writeInt(this.healthHypertension);
		dest.writeString(this.tagUserVer);
		dest.writeString(this.calibrationTimeBP);
		// Written last as a single byte, 1 or 0, so the reader takes it as the final value and
		// treats any nonzero byte as true.
		dest.writeByte(this.needComplete ? (byte) 1 : (byte) 0);
	}

	/**
	 * Restores the fields in the same order writeToParcel wrote them; being protected, it is
	 * reached from outside through CREATOR.
	 */
	protected UserInfoExtra(Parcel in)
	{
		this.id = in.readInt();
		this.createTime = in.readString();
		this.sex = in.readInt();
		this.birth = in.readString();
		this.height = in.readInt();
		this.weight = in.readInt();
		this.infoHigh = in.readInt();
		this.userId = in.readString();
		this.managerId = in.readInt();
		this.age = in.readInt();
		this.infoLow = in.readInt();
		this.userName = in.readString();
		this.userImg = in.readString();
		this.healthHypotensor = in.readInt();
		this.healthHeartDisease = in.readInt();
		this.healthDiabetes = in.readInt();
		this.healthOthers = in.readString();
		this.lifestyleSmoking = in.readInt();
		this.lifestyleDrinking = in.readInt();
		this.lifestyleFood = in.readInt();
		this.lifestyleWorktype = in.readInt();
		this.healthHypertension = in.readInt();
		this.tagUserVer = in.readString();
		this.calibrationTimeBP = in.readString();
		// Reads needComplete last, matching its position in writeToParcel.
		this.needComplete = in.readByte() != 0;
	}
}

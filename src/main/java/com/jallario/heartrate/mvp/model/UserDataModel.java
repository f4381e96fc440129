/*
 * Holds one set of monitoring readings and query fields for a user, and moves it between Android
 * components as a Parcelable. writeToParcel writes every field, including monitorRate_unNormal,
 * which has no getter or setter. The protected Parcel constructor reads them back in the same
 * order and with the same types, and CREATOR connects the two for the platform. Nothing is
 * validated or derived here: each value is stored as given.
 */
package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataModel implements Parcelable
{
	/**
	 * The platform finds this public static field by name when it unparcels the class;
	 * createFromParcel delegates to the protected constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator<UserDataModel> CREATOR = new Parcelable.Creator<UserDataModel>() {
		@Override
		public UserDataModel createFromParcel(Parcel source) {return new UserDataModel(source);}

		@Override
		public UserDataModel[] newArray(int size) {return new UserDataModel[size];}
	};

	/**
	 * Time values are kept as plain strings, and no parsing or format check happens in this class.
	 */
	private String              createTime;
	private int                 monitorBreath;
	private boolean             monitorPreg;
	private int                 monitorBalance;
	private int                 monitorHigh;
	private float               monitorAWX;
	private double                monitorPI;
	private int                 monitorDrug;
	private int                 searchType;
	private String              endTime;
	private int                 monitorRate;
	/**
	 * Reachable only through parceling: it is read from a parcel and written back, so it survives
	 * a round trip but otherwise stays 0.
	 */
	private int                 monitorRate_unNormal;
	private int                 mode;
	private int                 id;
	private String              userId;
	private float               monitorPWTT;
	private int                 monitorHRV;
	private String              deviceId;
	private int                 monitorPhysical;
	private int                 monitorLow;
	private String              beginTime;
	private double              monitorBMI;
	private float               monitorPNS;
	private float               monitorWaveWidth;
	private int                 pageNo;
	private int                 monitorOxygen;
	private int                 monitorANS;
	private int                 monitorMentalscore;
	private double              monitorAbnormalRate;
	private double              monitorVascularAge;
	private double              monitorVascularLevel;

	/**
	 * Leaves numbers at 0, the boolean false and the strings null; these defaults are what gets
	 * parceled for any field that is never set.
	 */
	public UserDataModel()
	{

	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public int getMonitorBreath()
	{
		return monitorBreath;
	}

	public void setMonitorBreath(int monitorBreath)
	{
		this.monitorBreath = monitorBreath;
	}

	public boolean isMonitorPreg()
	{
		return monitorPreg;
	}

	public void setMonitorPreg(boolean monitorPreg)
	{
		this.monitorPreg = monitorPreg;
	}

	public int getMonitorBalance()
	{
		return monitorBalance;
	}

	public void setMonitorBalance(int monitorBalance)
	{
		this.monitorBalance = monitorBalance;
	}

	public int getMonitorHigh()
	{
		return monitorHigh;
	}

	public void setMonitorHigh(int monitorHigh)
	{
		this.monitorHigh = monitorHigh;
	}

	public float getMonitorAWX()
	{
		return monitorAWX;
	}

	public void setMonitorAWX(float monitorAWX)
	{
		this.monitorAWX = monitorAWX;
	}

	public double getMonitorPI()
	{
		return monitorPI;
	}

	public void setMonitorPI(double monitorPI)
	{
		this.monitorPI = monitorPI;
	}

	public int getMonitorDrug()
	{
		return monitorDrug;
	}

	public void setMonitorDrug(int monitorDrug)
	{
		this.monitorDrug = monitorDrug;
	}

	public int getSearchType()
	{
		return searchType;
	}

	public void setSearchType(int searchType)
	{
		this.searchType = searchType;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public int getMonitorRate()
	{
		return monitorRate;
	}

	public void setMonitorRate(int monitorRate)
	{
		this.monitorRate = monitorRate;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public float getMonitorPWTT()
	{
		return monitorPWTT;
	}

	public void setMonitorPWTT(float monitorPWTT)
	{
		this.monitorPWTT = monitorPWTT;
	}

	public int getMonitorHRV()
	{
		return monitorHRV;
	}

	public void setMonitorHRV(int monitorHRV)
	{
		this.monitorHRV = monitorHRV;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public int getMonitorPhysical()
	{
		return monitorPhysical;
	}

	public void setMonitorPhysical(int monitorPhysical)
	{
		this.monitorPhysical = monitorPhysical;
	}

	public int getMonitorLow()
	{
		return monitorLow;
	}

	public void setMonitorLow(int monitorLow)
	{
		this.monitorLow = monitorLow;
	}

	public String getBeginTime()
	{
		return beginTime;
	}

	public void setBeginTime(String beginTime)
	{
		this.beginTime = beginTime;
	}

	public double getMonitorBMI()
	{
		return monitorBMI;
	}

	public void setMonitorBMI(double monitorBMI)
	{
		this.monitorBMI = monitorBMI;
	}

	public float getMonitorPNS()
	{
		return monitorPNS;
	}

	public void setMonitorPNS(float monitorPNS)
	{
		this.monitorPNS = monitorPNS;
	}

	public float getMonitorWaveWidth()
	{
		return monitorWaveWidth;
	}

	public void setMonitorWaveWidth(float monitorWaveWidth)
	{
		this.monitorWaveWidth = monitorWaveWidth;
	}

	public int getPageNo()
	{
		return pageNo;
	}

	public void setPageNo(int pageNo)
	{
		this.pageNo = pageNo;
	}

	public int getMonitorOxygen()
	{
		return monitorOxygen;
	}

	public void setMonitorOxygen(int monitorOxygen)
	{
		this.monitorOxygen = monitorOxygen;
	}

	public int getMonitorANS()
	{
		return monitorANS;
	}

	public void setMonitorANS(int monitorANS)
	{
		this.monitorANS = monitorANS;
	}

	public int getMonitorMentalscore()
	{
		return monitorMentalscore;
	}

	public void setMonitorMentalscore(int monitorMentalscore)
	{
		this.monitorMentalscore = monitorMentalscore;
	}

	public double getMonitorAbnormalRate()
	{
		return monitorAbnormalRate;
	}

	public void setMonitorAbnormalRate(double monitorAbnormalRate)
	{
		this.monitorAbnormalRate = monitorAbnormalRate;
	}

	public double getMonitorVascularAge()
	{
		return monitorVascularAge;
	}

	public void setMonitorVascularAge(double monitorVascularAge)
	{
		this.monitorVascularAge = monitorVascularAge;
	}

	public double getMonitorVascularLevel()
	{
		return monitorVascularLevel;
	}

	public void setMonitorVascularLevel(double monitorVascularLevel)
	{
		this.monitorVascularLevel = monitorVascularLevel;
	}

	/**
	 * Returns 0 because the written content holds no file descriptors.
	 */
	@Override
	public int describeContents() { return 0; }

	/**
	 * The write order here is the parcel layout, and the protected constructor must read the same
	 * fields in the same positions with the same types. Adding a field means inserting it in both
	 * places at the same spot; otherwise every later read shifts and values land in the wrong
	 * fields. The flags argument is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeString accepts null and readString returns it as null, so unset string fields such
		// as createTime, endTime, userId, deviceId and beginTime round-trip as null.
		dest.writeString(this.createTime);
		dest.writeInt(this.monitorBreath);
		// Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
		// true.
		dest.writeByte(this.monitorPreg ? (byte) 1 : (byte) 0);
		dest.writeInt(this.monitorBalance);
		dest.writeInt(this.monitorHigh);
		// Width matters: monitorAWX is a float and monitorPI a double, and the reader must use
		// readFloat and readDouble in the same order, or the following values are decoded from the
		// wrong bytes.
		dest.writeFloat(this.monitorAWX);
		dest.writeDouble(this.monitorPI);
		dest.writeInt(this.monitorDrug);
		dest.writeInt(this.searchType);
		dest.writeString(this.endTime);
		dest.writeInt(this.monitorRate);
		dest.writeInt(this.monitorRate_unNormal);
		dest.writeInt(this.mode);
		dest.writeInt(this.id);
		dest.writeString(this.userId);
		dest.writeFloat(this.monitorPWTT);
		dest.writeInt(this.monitorHRV);
		dest.writeString(this.deviceId);
		dest.writeInt(this.monitorPhysical);
		dest.writeInt(this.monitorLow);
		dest.writeString(this.beginTime);
		dest.writeDouble(this.monitorBMI);
		dest.writeFloat(this.monitorPNS);
		dest.writeFloat(this.monitorWaveWidth);
		dest.writeInt(this.pageNo);
		dest.writeInt(this.monitorOxygen);
		dest.writeInt(this.monitorANS);
		dest.writeInt(this.monitorMentalscore);
		dest.writeDouble(this.monitorAbnormalRate);
		dest.writeDouble(this.monitorVascularAge);
		dest.writeDouble(this.monitorVascularLevel);
	}

	/**
	 * Mirrors writeToParcel field for field; it is protected, so outside this class it is reached
	 * through CREATOR.createFromParcel.
	 */
	protected UserDataModel(Parcel in)
	{
		this.createTime = in.readString();
		this.monitorBreath = in.readInt();
		this.monitorPreg = in.readByte() != 0;
		this.monitorBalance = in.readInt();
		this.monitorHigh = in.readInt();
		this.monitorAWX = in.readFloat();
		this.monitorPI = in.readDouble();
		this.monitorDrug = in.readInt();
		this.searchType = in.readInt();
		this.endTime = in.readString();
		this.monitorRate = in.readInt();
		// Read in the same slot it was written, between monitorRate and mode, which keeps the
		// fields after it aligned.
		this.monitorRate_unNormal = in.readInt();
		this.mode = in.readInt();
		this.id = in.readInt();
		this.userId = in.readString();
		this.monitorPWTT = in.readFloat();
		this.monitorHRV = in.readInt();
		this.deviceId = in.readString();
		this.monitorPhysical = in.readInt();
		this.monitorLow = in.readInt();
		this.beginTime = in.readString();
		this.monitorBMI = in.readDouble();
		this.monitorPNS = in.readFloat();
		this.monitorWaveWidth = in.readFloat();
		this.pageNo = in.readInt();
		this.monitorOxygen = in.readInt();
		this.monitorANS = in.readInt();
		this.monitorMentalscore = in.readInt();
		this.monitorAbnormalRate = in.readDouble();
		this.monitorVascularAge = in.readDouble();
		this.monitorVascularLevel = in.readDouble();
	}
}

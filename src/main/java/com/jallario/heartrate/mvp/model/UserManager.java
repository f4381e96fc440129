/*
 * Holds one account's data as a Parcelable: account and session strings, an id, a set of int auth
 * fields, a noAuth flag, an avatar string and a nickname. Callers fill it through plain setters.
 * writeToParcel and the Parcel constructor copy the fields out and back in one fixed sequence, and
 * CREATOR lets Android rebuild an instance from that parcel.
 */
package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserManager implements Parcelable{



	private String createTime;
	private int authPI;
	private int authHRV;
	private int authDrug;
	private int authOxygen;
	private String password;
	private int id;
	private int authPNS;
	private int authRate;
	private int authBMI;
	private int authBalance;
	private String sessionId;
	private int authANS;
	private int authMentalScore;
	private String userAccount;
	private int authBP;
	private int authPreg;
	private int authBreath;
	private int authPhysical;
	/**
	 * Starts false on a new object. It travels as the last item in the parcel, as a single byte.
	 */
	private boolean noAuth = false;


	private String accountImg;
	private String nickName;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getAuthPI() {
		return authPI;
	}

	public void setAuthPI(int authPI) {
		this.authPI = authPI;
	}

	public int getAuthHRV() {
		return authHRV;
	}

	public void setAuthHRV(int authHRV) {
		this.authHRV = authHRV;
	}

	public int getAuthDrug() {
		return authDrug;
	}

	public void setAuthDrug(int authDrug) {
		this.authDrug = authDrug;
	}

	public int getAuthOxygen() {
		return authOxygen;
	}

	public void setAuthOxygen(int authOxygen) {
		this.authOxygen = authOxygen;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAuthPNS() {
		return authPNS;
	}

	public void setAuthPNS(int authPNS) {
		this.authPNS = authPNS;
	}

	public int getAuthRate() {
		return authRate;
	}

	public void setAuthRate(int authRate) {
		this.authRate = authRate;
	}

	public int getAuthBMI() {
		return authBMI;
	}

	public void setAuthBMI(int authBMI) {
		this.authBMI = authBMI;
	}

	public int getAuthBalance() {
		return authBalance;
	}

	public void setAuthBalance(int authBalance) {
		this.authBalance = authBalance;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getAuthANS() {
		return authANS;
	}

	public void setAuthANS(int authANS) {
		this.authANS = authANS;
	}

	public int getAuthMentalScore() {
		return authMentalScore;
	}

	public void setAuthMentalScore(int authMentalScore) {
		this.authMentalScore = authMentalScore;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public int getAuthBP() {
		return authBP;
	}

	public void setAuthBP(int authBP) {
		this.authBP = authBP;
	}

	public int getAuthPreg() {
		return authPreg;
	}

	public void setAuthPreg(int authPreg) {
		this.authPreg = authPreg;
	}

	public int getAuthBreath() {
		return authBreath;
	}

	public void setAuthBreath(int authBreath) {
		this.authBreath = authBreath;
	}

	public int getAuthPhysical() {
		return authPhysical;
	}

	public void setAuthPhysical(int authPhysical) {
		this.authPhysical = authPhysical;
	}


	public boolean isNoAuth() {
		return noAuth;
	}

	public void setNoAuth(boolean noAuth) {
		this.noAuth = noAuth;
	}

	public String getAccountImg() {
		return accountImg;
	}

	public void setAccountImg(String accountImg) {
		this.accountImg = accountImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	/**
	 * Android looks up this static field to rebuild instances. createFromParcel hands the parcel
	 * to the protected constructor, and newArray returns an array of the requested size whose
	 * slots are all null.
	 */
	public static final Creator<UserManager> CREATOR = new Creator<UserManager>() {
		@Override
		public UserManager createFromParcel(Parcel source) {
			return new UserManager(source);
		}

		@Override
		public UserManager[] newArray(int size) {
			return new UserManager[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero tells Android that the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores values by position, not by name, so this write order must match the
		// constructor's read order one for one. Changing only one side shifts every later value.
		// For example, if the authPI and authHRV writes were swapped, a read would put HRV's int
		// into authPI and PI's into authHRV. Adding a field means adding it at the same position
		// on both sides.
		dest.writeString(this.createTime);
		dest.writeInt(this.authPI);
		dest.writeInt(this.authHRV);
		dest.writeInt(this.authDrug);
		dest.writeInt(this.authOxygen);
		dest.writeString(this.password);
		dest.writeInt(this.id);
		dest.writeInt(this.authPNS);
		dest.writeInt(this.authRate);
		dest.writeInt(this.authBMI);
		dest.writeInt(this.authBalance);
		dest.writeString(this.sessionId);
		dest.writeInt(this.authANS);
		dest.writeInt(this.authMentalScore);
		dest.writeString(this.userAccount);
		dest.writeInt(this.authBP);
		dest.writeInt(this.authPreg);
		dest.writeInt(this.authBreath);
		dest.writeInt(this.authPhysical);
		dest.writeString(this.accountImg);
		dest.writeString(this.nickName);
		// A boolean is written as one byte, 1 for true and 0 for false.
		dest.writeByte(this.noAuth ? (byte) 1 : (byte) 0);
	}

	/**
	 * Leaves every String null, every int 0 and noAuth false until the setters run.
	 */
	public UserManager() {
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote. A String written as null comes back as
	 * null.
	 */
	protected UserManager(Parcel in) {
		this.createTime = in.readString();
		this.authPI = in.readInt();
		this.authHRV = in.readInt();
		this.authDrug = in.readInt();
		this.authOxygen = in.readInt();
		this.password = in.readString();
		this.id = in.readInt();
		this.authPNS = in.readInt();
		this.authRate = in.readInt();
		this.authBMI = in.readInt();
		this.authBalance = in.readInt();
		this.sessionId = in.readString();
		this.authANS = in.readInt();
		this.authMentalScore = in.readInt();
		this.userAccount = in.readString();
		this.authBP = in.readInt();
		this.authPreg = in.readInt();
		this.authBreath = in.readInt();
		this.authPhysical = in.readInt();
		this.accountImg = in.readString();
		this.nickName = in.readString();
		// Any nonzero byte becomes true, not only 1.
		this.noAuth = in.readByte() != 0;
	}

}

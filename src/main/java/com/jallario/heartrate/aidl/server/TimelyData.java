/*
 * Carries one finished measurement across a process boundary as a Parcelable made of nine text
 * fields, each filled through its setter. writeToParcel writes the fields in a fixed order. The
 * Parcel constructor, which CREATOR calls on the receiving side, reads them back in that same
 * order. The two sequences must stay in step: adding, removing or reordering a field on only one
 * side shifts every later value into the wrong field.
 */
package com.jallario.heartrate.aidl.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finished measurement handed to the remote health service: the readings as text, when they
 * were taken and whose they are.
 */
public class TimelyData implements Parcelable {

    private String createTime;
    private String monitorBreath;
    private String monitorLow;
    private String monitorHigh;
    private String monitorPI;
    private String monitorRate;
    private String monitorOxygen;
    private String userName;
    private String userAccount;

    public TimelyData() {
    }

    /**
     * Reads mirror writeToParcel exactly, from createTime first to userAccount last.
     */
    protected TimelyData(Parcel in) {
        createTime = in.readString();
        monitorBreath = in.readString();
        monitorLow = in.readString();
        monitorHigh = in.readString();
        monitorPI = in.readString();
        monitorRate = in.readString();
        monitorOxygen = in.readString();
        userName = in.readString();
        userAccount = in.readString();
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMonitorBreath(String monitorBreath) {
        this.monitorBreath = monitorBreath;
    }

    public void setMonitorLow(String monitorLow) {
        this.monitorLow = monitorLow;
    }

    public void setMonitorHigh(String monitorHigh) {
        this.monitorHigh = monitorHigh;
    }

    public void setMonitorPI(String monitorPI) {
        this.monitorPI = monitorPI;
    }

    public void setMonitorRate(String monitorRate) {
        this.monitorRate = monitorRate;
    }

    public void setMonitorOxygen(String monitorOxygen) {
        this.monitorOxygen = monitorOxygen;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public int describeContents() {
        // Zero because every field is a plain string and none is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a field that was never set arrives as null on the other
        // side rather than failing.
        dest.writeString(createTime);
        dest.writeString(monitorBreath);
        dest.writeString(monitorLow);
        dest.writeString(monitorHigh);
        dest.writeString(monitorPI);
        dest.writeString(monitorRate);
        dest.writeString(monitorOxygen);
        dest.writeString(userName);
        dest.writeString(userAccount);
    }

    public static final Creator<TimelyData> CREATOR = new Creator<TimelyData>() {
        @Override
        public TimelyData createFromParcel(Parcel in) {
            return new TimelyData(in);
        }

        @Override
        public TimelyData[] newArray(int size) {
            // Lets the framework allocate arrays of this type when it unparcels them.
            return new TimelyData[size];
        }
    };
}

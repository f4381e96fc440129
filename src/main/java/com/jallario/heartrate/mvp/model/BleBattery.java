/*
 * Carries one battery reading, level and voltage, with the device's name, code, manager id,
 * creation time and version strings, and passes it between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor form a pair, and the constructor must read
 * the values in exactly the order they were written. CREATOR is what Android's Parcel machinery
 * calls to run that constructor.
 */
package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BleBattery implements Parcelable {
    private int electricity;
    private int electricityVolt;
    private String deviceName;
    private String uniqueCode;
    private int managerId;
    /**
     * Declared after managerId but written and read last, after equipmentVersion; the position in
     * the Parcel stream is what counts, not the declaration order.
     */
    private String createTime;
    private String firmwareVersion;
    private String appVersion;
    private String equipmentModel;
    private String equipmentVersion;

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public int getElectricityVolt() {
        return electricityVolt;
    }

    public void setElectricityVolt(int electricityVolt) {
        this.electricityVolt = electricityVolt;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public int getManagerId() {
        return managerId;
    }

    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEquipmentModel() {
        return equipmentModel;
    }

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public String getEquipmentVersion() {
        return equipmentVersion;
    }

    public void setEquipmentVersion(String equipmentVersion) {
        this.equipmentVersion = equipmentVersion;
    }

    /**
     * Leaves every int at 0 and every String at null, so an instance can be built and then filled
     * through the setters.
     */
    public BleBattery(){

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position; a mismatch shifts every later value, so for example an int slot would be read
        // as a String.
        dest.writeInt(this.electricity);
        dest.writeInt(this.electricityVolt);
        // writeString accepts null and readString then returns null, so unset names and versions
        // survive the round trip.
        dest.writeString(this.deviceName);
        dest.writeString(this.uniqueCode);
        dest.writeInt(this.managerId);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.appVersion);
        dest.writeString(this.equipmentModel);
        dest.writeString(this.equipmentVersion);
        dest.writeString(this.createTime);
    }

    protected BleBattery(Parcel in) {
        this.electricity = in.readInt();
        this.electricityVolt = in.readInt();
        this.deviceName = in.readString();
        this.uniqueCode = in.readString();
        this.managerId = in.readInt();
        this.firmwareVersion = in.readString();
        this.appVersion = in.readString();
        this.equipmentModel = in.readString();
        this.equipmentVersion = in.readString();
        this.createTime = in.readString();
    }

    public static final Creator<BleBattery> CREATOR = new Creator<BleBattery>() {
        @Override
        public BleBattery createFromParcel(Parcel source) {
            return new BleBattery(source);
        }

        @Override
        public BleBattery[] newArray(int size) {
            return new BleBattery[size];
        }
    };

}

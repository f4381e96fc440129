package com.jallario.heartrate.mvp.model;

import java.util.List;

/**
 * Groups a list of RecentRecordModel entries under one RecordType and can also hold one
 * UserDataModel in lastValue; it only stores what it is given.
 */
public class PkgRecordModel {

    public PkgRecordModel(){}

    public PkgRecordModel(RecordType type, List<RecentRecordModel> originData) {
        this.type = type;
        // The list is stored by reference, so later changes the caller makes to it show through
        // here; lastValue stays null until setLastValue.
        this.originData = originData;
    }

    public enum RecordType {
        BEAT_RATE, OXYGEN, BLOOD_PRESSURE, BREATH_RATE, PI
    }

    RecordType type;
    List<RecentRecordModel> originData;
    UserDataModel lastValue;

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public List<RecentRecordModel> getOriginData() {
        return originData;
    }

    public void setOriginData(List<RecentRecordModel> originData) {
        this.originData = originData;
    }

    public UserDataModel getLastValue() {
        return lastValue;
    }

    public void setLastValue(UserDataModel lastValue) {
        this.lastValue = lastValue;
    }
}

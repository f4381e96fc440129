/*
 * Holds a list of UserDataModel records as an event payload; the list reference is stored as
 * given, so sender and receiver share the same list.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserDataModel;

import java.util.List;

public class BloodDataEvent {
    private List<UserDataModel> userDataModels;

    public List<UserDataModel> getUserDataModels() {
        return userDataModels;
    }

    public void setUserDataModels(List<UserDataModel> userDataModels) {
        this.userDataModels = userDataModels;
    }

    public BloodDataEvent(List<UserDataModel> userDataModels) {
        this.userDataModels = userDataModels;
    }
}

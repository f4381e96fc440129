/*
 * Carries a list of UserDataModel records; BasicIndeticalsFragment takes this list by reference as
 * its adapter data, or shows an empty-state message when the list is empty.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserDataModel;

import java.util.List;

public class BasicIndeticatorEvent {
    private List<UserDataModel> userDataModels;

    public List<UserDataModel> getUserDataModels() {
        return userDataModels;
    }

    public void setUserDataModels(List<UserDataModel> userDataModels) {
        this.userDataModels = userDataModels;
    }

    public BasicIndeticatorEvent(List<UserDataModel> userDataModels) {
        this.userDataModels = userDataModels;
    }
}

/*
 * Holds a list of UserDataModel records as an event payload, set in the constructor or replaced by
 * the setter; the list is kept by reference, not copied.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserDataModel;

import java.util.List;

public class PrefernationDataEvent {
    private List<UserDataModel> userDataModels;

    public List<UserDataModel> getUserDataModels() {
        return userDataModels;
    }

    public void setUserDataModels(List<UserDataModel> userDataModels) {
        this.userDataModels = userDataModels;
    }

    public PrefernationDataEvent(List<UserDataModel> userDataModels) {
        this.userDataModels = userDataModels;
    }
}

/*
 * Holds two UserInfoExtra values, a current one and a first one, each with its own getter and
 * setter; with no constructor, both are null until set.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserInfoExtra;

public class ChangeUserEvent {

    private UserInfoExtra mCurrentInfo;

    public UserInfoExtra getmCurrentInfo() {
        return mCurrentInfo;
    }

    public void setmCurrentInfo(UserInfoExtra mCurrentInfo) {
        this.mCurrentInfo = mCurrentInfo;
    }

    public UserInfoExtra getFirstInfo() {
        return firstInfo;
    }

    public void setFirstInfo(UserInfoExtra firstInfo) {
        this.firstInfo = firstInfo;
    }

    private UserInfoExtra firstInfo;
}

/*
 * Carries a list of UserInfoExtra entries, kept by reference from the constructor or setter, so
 * the receiver sees the sender's list itself rather than a copy.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserInfoExtra;

import java.util.List;

public class SendUserInfoListEvent {
    List<UserInfoExtra> userInfoExtras;

    public SendUserInfoListEvent(List<UserInfoExtra> userInfoExtras) {
        this.userInfoExtras = userInfoExtras;
    }

    public List<UserInfoExtra> getUserInfoExtras() {
        return userInfoExtras;
    }

    public void setUserInfoExtras(List<UserInfoExtra> userInfoExtras) {
        this.userInfoExtras = userInfoExtras;
    }
}

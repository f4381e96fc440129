/*
 * Carries the UserInfoExtra of a newly added user; the object passed to the constructor or setter
 * is kept by reference.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserInfoExtra;

public class NewUserAddedEvent {
    UserInfoExtra newUser;

    public NewUserAddedEvent(UserInfoExtra newUser) {
        this.newUser = newUser;
    }

    public UserInfoExtra getNewUser() {
        return newUser;
    }

    public void setNewUser(UserInfoExtra newUser) {
        this.newUser = newUser;
    }
}

/*
 * Wraps one UserManager instance as an event payload; the constructor and setter store the
 * reference as given.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserManager;

public class SendUserManagerEvent {
    UserManager userManager;

    public SendUserManagerEvent(UserManager userManager) {
        this.userManager = userManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }
}

/*
 * Carries a UserManager and an optional file path; the two constructors differ only in whether
 * filePath is given, and both values can be replaced later through setters.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.UserManager;

public class RefreshAccountEvent {
    UserManager newUserManager;
    String filePath;

    public RefreshAccountEvent(UserManager newUserManager) {
        this.newUserManager = newUserManager;
        // An event built without a path therefore always reports a null filePath.
        this.filePath = null;
    }

    public RefreshAccountEvent(UserManager newUserManager, String filePath) {
        this.newUserManager = newUserManager;
        this.filePath = filePath;
    }

    public UserManager getNewUserManager() {
        return newUserManager;
    }

    public void setNewUserManager(UserManager newUserManager) {
        this.newUserManager = newUserManager;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

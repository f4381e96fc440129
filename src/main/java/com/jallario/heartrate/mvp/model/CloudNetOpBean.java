package com.jallario.heartrate.mvp.model;

/**
 * A cloud platform reply (login, addUserInfo, updateUserInfo) as parsed by Gson: the action it
 * answers, its status and its error message, empty on success.
 */
public class CloudNetOpBean {

    private String action;
    private int status;
    private String errorMsg = "";

    public String getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

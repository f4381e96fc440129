/*
 * Read-only login reply. It has no setters, so only code that writes fields directly, such as a
 * JSON parser, can fill it.
 */
package com.jallario.heartrate.mvp.model;

/**
 * 登录返回: {"status":200,"isLogin":true,"managerId":1,"result":{管理者信息}}
 */
public class LoginBean {

    private int status;
    private boolean isLogin;
    private int managerId;
    private UserManager result;

    public int getStatus() {
        return status;
    }

    /**
     * Keeps the is prefix of the field isLogin.
     */
    public boolean isIsLogin() {
        return isLogin;
    }

    public int getManagerId() {
        return managerId;
    }

    public UserManager getResult() {
        return result;
    }
}

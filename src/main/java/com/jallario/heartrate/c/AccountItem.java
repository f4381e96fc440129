package com.jallario.heartrate.c;

/**
 * One row of the account list: the account's user id, its name and its login info (the login.do
 * parameters as JSON text).
 */
public class AccountItem {

    private final String accountId;
    private final String name;
    private final String loginInfo;

    public AccountItem(String accountId, String name, String loginInfo) {
        this.accountId = accountId;
        this.name = name;
        this.loginInfo = loginInfo;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Registration callbacks typed with RegisterPresenter, like RegisterView: fetching a verification
 * code, checking whether an account exists, and adding a user manager with a success flag.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.RegisterPresenter;

public interface UserRegView extends BaseNetworkView<RegisterPresenter> {

    void getVerifyCodeSuccess(String verifyCode);

    void getVerifyCodeFailed(String errorMsg);

    void addUserManagerSuccess(boolean sueecss, String errorMsg);

    void isAccountExist(boolean isExist, String errorMsg);
}

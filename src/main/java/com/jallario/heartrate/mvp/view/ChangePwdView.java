/*
 * Callbacks for ChangePwdPresenter: whether an account exists, the fetched verification code or
 * its error, and a success flag with a message for changePwdIsSuccess.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.ChangePwdPresenter;

public interface ChangePwdView extends BaseNetworkView<ChangePwdPresenter> {
    void isAccountExist(boolean isExist, String error);

    void getVerifyCodeSuccess(String code);

    void getVerifyCodeFailed(String error);

    void changePwdIsSuccess(boolean isSuccess, String errorMsg);


}

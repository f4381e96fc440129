/*
 * Login callbacks: success with a UserManager or an error, plus the results of the service-terms
 * and existing-user checks.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.LoginPresenter;

public interface LoginView extends BaseNetworkView<LoginPresenter> {
    void hintLoginSuccess(UserManager userManager);
    void hintLoginFailed(String error);
    void isNewestService(boolean hasUploaded);//获取最新的服务条款
    void checkHasUser(boolean hasUser);//检查是否已经有用户
    void checkFailed(String error);//检查是否失败

}

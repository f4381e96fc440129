/*
 * Callbacks for the user list: a refreshed list of UserInfoExtra or an error, and a delete result
 * naming the affected user.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.UserPresenter;

import java.util.List;

public interface UserView extends BaseNetworkView<UserPresenter> {
    void updateUserList(List<UserInfoExtra> userInfos);
    void updateUserFailed(String error);
    void notifyDeleteResult(boolean result, String error, UserInfoExtra userInfo);
}

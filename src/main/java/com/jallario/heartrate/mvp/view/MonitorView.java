/*
 * Extends plain BaseView rather than BaseNetworkView, so it has no no-internet or server
 * callbacks; upload failures arrive as an int code rather than a string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.MonitorModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.MonitorPresenter;

public interface MonitorView extends BaseView<MonitorPresenter> {
    void uploadSuccess(int optType, MonitorModel monitorModel);
    void uploadFailed(int code);
    void updateUserInfoSuccess(UserInfoExtra userInfoExtra);


    void uploadRedIrSuccess();

    void uploadRedIrFailed(String error);
}

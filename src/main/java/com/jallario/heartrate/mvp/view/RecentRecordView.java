/*
 * Callbacks for recent records in three success and failure pairs: the user list, one user's
 * latest UserDataModel, and the recent PkgRecordModel list. Each failure passes an error string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.PkgRecordModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.RecentRecordPresenter;

import java.util.List;

public interface RecentRecordView extends BaseNetworkView<RecentRecordPresenter> {
    void updateUserList(List<UserInfoExtra> data);

    void updateUserFailed(String error);

    void updateLastDataSuccess(UserDataModel bean);

    void updateLastDataFailed(String error);

    void updateRecentDataSuccess(List<PkgRecordModel> bean);

    void updateRecentDataFailed(String error);

}

/*
 * Callbacks for an avatar upload, reported with a user ID and URL, and success flags with an id
 * for updating or adding info.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.UserInfoPresenter;

public interface UserInfoView extends BaseNetworkView<UserInfoPresenter> {
    void uploadAvatarSuccess(String userID, String avatarUrl);

    void uploadAvatarFailed(String msg);

    void hintUpdateInfoResult(boolean isSuccess, String id);//id是userId
    void hintAddInfoResult(boolean isSuccess, String id);

}

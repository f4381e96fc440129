/*
 * Callbacks for the results of editing an avatar, fetching it, a missing avatar, and nickname
 * changes. editAvatarSuccess receives a File, whereas getAvatarSuccess receives a path string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.EditPersonalInfoPresenter;

import java.io.File;

public interface EditPersonalInfoView extends BaseNetworkView<EditPersonalInfoPresenter> {
    void editAvatarSuccess(File picFile);

    void editAvatarFailed(String error);

    void getAvatarSuccess(String filePath);
    void noAvatar();
    void changeNickNameSuccess(String nickName);
    void changeNickNameFailed(String error);
    void getAvatarFailed(String error);
}

/*
 * Callbacks for MinePresenter: whether a VIP group exists, whether new messages exist, and the
 * avatar URL, its absence or a failure.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.MinePresenter;

public interface MineView extends BaseNetworkView<MinePresenter> {
    void hasVipGroup(boolean bl);
    void hasNewMsg(boolean hasNewMsg);
    void getAvatarSuccess(String avatarUrl);
    void noAvatar();
    void getAvatarFailed(String error);
}

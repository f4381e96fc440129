/*
 * Receives VipGroupPresenter's results: a GroupBean on fetch, and on unfollow the same
 * UserInfoExtra that was sent. Each failure comes as a string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.GroupBean;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.VipGroupPresenter;

public interface VipGroupView extends BaseNetworkView<VipGroupPresenter> {
    void getGroupFollowerSuccess(GroupBean groupBean);
    void getGroupFollowerFailed(String error);
    void unFollowSuccess(UserInfoExtra userInfo);
    void unFollowFailed(String error);
}

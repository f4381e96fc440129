/*
 * Reports that adding a user succeeded, or the failure message.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.RegisterPresenter;

public interface RegisterView extends BaseNetworkView<RegisterPresenter> {
    void addUserSuccesss();

    void addUserFailed(String error);

}

/*
 * Presenter for the registration view, whose binding and network-hint hooks are all empty.
 */
package com.jallario.heartrate.mvp.presenter;

import com.jallario.heartrate.mvp.view.UserRegView;

public class UserRegPresenter extends BaseNetworkPresenter<UserRegView> {
    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }
}

/*
 * Adds to BaseView two callbacks, one for no internet and one for an unresponsive server.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.BasePresenter;

public interface BaseNetworkView<U extends BasePresenter> extends BaseView<U> {
    void noInternetView();
    void serverNoRespView();

}

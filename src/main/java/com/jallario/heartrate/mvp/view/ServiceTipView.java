/*
 * Delivers a service URL, and a boolean result for the admit step.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.ServiceTipPresenter;

public interface ServiceTipView extends BaseNetworkView<ServiceTipPresenter> {
    void getServiceUrlSuccess(String url);
    void admitResult(boolean reusltStatus);
}

/*
 * Callbacks for CooperationPresenter's request: success, or failure with an error message.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.CooperationPresenter;

public interface CooperationView extends BaseNetworkView<CooperationPresenter>{
    void cooperationSuccess();
    void cooperationFail(String errorMsg);
}

/*
 * Callbacks for BpAdjustPresenter's adjustment: success, or failure with an error string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.BpAdjustPresenter;

public interface BpAdjustView extends BaseNetworkView<BpAdjustPresenter> {
    void adjustBpSuccess();

    void adjustBpFailed(String error);
}

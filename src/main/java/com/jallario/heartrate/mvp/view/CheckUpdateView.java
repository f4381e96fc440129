/*
 * Update-check outcomes: a VersionInfo when an update is needed, a no-update signal, or an error
 * string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.VersionInfo;
import com.jallario.heartrate.mvp.presenter.CheckUpdatePresenter;

public interface CheckUpdateView extends BaseNetworkView<CheckUpdatePresenter> {
    void hintNeedUpdate(VersionInfo versionInfo);
    void hintNoUpdate();
    void checkError(String error);
}

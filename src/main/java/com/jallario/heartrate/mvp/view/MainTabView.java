/*
 * Callbacks for update-check results, matching CheckUpdateView's, and for whether a not-complete
 * user exists, or why that query failed.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.VersionInfo;
import com.jallario.heartrate.mvp.presenter.MainTabPresenter;

public interface MainTabView extends BaseNetworkView<MainTabPresenter> {

    void hintNeedUpdate(VersionInfo versionInfo);

    void hintNoUpdate();

    void checkError(String error);

    void queryNotCompleteUserSuccess(boolean isNot);

    void queryNotCompleteUserFailed(String error);
}

/*
 * Receives VersionQueryPresenter's results: the queryOther callbacks carry the server's
 * VersionModel, the queryFirm callbacks the device firmware string.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.VersionModel;
import com.jallario.heartrate.mvp.presenter.VersionQueryPresenter;

public interface VersionQueryView extends BaseNetworkView<VersionQueryPresenter> {
    void queryOtherSuccess(VersionModel versionModel);
    void queryOtherFailed(String msg);
    void queryFirmSuccess(String version);
    void queryFirmFailed(String msg);

}

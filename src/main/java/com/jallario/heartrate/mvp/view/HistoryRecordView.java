/*
 * Callbacks for history data: a YearMonthModel listing, and a list of UserDataModel entries, each
 * paired with a failure message.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.YearMonthModel;
import com.jallario.heartrate.mvp.presenter.HistoryRecordPresenter;

import java.util.List;

public interface HistoryRecordView extends BaseNetworkView<HistoryRecordPresenter> {
    void getYearMonthSuccess(YearMonthModel yearMonthModel);

    /**
     * The return type is the boxed Void, so implementations must return a value, which can only be
     * null.
     */
    Void getYearMonthFailed(String error);

    void updateUserData(List<UserDataModel> userDatas);

    void updateUserDataFailed(String error);

}

/*
 * Callbacks for the message center: the full MsgModel list or an error, a single message whose
 * status changed, and the result of marking all as read.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.MsgModel;
import com.jallario.heartrate.mvp.presenter.MsgCenterPresenter;

import java.util.List;

public interface MsgCenterView extends BaseNetworkView<MsgCenterPresenter> {
    void getAllMsgSuccess(List<MsgModel> allMsgModel);

    void getAllMsgFailed(String error);

    void updateMsgStatus(MsgModel msgModel);

    void hintSetAllReadedSuccess();

    void hintSetAllReadedFailed(String error);

}

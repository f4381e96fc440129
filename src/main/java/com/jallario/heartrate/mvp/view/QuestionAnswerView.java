/*
 * Delivers the list of QuestionAnswerBean answers; the failure callback carries no message.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.QUestionAnswerModel;
import com.jallario.heartrate.mvp.presenter.QuestionAnswerPresenter;

import java.util.List;

public interface QuestionAnswerView extends BaseNetworkView<QuestionAnswerPresenter> {
    void getAnswerResult(List<QUestionAnswerModel.QuestionAnswerBean> bean);
    void getAnswerResultFailed();
}

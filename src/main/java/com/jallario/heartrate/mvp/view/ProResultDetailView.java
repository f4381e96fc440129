/*
 * Callbacks for analysis results as a list of AnalysisModel.AnalysisBean, and for creating a
 * picture, reported by name and an int timesTamp. The methods match ResultView's.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.presenter.ProResultDetailPresenter;

import java.util.List;

public interface ProResultDetailView extends BaseNetworkView<ProResultDetailPresenter> {
    void getAnalyzeResultFailed(String msg);

    void getAnalyzeResultSuccess(List<AnalysisModel.AnalysisBean> analysisBeans);
    void createPicSuccess(String picName, int timesTamp);

    void createPicFailed(String error);
}

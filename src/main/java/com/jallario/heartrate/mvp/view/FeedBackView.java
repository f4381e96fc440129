/*
 * Callbacks for a picture upload, which yields a picIDs string or an error, and for feedback
 * submission success or failure.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.FeedBackPresenter;

public interface FeedBackView extends BaseNetworkView<FeedBackPresenter> {
    void uploadPicSuccess(String picIDs);

    void uploadPicFailed(String error);

    void

    feedBackSuccess();

    void feedBackFailed(String error);

}

/*
 * Wraps HTTP callbacks for a presenter so that each result reaches the matching ...After hook only
 * while the presenter still has a view. When the view is null, the result is silently dropped.
 * Subclasses implement the four hooks, and the raw Response from onSuccess is not passed on.
 */
package com.jallario.heartrate.util.okhttp;

import com.jallario.heartrate.mvp.presenter.BasePresenter;
import com.jallario.heartrate.util.OkhttpRequest;

import okhttp3.Response;

public  abstract class CheckNullResponceListener implements OkhttpRequest.ResponceListener {

    BasePresenter presenter;

    public CheckNullResponceListener(BasePresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onSuccess(int requestCode, String msg, String result, Response response) {
        if(!checkViewNotNull())return;
        onSuccessAfter(requestCode, msg, result);
    }

    @Override
    public void onFailed(boolean netError, String msg) {
        if(!checkViewNotNull())return;
        onFailedAfter(netError,msg);
    }

    @Override
    public void onError(int requestCode, String errorMsg, String msg) {
        if(!checkViewNotNull())return;
        onErrorAfter(requestCode,errorMsg,msg);

    }

    @Override
    public void onFileByteLoaded(byte[] data, String totalLength) {
        if(!checkViewNotNull())return;
        onFileByteLoadedAfter(data, totalLength);

    }

    /**
     * The presenter given to the constructor must not be null, or every callback throws here.
     */
    public boolean checkViewNotNull(){
        if (presenter.getmView() == null)return false;
        return true;
    }


    protected abstract void onSuccessAfter(int requestCode, String msg, String result);
    protected abstract void onFailedAfter(boolean netError, String msg);
    protected abstract void onErrorAfter(int requestCode, String errorMsg, String msg);
    protected abstract void onFileByteLoadedAfter(byte[] data, String totalLength);
}

/*
 * Extends the null-view check listener so that its success hook also receives the OkHttp Response.
 * The three-argument hook becomes an empty method, so subclasses implement the four-argument one
 * plus the failure, error and byte hooks.
 */
package com.jallario.heartrate.util.okhttp;

import com.jallario.heartrate.mvp.presenter.BasePresenter;

import okhttp3.Response;

public  abstract class WithOriginResponceListener extends CheckNullResponceListener {


    public WithOriginResponceListener(BasePresenter presenter) {
        super(presenter);
    }
    /**
     * onSuccess中先检查view是否为空，再执行onSuccessAfter
     * @param requestCode
     * @param msg
     * @param result
     * @param response
     */
    @Override
    public void onSuccess(int requestCode, String msg, String result, Response response) {
        if(!checkViewNotNull())return;
        onSuccessAfter(requestCode, msg, result,response);
    }

    @Override
    protected  void onSuccessAfter(int requestCode, String msg, String result){}

    protected abstract void  onSuccessAfter(int requestCode, String msg, String result,Response response);



}

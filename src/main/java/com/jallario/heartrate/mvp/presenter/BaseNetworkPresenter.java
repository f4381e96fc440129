/*
 * Adds two package-private hooks that subclasses must implement: one for a server that returns no
 * data and one for having no network.
 */
package com.jallario.heartrate.mvp.presenter;

import com.jallario.heartrate.mvp.view.BaseView;

public abstract class BaseNetworkPresenter<U extends BaseView> extends BasePresenter<U> {

    /**
     * 服务器无数据返回时的处理
     */
    abstract void hintServerNoResp();


    /**
     * ui提示无网络
     */
    abstract void hintNoInternet();

}

/*
 * Holds a presenter's view. bindView stores the view, runs bindInit, then passes this presenter to
 * the view, and unbindView drops the view.
 */
package com.jallario.heartrate.mvp.presenter;

import com.jallario.heartrate.mvp.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {
    T mView;

    public void bindView(T view) {
        this.mView = view;
        bindInit();
        mView.setPresenter(this);
    }

    /**
     * 初始化
     */
    abstract void bindInit();

    public void unbindView() {
        if (mView != null) {
            mView = null;
        }
    }

    public T getmView() {
        return mView;
    }
}

/*
 * Lets a view receive its presenter of type T through setPresenter.
 */
package com.jallario.heartrate.mvp.view;

public interface BaseView<T> {
    void setPresenter(T presenter);
}

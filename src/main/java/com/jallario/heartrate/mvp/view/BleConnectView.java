package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.BleConnectPresenter;

/**
 * 蓝易连接View:MVP设计模式
 */
public interface BleConnectView extends BaseNetworkView<BleConnectPresenter> {
}

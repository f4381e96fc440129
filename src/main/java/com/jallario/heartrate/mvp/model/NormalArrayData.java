/*
 * Generic list reply read only through getters; data stays null unless the reply supplies it.
 */
package com.jallario.heartrate.mvp.model;

import java.util.List;

/**
 * 服务器列表返回(data字段): {"status":200,"data":[...]}
 */
public class NormalArrayData<T> {

    private int status;
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }
}

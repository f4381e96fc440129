/*
 * Generic list reply with a count. total is kept apart from result, so nothing here makes it equal
 * result's size.
 */
package com.jallario.heartrate.mvp.model;

import java.util.List;

/**
 * 服务器列表返回: {"status":200,"total":n,"result":[...]}
 */
public class NormalArrayResponse<T> {

    private int status;
    private int total;
    private List<T> result;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getResult() {
        return result;
    }
}

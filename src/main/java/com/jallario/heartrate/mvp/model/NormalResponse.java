/*
 * Generic single-object reply; T decides which type result is read as.
 */
package com.jallario.heartrate.mvp.model;

/**
 * 服务器通用返回: {"status":200,"result":{...}}
 */
public class NormalResponse<T> {

    private int status;
    private T result;

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}

/*
 * Another plain checked exception, built with no message or with one.
 */
package com.jallario.heartrate.exception;

public class UserParamException extends Exception {
    public UserParamException() {
        super();
    }

    public UserParamException(String msg) {
        super(msg);
    }
}

/*
 * Checked exception with an optional message; adds no fields or behavior.
 */
package com.jallario.heartrate.exception;

public class QMJKException extends Exception {
    public QMJKException() {
        super();
    }

    public QMJKException(String msg) {
        super(msg);
    }
}

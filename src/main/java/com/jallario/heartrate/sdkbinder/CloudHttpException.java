/*
 * Checked exception type with a no-argument constructor and one that passes a detail message to
 * Exception.
 */
package com.jallario.heartrate.sdkbinder;

public class CloudHttpException extends Exception {
    public CloudHttpException() {
    }

    public CloudHttpException(String message) {
        super(message);
    }
}

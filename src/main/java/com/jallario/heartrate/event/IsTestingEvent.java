/*
 * Carries one testing flag, which is public and also reachable through a getter and setter.
 */
package com.jallario.heartrate.event;

public class IsTestingEvent {
    public boolean isTesting;

    public boolean isTesting() {
        return isTesting;
    }

    public void setTesting(boolean testing) {
        isTesting = testing;
    }

    public IsTestingEvent(boolean testing) {
        isTesting = testing;
    }
}

package com.jallario.heartrate.event;

/**
 * Posted when the HM10 module's id is read (true) or the module is unplugged or unread (false).
 */
public class ReflashHM10Status {

    boolean connect;

    public ReflashHM10Status(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}

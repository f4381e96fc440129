/*
 * Wraps a single PushMsgModel message as an event payload, stored by reference from the
 * constructor or setter.
 */
package com.jallario.heartrate.event;

import com.jallario.heartrate.mvp.model.PushMsgModel;

public class NewMsgEvent {
    PushMsgModel msg;

    public NewMsgEvent(PushMsgModel msg) {
        this.msg = msg;
    }

    public PushMsgModel getMsg() {
        return msg;
    }

    public void setMsg(PushMsgModel msg) {
        this.msg = msg;
    }
}

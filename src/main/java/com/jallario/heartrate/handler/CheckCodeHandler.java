/*
 * One-second countdown driven by messages to itself. WHAT_START_COUNT schedules the first tick,
 * and each WHAT_REPEAT_COUNT tick lowers the count, reports it and schedules the next tick while
 * the count is above zero.
 */
package com.jallario.heartrate.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CheckCodeHandler extends Handler {
    public static final int WHAT_START_COUNT = 0;
    public static final int WHAT_REPEAT_COUNT = 1;
    int startCount;
    /**
     * Held weakly so a pending countdown does not keep the callback's owner alive; ticks still run
     * but report nothing once it is gone.
     */
    WeakReference<Callback> callBack;

    public CheckCodeHandler(int startCount) {
        this.startCount = startCount;
    }

    public void setCallBack(WeakReference<Callback> callBack) {
        this.callBack = callBack;
    }

    public void resetStartCount(int startCount) {
        this.startCount = startCount;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT_START_COUNT:
                // Waits one second before the first tick and leaves the count unchanged.
                sendEmptyMessageDelayed(WHAT_REPEAT_COUNT, 1000);
                break;
            case WHAT_REPEAT_COUNT:
                // Starting from 60, ticks report 59, 58 and so on down to 0, one per second, and
                // no tick follows the one that reports 0.
                startCount--;
                if (callBack != null && callBack.get() != null) {
                    callBack.get().remainCount(startCount);
                }
                if (startCount > 0) {
                    sendEmptyMessageDelayed(WHAT_REPEAT_COUNT, 1000);
                }
                break;
        }
    }

    /**
     * 回调
     */
    public interface Callback {
        void remainCount(int startCount);
    }
}

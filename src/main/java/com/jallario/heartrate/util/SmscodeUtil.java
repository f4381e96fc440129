/*
 * Holds app-wide state for an SMS verification countdown in one lazily created shared instance:
 * the phone number, the kind of SMS, the received code and a seconds counter. startCountdown
 * resets the counter and starts a Timer that lowers it once a second on the Timer's own thread. At
 * zero, stopCoundown clears the code and the counting flag, and the timer is cancelled.
 */
package com.jallario.heartrate.util;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SmscodeUtil {
    /**
     * 倒计时总时间
     */
    public static final int SMS_COUNTDOWNSUM = 60 * 5;

    /**
     * 未知短信
     */
    public static final int SMS_NULL = 0;
    /**
     * 短信注册
     */
    public static final int SMS_REGISTER = 1;

    /**
     * 短信忘记密码
     */
    public static final int SMS_FORGETPWD = 2;

    /**
     * 钱包支付
     */
    public static final int SMS_WALLET = 3;


    private static SmscodeUtil   instance;
    public  Timer                globalTimer;
    int     startTime       = SMS_COUNTDOWNSUM;
    public  int     globalCountdown = startTime;
    public  boolean globalCounting  = false;
    public  String  globalCheckCode = "";
    /**
     * Holds one of the SMS_ constants, and is SMS_NULL until set.
     */
    private int     globleType      = SMS_NULL;
    private String globlePhone;

    public String getGloblePhone() {
        return globlePhone;
    }

    public void setGloblePhone(String globlePhone) {
        this.globlePhone = globlePhone;
    }

    public int getGlobleType() {
        return globleType;
    }

    public void setGlobleType(int globleType) {
        this.globleType = globleType;
    }

    public Timer getGlobalTimer() {
        return globalTimer;
    }

    public void setGlobalTimer(Timer globalTimer) {
        this.globalTimer = globalTimer;
    }

    public int getGlobalCountdown() {
        return globalCountdown;
    }

    public void setGlobalCountdown(int globalCountdown) {
        this.globalCountdown = globalCountdown;
    }

    public boolean isGlobalCounting() {
        return globalCounting;
    }

    public void setGlobalCounting(boolean globalCounting) {
        this.globalCounting = globalCounting;
    }

    public String getGlobalCheckCode() {
        return globalCheckCode;
    }

    public void setGlobalCheckCode(String globalCheckCode) {
        this.globalCheckCode = globalCheckCode;
    }

    public static SmscodeUtil getInstance() {
        if (instance == null) {
            instance = new SmscodeUtil();
        }
        return instance;
    }
    public void startCountdown(){
        globalCounting = true;
        // Cancelling the previous timer keeps a restarted countdown from being decremented by two
        // timers.
        if (globalTimer != null) {
            globalTimer.cancel();
            globalTimer = null;
        }
        globalCountdown = startTime;
        globalTimer = new Timer();
        TimerTask smsTask = new TimerTask() {

            @Override
            public void run() {
                globalCountdown--;
                Log.e("", "daitm--sms left--" + globalCountdown);
                if (globalCountdown <= 0) {
                    //停止倒计时
                    stopCoundown();
                    globalTimer.cancel();
                    globalTimer = null;
                }
            }
        };
        // A delay of 0 runs the first tick at once, so the count reads 299 almost immediately and
        // reaches 0 after 300 ticks, about 299 seconds later.
        globalTimer.schedule(smsTask, 0, 1000);

    }
    /**
     * This only resets fields. If a timer is still running, its next tick takes the count to -1,
     * which meets the <= 0 check and cancels the timer.
     */
    public void stopCoundown(){
        globalCountdown = 0;
        globalCounting = false;
        globalCheckCode = "";
    }


}

package com.jallario.heartrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallario.heartrate.activity.base.IHomeKeyListener;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS and tells the bound listener whether the Home key or the
 * recent-apps key caused it, from the broadcast's "reason" extra.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    static final String KEY_REASON = "reason";
    static final String REASON_HOME_KEY = "homekey";
    static final String REASON_RECENT_APPS = "recentapps";

    IHomeKeyListener listener;

    public void bindListener(IHomeKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(KEY_REASON);
        if (REASON_HOME_KEY.equals(reason)) {
            listener.onHomeKeyPressed();
        } else if (REASON_RECENT_APPS.equals(reason)) {
            listener.onRecentAppPressed();
        }
    }
}

package com.mimeren.qmjkcloud.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that sends a firmware package to the ring in DFU mode
 * (DFUManager.transferDFU starts it). Its notification opens the app's start screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    @SuppressWarnings("unchecked")
    protected Class<? extends Activity> getNotificationTarget() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

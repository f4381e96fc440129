package com.jallario.heartrate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the app is in the background (MainTabActivity starts it on the home key and stops it
 * on return), so the system keeps the process, and with it the device connection, alive.
 */
public class QmjkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

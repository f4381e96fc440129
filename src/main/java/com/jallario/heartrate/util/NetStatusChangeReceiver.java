/*
 * Receives broadcasts and checks for the connectivity-change action; StepCounterService registers
 * it for that action while running.
 */
package com.jallario.heartrate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetStatusChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
		}
		
	}

}

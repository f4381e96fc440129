/*
 * Builds an IntentFilter for the broadcast Android sends when system dialogs are closed.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.content.IntentFilter;

public class HomeListener {
	
	public HomeListener(Context con){
		new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	}

}

package com.jallario.heartrate.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may record audio: the measuring device on the headset jack is read through the
 * microphone input.
 */
public class AudioPermissionUtil {

	public static boolean hasPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}
}

package com.jallario.heartrate.util;

import android.content.Context;

import com.mimeren.qmjkcloud.util.JudgeAudipPermission;

/**
 * Whether the app may record audio: the measuring device on the headset jack is read through the
 * microphone input.
 */
public class AudioPermissionUtil {

	public static boolean hasPermission(Context context) {
		return JudgeAudipPermission.isHasPermission(context, false);
	}
}

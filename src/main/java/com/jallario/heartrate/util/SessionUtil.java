package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.user.UserManager;

/**
 * Whether the stored sign-in can still be used: the user is signed in and the login has not
 * expired.
 */
public class SessionUtil {

	public static boolean isSessionValid(Context context) {
		UserManager user = UserManager.getInstance(context);
		return user.isLoggedIn() && !user.isLoginExpired();
	}
}

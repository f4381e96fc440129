package com.jallario.heartrate.data;

import com.jallario.heartrate.user.UserManager;

/**
 * The saved login details and session state: the same store as UserManager, under the name the
 * start screen uses.
 */
public class UserConfig extends UserManager {

	private UserConfig() {
	}
}

package com.jallario.heartrate.activity;

/**
 * Reply target of the user info screen, made with it; it keeps the screen it belongs to.
 */
class UserInfoHandler {

	final UserinfoActivity_v2 activity;

	UserInfoHandler(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}
}

package com.jallario.heartrate.activity;

/**
 * Title of the user info screen in register mode; it keeps the screen it belongs to.
 */
class RegisterTitleAction {

	final UserinfoActivity_v2 activity;

	RegisterTitleAction(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}
}

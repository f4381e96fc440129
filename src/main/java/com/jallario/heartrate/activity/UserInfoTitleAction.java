package com.jallario.heartrate.activity;

/**
 * Title of the user info screen in edit mode; it keeps the screen it belongs to.
 */
class UserInfoTitleAction {

	final UserinfoActivity_v2 activity;

	UserInfoTitleAction(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}
}

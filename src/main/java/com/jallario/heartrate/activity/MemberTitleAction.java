package com.jallario.heartrate.activity;

/**
 * Title of the user info screen in member mode; it keeps the screen it belongs to.
 */
class MemberTitleAction {

	final UserinfoActivity_v2 activity;

	MemberTitleAction(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}
}

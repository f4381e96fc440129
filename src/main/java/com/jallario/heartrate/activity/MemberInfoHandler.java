package com.jallario.heartrate.activity;

/**
 * Reply target of the user info screen's member mode, made with it; it keeps the screen it belongs to.
 */
class MemberInfoHandler {

	final UserinfoActivity_v2 activity;

	MemberInfoHandler(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}
}

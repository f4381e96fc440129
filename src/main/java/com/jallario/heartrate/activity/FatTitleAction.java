package com.jallario.heartrate.activity;

/**
 * Title of the user info screen in fat-comparison mode; it keeps the screen it belongs to.
 */
class FatTitleAction {

	final UserinfoActivity_v2 activity;

	FatTitleAction(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}
}

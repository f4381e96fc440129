package com.jallario.heartrate;

/**
 * Told when the user signs in or out, so the screens showing the user's name and photo refresh.
 */
public interface LoginListener {

	void onLoginChanged(boolean loggedIn);
}

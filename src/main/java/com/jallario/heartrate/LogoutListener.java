package com.jallario.heartrate;

/**
 * Told when the user is signed out (by the user or because the login expired).
 */
public interface LogoutListener {

	void onLogout();
}

package com.jallario.heartrate;

/**
 * Told of the action a user chose in a dialog of the home screen.
 */
public interface ActionCallback {
	void onAction(int action);
}

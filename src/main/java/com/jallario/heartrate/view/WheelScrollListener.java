package com.jallario.heartrate.view;

/**
 * Told when a WheelView starts moving and when it has come to rest on an item.
 */
public interface WheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

/*
 * Callbacks for presses of the home key and the recent-apps key.
 */
package com.jallario.heartrate.activity.base;

public interface IHomeKeyListener {

    void onHomeKeyPressed();

    void onRecentAppPressed();

}

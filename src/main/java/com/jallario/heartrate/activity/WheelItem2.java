package com.jallario.heartrate.activity;

import android.content.Context;

/**
 * One line of a date wheel: its position, its text and whether it is the chosen one.
 */
class WheelItem2 {

	final int index;
	final String text;
	boolean selected;

	WheelItem2(Context context, int index, String text, boolean selected) {
		this.index = index;
		this.text = text;
		this.selected = selected;
	}
}

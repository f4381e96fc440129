package com.jallario.heartrate.activity;

import android.support.v4.app.Fragment;

/**
 * A page the main screen can show in its content frame: the fragment and its tag.
 */
public class NavigationTarget {

	final String tag;
	final Fragment fragment;

	NavigationTarget(String tag, Fragment fragment) {
		this.tag = tag;
		this.fragment = fragment;
	}
}

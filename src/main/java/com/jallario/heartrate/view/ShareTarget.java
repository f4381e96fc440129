package com.jallario.heartrate.view;

/**
 * An app to share to: a label, the activity that takes the share and its package.
 */
public class ShareTarget {

	public final String label;
	public final String className;
	public final String packageName;

	public ShareTarget(String label, String className, String packageName) {
		this.label = label;
		this.className = className;
		this.packageName = packageName;
	}
}

/*
 * Lazily created singleton that rejects clicks arriving within 100, 500, 1000 or 2000 ms of the
 * last accepted one. All four methods share one lastClickTime.
 */
package com.mimeren.qmjkcloud.util;

public class ButtonUtil {
	private long lastClickTime;
	private static ButtonUtil instance = null;

	public static ButtonUtil getInstances() {
		if (instance == null) {
			instance = new ButtonUtil();
		}
		return instance;
	}

	/**
	 * A rejected click leaves lastClickTime unchanged. For example, after an accept at 0 ms, a tap
	 * at 80 ms is rejected, and one at 120 ms is accepted and becomes the new reference.
	 */
	public boolean isFastDoubleClick100() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 100) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public boolean isFastDoubleClick500() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public boolean isFastDoubleClick2000() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public boolean isFastDoubleClick1000() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}

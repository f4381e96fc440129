/*
 * Receives the five-value sample arrays built by feedData and TestListener.
 */
package com.lib.audiocommunicate;

public abstract interface ProcessedListener {
	public abstract void onProcessed(double[] values);
}

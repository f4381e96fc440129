package com.lib.audiocommunicate;

/**
 * The voltage reading under the names CommunicationManager's listeners use; it sorts like
 * VoltageInfo, by left voltage.
 */
public class ScanResult extends VoltageInfo {

	public int getFrequency() {
		return getLeftFrequence();
	}

	public void setFrequency(int frequency) {
		setLeftFrequence(frequency);
	}

	public void setRightFrequency(int frequency) {
		setRightFrequence(frequency);
	}
}

package com.lib.audiocommunicate;

/**
 * Follows AudioTransmitter's messages; called on the transmitter's worker thread.
 */
public interface TransmitListener {
	void onError(TransmitState state);

	void onStart(TransmitState state);

	void onStop(TransmitState state);
}

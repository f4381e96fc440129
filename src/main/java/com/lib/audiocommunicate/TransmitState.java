package com.lib.audiocommunicate;

/**
 * What a TransmitListener is told about.
 */
public enum TransmitState {
	/** A message has begun to play. */
	SENDING,
	/** A message has been written out. */
	FINISHED,
	/** The output track could not start. */
	ERROR
}

package com.lib.audiocommunicate;

/**
 * The name CommunicationManager uses for AudioStatusListener.
 */
public interface AudioInitListener extends AudioStatusListener {
}

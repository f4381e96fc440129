package com.lib.audiocommunicate;

/**
 * How AudioPlayer turns the recorded signal into frames: the frame decoder, and whether the band
 * filter runs first. The defaults are those CCommunicationManager records with.
 */
public class RecordOptions {
	private PacketFrame packetFrame = new DifferencePacketFrame();
	private boolean filter = false;

	public PacketFrame getPacketFrame() {
		return packetFrame;
	}

	public boolean isFilter() {
		return filter;
	}
}

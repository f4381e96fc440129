package com.lib.audiocommunicate;

/**
 * One queued transmission for MessageSender: the bytes to send, the two tone frequencies that carry
 * the bits, the bit rate, and how long the carrier plays before and after, in milliseconds.
 */
public class Message {
	private short[] msgToSend;
	private int highFrequence;
	private int lowFrequence;
	/** Bits per second; the same rate the timed sends use. */
	private int messageRate = 600;
	private int intervalBefore;
	private int intervalAfter;

	public short[] getMsgToSend() {
		return msgToSend;
	}

	public void setMsgToSend(short[] msgToSend) {
		this.msgToSend = msgToSend;
	}

	public int getHighFrequence() {
		return highFrequence;
	}

	public void setHighFrequence(int highFrequence) {
		this.highFrequence = highFrequence;
	}

	public int getLowFrequence() {
		return lowFrequence;
	}

	public void setLowFrequence(int lowFrequence) {
		this.lowFrequence = lowFrequence;
	}

	public int getMessageRate() {
		return messageRate;
	}

	public void setMessageRate(int messageRate) {
		this.messageRate = messageRate;
	}

	public int getIntervalBefore() {
		return intervalBefore;
	}

	public void setIntervalBefore(int intervalBefore) {
		this.intervalBefore = intervalBefore;
	}

	public int getIntervalAfter() {
		return intervalAfter;
	}

	public void setIntervalAfter(int intervalAfter) {
		this.intervalAfter = intervalAfter;
	}
}

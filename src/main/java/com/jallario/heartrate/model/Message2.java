/*
 * A plain serializable message with a getter and setter per field and no checks. Numbers default
 * to 0 and strings to "".
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * A message of the message centre: type, receiver, time and whether it was read.
 */
public class Message2 implements Serializable {

	/**
	 * Fixed at 1 so stored messages stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int msgType;
	private String toUserId = "";
	/**
	 * The time is kept as the string given, so any ordering by time has to parse it elsewhere.
	 */
	private String createTime = "";
	/**
	 * readStatus defaults to 0. Its codes are not defined in this class.
	 */
	private int readStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

}

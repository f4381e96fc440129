/*
 * Abstract callback that receives a numeric id and an untyped payload.
 */
package com.mimeren.qmjkcloud.listener;

public abstract class BaseMessage {

	public abstract void onResponse(int id, Object obj);
}

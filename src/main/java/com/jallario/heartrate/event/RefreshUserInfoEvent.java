/*
 * Empty event class; only its type carries meaning to a receiver.
 */
package com.jallario.heartrate.event;

public class RefreshUserInfoEvent {
}

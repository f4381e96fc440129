/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.jallario.heartrate.event;

public class BpAdjustFinishEvent {
}

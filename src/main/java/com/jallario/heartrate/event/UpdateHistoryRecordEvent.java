/*
 * Empty event that BasicIndeticalsFragment posts to request the next history page.
 */
package com.jallario.heartrate.event;

public class UpdateHistoryRecordEvent {
}

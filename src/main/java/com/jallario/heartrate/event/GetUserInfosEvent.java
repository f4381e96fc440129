/*
 * Same shape as the other request events: only a package-private tag field.
 */
package com.jallario.heartrate.event;

public class GetUserInfosEvent {
    String tag;
}

/*
 * Callback reporting a connection state together with a byte payload.
 */
package com.mimeren.qmjkcloud.manager.gaia;

public interface DataConnectionListener
{
    void update(boolean connection, byte[] data);
}

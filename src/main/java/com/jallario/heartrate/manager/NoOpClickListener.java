/*
 * Dialog button handler with an empty onClick, so pressing its button starts no Bluetooth action;
 * it only keeps the BLEManager passed to it.
 */
package com.jallario.heartrate.manager;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener
{
    final BLEManager manager;
    NoOpClickListener(BLEManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void onClick( DialogInterface dialog, int id)
    {
        // Closes the dialog without turning on Bluetooth.
    }
}

/*
 * Transmit listener that ignores error, start and stop events; start2 attaches it to each new
 * transmitter.
 */
package com.lib.audiocommunicate;

class EmptyTransmitListener
        implements TransmitListener {
    final CommunicationManager manager;

    EmptyTransmitListener(CommunicationManager communicationManager) {
        this.manager = communicationManager;
    }

    @Override
    public void onError(TransmitState state) {
    }

    @Override
    public void onStart(TransmitState state) {
    }

    @Override
    public void onStop(TransmitState state) {
    }
}

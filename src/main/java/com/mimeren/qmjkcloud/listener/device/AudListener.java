/*
 * Callbacks for an audio-jack device covering ID reading, phone compatibility checks,
 * disconnection and plug events.
 */
package com.mimeren.qmjkcloud.listener.device;

public interface AudListener {

    void readIDSuccess();

    void readIDStart();

    void readIDFail();

    void phoneFit();

    void phoneUnfit();

    void phoneUncheck();

    void audioDisconnect();

    void plugIn();

    void plugOut();

}

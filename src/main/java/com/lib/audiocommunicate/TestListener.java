/*
 * Decodes four-short frames during TEST into two values, adds them to the manager's core, and
 * passes a chosen pair plus raw values to processedListener. mode picks how the values are
 * assembled and outputMode picks which core trace is sent. Frames of any other length, and null
 * frames, are ignored.
 */
package com.lib.audiocommunicate;

import com.lib.audiocommunicate.frame.SampleFrames;

class TestListener implements SampleListener {
    final CommunicationManager manager;

    TestListener(CommunicationManager communicationManager) {
        manager = communicationManager;
    }

    @Override
    public void onSamples(SampleFrames frames) {

        for (int i = 0; i < frames.size(); i++) {
            short[] frame = (short[]) frames.get(i);

            if (frame != null && frame.length == 4) {
                // Both values stay zero for any mode other than 1 or 2.
                double[] values = new double[2];
                switch (manager.mode) {
                    case 1: {
                        // Each value is the high short times 256 plus the low short; frame[0]=52
                        // and frame[1]=18 give 18*256+52 = 4660.
                        values[0] = ( (frame[1] << 8) + frame[0]);
                        values[1] = ( (frame[3] << 8) + frame[2]);
                        break;
                    }
                    case 2: {
                        // At 15000 Hz, frame[2] supplies the upper part of both values: its top
                        // four bits go above frame[0] and its low four bits above frame[1]. For
                        // {0x10, 0x20, 0xAB, …}: (10<<8)+16 = 2576 and (11<<8)+32 = 2848.
                        if (manager.frequency == 15000) {

                            values[0] = ( (frame[2] >> 4 << 8) + frame[0]);
                            values[1] = ( (frame[2] % (int) Math.pow(2, 4) << 8) + frame[1]);
                        } else {
                            values[0] = ( (frame[1] << 8) + frame[0]);
                            values[1] = ( (frame[3] << 8) + frame[2]);
                        }
                        break;
                    }
                }

                // values[1] is treated as the left channel here, in the core and in lastValue.
                double intl = values[1];
                double intr = values[0];

                manager.lastValue = (int) values[1];
                manager.core.addSample(values[1], values[0]);
                double y1 = intl;
                double y2 = intr;
                // 1 sends values[1] twice and 2 sends values[0] twice. 3 to 9 read the newest
                // entry of the core's raw, filtered, trace or smoothed series, which addSample
                // above has just updated. Any other value keeps values[1] and values[0].
                switch (manager.outputMode) {
                    case 1: {
                        y2 = intl;
                        y1 = y2;
                        break;
                    }
                    case 2: {
                        y2 = intr;
                        y1 = y2;
                        break;
                    }
                    case 3: {
                        y2 = manager.core.getRawAt(manager.core.getRawCount() - 1);
                        y1 = manager.core.getFilteredAt(manager.core.getFilteredCount() - 1);
                        break;
                    }
                    case 4: {
                        y2 = manager.core.getLeftTraceAt(manager.core.getLeftTraceCount() - 1);
                        y1 = y2;
                        break;
                    }
                    case 5: {
                        y2 = manager.core.getRightTraceAt(manager.core.getRightTraceCount() - 1);
                        y1 = y2;
                        break;
                    }
                    case 6: {
                        y1 = manager.core.getLeftTraceAt(manager.core.getLeftTraceCount() - 1);
                        y2 = manager.core.getRightTraceAt(manager.core.getRightTraceCount() - 1);
                        break;
                    }
                    case 7: {
                        y2 = manager.core.getFilteredAt(manager.core.getFilteredCount() - 1);
                        y1 = y2;
                        break;
                    }
                    case 8: {
                        y2 = manager.core.getSmoothedAt(manager.core.getSmoothedCount() - 1);
                        y1 = y2;
                        break;
                    }
                    case 9: {
                        y1 = manager.core.getFilteredAt(manager.core.getFilteredCount() - 1);
                        y2 = manager.core.getSmoothedAt(manager.core.getSmoothedCount() - 1);
                        break;
                    }
                }
                if (manager.processedListener != null) {
                    double[] ys = new double[5];
                    ys[0] = y1;
                    ys[1] = y2;
                    // ys[2] carries frame[3] as is, and ys[3] and ys[4] carry left then right,
                    // matching feedData's last two slots.
                    ys[2] = frame[3];
                    ys[3] = values[1];
                    ys[4] = values[0];

                    manager.processedListener.onProcessed(ys);
                    // finished, which ends TestThread's wait, is set only when a processedListener
                    // received the sample.
                    if (!manager.finished) {
                        manager.finished = true;
                    }
                }
            }
        }
    }
}

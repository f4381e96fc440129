package com.mimeren.qmjkcloud.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class BleFrameTest {

    @Test
    public void ringFramesAreCutUnescapedAndChecked() {
        BleManager.FrameReader reader = new BleManager.FrameReader();
        // battery answer: level 60, 0x0F7D mV; the 0x7D byte travels as 0x7F 0x00, split over two
        // notifications, behind some noise
        assertEquals(0, reader.feed(new byte[]{0x00, 0x7D, 0x42, 0x06, 0x3C, 0x0F, 0x7F}).size());
        List<BleManager.Frame> frames = reader.feed(new byte[]{0x00, 0x0A, 0x7E,
                // same answer with a wrong checksum: dropped
                0x7D, 0x42, 0x06, 0x3C, 0x0F, 0x01, 0x0B, 0x7E});
        assertEquals(1, frames.size());
        assertEquals(0x42, frames.get(0).command);
        assertArrayEquals(new byte[]{0x3C, 0x0F, 0x7D}, frames.get(0).payload);

        assertArrayEquals(new byte[]{0x7D, 0x41, 0x03, 0x42, 0x7E}, BleManager.FrameReader.encode(0x41, new byte[0]));
        assertArrayEquals(new byte[]{0x7D, 0x15, 0x04, 0x7F, 0x02, 0x6E, 0x7E},
                BleManager.FrameReader.encode(0x15, new byte[]{0x7F}));
    }
}

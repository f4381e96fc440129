/*
 * Decodes one compressed audio segment on its own thread and passes the PCM bytes back to the
 * owning OnlineTtsEngine through storeSegment, then clears the owner's decoding flag.
 */
package com.baidu.speechsynthesizer.data;

import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.SpeechDecoder;
import com.baidu.speechsynthesizer.utility.tools.AudioUtil;

class DecodeThread extends Thread {

    final OnlineTtsEngine owner;

    private DataChunk segment;

    public DecodeThread(OnlineTtsEngine parent, DataChunk mSegment) {
        super();
        this.owner = parent;
        this.segment = mSegment;
    }

    @Override
    public void run() {
        byte[] data = segment.mAudioData;
        int decodeEnlarge = 50;
        byte[] binData = new byte[0];

        // Output capacity is 50 bytes per input byte, held as 25 shorts per byte: a 100-byte
        // segment gets 2500 shorts and a decoder limit of 5000 bytes.
        short[] outData = new short[data.length * decodeEnlarge / 2];
        int[] outData_length = new int[1];

        try {
            // 创建新解码器
            SpeechDecoder decoder = new SpeechDecoder();
            int result = decoder.decode(data, data.length, outData, outData_length,
                    decodeEnlarge * data.length, 0);
            if (0 != result) {
                SpeechLogger.logE("decode error! ret = " + result);
            } else {
                // The decoder reports its output length in bytes, so it is halved to get a count
                // of shorts.
                short[] shortData = new short[outData_length[0] / 2];
                System.arraycopy(outData, 0, shortData, 0, outData_length[0] / 2);
                binData = AudioUtil.toByteArray(shortData);
                SpeechLogger.logI("decoded data length: " + binData.length);
            }
        } catch (UnsatisfiedLinkError e) {
            // On a link failure the listener gets 2014 and binData stays empty.
            owner.listener.onDataReady(owner, 2014);
        }

        // An owner reset interrupts this thread, so decoded output is dropped instead of being
        // stored into the next request.
        if (isInterrupted() == false) {
            // 将生成数据保存
            segment.mAudioData = binData;
            owner.storeSegment(segment);
            segment = null;
        }

        // Cleared even after an interrupt, because the owner's isFinished waits on this flag.
        owner.decoding = false;
    }
}

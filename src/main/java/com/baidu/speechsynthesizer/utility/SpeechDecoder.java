package com.baidu.speechsynthesizer.utility;

/**
 * Decoder of the compressed audio of the online service, in the native library
 * BDSpeechDecoder_V1. Without that library decode throws UnsatisfiedLinkError.
 */
public class SpeechDecoder {

    /**
     * Decodes input into 16-bit PCM. outputLength[0] receives the number of bytes written.
     * Returns 0 on success.
     */
    public native int decode(byte[] input, int inputLength, short[] output, int[] outputLength,
            int outputCapacity, int flag);
}

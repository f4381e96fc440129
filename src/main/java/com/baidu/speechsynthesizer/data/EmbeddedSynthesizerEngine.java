package com.baidu.speechsynthesizer.data;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;

/**
 * The embedded synthesis engine of the native library bd_etts. Its calls are static; the engine
 * hands audio and progress to the status listener set here.
 */
public class EmbeddedSynthesizerEngine {

    /**
     * Receives the engine's audio and text progress while it synthesizes.
     */
    public interface SynthStatusListener {
        int onAudioData(byte[] data);

        int onProgress(int progress);
    }

    /**
     * Receives the engine's debug output.
     */
    public interface DebugPrintMsgListener {
    }

    static SynthStatusListener synthStatusListener;
    static DebugPrintMsgListener debugPrintMsgListener;

    public static void setSynthStatusListener(SynthStatusListener listener) {
        synthStatusListener = listener;
    }

    public static void setDebugPrintMsgListener(DebugPrintMsgListener listener) {
        debugPrintMsgListener = listener;
    }

    /**
     * Native results are 0 for success; any other result is an internal engine error.
     */
    public static int convertErrorCode(int nativeCode) {
        return nativeCode == 0 ? SpeechSynthesizer.SYNTHESIZER_SUCCESS
                : SpeechSynthesizer.SYNTHESIZER_ENGINE_INTERNAL_ERROR;
    }

    /**
     * Asks the licence server for a licence and writes it to licenseFile. Positive when one was
     * written, negative when refused.
     */
    public static native int bdTTSGetLicense(Context context, String appId, String cuid,
            String stat, String productKey, String licenseFile);

    /**
     * Checks the licence file. Negative when it is not valid; otherwise 1000 plus the days left
     * of a trial, or less than 1000 for a full licence. appIdOut receives the licence's app id
     * followed by "end".
     */
    public static native int bdTTSVerifyLicense(Context context, String appId, String cuid,
            String licenseFile, byte[] appIdOut);

    public static native int bdTTSEngineInit(byte[] textDataFile, byte[] speechDataFile,
            int[] handle);

    public static native int bdTTSReInitData(byte[] dataFile, int handle);

    public static native int bdTTSDomainDataInit(byte[] dataFile, int handle);

    public static native int bdTTSDomainDataUninit(int handle);

    public static native int bdTTSEngineUninit(int handle);

    public static native int bdTTSSetParam(int handle, int key, long value);

    public static native int bdTTSSetParamFloat(int handle, int key, float value);

    public static native int bdTTSSynthesis(int handle, byte[] text, int length);

    public static native int bdTTSGetDataFileParam(byte[] dataFile, int paramTag, byte[] value);

    public static native int bdTTSVerifyDataFile(byte[] dataFile);

    public static native String bdTTSGetEngineParam();

    public static native String bdTTSGetDatParam(String key);
}

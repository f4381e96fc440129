package com.baidu.speechsynthesizer;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The synthesis parameters of one synthesizer: the bundle of the current speak or synthesize call,
 * and the values given to setParam, kept apart for the online engine (speech parameters) and the
 * embedded engine (engine parameters). The app id is one for the whole process.
 */
public class AppIdConfig {

    private static String appId;

    /**
     * The bundle of the current request, or null.
     */
    public Bundle bundle;

    private static final List<String> SPEECH_KEYS = Arrays.asList(SpeechSynthesizer.PARAM_SPEED,
            SpeechSynthesizer.PARAM_PITCH, SpeechSynthesizer.PARAM_VOLUME,
            SpeechSynthesizer.PARAM_SPEAKER, SpeechSynthesizer.PARAM_STYLE,
            SpeechSynthesizer.PARAM_LANGUAGE, SpeechSynthesizer.PARAM_BACKGROUND,
            SpeechSynthesizer.PARAM_TERRITORY, SpeechSynthesizer.PARAM_PRODUCT_ID,
            SpeechSynthesizer.PARAM_TEXT_ENCODE, SpeechSynthesizer.PARAM_AUDIO_ENCODE,
            SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.PARAM_NUM_PRON,
            SpeechSynthesizer.PARAM_ENG_PRON, SpeechSynthesizer.PARAM_PUNC);

    private static final List<String> ENGINE_KEYS = Arrays.asList(SpeechSynthesizer.PARAM_SPEED,
            SpeechSynthesizer.PARAM_PITCH, SpeechSynthesizer.PARAM_VOLUME,
            SpeechSynthesizer.PARAM_TTS_THREAD_PRIORITY, SpeechSynthesizer.PARAM_SAMPLE_RATE,
            SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, SpeechSynthesizer.PARAM_CUSTOM_SYNTH,
            SpeechSynthesizer.PARAM_OPEN_XML);

    private final Map<String, String> speechParams = new HashMap<String, String>();

    private final Map<String, String> engineParams = new HashMap<String, String>();

    public AppIdConfig() {
        // The online player plays mp3 as it comes; the other encodings need the native decoder.
        speechParams.put(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_MP3);
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public Map<String, String> getSpeechParams() {
        return speechParams;
    }

    public Map<String, String> getEngineParams() {
        return engineParams;
    }

    /**
     * Stores a value for the online engine (type SYNTHESIZER_SERVER) or the embedded one (any
     * other type). Returns PARAM_KEY_INVALID for a key that engine does not take and
     * PARAM_VALUE_INVALID for an empty value.
     */
    public int setParam(int synthesizerType, String key, String value) {
        boolean online = synthesizerType == SpeechSynthesizer.SYNTHESIZER_SERVER;
        if (!(online ? SPEECH_KEYS : ENGINE_KEYS).contains(key)) {
            return SpeechSynthesizer.PARAM_KEY_INVALID;
        }
        if (value.length() == 0) {
            return SpeechSynthesizer.PARAM_VALUE_INVALID;
        }
        (online ? speechParams : engineParams).put(key, value);
        return SpeechSynthesizer.SYNTHESIZER_SUCCESS;
    }
}

/*
 * Prepares the shared native engine for one synthesis and then runs it. Engine init comes first,
 * then the two callback parameters, then the numeric parameters taken from the engine config. A
 * license check and a cancel check follow before the text is synthesized. The two native sections
 * are guarded by a re-check of the static engine reference, because another thread may release it.
 * Every path ends in exactly one handleError call, and zero is passed only when synthesis succeeds
 * without a cancel.
 */
package com.baidu.speechsynthesizer.data;

import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Runs one synthesis of text on the shared native handle mSynthEngineHandle[0]. Every outcome goes
 * through engine.handleError rather than being thrown.
 */
class SynthesizeTask implements Runnable {

    /**
     * Owning engine; it supplies config, context, the cancel flag and the error sink that every
     * result goes through.
     */
    final EmbeddedTtsEngine engine;
    private final String text;

    SynthesizeTask(final EmbeddedTtsEngine engine, final String text) {
        this.engine = engine;
        this.text = text;
    }

    @SuppressWarnings("PMD.NPathComplexity")
    @Override
    public void run() {
        SpeechLogger.logD("synthesizeThread priority is: " + Thread.currentThread().getPriority());
        // The flag is set before init, so it is already true when init fails and the task stops
        // early.
        engine.working = true;
        // A nonzero init code is reported unchanged, and no native parameter or synthesis call is
        // made.
        int code = engine.init(false);
        if (code != 0) {
            engine.handleError(code);
        } else {
            synchronized (this) {
                // The static engine is cleared on release by another thread. Checking it before
                // any use of mSynthEngineHandle[0] keeps native calls off a released handle. Release
                // reports the same status 5 as a cancel.
                if (EmbeddedTtsEngine.mTTSEngine == null) {
                    SpeechLogger.logE("mSOSynthesizer released!");
                    engine.handleError(5);
                    return;
                }
                try {
                    // If either callback cannot be registered, the task stops. The native code
                    // goes through convertErrorCode before it is reported.
                    if ((code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                            0, 0L)) != 0) {
                        SpeechLogger.logE("bdTTSSetParam(callback_output) failed!");
                        engine.handleError(EmbeddedSynthesizerEngine.convertErrorCode(code));
                        return;
                    }

                    /* 设置合成文本的位置回调输出 */
                    if ((code = EmbeddedSynthesizerEngine.bdTTSSetParam(
                            EmbeddedTtsEngine.mSynthEngineHandle[0], 18, 0L)) != 0) {
                        SpeechLogger.logE("bdTTSSetParam(callback_tts_position_output) failed!");
                        engine.handleError(EmbeddedSynthesizerEngine.convertErrorCode(code));
                        return;
                    }

                    /* 一些合成参数 */
                    if (engine.config != null) {
                        // Each config entry is applied independently, so one bad value or failed
                        // set does not stop the rest.
                        for (Map.Entry<String, String> entry
                                : ((Map<String, String>) engine.config.getEngineParams()).entrySet()) {
                            int iValue = 0;
                            float fValue = 0f;
                            boolean isInt = false;

                            // An integer parse is tried first and a float parse second. For
                            // example, "5" sets iValue to 5, "5.5" sets fValue to 5.5f, and "abc"
                            // fails both, so it is logged and skipped.
                            try {
                                iValue = Integer.parseInt(entry.getValue());
                                isInt = true;
                            } catch (Exception e) {
                                try {
                                    fValue = Float.parseFloat(entry.getValue());
                                    isInt = false;
                                } catch (Exception e1) {
                                    SpeechLogger.logE("param " + entry.getKey() + " invalid!");
                                    continue;
                                }
                            }

                            // Only vol, spd and pit choose between the integer and the float
                            // native setter. With "spd" = "5.5" the float setter is called with
                            // 5.5f, and with "5" the integer setter is called with 5.
                            if (entry.getKey().equals("vol")) {
                                if (isInt) {
                                    code = EmbeddedSynthesizerEngine.bdTTSSetParam(
                                            EmbeddedTtsEngine.mSynthEngineHandle[0],
                                            5,
                                            iValue);
                                } else {
                                    code = EmbeddedSynthesizerEngine.bdTTSSetParamFloat(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                            5,
                                            fValue);
                                }
                            } else if (entry.getKey().equals("spd")) {
                                if (isInt) {
                                    code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                            6,
                                            iValue);
                                } else {
                                    code = EmbeddedSynthesizerEngine.bdTTSSetParamFloat(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                            6,
                                            fValue);
                                }
                            } else if (entry.getKey().equals("pit")) {
                                if (isInt) {
                                    code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                            7,
                                            iValue);
                                } else {
                                    code = EmbeddedSynthesizerEngine.bdTTSSetParamFloat(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                            7,
                                            fValue);
                                }
                            } else if (entry.getKey().equals("tts_vocoder_optimization")) {
                                // This key and the following ones pass only iValue, with no float
                                // variant.
                                code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                        17,
                                        iValue);
                            } else if (entry.getKey().equals("sample_rate")) {
                                code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                        19,
                                        iValue);
                            } else if (entry.getKey().equals("custom_synth")) {
                                code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                        20,
                                        iValue);
                            }
                            else if (entry.getKey().equals("open_xml")) {
                                code = EmbeddedSynthesizerEngine.bdTTSSetParam(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                        9,
                                        iValue);
                            } else {
                                // Keys outside the recognised set are skipped silently, with no
                                // log and no native call.
                                continue;
                            }
                            // A failed parameter set is only logged; it does not abort synthesis
                            // or reach handleError.
                            if (code != 0) {
                                SpeechLogger.logE("bdTTSSetParam: " + entry.getKey() + " failed! ret = " + code);
                            } else {
                                SpeechLogger.logD("bdTTSSetParam: " + entry.getKey() + " = " + iValue);
                            }
                        }
                    }
                } catch (UnsatisfiedLinkError e) {
                    SpeechLogger.logE("UnsatisfiedLinkError occured! cannot recover.");
                }
            }

            try {
                // A license failure goes through engine.mapErrorCode, unlike the native call
                // failures, which go through convertErrorCode.
                if ((code = EmbeddedTtsEngine.checkLicense(engine.context)) != 0) {
                    SpeechLogger.logE("bdTTSGetAuthorize failed!");
                    engine.handleError(engine.mapErrorCode(code));
                } else if(engine.cancelled) {
                    engine.handleError(5);
                } else {
                    String ttsString = this.text;
                    // When the licensed-time flag is on and the engine is authorized, the stored
                    // hint message is prepended to the caller's text.
                    if (engine.mbSpeakLicensedTimeFlag && EmbeddedTtsEngine.mIsAuthorized
                            && EmbeddedTtsEngine.mHintMessage.length() >= 0) {
                        ttsString = EmbeddedTtsEngine.mHintMessage + ttsString;
                    }
                    /* 合成文本，编码使用 GBK */
                    SpeechLogger.logD("engine start synthesis text: " + ttsString);
                    // The release check is repeated here because the engine can be released during
                    // the license check, between the two synchronized sections.
                    synchronized (this) {
                        if (EmbeddedTtsEngine.mTTSEngine == null) {
                            SpeechLogger.logE("mSOSynthesizer released!");
                            engine.handleError(5);
                            return;
                        }
                        // The text is encoded as GBK for the native call, once for the bytes and
                        // once for their length, so both come from the same encoding.
                        code = EmbeddedSynthesizerEngine.bdTTSSynthesis(EmbeddedTtsEngine.mSynthEngineHandle[0],
                                ttsString.getBytes("gbk"), ttsString.getBytes("gbk").length);
                    }
                    if (code != 0) {
                        SpeechLogger.logE("bdTTSSessionSynthesis failed!");
                        engine.handleError(EmbeddedSynthesizerEngine.convertErrorCode(code));
                    } else {
                        // In debug mode the PCM dump stream is closed after each successful
                        // synthesis; a close failure is printed and otherwise ignored.
                        if (EmbeddedTtsEngine.mDebugSavePCM) {
                            try {
                                EmbeddedTtsEngine.mDebugPCM.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The request counter grows only when synthesis returns 0 and no cancel
                        // arrived during it; a late cancel is reported as 5 instead of 0.
                        if (!engine.cancelled) {
                            ++EmbeddedTtsEngine.mRequestCount;
                            engine.handleError(0);
                        } else {
                            engine.handleError(5);
                        }
                    }
                }
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
                engine.handleError(2013);
            } catch (final UnsatisfiedLinkError e) {
                e.printStackTrace();
                engine.handleError(2014);
            }
        }
    }
}

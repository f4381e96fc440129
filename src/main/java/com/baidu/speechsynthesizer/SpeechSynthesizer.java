/*
 * Abstract base that turns text into speech requests and drives a small state machine held in the
 * volatile status field: 0 not initialized, 1 idle, 2 synthesizing or playing, 3 paused. speak and
 * synthesize store the optional Bundle and call startSynthesize. That method validates the text,
 * marks the state busy, installs a data listener through the subclass hook
 * startSynthesizeWithListener, hands the text to dataEngine and, for playback, installs player
 * callbacks through setPlayerListener. The built-in data and player callbacks turn events into
 * Message codes 0 to 10 on a main-looper Handler, and initHandler delivers each code to the
 * matching SpeechSynthesizerListener method on the main thread. Subclasses provide the engine,
 * player, type and resource handling, and instances must come from newInstance so the handler
 * exists before any request.
 */
package com.baidu.speechsynthesizer;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.speechsynthesizer.data.DataBuffer;
import com.baidu.speechsynthesizer.data.DataListener;
import com.baidu.speechsynthesizer.data.EmbeddedTtsEngine;
import com.baidu.speechsynthesizer.player.PlayRequest;
import com.baidu.speechsynthesizer.player.PlayerCallback;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.BluetoothScoManager;
import com.baidu.speechsynthesizer.utility.Constants;
import com.baidu.speechsynthesizer.utility.tools.PermissionUtil;
import com.baidu.speechsynthesizer.utility.engine.SynthesizerEngineManager;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 提供语音合成相关的方法
 * 
 */
public abstract class SpeechSynthesizer {

    /**
     * 实例计数
     */
    protected static int instanceCount = 0;

    /**
     * playReport 播放器状态: 未初始化
     */
    public static final int PLAYER_STATE_NOT_INIT = 0x0;
    /**
     * playReport 播放器状态: 播放器空闲
     */
    public static final int PLAYER_STATE_IDLE = 0x1;

    /**
     * playReport 播放器状态: 正在合成与播放
     */
    public static final int PLAYER_STATE_PLAYING = 0x2;
    /**
     * playReport 播放器状态: 播放暂停
     */
    public static final int PLAYER_STATE_PAUSE = 0x3;
    /**
     * playReport 播放器状态: 错误状态，不进入播放
     */
    public static final int PLAYER_STATE_ERROR = 0x4;

    /**
     * 方法访问成功，无错误
     */
    public static final int SYNTHESIZER_SUCCESS = 0x0;

    /**
     * 合成请求已经发送到服务器
     */
    public static final int SYNTHESIZER_REQUEST_SUCCESS = 0x0;

    // 内部错误 10xx

    /**
     * 授权文件下载失败
     */
    public static final int SYNTHESIZER_LICENCE_DOWNLOAD_FAILED = 0x3E9;// 1001;

    /**
     * 鉴权失败
     */
    public static final int SYNTHESIZER_AUTH_FAILED = 0x3EA;

    /**
     * 引擎未初始化
     */
    public static final int SYNTHESIZER_ENGINE_NOT_INITIALIZED = 0x3F0;// 1008;

    /**
     * 当前引擎正在初始化中
     */
    public static final int SYNTHESIZER_ENGINE_IS_INITIALIZING = 0x3EF;// 1007;

    /**
     * 引擎参数错误
     */
    public static final int SYNTHESIZER_ENGINE_PARAM_ERROR = 0x3ED;

    /**
     * 引擎资源不匹配
     */
    public static final int SYNTHESIZER_ENGINE_RESOURCE_NOT_MATCH = 0x3EC;

    /**
     * 没有授权文件路径
     */
    public static final int SYNTHESIZER_ERROR_NO_LICENSE_PATH = 0x3EB;

    /**
     * 引擎内部错误
     */
    public static final int SYNTHESIZER_ENGINE_INTERNAL_ERROR = 0x3EE;

    // 参数错误 20xx

    /**
     * 初始化参数错误
     */
    public static final int SYNTHESIZER_ERROR_INIT_PARAM_ERROR = 0x7D1;

    /**
     * 合成器未初始化
     */
    public static final int SYNTHESIZER_ERROR_UNINITIALIZED_ERROR = 0x7D2;

    /**
     * speak或者synthesize时，引擎不处于空闲状态
     */
    public static final int SYNTHESIZER_ERROR_BUSY = 0x7D3;

    /**
     * 输入文本为空
     */
    public static final int SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR = 0x7D4;

    /**
     * 输入文本文本过长(>1024 bytes)
     */
    public static final int SYNTHESIZER_ERROR_TOO_LONG_TEXT_ERROR = 0x7D5;

    /**
     * 播放未开始
     */
    public static final int SYNTHESIZER_ERROR_PLAYER_NOT_STARTED = 0x7D6;// 2006;

    /**
     * 播放器状态异常，不在播放状态
     */
    public static final int SYNTHESIZER_ERROR_PLAYER_NOT_PLAYING = 0x7D7;// 2007;

    /**
     * 播放器状态异常，不在暂停状态
     */
    public static final int SYNTHESIZER_ERROR_PLAYER_NOT_PAUSED = 0x7D8;// 2008;

    /**
     * 蓝牙音频没有授权
     */
    public static final int SYNTHESIZER_ERROR_NO_BLUETOOTH_PERMISSION = 0x7D9;

    /**
     * 蓝牙音频不可以用
     */
    public static final int SYNTHESIZER_ERROR_BLUETOOTH_SCO_UNAVAILABLE = 0x7DA;

    /**
     * 不支持的encoding
     */
    public static final int SYNTHESIZER_UNSUPPORTED_ENCODING = 0x7DD;

    /**
     * SO库链接失败
     */
    public static final int SYNTHESIZER_SO_UNSATISFIED_LINK_ERROR = 0x7DE;

    /**
     * 设置参数失败
     */
    public static final int SET_PARAM_FAILED = 0x7DF;

    /**
     * 键值无效
     */
    public static final int PARAM_KEY_INVALID = 0x7DB;

    /**
     * 键值有效,设置值无效
     */
    public static final int PARAM_VALUE_INVALID = 0x7DC;

    // 网络相关 30xx

    /**
     * 连接错误
     */
    public static final int SYNTHESIZER_ERROR_CONNECT_ERROR = 0xBB9;// 3001;

    /**
     * 连接超时
     */
    public static final int SYNTHESIZER_ERROR_CONNECTION_TIMEOUT = 0xBBA; // 连接超时错误

    /**
     * 无法连接到服务器
     */
    public static final int SYNTHESIZER_ERROR_CANNOT_CONNECT_TO_SERVER = 0xBBB;// 3003;

    /**
     * 网络连接断开
     */
    public static final int SYNTHESIZER_ERROR_NETWORK_DISCONNECTED = 0xBBC;

    // 数据返回相关

    /**
     * 服务端返回的数据报文，无法正常解析为相应数据
     */
    public static final int SYNTHESIZER_ERROR_RESPONSE_PARSE_ERROR = 0xDAC;

    /**
     * 服务端返回的数据报文，提示校验错误
     */
    public static final int SYNTHESIZER_VERIFY_ERROR = 0xDAE;// 3502;

    /**
     * 服务端返回的数据报文，提示后端服务错误
     */
    public static final int SYNTHESIZER_BACKEND_ERROR = 0xDAF;

    /**
     * 服务端返回的数据报文，提示参数错误
     */
    public static final int SYNTHESIZER_PARAM_ERROR = 0xDAD;// 3501;

    // playback相关 40xx

    /**
     * 没播放任何数据就finish：一个字节都没播放出来就停止的错误
     */
    public static final int SPEECH_PLAYER_ERROR_NO_DATA_PLAYED = 0xFA1;// 4001;

    /**
     * 播放进程丢失
     */
    public static final int SPEECH_PLAYER_ERROR_PLAYER_DIED = 0xFA2;// 4002;

    /**
     * 初始化失败
     */
    public static final int SPEECH_PLAYER_ERROR_INIT_FAILED = 0xFA3;

    /**
     * 播放器未知错误
     */
    public static final int SPEECH_PLAYER_ERROR_UNKNOWN = 0xFA4;

    /**
     * 播放器释放
     */
    public static final int SPEECH_PLAYER_ERROR_RELEASED = 0xFA5;

    /**
     * 设置语速
     */
    public static final String PARAM_SPEED = "spd";
    /**
     * 设置音调
     */
    public static final String PARAM_PITCH = "pit";
    /**
     * 设置音量
     */
    public static final String PARAM_VOLUME = "vol";
    /**
     * 设置发音人
     */
    public static final String PARAM_SPEAKER = "per";
    /**
     * 设置合成和发音风格
     */
    public static final String PARAM_STYLE = "sty";
    /**
     * 语言
     */
    public static final String PARAM_LANGUAGE = "lan";
    /**
     * 设置声音背景音乐
     */
    public static final String PARAM_BACKGROUND = "bcg";
    /**
     * 设置地域
     */
    public static final String PARAM_TERRITORY = "ter";
    /**
     * 指定合成的产品ID
     */
    public static final String PARAM_PRODUCT_ID = "pdt";
    /**
     * 开启自定义TTS
     */
    public static final String PARAM_CUSTOM_SYNTH = "custom_synth";

    /**
     * 合成发音支持的语言 中文
     */
    public static final String LANGUAGE_ZH = "ZH";

    /**
     * 合成发音支持的语言 英文
     */
    public static final String LANGUAGE_EN = "EN";

    /**
     * 合成发音人 女声
     */
    public static final String SPEAKER_FEMALE = "0";

    /**
     * 合成发音人 男声
     */
    public static final String SPEAKER_MALE = "1";
    /**
     * 打开XML标记解析
     */
    public static final String PARAM_OPEN_XML = "open_xml";

    // 离线参数
    /**
     * 线程优先级
     */
    public static final String PARAM_TTS_THREAD_PRIORITY = "tts_thread_priority";

    /**
     * 文本数据参数
     */
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";

    /**
     * 声音数据参数
     */
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

    /**
     * 授权参数
     */
    public static final String PARAM_TTS_LICENCE_FILE = "tts_license_file";

    /**
     * 合成编码GBK
     */
    public static final String TEXT_ENCODE_GBK = "0";
    /**
     * 合成编码BIG5
     */
    public static final String TEXT_ENCODE_BIG5 = "1";
    /**
     * 合成编码UTF-8
     */
    public static final String TEXT_ENCODE_UTF8 = "2";
    /**
     * 设置文本编码
     */
    public static final String PARAM_TEXT_ENCODE = "cod";
    /**
     * 设置音频编码
     */
    public static final String PARAM_AUDIO_ENCODE = "aue";
    /**
     * 音频编码BV
     */
    public static final String AUDIO_ENCODE_BV = "0";
    /**
     * 音频编码AMR
     */
    public static final String AUDIO_ENCODE_AMR = "1";

    /**
     * 音频编码OPUS
     */
    public static final String AUDIO_ENCODE_OPUS = "2";

    /**
     * 音频编码MP3
     */
    public static final String AUDIO_ENCODE_MP3 = "3";

    /**
     * 设置音频编码速率
     */
    public static final String PARAM_AUDIO_RATE = "rate";
    /**
     * AMR 6.60 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_6K6 = "0";
    /**
     * AMR 8.85 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_8K85 = "1";
    /**
     * AMR 12.65 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_12K65 = "2";
    /**
     * AMR 14.25 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_14K25 = "3";
    /**
     * AMR 15.85 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_15K85 = "4";
    /**
     * AMR 18.25 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_18K25 = "5";
    /**
     * AMR 19.85 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_19K85 = "6";
    /**
     * AMR 23.05 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_23K05 = "7";
    /**
     * AMR 23.85 KBPS
     */
    public static final String AUDIO_BITRATE_AMR_23K85 = "8";

    /**
     * BV 16KBPS
     */
    public static final String AUDIO_BITRATE_BV_16K = "0";

    /**
     * OPUS_8K
     */
    public static final String AUDIO_BITRATE_OPUS_8K = "0";

    /**
     * OPUS_16K
     */
    public static final String AUDIO_BITRATE_OPUS_16K = "1";

    /**
     * OPUS_18K
     */
    public static final String AUDIO_BITRATE_OPUS_18K = "2";

    /**
     * OPUS_20K
     */
    public static final String AUDIO_BITRATE_OPUS_20K = "3";

    /**
     * OPUS_24K
     */
    public static final String AUDIO_BITRATE_OPUS_24K = "4";

    /**
     * OPUS_32K
     */
    public static final String AUDIO_BITRATE_OPUS_32K = "5";

    /**
     * MP3_8K
     */
    public static final String AUDIO_BITRATE_MP3_8K = "0";

    /**
     * MP3_11K
     */
    public static final String AUDIO_BITRATE_MP3_11K = "1";

    /**
     * MP3_16K
     */
    public static final String AUDIO_BITRATE_MP3_16K = "2";

    /**
     * MP3_24K
     */
    public static final String AUDIO_BITRATE_MP3_24K = "3";

    /**
     * MP3_32K
     */
    public static final String AUDIO_BITRATE_MP3_32K = "4";

    /**
     * 数字发音方式
     */
    public static final String PARAM_NUM_PRON = "num";

    /**
     * 英文发音方式
     */
    public static final String PARAM_ENG_PRON = "en";

    /**
     * 发音标点控制符
     */
    public static final String PARAM_PUNC = "puc";

    /**
     * 采样率
     */
    public static final String PARAM_SAMPLE_RATE = "sample_rate";

    /**
     * 声码器优化级别
     */
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "tts_vocoder_optimization";

    // 网络超时相关参数
    /**
     * 参数名：设置连接超时参数
     */
    public static final String EXTRA_CONNECTION_TIMEOUT = "com.baidu.tts.connection.timeout";

    /**
     * 参数名：设置网络读取超时参数
     */
    public static final String EXTRA_SO_TIMEOUT = "com.baidu.tts.so.timeout";

    /**
     * 参考{@link SpeechSynthesizerListener}
     */
    protected SpeechSynthesizerListener listener = null;

    /**
     * 用于维护合成器的状态
     */
    protected volatile int status = 0;

    /**
     * 指定合成器时使用的计数
     */
    protected int fixedCounter = 0;

    /**
     * 合成器指定模式
     */
    protected int fixedSynthesizer = SYNTHESIZER_AUTO;

    /**
     * 合成对应的context
     */
    protected Context context = null;

    /**
     * 模式标识
     */
    protected String mode = "1";

    /**
     * 用于处理新的合成结果和错误信息的数据处理handler
     */
    protected DataBuffer dataEngine = null;

    /**
     * 拓展参数
     */
    protected AppIdConfig synthesizeParams = null;

    /**
     * 主线程上的messageHandler
     */
    protected Handler handler = null;

    /**
     * 另一个messageHandler
     */
    protected Handler secondaryHandler = null;

    // 播放相关参数设置
    /**
     * 当前播放时使用的audio stream type,默认为STREAM_MUSIC
     */
    protected int audioStreamType = AudioManager.STREAM_MUSIC;

    /**
     * 当前的播放器
     */
    protected PlayRequest player = null;

    /**
     * 是否真的进入playing状态
     */
    protected boolean playing = false;

    /**
     * 是否尝试使用蓝牙audio
     */
    protected boolean bluetoothSpeaker = false;

    /**
     * 蓝牙播放器
     */
    protected BluetoothScoManager bluetoothAudio = null;

    /**
     * 外部合成的状态变化情况变化
     */
    protected SynthesizerChangeListener changeListener = null;

    /**
     * 合成的字符串
     */
    protected String text = "";

    /**
     * 用于存储播放结束后再抛出的错误
     */
    protected int pendingError = 0;

    /**
     * 用于上报合成状态
     */
    protected SynthesizerEngineManager engineManager = null;

    /**
     * 自动模式合成
     */
    public static final int SYNTHESIZER_AUTO = 2;

    /**
     * 在线模式合成
     */
    public static final int SYNTHESIZER_SERVER = 0;

    /**
     * 底层预留模式合成
     */
    public static final int SYNTHESIZER_RESERVE = 1;

    /**
     * 构造函数
     */
    protected SpeechSynthesizer() {
        // Runs after the field initializer has set status to 0, so a new synthesizer starts idle
        // and accepts speak right away; state 0 is reached later only through resetState. Because
        // setStatus logs getSynthesizerType(), the subclass override runs here before the subclass
        // constructor body.
        synthesizeParams = new AppIdConfig();
        setStatus(1);
    }

    /**
     * 创建一个SpeechSynthesizer对象。
     * 
     * @param synthesizerType
     *            合成器类型
     * @param context
     *            上下文
     * @param appId
     *            appId
     * @param listener
     *            合成过程以及错误信息的回调对象
     * @return 如果返回null，表示创建失败
     */
    public static SpeechSynthesizer newInstance(int synthesizerType, Context context,
            String appId, SpeechSynthesizerListener listener) {
        // Only the three known type codes produce an object; any other value falls through the
        // switch and newInstance returns null. SYNTHESIZER_RESERVE and SYNTHESIZER_AUTO both go
        // through MixedSynthesizer.getInstance, so the type passed in does not choose between
        // them.
        SpeechSynthesizer synthesizer = null;
        switch (synthesizerType) {
            case SYNTHESIZER_SERVER:
                synthesizer = new OnlineSynthesizer(context, appId, listener);
                break;
            case SYNTHESIZER_RESERVE:
                synthesizer = MixedSynthesizer.getInstance(context, appId, listener);
                break;
            case SYNTHESIZER_AUTO:
                synthesizer = MixedSynthesizer.getInstance(context, appId, listener);
                break;
        }

        // Without initHandler, handler stays null. startSynthesize and cancel skip their callbacks
        // in that case, but the built-in data and player callbacks post to handler without a null
        // check.
        if (synthesizer != null) {
            // initHandler binds the handler to context.getMainLooper(), so the subclass
            // constructor must have set the context field by this point.
            synthesizer.initHandler();
        }

        return synthesizer;
    }

    /**
     * 本地tts合成和播放处理
     * 
     * @param text
     * @param playback
     * @param listener
     * @param playerListener
     * @return
     */
    protected int startSynthesize(String text, boolean playback, DataListener listener,
            PlayerCallback playerListener) {
        // Checks run in a fixed order: state 0 gives UNINITIALIZED, any state other than idle
        // gives BUSY, and only then is the text tested, so null and an empty string both return
        // EMPTY_TEXT before any encoding work.
        int ret = SYNTHESIZER_SUCCESS;
        // 首先判定当前合成状态，并且初始化相关内部参数
        if (status == PLAYER_STATE_NOT_INIT) {
            // 当前的合成器没有初始化过了
            return SYNTHESIZER_ERROR_UNINITIALIZED_ERROR;
        } else if (status != PLAYER_STATE_IDLE) {
            // 当前已被其他线程占用
            return SYNTHESIZER_ERROR_BUSY;
        } else if (text == null || text.length() == 0) {
            // 合成为空
            return SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR;
        }

        // The limit is measured in GBK bytes, not characters. ASCII takes one byte and a common
        // Chinese character two, so 1024 ASCII letters or 512 Chinese characters pass, while 513
        // Chinese characters count 1026 and are rejected. If the runtime lacks GBK, the character
        // count is used instead.
        int byteLength = 0;
        try {
            byteLength = text.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            byteLength = text.length();
        }

        // Exactly 1024 bytes is still accepted, and every rejection up to here leaves status and
        // the listeners untouched.
        if (byteLength > 1024) {
            // 合成过长
            return SYNTHESIZER_ERROR_TOO_LONG_TEXT_ERROR;
        }

        // 设置当前状态为合成中
        setStatus(PLAYER_STATE_PLAYING);

        // Status is already 2 when the listener is installed, so a concurrent speak or synthesize
        // now gets BUSY. A null listener selects the built-in one, which forwards data events to
        // the handler; a caller-supplied DataListener takes its place, and then this path posts no
        // data messages to SpeechSynthesizerListener.
        if (listener == null) {
            // 会触发listener的callback
            startSynthesize(playback);
        } else {
            // 合成部分使用外部handler
            startSynthesizeWithListener(playback, listener);
        }

        // The trial-check flag defaults to true both when no Bundle was passed and when the Bundle
        // lacks the key.
        boolean check = true;
        if (synthesizeParams.bundle != null) {
            check = synthesizeParams.bundle.getBoolean("com.baidu.tts.check.trial", true);
        }

        // Called after the data listener has been handed to the subclass, so data and completion
        // events from this load have somewhere to go.
        dataEngine.loadData(text, check);

        // When bluetoothSpeaker is set, the SCO result overwrites ret. A permission or SCO failure
        // is then returned to the caller even though synthesis has already started, and the player
        // setup below still runs.
        if (playback) {
            // 播放篇
            if (bluetoothSpeaker) {
                // 播放时打开蓝牙播放
                ret = enableBluetoothAudio(null);
            }

            // A null callback selects the built-in PlayerCallback, which posts play events and
            // updates status. A caller-supplied callback replaces it, and then this class no
            // longer sets status on play start or finish; pause() and resume() still do.
            if (playerListener == null) {
                // 会触发listener的callback
                startPlayerListening();
            } else {
                // 播放部分使用外部handler
                setPlayerListener(playerListener);
            }

        } else {
            // Synthesis-only mode: with playing false, the built-in data listener returns status
            // to idle when data ends and raises errors at once instead of deferring them. Nothing
            // in this method sets playing to true.
            playing = false;
        }

        SpeechLogger.logD("synthesizer start working");

        // Message 0 reaches onStartWorking on the main thread; by then status is already 2 and the
        // text has been handed to dataEngine.
        if (null != handler) {
            // onStartWorking
            handler.sendEmptyMessage(0);
        }

        return ret;
    }

    /**
     * SpeechSynthesizerListener的消息处理handler
     */
    protected void initHandler() {
        // Each Message.what code maps to one listener method: 0 start working, 1 speech start, 2
        // new data with arg1 == 1 marking the last chunk, 3 buffer progress in arg1, 4 speech
        // progress in arg1, 5 pause, 6 resume, 7 cancel, 8 synthesize finish, 9 speech finish, and
        // 10 error, whose obj must be a SpeechError. With a null listener every message is
        // dropped, and unknown codes are ignored.
        handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (listener != null) {
                    switch (msg.what) {
                        case 0:
                            listener.onStartWorking(SpeechSynthesizer.this);
                            break;
                        case 1:
                            listener.onSpeechStart(SpeechSynthesizer.this);
                            break;
                        case 2:
                            // obj must be a byte array. onDataReceived passes the engine chunk,
                            // and the RESERVE success path passes an empty array with arg1 set to
                            // 1.
                            listener.onNewDataArrive(SpeechSynthesizer.this, (byte[]) msg.obj,
                                    msg.arg1 == 1);
                            break;
                        case 3:
                            listener.onBufferProgressChanged(SpeechSynthesizer.this, msg.arg1);
                            break;
                        case 4:
                            listener.onSpeechProgressChanged(SpeechSynthesizer.this, msg.arg1);
                            break;
                        case 5:
                            listener.onSpeechPause(SpeechSynthesizer.this);
                            break;
                        case 6:
                            listener.onSpeechResume(SpeechSynthesizer.this);
                            break;
                        case 7:
                            listener.onCancel(SpeechSynthesizer.this);
                            break;
                        case 8:
                            listener.onSynthesizeFinish(SpeechSynthesizer.this);
                            break;
                        case 9:
                            listener.onSpeechFinish(SpeechSynthesizer.this);
                            break;
                        case 10:
                            // The cast throws ClassCastException if a code-10 message carries
                            // anything but a SpeechError; every sender in this class builds one
                            // from an int error code.
                            SpeechError error = (SpeechError) msg.obj;
                            listener.onError(SpeechSynthesizer.this, error);
                            SpeechLogger
                                    .logE(String.format(Locale.US,
                                            "error.code = %d, error.description = %s", error.code,
                                            error.description));
                            break;
                    }

                    // Runs for every message, unknown codes included, but only when a listener is
                    // set.
                    SpeechLogger.logV(String.format(Locale.US, "msg.what = %d, msg.arg1 = %d",
                            msg.what, msg.arg1));
                }
            }
        };
    }

    /**
     * 设置status
     * 
     * @param status
     */
    protected synchronized void setStatus(int status) {
        // synchronized serializes writers, while getPlayerStatus and the checks in
        // startSynthesize, pause and resume read the volatile field without the lock, so a check
        // and the setStatus that follows it are separate steps.
        SpeechLogger.logD("player(type:" + getSynthesizerType() + ") status changed: " + status);
        this.status = status;
    }

    /**
     * 设置play listener
     */
    protected abstract void setPlayerListener(PlayerCallback listener);

    /**
     * 合成前的初始化
     * 
     * @param playback
     */
    protected void startSynthesize(final boolean playback) {
        // Built-in data listener used when startSynthesize gets no DataListener. Its methods run
        // on whatever thread DataBuffer calls them from, and they pass results to the main thread
        // through handler messages 2, 3, 8 and 10.
        startSynthesizeWithListener(playback, new DataListener() {
            @Override
            public void onDataReady(DataBuffer buffer, int errorType) {
                // Without playback the session ends when data ends, so status returns to idle on
                // both success and error. During playback status is left to the player callbacks,
                // and onPlayFinish returns it to idle.
                if (!playing) {
                    setStatus(1);
                }

                // RESERVE engines get an extra empty chunk with arg1 set to 1, so onNewDataArrive
                // sees newDataFinished true with a zero-length array.
                if (getSynthesizerType() == SYNTHESIZER_RESERVE && errorType == 0) {
                    // 合成成功结束时发送一个空的结束数据包
                    handler.obtainMessage(2, 1, 0, new byte[0]).sendToTarget();
                }

                // A non-zero errorType is a synthesis failure, and the number itself becomes the
                // SpeechError code.
                if (errorType != 0) {
                    SpeechLogger.logE("synthesize error, code: " + errorType);
                    // Only RESERVE reports, on a new thread; StatusReportThread sends nothing if
                    // engineManager.isReported() is already true.
                    if (getSynthesizerType() == SYNTHESIZER_RESERVE) {
                        // 如果出错，发送错误上报
                        StatusReportThread thread = new StatusReportThread(
                                SpeechSynthesizer.this, errorType);
                        thread.start();
                    }

                    // Example: synthesize() failing with SYNTHESIZER_ERROR_CONNECT_ERROR posts
                    // onError at once because playing is false. speak() failing the same way while
                    // audio plays stores the code in pendingError, and onPlayFinish raises it in
                    // place of onSpeechFinish.
                    if (!playing) {
                        // 直接抛出错误
                        handler.obtainMessage(10, new SpeechError(errorType)).sendToTarget();
                    } else {
                        // 播放结束后再抛出错误
                        pendingError = errorType;
                    }
                    // Status is read again here. When playing is false it was just set to 1, so
                    // resetState runs only if another thread has since set 0, or while playing
                    // with status already 0; resetState cancels everything and leaves status at 0.
                    // Otherwise the session is not cancelled and dataEngine is only marked
                    // finished.
                    if (status == PLAYER_STATE_NOT_INIT) {
                        resetState();
                    } else {
                        dataEngine.setFinished(true);
                    }
                } else {
                    // Message 8 reaches onSynthesizeFinish whether or not audio is still playing.
                    handler.sendEmptyMessage(8);
                    // For RESERVE with playback, the success report is left to onPlayFinish, so it
                    // is sent when playback ends rather than when data ends.
                    if (getSynthesizerType() == SYNTHESIZER_RESERVE && !playing) {
                        // 未播放时在此上报合成结束
                        StatusReportThread thread = new StatusReportThread(
                                SpeechSynthesizer.this, 0);
                        thread.start();
                    }
                }
            }

            @Override
            public void onDataReceived(DataBuffer buffer, byte[] newData, boolean transmitOver) {
                // transmitOver becomes arg1 1 or 0, which the handler turns back into
                // newDataFinished.
                handler.obtainMessage(2, transmitOver ? 1 : 0, 0, newData).sendToTarget();
            }

            @Override
            public void onDataError(DataBuffer buffer, int errorType) {
                handler.obtainMessage(3, errorType, 0).sendToTarget();
            }
        });
    }

    /**
     * 合成前的初始化
     * 
     * @param playback
     */
    protected abstract void startSynthesizeWithListener(final boolean playback, DataListener handler);

    /**
     * startSynthesize and start player
     */
    protected void startPlayerListening() {
        // Built-in player callbacks, used by speak when no PlayerCallback is given. Each posts a
        // message and keeps status in step: start and resume set 2, pause sets 3, finish sets 1,
        // and an error tears the session down.
        setPlayerListener(new PlayerCallback() {
            @Override
            public void onPlayStart(PlayRequest player) {
                SpeechLogger.logD("start playing");
                handler.sendEmptyMessage(1);
                setStatus(2);
            }

            @Override
            public void onPlayProgress(PlayRequest player, int progress) {
                handler.obtainMessage(4, progress, 0).sendToTarget();
            }

            @Override
            public void onPlayFinish(PlayRequest player) {
                // RESERVE reports code 0 here; StatusReportThread skips the report if
                // engineManager.isReported() is already true.
                if (getSynthesizerType() == SYNTHESIZER_RESERVE) {
                    StatusReportThread thread = new StatusReportThread(SpeechSynthesizer.this, 0);
                    thread.start();
                }
                SpeechLogger.logD("player finished");
                // Status is idle before message 9 or 10 is posted, so a listener that calls speak
                // from onSpeechFinish or onError passes the BUSY check.
                setStatus(1);
                // 是否没正常播放
                if (pendingError == 0) {
                    handler.sendEmptyMessage(9);
                } else {
                    handler.obtainMessage(10, new SpeechError(pendingError)).sendToTarget();
                    pendingError = 0;
                }
                if (bluetoothSpeaker && bluetoothAudio != null) {
                    // disable sco after playback
                    bluetoothAudio.stopSco();
                }
            }

            @Override
            public void onPlayPause(PlayRequest player) {
                SpeechLogger.logD("player paused");
                handler.sendEmptyMessage(5);
                setStatus(3);
            }

            @Override
            public void onPlayResume(PlayRequest player) {
                SpeechLogger.logD("player resumed");
                handler.sendEmptyMessage(6);
                setStatus(2);
            }

            @Override
            public void onPlayError(PlayRequest player, int errType) {
                SpeechLogger.logE("player error, code: " + errType);
                handler.obtainMessage(10, new SpeechError(errType)).sendToTarget();
                // After onError is posted the session is torn down. No onCancel follows, because
                // cancelPotentialTasks, unlike cancel, posts nothing.
                cancelPotentialTasks();
            }
        });
    }

    /**
     * Shared teardown for cancel, player errors and resetState: release the data buffer, stop the
     * player and SCO, then mark idle. It posts no listener message and leaves pendingError as it
     * is.
     */
    protected void cancelPotentialTasks() {
        SpeechLogger.logD("cancelPotentialTasks!");
        releaseDataHandler();
        stopPlayer();
        setStatus(1);
    }

    /**
     * 取消合成和播放
     */
    public void cancel() {
        SpeechLogger.logD("cancel()");
        // Only state 0 is ignored. cancel on an idle synthesizer still runs the teardown and posts
        // message 7, so onCancel fires even when nothing was running.
        if (status == PLAYER_STATE_NOT_INIT) {
            // 初始化或者播放前
            SpeechLogger.logD("cancel() ignored");
        } else {
            cancelPotentialTasks();
            SpeechLogger.logD("synthesize canceled!");

            if (null != handler) {
                // onCancel
                handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * 合成状态恢复为初始状态
     */
    protected void resetState() {
        // cancelPotentialTasks sets status 1 and this line overrides it with 0. After that, speak,
        // synthesize, pause and resume return SYNTHESIZER_ERROR_UNINITIALIZED_ERROR until status
        // is set back to 1.
        cancelPotentialTasks();
        setStatus(PLAYER_STATE_NOT_INIT);
    }

    /**
     * 关闭使用蓝牙耳机播放 调用此方法只会关闭audio的使用，如果想下次play的时候不使用蓝牙播放,需要重新设置tryBluetoothSpeaker为false
     */
    public void disableBluetoothAudio() {
        // Does nothing until enableBluetoothAudio has created a manager.
        if (bluetoothAudio != null) {
            bluetoothAudio.stopSco();
        }
    }

    protected void releaseDataHandler() {
        // The null check covers calls made before a subclass has created dataEngine.
        if (dataEngine != null) {
            dataEngine.release();
        }
    }

    /**
     * 打开并使用蓝牙播放
     * 
     * @param listener
     *            回调对象
     * @return 结果码
     */
    public int enableBluetoothAudio(BluetoothAudioListener listener) {
        int ret = SYNTHESIZER_SUCCESS;
        // Only the BLUETOOTH permission is checked; without it no manager is created and
        // bluetoothAudio keeps its previous value.
        if (!PermissionUtil.hasPermission(context, Manifest.permission.BLUETOOTH)) {
            SpeechLogger.logE("BlueTooth is not available or permission denied");
            ret = SYNTHESIZER_ERROR_NO_BLUETOOTH_PERMISSION;
        } else {
            // 已获得蓝牙权限
            bluetoothAudio = new BluetoothScoManager(context, listener);

            long start = System.currentTimeMillis();
            // startSco runs on the calling thread, so speak blocks here for the time logged below,
            // and its result code is returned unchanged.
            ret = bluetoothAudio.startSco();
            long cost = System.currentTimeMillis() - start;
            SpeechLogger.logE("startSco cost time: " + cost + "ms");
        }
        return ret;
    }

    /**
     * 停止播放
     */
    protected void stopPlayer() {
        // playing guards player.stop. Clearing it makes a second stop a no-op for the player and
        // makes pause and resume return PLAYER_NOT_STARTED.
        if (playing) {
            SpeechLogger.logD("stopPlayer!");
            player.stop();
            playing = false;
        }

        // SCO is stopped whenever Bluetooth output was requested, even if playback never started.
        if (bluetoothSpeaker && bluetoothAudio != null) {
            bluetoothAudio.stopSco();
        }
    }

    /**
     * 用户设置合成引擎
     * 
     * @param synthesizer
     *            合成引擎类型
     */
    public void fixSynthesizer(int synthesizer) {
        // Only AUTO and SERVER are accepted; RESERVE or any other value is ignored without an
        // error. Choosing SERVER also resets fixedCounter to 0, while switching to AUTO keeps the
        // count.
        if (synthesizer == SYNTHESIZER_AUTO || synthesizer == SYNTHESIZER_SERVER) {
            fixedSynthesizer = synthesizer;
            if (synthesizer == SYNTHESIZER_SERVER) {
                fixedCounter = 0;
            }
        }
    }

    /**
     * 释放创建出来的合成器对象，收回资源
     */
    public abstract void releaseSynthesizer();

    /**
     * 获得当前状态机对应的播放状态。本地更新，非回调
     * 
     * @return 返回当前播放器状态，参考PLAYER_STATE_*常量
     */
    public int getPlayerStatus() {
        // Reads the volatile field without locking, so the value can change right after it is
        // returned.
        SpeechLogger.logD("player(type:" + getSynthesizerType() + ") status lookup: " + status);
        return status;
    }

    /**
     * 指定的合成器
     * 
     */
    public int getFixedSynthesizer() {
        return fixedSynthesizer;
    }

    // 合成相关函数
    /**
     * 获取合成器对应的类型
     */
    public abstract int getSynthesizerType();

    /**
     * 仅合成，但不进行播放
     * 
     * @param text
     *            合成语音文本
     * @return 合成请求的结果，SYNTHESIZER_REQUEST_SUCCESS代表请求已经发出
     */
    public int synthesize(String text) {
        // A null Bundle clears any extra parameters stored earlier, so the trial check falls back
        // to true.
        return synthesize(text, null);
    }

    /**
     * 仅合成，但不进行播放，可以传入扩展参数
     * 
     * @param text
     *            合成语音文本
     * @param params
     *            可选参数
     * @return 合成请求的结果，SYNTHESIZER_REQUEST_SUCCESS代表请求已经发出
     */
    public int synthesize(String text, Bundle params) {
        SpeechLogger.logD("synthesize text: " + text);
        // The Bundle is stored before startSynthesize runs its checks, so it replaces the stored
        // one even when the request is then rejected.
        synthesizeParams.bundle = params;
        return startSynthesize(text, false, null, null);
    }

    /**
     * 尝试使用蓝牙耳机播放合成语音（播放前调用），和disableBluetoothAudio相对
     * 
     * @param enable
     */
    public void tryBluetoothSpeaker(boolean enable) {
        // Only records the choice; it is read when the next speak starts and when playback stops
        // or finishes.
        this.bluetoothSpeaker = enable;
    }

    /**
     * 获取SDK版本号
     * 
     * @return 返回当前SDK版本号
     */
    public String libVersion() {
        // Returns the static Constants.sdkVersion, the same for every instance.
        SpeechLogger.logD("SDK Version: " + Constants.sdkVersion);
        return Constants.sdkVersion;
    }

    /**
     * 初始化合成引擎。
     * 
     * @return 结果码
     */
    public abstract int initEngine();

    /**
     * 初始化合成引擎。
     * 
     * @param enableTask
     *            初始化选项
     * @return 结果码
     */
    public abstract int initEngine(boolean enableTask);

    /**
     * 恢复播放
     * 
     * @return {@link #SYNTHESIZER_SUCCESS}: 恢复成功; <br>
     *         其他值: 恢复失败
     */
    public int resume() {
        SpeechLogger.logD("resume()");
        int ret;
        // Checks run in order: state 0, then playing false (synthesis-only or already stopped),
        // then any state other than 3. So resuming a session that is already running returns
        // PLAYER_NOT_PAUSED.
        if (status == PLAYER_STATE_NOT_INIT) {
            ret = SYNTHESIZER_ERROR_UNINITIALIZED_ERROR;
        } else if (!playing) {
            ret = SYNTHESIZER_ERROR_PLAYER_NOT_STARTED;
        } else if (status != PLAYER_STATE_PAUSE) {
            SpeechLogger.logD("resume() ignored");
            ret = SYNTHESIZER_ERROR_PLAYER_NOT_PAUSED;
        } else {
            SpeechLogger.logD("resume() succeed");
            // Status moves from 3 to 2 here directly; the built-in onPlayResume callback, if the
            // player invokes it, sets 2 again and posts message 6.
            player.resume();
            setStatus(PLAYER_STATE_PLAYING);
            ret = SYNTHESIZER_SUCCESS;
        }
        return ret;
    }

    /**
     * 暂停播放
     * 
     * @return {@link #SYNTHESIZER_SUCCESS}: 暂停成功; <br>
     *         其他值: 暂停失败
     */
    public int pause() {
        SpeechLogger.logD("pause()");
        int ret;
        // Mirrors resume: pausing is allowed only from state 2 while playing is true, so pausing a
        // paused session returns PLAYER_NOT_PLAYING.
        if (status == PLAYER_STATE_NOT_INIT) {
            ret = SYNTHESIZER_ERROR_UNINITIALIZED_ERROR;
        } else if (!playing) {
            ret = SYNTHESIZER_ERROR_PLAYER_NOT_STARTED;
        } else if (status != PLAYER_STATE_PLAYING) {
            SpeechLogger.logD("pause() ignored");
            ret = SYNTHESIZER_ERROR_PLAYER_NOT_PLAYING;
        } else {
            SpeechLogger.logD("pause() succeed");
            // Status becomes 3 at once rather than waiting for onPlayPause, so a resume called
            // right after passes its state check.
            player.pause();
            setStatus(PLAYER_STATE_PAUSE);
            ret = SYNTHESIZER_SUCCESS;
        }
        return ret;
    }

    /**
     * 设置AppId
     * 
     * @param appId
     */
    public abstract void setAppId(String appId);

    /**
     * 设置ApiKey
     * 
     * @param apiKey
     *            key
     * @param secretKey
     *            secretKey
     */
    public abstract void setApiKey(String apiKey, String secretKey);

    /**
     * 设置音频流的stream type
     */
    public void setAudioStreamType(int audioStreamType) {
        // Only stored; no check is made that the value is a valid stream type.
        this.audioStreamType = audioStreamType;
    }

    /**
     * 设置合成参数
     * 
     * @param key
     *            参数名
     * @param value
     *            参数值
     * @return 返回合成的错误码
     */
    public int setParam(String key, String value) {
        int res = PARAM_VALUE_INVALID;
        // Only the key server is matched ignoring case, and the other keys must match exactly.
        // Each of these four branches accepts any non-empty value and returns PARAM_VALUE_INVALID
        // for an empty one; a null key or value throws NullPointerException.
        if (key.equalsIgnoreCase("server")) {
            if (value.length() != 0) {
                // Constants.serverUrl is a static field, so the new address applies to every
                // synthesizer in the process.
                Constants.serverUrl = value;
                res = SYNTHESIZER_SUCCESS;
            }
        } else if (key.equals(PARAM_TTS_TEXT_MODEL_FILE)) {
            if (value.length() != 0) {
                // The model and licence paths go to static setters on EmbeddedTtsEngine, not to
                // this instance's AppIdConfig.
                EmbeddedTtsEngine.setTextDataFilePath(value);
                res = SYNTHESIZER_SUCCESS;
            }
        } else if (key.equals(PARAM_TTS_SPEECH_MODEL_FILE)) {
            if (value.length() != 0) {
                EmbeddedTtsEngine.setSpeechDataFilePath(value);
                res = SYNTHESIZER_SUCCESS;
            }
        } else if (key.equals(PARAM_TTS_LICENCE_FILE)) {
            if (value.length() != 0) {
                EmbeddedTtsEngine.setLicenseFilePath(value);
                res = SYNTHESIZER_SUCCESS;
            }
        } else {
            // All other keys are checked per engine type by AppIdConfig, which decides the result
            // code.
            res = synthesizeParams.setParam(getSynthesizerType(), key, value);
        }
        return res;
    }

    /**
     * 设置混合引擎的状态监听器
     * 
     * @param observer
     *            状态监听器{@link SynthesizerChangeListener}
     */
    public void setSynthesizerChangeListener(SynthesizerChangeListener observer) {
        this.changeListener = observer;
    }

    /**
     * 合成并且播放
     */
    public int speak(String text) {
        // Same as speak with no Bundle, which clears any extra parameters stored by an earlier
        // call.
        return speak(text, null);
    }

    /**
     * 加载自定义tts资源
     * 
     * @param resource
     *            自定义资源目录
     * @return SYNTHESIZER_SUCCESS代表设置成功，其他表示设置失败
     */
    public abstract int loadCustomResource(String resource);

    /**
     * 释放自定义tts资源的时候调用
     * 
     * @return SYNTHESIZER_SUCCESS代表设置成功，其他表示设置失败
     */
    public abstract int freeCustomResource();

    /**
     * 合成并且播放，可以传入扩展参数 参考 {@link
     * #synthesize(java.lang.String, android.os.Bundle)}
     */
    public int speak(String text, Bundle params) {
        SpeechLogger.logD("speak text: " + text);
        synthesizeParams.bundle = params;
        // playback true makes startSynthesize set up Bluetooth if requested and install the
        // built-in player callbacks. The return value is the result of the request, not of
        // synthesis or playback.
        return startSynthesize(text, true, null, null);
    }
}

package com.jallario.heartrate;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.DataInfoUtils;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.manager.AcManager;

import java.io.File;

/**
 * The application named in the manifest. Its context is read through
 * {@link #context} all over the app.
 * 运行程序: at start it also creates the speech synthesizer and starts the map SDK.
 */
public class GlobleApplication extends Application {

    public static Context context;

    private static GlobleApplication instance;

	private static SpeechSynthesizer synthesizer;
	
	/**
	 * The licence file lives under external storage. Its parent directory is created at startup if
	 * it is missing.
	 */
	private static final String licencePath = Environment.getExternalStorageDirectory() + "/tts/baidu_tts_licence.dat";
	
	private SpeechSynthesizerListener synthesizerListener = new TtsListener(this);
	
	public static SpeechSynthesizer getSynthesizer() {
		return synthesizer;
	}

    public static GlobleApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The screens read the settings through Preferences.getInstance(), which needs this first.
        Preferences.getInstance(context);
		
		/*
		 * 加载本地库
		 */
		System.loadLibrary("gnustl_shared");
		// Only BDSpeechDecoder_V1 is optional, and a failed load is just logged. The other three
		// loads throw if the library is missing, which stops onCreate.
		try {
			System.loadLibrary("BDSpeechDecoder_V1");
		} catch (UnsatisfiedLinkError e) {
			SpeechLogger.logD("load BDSpeechDecoder_V1 failed, ignore");
		}
		System.loadLibrary("bd_etts");
		System.loadLibrary("bds");
		
		/*
		 * 创建授权文件所在目录
		 */
		if(!new File(licencePath).getParentFile().exists()){
			new File(licencePath).getParentFile().mkdirs();
		}
		
		/*
		 * 创建语音合成器
		 */
		synthesizer = SpeechSynthesizer.newInstance(
				2, getApplicationContext(), "holder", synthesizerListener);
		
		//设置apikey
		synthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
		
		//设置appid
		synthesizer.setAppId("YOUR_APP_ID");
		
        //设置授权文件的路径
		synthesizer.setParam("tts_license_file", licencePath);

		// Both model files are read from the app's lib directory under dataDir and carry a .so
		// suffix.
		String textModelFilePath = getApplicationContext().getApplicationInfo().dataDir //获取语言文本模型文件路径
				+"/lib/libbd_etts_text.dat.so";
		
		String speechModelFilePath = getApplicationContext().getApplicationInfo().dataDir + //获取语音模型文件路径
				"/lib/libbd_etts_speech_female.dat.so";
		
		// Both model paths must be set before initEngine is called below.
		synthesizer.setParam("tts_text_model_file", textModelFilePath);
		synthesizer.setParam("tts_speech_model_file", speechModelFilePath);
		
		// Runs on the text model only, after the paths are set and before the engine starts.
		DataInfoUtils.verifyDataFile(textModelFilePath);
		
		DataInfoUtils.getDataFileParam(textModelFilePath, 0);
		DataInfoUtils.getDataFileParam(textModelFilePath, 1);
		DataInfoUtils.getDataFileParam(textModelFilePath, 2);
		DataInfoUtils.getDataFileParam(textModelFilePath, 3);
		DataInfoUtils.getDataFileParam(textModelFilePath, 4);

		//初始化语音合成引擎
		synthesizer.initEngine();
		
		/*
		 * 初始化Baidu地图
		 */
		SDKInitializer.initialize(this);
		android.support.v4.app.AppHelper.log("StartApplication running");
    }

    /**
     * Finishes every activity that is still open.
     */
    public void finishActivities() {
        AcManager.getInstance().finishActivitys();
    }
}

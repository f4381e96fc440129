/*
 * Drives a native embedded synthesizer whose engine object, handle, license state and data paths
 * are static, so all instances share them. checkLicense must succeed before initEngine loads the
 * text and speech data into the handle, and init decides between a first init, a forced re-init,
 * or reloading changed data paths. loadData resets the buffer and starts a SynthesizeTask thread;
 * the native callbacks onAudioData and onProgress then forward audio to the listener and, when
 * chunks are saved, store them under keys 1, 2, 3 with running byte totals and character offsets.
 * A player pulls chunks with getCurrentChunk and maps an audio byte position back to a text offset
 * through readBlock. release sets cancelled and waits until working is cleared.
 */
package com.baidu.speechsynthesizer.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.Constants;
import com.baidu.speechsynthesizer.utility.auth.CuidProvider;
import com.baidu.speechsynthesizer.utility.auth.LicenseSaveThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 本地合成引擎
 *
 */
public class EmbeddedTtsEngine extends DataBuffer implements EmbeddedSynthesizerEngine.SynthStatusListener,
        EmbeddedSynthesizerEngine.DebugPrintMsgListener {

    /**
     * Opened for appending in loadData when mDebugSavePCM is set; onAudioData writes each saved
     * buffer to it.
     */
    static FileOutputStream mDebugPCM;
    /**
     * uninit sets this to null; initEngine creates a new one, and checkLicense returns 4 while it
     * is null.
     */
    static volatile EmbeddedSynthesizerEngine mTTSEngine = new EmbeddedSynthesizerEngine();
    /**
     * When set, a verify result of -6 does not start another LicenseTask.
     */
    static boolean mIsUpdatingLicense = false;

    /**
     * Set through setTextDataFilePath and compared with mInitializedTextPath in init to decide
     * whether a reload is needed.
     */
    private static String mTTSTextDataFilePath;

    private static String mTTSSpeechDataFilePath;

    /**
     * Lets init refuse a second caller with 1007 while another init is running.
     */
    private static volatile boolean mIsInitializing = false;

    /**
     * Set only after initEngine returns 0 and cleared by uninit; reloadDataFile and the domain
     * data methods return 2002 while it is false.
     */
    private static boolean mHasInitialized = false;

    static boolean mDebugSavePCM = false;

    /**
     * Recorded right after bdTTSEngineInit is called, whatever it returns, so they are non-null
     * whenever mHasInitialized is true.
     */
    private static String mInitializedTextPath = null;
    private static String mInitializedSpeechPath = null;

    /**
     * A caller-set path applies only while no file exists at mDefaultLicenseFilePath; checkLicense
     * switches to the default whenever that file is present.
     */
    static String mTTSLicenseFilePath = null;
    static String mDefaultLicenseFilePath = null;
    /**
     * Set by checkLicense: true when the verify result is 1000 or more, false for results from 0
     * to 999.
     */
    static boolean mIsAuthorized = true;
    static String mHintMessage = "";

    /**
     * loadData turns on the hint flag only when this is a multiple of 20, for example 0, 20 or 40.
     */
    static int mRequestCount = 0;

    /**
     * One-element out-parameter filled by bdTTSEngineInit; element 0 is the handle passed to every
     * later native call.
     */
    static int[] mSynthEngineHandle = new int[1];

    /**
     * Key for the next saved chunk; reset sets it to 1, so keys run 1, 2, 3 and the latest chunk
     * is always mSegmentIndex - 1.
     */
    private int mSegmentIndex;

    private Thread workThread;
    private boolean mHasSynthesizedData = false;
    /**
     * Set by release; onAudioData then returns -1 to its caller instead of 0.
     */
    volatile boolean cancelled = false;
    /**
     * Polled by release every 100 ms; handleError clears it.
     */
    volatile boolean working = false;
    /**
     * Latest character offset from onProgress; it is stamped on the next saved chunk and returned
     * by findOffsetForTime past the end of the audio.
     */
    private int mLastProgress;
    private boolean mbHintLicense =  true;
    boolean mbSpeakLicensedTimeFlag = false;

    public EmbeddedTtsEngine(Context context, AppIdConfig config){
        super(context, config);
        EmbeddedSynthesizerEngine.setSynthStatusListener(this);
        EmbeddedSynthesizerEngine.setDebugPrintMsgListener(this);
    }

    /**
     * 检测离线合成授权
     * @return 返回值  0 ：已授权
     *                1 ：授权已过期
     *                2 ：无法获取授权文件
     *                4 ：合成引擎不可用
     */
    public static synchronized int checkLicense(Context ctx) {

        // Every branch of the labeled block assigns nRetCode, and early failures break out of the
        // block to reach the single return.
        int nRetCode;
        checkUpdateLicenseFlag:
        {
            if (mTTSEngine == null) {
                nRetCode = 4;
                break checkUpdateLicenseFlag;
            }

            // Computed once: the app's data directory plus the file name, or a folder on external
            // storage when the package lookup fails.
            if (mDefaultLicenseFilePath == null) {
                PackageManager pm = ctx.getPackageManager();
                String packageName = ctx.getPackageName();
                try {
                    PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
                    String path = pkgInfo.applicationInfo.dataDir;
                    mDefaultLicenseFilePath = path + "/" + "baidu_tts_licence.dat";
                } catch (PackageManager.NameNotFoundException e) {
                    mDefaultLicenseFilePath = Environment.getExternalStorageDirectory()
                            + "/baidu/tts/" + "baidu_tts_licence.dat";
                    SpeechLogger.logW("Error package name not found " + e);
                }
            }

            if (mTTSLicenseFilePath == null) {
                SpeechLogger.logD("using default license path: " + mDefaultLicenseFilePath);
                mTTSLicenseFilePath = mDefaultLicenseFilePath;
            } else {
                File licenseFile = new File(mDefaultLicenseFilePath);
                if (licenseFile.exists()) {
                    SpeechLogger.logD("using default license path: " + mDefaultLicenseFilePath);
                    mTTSLicenseFilePath = mDefaultLicenseFilePath;
                }
            }
            SpeechLogger.logD("mTTSLicenseFilePath: " + mTTSLicenseFilePath);

            File licenseFile = new File(mTTSLicenseFilePath);
            String utdid = CuidProvider.getCuid(ctx);

            // Without a license file on disk one is fetched first; a negative result ends the
            // check with code 2 and an empty hint.
            if (licenseFile.exists() == false) {

                String stat = CuidProvider.getStat(ctx, null);
                int nRet = mTTSEngine.bdTTSGetLicense(ctx, AppIdConfig.getAppId(), utdid, stat,
                                Constants.productKey, mTTSLicenseFilePath);
                SpeechLogger.logD("bdTTSGetLicense ret " + nRet);
                SpeechLogger.logV ("cuid: " + utdid + ", stat: " + stat);
                if (nRet < 0) {
                    mHintMessage = "";
                    nRetCode = 2;
                    break checkUpdateLicenseFlag;
                }
            }

            // 32-byte buffer that the verify call fills; any text before an "end" marker is handed
            // to a LicenseSaveThread.
            byte[] appID = new byte[32];
            SpeechLogger.logD("bdTTSVerifyLicense: " + ctx + ", cuid: " + utdid
                    + ", license: " + mTTSLicenseFilePath + ", appID len: " + appID.length);
            int authRet = mTTSEngine.bdTTSVerifyLicense(ctx, AppIdConfig.getAppId(), utdid,
                            mTTSLicenseFilePath, appID);
            String appIdStr = new String(appID);
            if (appIdStr != null) {
                int nFindAppId = appIdStr.indexOf("end");
                if (nFindAppId != -1) {
                    String newAppId = appIdStr.substring(0, nFindAppId);
                    LicenseSaveThread saveThread = new LicenseSaveThread(ctx, newAppId);
                    saveThread.start();
                }
            }
            SpeechLogger.logD("bdTTSVerifyLicense authRet " + authRet);
            SpeechLogger.logV("appIdStr: " + appIdStr);
            // Example: a result of 1030 sets mIsAuthorized and a hint counting 30 days, while 500
            // clears mIsAuthorized with an empty hint; both return 0.
            if (authRet >= 0) {
                // from 1000 up the license is a trial one; the part above 1000 is the days left
                int breakDays = 1000;
                if (authRet < breakDays) {
                    mIsAuthorized = false;
                    mHintMessage = "";
                } else {
                    mIsAuthorized = true;
                    mHintMessage = String.format(Locale.US, "百度语音试用服务%d天后到期，",
                            authRet - 1000);
                }
                nRetCode = 0;
            } else if (authRet == -6) {
                if (mIsUpdatingLicense == false) {
                    new Thread(new LicenseTask(ctx, utdid)).start();
                }
                nRetCode = 0;
            } else if (authRet == -5
                    || authRet == -10) {
                SpeechLogger.logD("license expired, try get new one...");

                String stat = CuidProvider.getStat(ctx, null).toString();
                File file = new File(mTTSLicenseFilePath);
                if (file.canWrite() == false) {
                    SpeechLogger.logD("using default license path: " + mDefaultLicenseFilePath);
                    mTTSLicenseFilePath = mDefaultLicenseFilePath;
                }

                int retGetLicense = mTTSEngine.bdTTSGetLicense(ctx, AppIdConfig.getAppId(), utdid, stat,
                        Constants.productKey, mTTSLicenseFilePath);
                SpeechLogger.logD("bdTTSGetLicense ret = " + retGetLicense);
                SpeechLogger.logV("cuid: " + utdid + ", stat: " + stat);

                if (retGetLicense > 0) {
                    int authRetNew = mTTSEngine.bdTTSVerifyLicense(ctx, AppIdConfig.getAppId(), utdid,
                                        mTTSLicenseFilePath, appID);
                    SpeechLogger.logD("bdTTSVerifyLicense ret = " + authRetNew);
                    if (authRetNew >= 0) {
                        int breakDays1 = 1000;
                        if (authRetNew < breakDays1) {
                            mIsAuthorized = false;
                            mHintMessage = "";
                        } else {
                            mIsAuthorized = true;
                            mHintMessage = String.format(Locale.US, "百度语音试用服务%d天后到期，",
                                    authRetNew - 1000);
                        }
                        nRetCode = 0;
                    } else {
                        nRetCode = 1;
                        mHintMessage = "百度语音试用服务已经到期，请及时更新授权，";
                    }
                } else {
                    mHintMessage = "百度语音试用服务已经到期，请及时更新授权，";
                    nRetCode = 2;
                }

            } else {
                mHintMessage = "百度语音试用服务已经到期，请及时更新授权，";
                nRetCode = 1;
            }
        }
        return nRetCode;
    }

    /**
     * Translates checkLicense codes for callers of initEngine and reloadDataFile: 1 becomes 1002,
     * 2 becomes 1001, 3 becomes 1003, 4 becomes 1008, and anything else becomes -1. For example, a
     * code of 1 from checkLicense is returned as 1002.
     */
    int mapErrorCode(int code) {

        switch (code) {
            case 1:
                code = 1002;
                break;
            case 2:
                code = 1001;
                break;
            case 3:
                code = 1003;
                break;
            case 4:
                code = 1008;
                break;
            default:
                code = -1;
        }


        return code;
    }

    public static void setTextDataFilePath(String textDataFilePath) {
        mTTSTextDataFilePath = textDataFilePath;
    }

    /**
     * Clearing working lets a waiting release loop end; error 5 is not passed to the listener, but
     * the buffer is still marked finished.
     */
    void handleError(int errorCode){
        working = false;
        SpeechLogger.logD("isWorking: " + (working ? "true" : "false"));
        SpeechLogger.logD("engine exit with error: " + errorCode);
        if (errorCode != 5){
            listener.onDataReady(this, errorCode);
        }
        // Marked only after the listener has the result, so a player that ends on a finished
        // buffer finds the error already recorded.
        setFinished(true);
    }

    public static void setSpeechDataFilePath(String speechDataFilePath) {
        mTTSSpeechDataFilePath = speechDataFilePath;
    }

    public static void setLicenseFilePath(String licenseFilePath) {
        mTTSLicenseFilePath = licenseFilePath;
    }

    /**
     * Loads the native engine library; throws UnsatisfiedLinkError when it cannot be linked.
     */
    public static void loadLibrary(Context context) {
        System.loadLibrary("bd_etts");
    }

    public static boolean isLicenseValid() {
        return mIsAuthorized;
    }

    public static String getLicenseMessage() {
        return mHintMessage;
    }

    /**
     * The native calls take C strings: "ab" becomes 3 bytes ending in 0, and null becomes a single
     * 0 byte. Characters are encoded with the platform default charset.
     */
    private byte[] toNullTerminatedBytes(String inputString){
        if (inputString == null) {
            inputString = "";
        }
        byte[] strBytes = inputString.getBytes();
        byte[] terminationChar = new byte[]{0};
        byte[] nullTerminatedBytes = new byte[strBytes.length + terminationChar.length];
        System.arraycopy(strBytes, 0, nullTerminatedBytes, 0, strBytes.length);
        System.arraycopy(terminationChar, 0, nullTerminatedBytes, strBytes.length, terminationChar.length);
        return nullTerminatedBytes;
    }

    /**
     * Returns 0, a mapped license code, a converted native init code, or 2014 when the native
     * library is not linked.
     */
    private int initEngine(){

        int errCode = 0;

        // uninit sets the shared engine to null, so it must be created again before the license
        // check.
        if (mTTSEngine == null) {
            mTTSEngine = new EmbeddedSynthesizerEngine();
        }

        try {
            int authority = checkLicense(context);
            if (authority != 0) {
                SpeechLogger.logE("bdTTSGetAuthorize failed!");
                return mapErrorCode(authority);
            } else {
                SpeechLogger.logD("mTTSTextDataFilePath: " + mTTSTextDataFilePath);
                byte[] textDataFile = toNullTerminatedBytes(mTTSTextDataFilePath);

                SpeechLogger.logD("mTTSSpeechDataFilePath: " + mTTSSpeechDataFilePath);
                byte[] speechDataFile = toNullTerminatedBytes(mTTSSpeechDataFilePath);

                long start = System.currentTimeMillis();

                int nInitRet = mTTSEngine.bdTTSEngineInit(textDataFile, speechDataFile, mSynthEngineHandle);
                SpeechLogger.logD("Init time is: " + (System.currentTimeMillis() - start) + "ms");
                mInitializedTextPath = mTTSTextDataFilePath;
                mInitializedSpeechPath = mTTSSpeechDataFilePath;

                if (nInitRet != 0) {
                    SpeechLogger.logE("bdTTSEngineInit failed!");
                    errCode = EmbeddedSynthesizerEngine.convertErrorCode(nInitRet);
                }
            }
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
            errCode = 2014;
        }
        return errCode;
    }

    @Override
    public int getChunkCount() {
        return 1;
    }

    @Override
    public int onProgress(int bps) {
        SpeechLogger.logV("new_progress_callback: "+bps);
        // This callback arrives after the audio it describes, so the offset goes on the newest
        // saved chunk, key mSegmentIndex - 1.
        mLastProgress = bps;
        if (mSaveChunks && mChunks.get(mSegmentIndex-1)!=null)
            mChunks.get(mSegmentIndex - 1).mCharOffset = bps;

        // When the hint is active, offsets are shifted by the hint's length and floored at 0. With
        // a 10-character hint, 25 becomes 15 and 8 becomes 0.
        if (mbSpeakLicensedTimeFlag && mIsAuthorized == true &&
                mHintMessage.length() > 0)
            //only add hintMessage to showtext
            if (bps <= mHintMessage.length())
                bps = 0;
            else
                bps -= mHintMessage.length();
        listener.onDataError(this,bps);
        return 0;
    }

    /**
     * Maps an audio position, counted in bytes like mAudioStatus, to a character offset. It walks
     * back from chunk startIndex to the last chunk that ends at or before playTime and
     * interpolates linearly toward the next chunk. Example: chunk 1 ends at 1000 bytes at offset
     * 10, and chunk 2 ends at 3000 at offset 40. For playTime 2000 the walk stops at chunk 1,
     * giving (2000-1000)*(40-10)/(3000-1000)+10 = 25.
     */
    public int findOffsetForTime(int startIndex, int playTime){

        if (playTime <= 0) return 0;

        // A position at or beyond the total of all audio returns the latest reported progress.
        if (playTime >= mChunks.get(mSegmentIndex - 1).mAudioStatus)
            return mLastProgress;

        int i = startIndex;
        for (; i>0; i--){
            if (mChunks.get(i).mAudioStatus == playTime){
                return mChunks.get(i).mCharOffset;
            }else if (mChunks.get(i).mAudioStatus < playTime){
                break;
            }
        }

        // When no earlier chunk qualifies, the offset is interpolated from zero using chunk 1;
        // with the numbers above, playTime 500 gives 500*10/1000 = 5.
        if (i < 1){
            DataChunk curSegment = mChunks.get(1);
            return (0+playTime)*(0+curSegment.mCharOffset)/(0+curSegment.mAudioStatus)+0;
        }else {
            DataChunk lastSegment = mChunks.get(i);
            DataChunk curSegment = mChunks.get(i + 1);
            return (playTime - lastSegment.mAudioStatus) *
                    (curSegment.mCharOffset - lastSegment.mCharOffset) /
                    (curSegment.mAudioStatus - lastSegment.mAudioStatus) +
                    lastSegment.mCharOffset;
        }
    }

    /**
     * Swaps a data file into the running handle after checking the license again; it returns 2002
     * before init.
     */
    public int reloadDataFile(String dataFile){
        int errcode = 0;
        if (!mHasInitialized){
            errcode = 2002;
        }else{

            int authority = checkLicense(context);
            if (authority != 0) {
                SpeechLogger.logE("bdTTSGetAuthorize failed!");
                return mapErrorCode(authority);
            } else {
                SpeechLogger.logD("dataFilePath: " + dataFile);
                byte[] textDataFile = toNullTerminatedBytes(dataFile);

                try{
                    int nReInitRet = mTTSEngine.bdTTSReInitData(textDataFile,
                            mSynthEngineHandle[0]);
                    if (nReInitRet != 0) {
                        SpeechLogger.logE("bdTTSReInitData failed!");
                        return EmbeddedSynthesizerEngine.convertErrorCode(nReInitRet);
                    }
                }catch(UnsatisfiedLinkError e){
                    e.printStackTrace();
                    return 2014;
                }
                SpeechLogger.logD("bdTTSReInitData success");
            }
        }
        return errcode;
    }

    /**
     * Chooses one of three paths: a first-time initEngine, a forced uninit followed by initEngine,
     * or reloading only the data paths that changed since the last init.
     */
    public int init(boolean forceUpdate) {

        int errorCode = 0;
        if( mIsInitializing ) {
            SpeechLogger.logE("some one other is initializing engine!");
            return 1007;
        }

        mIsInitializing = true;

        mIsInitializing = true;

        if (!mHasInitialized ) {
            errorCode = initEngine();
            if (errorCode != 0){
                mIsInitializing = false;
                return errorCode;
            }
            mHasInitialized = true;
        }else if (forceUpdate) {
            // uninit also waits for synthesis to stop and sets the engine to null; initEngine
            // creates it again.
            this.uninit();

            errorCode = initEngine();
            if (errorCode != 0){
                mIsInitializing = false;
                return errorCode;
            }
            mHasInitialized = true;

        }else {
            if (mInitializedTextPath.equals(mTTSTextDataFilePath) == false
                    || mInitializedSpeechPath.equals(mTTSSpeechDataFilePath) == false) {

                if (mInitializedTextPath.equals(mTTSTextDataFilePath) == false) {
                    SpeechLogger.logD("ReInit Embedded TTS Engine from " + mInitializedTextPath
                            + " to " + mTTSTextDataFilePath);
                    // The recorded path changes only when the reload succeeds, so a later init
                    // retries a failed reload.
                    int err = reloadDataFile(mTTSTextDataFilePath);
                    if (err == 0) {
                        mInitializedTextPath = mTTSTextDataFilePath;
                    }
                }

                if (mInitializedSpeechPath.equals(mTTSSpeechDataFilePath) == false) {
                    SpeechLogger.logD("ReInit Embedded TTS Engine from " + mInitializedSpeechPath
                            + " to " + mTTSSpeechDataFilePath);
                    int err = reloadDataFile(mTTSSpeechDataFilePath);
                    if (err == 0) {
                        mInitializedSpeechPath = mTTSSpeechDataFilePath;
                    }
                }

            }
        }
        mIsInitializing = false;

        return 0;
    }

    @Override
    public int onAudioData(byte[] data) {
        SpeechLogger.logV("new_audio_data_callback: "+data.length);

        if (mHasSynthesizedData == false)
            mHasSynthesizedData = true;

        // Every buffer reaches the listener right away; saving it as a chunk is a separate,
        // optional step.
        listener.onDataReceived(this, data, false);

        if (mSaveChunks){
            if (mDebugSavePCM) {
                try {
                    mDebugPCM.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            DataChunk tmpSegment = new DataChunk();
            tmpSegment.mAudioData = data;
            tmpSegment.mIndex = mSegmentIndex;
            tmpSegment.mCharOffset = mLastProgress;
            // mAudioStatus holds the running byte total, so buffers of 1000 and 2000 bytes get
            // totals of 1000 and 3000, which findOffsetForTime searches.
            if (mSegmentIndex == 1)
                tmpSegment.mAudioStatus = data.length;
            else
                tmpSegment.mAudioStatus = mChunks.get(mSegmentIndex-1).mAudioStatus+data.length;

            putSegment(tmpSegment);

            mSegmentIndex++;
        }

        // Returns -1 to the native caller once release has set cancelled.
        return cancelled?-1:0;

    }

    public void putSegment(DataChunk segment){
        synchronized (mChunks) {
            // Keys are stored as absolute values.
            mChunks.put(Math.abs(segment.mIndex), segment);
            SpeechLogger.logV("received data length: " + segment.mAudioData.length);
        }
    }

    @Override
    public void loadData(String text,boolean mIsHintLicense) {

        mbHintLicense = mIsHintLicense;
        if(mbHintLicense){
            if (mRequestCount%20==0){
                mbSpeakLicensedTimeFlag = true;
            }else
                mbSpeakLicensedTimeFlag = false;
        }
        else
            mbSpeakLicensedTimeFlag = false;

        // The debug PCM file is deleted and opened again for appending, so it holds only the
        // current request.
        if (mDebugSavePCM){
            try {
                String cachePath = Environment.getExternalStorageDirectory() + "/tts/tts.pcm";
                new File(cachePath).delete();
                mDebugPCM = new FileOutputStream(cachePath, true);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        reset();

        workThread = new Thread(new SynthesizeTask(this,text));

        // The thread priority comes from the tts_thread_priority engine parameter and defaults to
        // 5. A missing value also makes parseInt throw NumberFormatException, which keeps 5; a
        // value outside 1 to 10 makes setPriority throw, and the thread keeps its default
        // priority.
        int priority = 5;
        if (config!=null) {
            try {
                priority = Integer.parseInt((String) config.getEngineParams().get(
                        "tts_thread_priority"));
            } catch (NumberFormatException e) {
                SpeechLogger.logE("param tts_thread_priority invalid!");
            }
        }

        try {
            workThread.setPriority(priority);
        } catch (IllegalArgumentException e) {
            SpeechLogger.logE("setPriority should in [1, 10]");
        }

        workThread.start();
    }

    public int uninitDomainData() {
        int errcode = 0;
        if (!mHasInitialized){
            errcode = 2002;
        }else{

            try{
                int nUninitRet = mTTSEngine.bdTTSDomainDataUninit(mSynthEngineHandle[0]);
                if (nUninitRet != 0) {
                    SpeechLogger.logE("bdTTSDomainDataUninit failed!");
                    return EmbeddedSynthesizerEngine.convertErrorCode(nUninitRet);
                }
            }catch(UnsatisfiedLinkError e){
                e.printStackTrace();
                return 2014;
            }
            SpeechLogger.logD("bdTTSDomainDataUninit success");
        }
        return errcode;
    }

    /**
     * startIndex is a chunk key and playTime a byte position, as in findOffsetForTime; the result
     * gets the same hint shift as onProgress.
     */
    @Override
    public int readBlock(int startIndex, int playTime) {
        int offset = findOffsetForTime(startIndex,playTime);

        if (mbSpeakLicensedTimeFlag && mIsAuthorized == true &&
                mHintMessage.length() > 0)
            //only add hintMessage to showtext
            if (offset <= mHintMessage.length())
                offset = 0;
            else
                offset -= mHintMessage.length();
        return offset;
    }

    /**
     * Loads a domain data file into the existing handle; like its uninit counterpart, it returns
     * 2002 before init and 2014 when the library is not linked.
     */
    public int initDomainData(final String domain) {
        int errcode = 0;
        if (!mHasInitialized){
            errcode = 2002;
        }else{

            byte[] domainDataFile = toNullTerminatedBytes(domain);

            try{
                int nInitRet = mTTSEngine.bdTTSDomainDataInit(domainDataFile,
                        mSynthEngineHandle[0]);
                if (nInitRet != 0) {
                    SpeechLogger.logE("bdTTSDomainDataInit failed!");
                    return EmbeddedSynthesizerEngine.convertErrorCode(nInitRet);
                }
            }catch(UnsatisfiedLinkError e){
                e.printStackTrace();
                return 2014;
            }
            SpeechLogger.logD("bdTTSDomainDataInit success");
        }
        return errcode;
    }

    @Override
    protected void reset() {

        mHasSynthesizedData = false;
        cancelled = false;

        // Chunk keys restart at 1 for each request.
        mSegmentIndex = 1;
        mLastProgress = 0;
        super.reset();

    }

    @Override
    public void release() {
        SpeechLogger.logD("cancel engine...");
        cancelled = true;
        // Polls every 100 ms until working is false; an interrupt stops the wait early.
        while(true)
        {
            try {
                Thread.sleep(100);
                SpeechLogger.logD("wait engine...");
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            SpeechLogger.logD("isWorking: " +
                    (working ? "true" : "false"));
            if (working == false) break;

        }
        SpeechLogger.logD("engine canceled!");
    }

    @Override
    public boolean isFinished(){
        // Keys run from 1 to the chunk count, so reading is complete once mCurrentIndex reaches
        // that count: with 3 chunks, mCurrentIndex must be 3.
        return mFinished&&mCurrentIndex >= mChunks.size();
    }

    @Override
    public DataChunk getCurrentChunk(){

        synchronized (mChunks) {
            DataChunk tmpSegment;

            if (!hasNextChunk()) {
                tmpSegment = null;
            } else {
                // Hands out the chunk after the last one read and advances the read index inside
                // the same lock, which putSegment also holds.
                tmpSegment = mChunks.get(mCurrentIndex+1);
                mCurrentIndex++;
            }

            return tmpSegment;
        }
    }

    public void uninit() {
        // Synthesis is stopped before the native engine is torn down.
        release();
        if (mHasInitialized) {
            synchronized (EmbeddedTtsEngine.this)
            {
                long start = System.currentTimeMillis();

                try{
                    int nUninitRet = mTTSEngine.bdTTSEngineUninit(mSynthEngineHandle[0]);
                    if (nUninitRet != 0) {
                        SpeechLogger.logW("bdTTSEngineUninit ret = " + nUninitRet);
                    }
                }catch(UnsatisfiedLinkError e){
                    e.printStackTrace();
                }
                SpeechLogger.logD("UnInit time is: " + (System.currentTimeMillis() - start) + "ms");
                mHasInitialized = false;
                mTTSEngine = null;
            }
        }
    }
}

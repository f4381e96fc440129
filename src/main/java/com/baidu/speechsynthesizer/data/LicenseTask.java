/*
 * Fetches the embedded TTS license on a worker thread. It reads the device stat string from
 * CuidProvider and checks that the shared license path is writable. It then passes the app id,
 * cuid, stat, product key and path to the native license call. A positive return marks a license
 * update as in progress.
 */
package com.baidu.speechsynthesizer.data;

import android.content.Context;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.Constants;
import com.baidu.speechsynthesizer.utility.auth.CuidProvider;

import java.io.File;

class LicenseTask implements Runnable {

    private final Context context;
    private final String cuid;

    LicenseTask(final Context context, final String cuid) {
        this.context = context;
        this.cuid = cuid;
    }

    @Override
    public void run() {
        int ret;
        String cuidInfo = CuidProvider.getStat(context, null).toString();
        // The fallback overwrites the static path, so every later license call also uses the
        // default path.
        if (!new File(EmbeddedTtsEngine.mTTSLicenseFilePath).canWrite()) {
            EmbeddedTtsEngine.mTTSLicenseFilePath = EmbeddedTtsEngine.mDefaultLicenseFilePath;
            SpeechLogger.logD("using default license path: " + EmbeddedTtsEngine.mDefaultLicenseFilePath);
        }
        ret = EmbeddedSynthesizerEngine.bdTTSGetLicense(
                context, AppIdConfig.getAppId(), cuid , cuidInfo,
                Constants.productKey, EmbeddedTtsEngine.mTTSLicenseFilePath);

        SpeechLogger.logD("bdTTSGetLicense ret = " + ret);

        SpeechLogger.logV("cuid: "+ cuid + ", stat: " + cuidInfo);

        // A zero or negative result leaves the shared update flag untouched, so the flag is only
        // ever set here, never cleared.
        if (ret > 0) {
            EmbeddedTtsEngine.mIsUpdatingLicense = true;
        }
    }
}

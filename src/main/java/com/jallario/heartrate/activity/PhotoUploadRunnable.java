/*
 * Uploads a local image file to the server's uploadFile.do endpoint for the registration screen.
 * It does nothing when the file is absent. The upload's outcome is delivered to the activity's
 * handler, while protocol and I/O errors are only logged.
 */
package com.jallario.heartrate.activity;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import com.jallario.heartrate.util.NetworkUtil;

// Runnable class for uploading the photo to the server
class PhotoUploadRunnable implements Runnable {

    final private EditRegisterInforActivity registerInforActivity;
    /**
     * Path of the local image to send.
     */
    private final String filePath;
    /**
     * Passed through as the first argument of NetworkUtil.uploadFile.
     */
    private final String uploadTag;

    PhotoUploadRunnable(EditRegisterInforActivity mContext, String filePath, String uploadTag){
        this.registerInforActivity = mContext;
        this.filePath = filePath;
        this.uploadTag = uploadTag;
    }

    @Override
    public void run() {
        try {
            File inputFile = new File(filePath);
            // A missing file is skipped without any message to the user or the handler.
            if(inputFile.exists()) {
                NetworkUtil.uploadFile(uploadTag, inputFile,
                        "uploadFile.do", registerInforActivity,
                        registerInforActivity.handler);
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is caught before IOException because it is a subclass of
            // IOException.
            Log.e("GlobalActivity", e.toString());
        } catch (IOException e) {
            Log.e("GlobalActivity", e.toString());
        }
    }
}

/*
 * Asks the system media scanner to index one file. The constructor starts an asynchronous
 * connection, the scan is issued once the connected callback fires, and the connection is closed
 * when the scan completes, so creating an instance is all a caller does.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    final String TAG = getClass().getSimpleName();

    private MediaScannerConnection mMs;
    private File mFile;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
        Log.i(TAG, "start");
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(mFile.getAbsolutePath(), null);
        Log.i(TAG, "connected");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
        Log.i(TAG, "complete");
    }
}

/*
 * Downloads a file over HTTP, or copies a local file, into the VersionChecker folder on external
 * storage, and reports progress and completion through static listeners. downLoadFile and
 * transferFile each run on a new background thread. They wait three seconds after writing and then
 * call the DownLoadListner set through setDownLoadListner, so that listener must be set first.
 * downLoadApk shows a horizontal progress dialog and installs its own DownLoadStateListener, which
 * posts percent updates to the main looper; on success it dismisses the dialog and opens the
 * package installer on the saved file. Both write paths go through checkInsideFolder. The percent,
 * the total size and both listeners are static, so downloads running at the same time share them.
 */
package com.mimeren.qmjkcloud.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimeren.qmjkcloud.listener.DownLoadStateListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载应用程序，自我更新时使用
 */
public class AppInnerDownLoder {
    // 缓存路径，外部卡的VersionChecker文件夹
    public static final String SD_FOLDER = Environment.getExternalStorageDirectory() + "/VersionChecker/";
    // TAG
    private static final String TAG = AppInnerDownLoder.class.getSimpleName();

    /**
     * Last computed download percentage; it is static, so every download shares it.
     */
    private static int percent;
    /**
     * Receives the percent after each chunk that downloadFile writes, and is called directly
     * there, so it must be set before a download starts (downLoadApk sets it itself).
     */
    private static DownLoadStateListener mDownLoadStateListner;
    /**
     * Called once a background download or copy has finished and the three-second pause has
     * passed.
     */
    public interface DownLoadListner {
        void getDownLoadResult();
    }

    /**
     * Content length reported by the server for the current download; it is the divisor of the
     * percent.
     */
    private static int all;
    private static DownLoadListner mDownLoadListner;

    /**
     * The context argument is not used. Any exception is only printed, so the DownLoadListner is
     * not called when the download fails.
     */
    public static void downLoadFile(Context context, final String downURL, final String appName) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // 下载文件
                    downloadFile(downURL, appName);
                    // Waits three seconds after the file is written before the listener is
                    // notified.
                    sleep(3000);
                    mDownLoadListner.getDownLoadResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Downloads the app's new APK while a progress dialog shows the percent, then starts its
     * installation. Must be called on the main thread.
     */
    public static void downLoadApk(final Context context, final String downURL, final String appName) {
        // Not cancelable, so the user cannot dismiss the dialog while the worker thread still
        // posts progress to it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        // Handler on the main looper: progress, dismiss and install are posted here because the
        // download runs on a worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // Replaces the shared static progress listener, so any other download still running now
        // reports into this dialog.
        setDownLoadStateListner(new DownLoadStateListener() {
            @Override
            public void getPercent(final int percent) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(percent);
                    }
                });
            }
        });
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks this worker until the whole file is written; percent updates arrive
                    // meanwhile through the listener above.
                    downloadFile(downURL, appName);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // The installer is given the same path that downloadFile wrote to,
                            // SD_FOLDER plus appName.
                            installApk(context, new File(SD_FOLDER + appName));
                        }
                    });
                } catch (Exception e) {
                    // On any failure the dialog is still dismissed, so the UI is not left blocked,
                    // and no install is attempted.
                    Log.e(TAG, "APK download failed", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Same flow as downLoadFile, but it copies an existing local file. The listener still fires
     * when the byte copy fails, because the String overload of copyFile catches its own errors. It
     * does not fire when the storage check or the path check throws.
     */
    public static void transferFile(final File file, final String appName) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // 复制文件
                    copyFile(file, appName);
                    sleep(3000);
                    mDownLoadListner.getDownLoadResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 下载结果监听器
    public static void setDownLoadListner(DownLoadListner mDownLoadListner) {
        // Static, so the last listener set receives the result of every download or copy.
        AppInnerDownLoder.mDownLoadListner = mDownLoadListner;
    }
    public static void setDownLoadStateListner(DownLoadStateListener listner) {
        mDownLoadStateListner = listner;
    }
    /**
     * 从服务器下载文件
     *
     * @param appName
     * @param downURL
     * @throws Exception
     */
    private static void downloadFile(String downURL, String appName) throws Exception {
        // Mounted external storage is required before any connection is opened.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("未发现有SD卡");
        }

        URL url = new URL(downURL);
        // 打开URL 链接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 设置链接超时5S
        conn.setConnectTimeout(5000);
        // Read before the input stream is opened; the percent in the loop below is computed
        // against this value.
        all = conn.getContentLength();
        // 得到网络文件的数据流
        InputStream inStream = conn.getInputStream();
        String FilePath = SD_FOLDER + appName;
        File file = new File(FilePath);
        // Rejects appName values such as "../x", whose canonical path leaves SD_FOLDER, before any
        // file is created.
        checkInsideFolder(file);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // 下载写入本地
        FileOutputStream fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(inStream);
        byte buffer[] = new byte[1024];
        int numRead;
        int sum = 0;
        while (true) {
            numRead = bis.read(buffer);
            if (numRead == -1) {
                break;
            }
            fos.write(buffer, 0, numRead);
            sum += numRead;
            // Example: with all = 2048 and sum = 1024, 1024 * 1.0 / 2048 * 100 = 50. The 1.0
            // forces floating division; integer division would give 0 until the last chunk.
            percent = (int) (sum * 1.0 / all * 100);
            mDownLoadStateListner.getPercent(percent);
        }
        fos.close();
        bis.close();
        inStream.close();
    }

    /**
     * 复制文件
     *
     * @param f File对象
     * @param appName
     * @throws Exception
     */
    private static void copyFile(File f, String appName) throws Exception {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("未发现有SD卡");
        }

        String FilePath = SD_FOLDER + appName;
        File file = new File(FilePath);
        checkInsideFolder(file);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // The byte copy is done by the String overload, which swallows its own errors.
        copyFile(f.getPath(), file.getPath());
    }

    private static void checkInsideFolder(File file) throws IOException {
        // Canonical base plus a trailing separator, so a sibling folder such as "VersionCheckerX"
        // does not pass the prefix test.
        String basePath = new File(SD_FOLDER).getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("文件路径不在缓存目录内: " + file.getPath());
        }
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void  copyFile(String oldPath, String newPath) {
        // Does nothing when the source is missing. Any I/O error is printed and not rethrown, so
        // callers cannot tell a failed copy from a successful one.
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int length;
                int sum = 0;
                // The running byte total is printed to stdout after each read.
                while ((length = inStream.read(buffer)) != -1){
                    sum += length;
                    System.out.println(sum);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    /**
     * 安装apk
     *
     * @param file apk
     */
    private static void installApk(Context context, File file) {
        // ACTION_VIEW with a file URI and the package-archive MIME type opens the system installer
        // on this file.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // 开启一个新的Activity栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 开始安装应用
        context.startActivity(intent);
    }

    /**
     * 获取程序版本号
     *
     * @param context
     * @return
     */
    private static double getLocalVersion(Context context) {
        // Returns 0 when the package lookup fails. Otherwise versionName is parsed as a double, so
        // only names such as "1.5" convert.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取应用程序版本失败，原因：" + e.getMessage());
            return 0.;
        }
        return Double.valueOf(packageInfo.versionName);
    }

    /**
     * Returns megabytes when the size is over 1 MB, otherwise kilobytes, each rounded up to two
     * decimals; the unit is not returned. Example: 512,000 bytes gives 0.49 MB, which is not over
     * 1, so the result is 500.0 KB. Exactly 1,048,576 bytes gives 1.0, also not over 1, so the
     * result is 1024.0.
     */
    public static float bytes2kb(long bytes) {
        BigDecimal filesize;
        BigDecimal megabyte;
        BigDecimal kilobyte;
        BigDecimal result;
        filesize = new BigDecimal(bytes);
        megabyte = new BigDecimal(1024 * 1024);
        kilobyte = new BigDecimal(1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return returnValue;
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return returnValue;
    }


}

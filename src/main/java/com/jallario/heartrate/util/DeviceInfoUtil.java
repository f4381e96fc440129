/*
 * Static and instance helpers that read device identity, memory, kernel and display data from
 * Android services, Build fields and /proc files. getDeviceId tries identifiers in a fixed order
 * and returns at the first usable one. The /proc readers turn the first line of a file into a
 * number or a version string.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class DeviceInfoUtil {

    private final String cpuMaxFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Builds an id from the fixed prefix, a source tag and a value, trying the Wi-Fi MAC, then the
     * IMEI, then the SIM serial, then a random UUID; for the MAC aa:bb:cc:dd:ee:ff the result is
     * qmjkandroidwifiaabbccddeeff. The random fallbacks give a different id on every call.
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
		/* 渠道标志 */
        deviceId.append("qmjkandroid");

        try {
			/* wifi mac地址 */
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();

            String wifiMac = info.getMacAddress();
            // The fixed value 02:00:00:00:00:00 counts as no MAC, so the code falls through to the
            // telephony ids.
            if (!TextUtils.isEmpty(wifiMac) && !"02:00:00:00:00:00".equals(wifiMac)) {
                deviceId.append("wifi");
                deviceId.append(wifiMac);
                Log.e("getDeviceId : ", deviceId.toString());
                // Colons are stripped only in the MAC branch; IMEI and serial ids are returned as
                // read.
                return deviceId.toString().replaceAll(":", "");
            }
			/* IMEI（imei） */
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
                Log.e("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }
			/* 序列号（sn） */
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
                Log.e("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }
			/* 如果上面都没有， 则生成一个id：随机码 */
            String uuid = UUID.randomUUID().toString();
            // randomUUID never yields an empty string, so once reached this branch returns, with
            // the UUID's hyphens kept.
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("id");
                deviceId.append(uuid);
                Log.e("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId.append("id").append(UUID.randomUUID().toString().replaceAll("-", ""));
        }
        // Reached only from the catch block, since every path through the try returns.
        Log.e("getDeviceId : ", deviceId.toString());
        return deviceId.toString();
    }

    /**
     * The first line of /proc/meminfo holds total memory in kB; its second whitespace token is
     * divided by 1024 in integer arithmetic, so MemTotal: 3891236 kB gives 3800. Returns -1 on
     * IOException and 0 for an empty file.
     */
    public long getMemoryTotalMb() {
        long ret = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String line = reader.readLine();
            if (line != null) {
                ret = (Integer.valueOf(line.split("\\s+")[1]).intValue() / 1024);
            }
            reader.close();
        } catch (IOException e) {
            ret = -1L;
        }
        return ret;
    }

    /**
     * Returns the kernel version, OS release, model and display build, in that order; the kernel
     * slot keeps the string null when /proc/version cannot be read.
     */
    public String[] getSystemInfo() {
        String[] info = {"null", "null", "null", "null"};
        try {
            FileReader fr = new FileReader("/proc/version");
            BufferedReader reader = new BufferedReader(fr, 8192);
            // The third whitespace token of /proc/version is taken, so a line starting Linux
            // version 4.14.116 gives 4.14.116.
            info[0] = reader.readLine().split("\\s+")[2];
            reader.close();
        } catch (IOException e) {
        }
        info[1] = Build.VERSION.RELEASE;

        info[2] = Build.MODEL;

        info[3] = Build.DISPLAY;

        return info;
    }

    /**
     * Screen density scale (pixels per dp).
     */
    public static float getDeviceDpiScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the same value as getSystemInfo()[1].
     */
    public static String getMobileOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileType() {
        return Build.MODEL;
    }

}

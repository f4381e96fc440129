package com.jallario.heartrate.mvp.model;

/**
 * The latest Android release, the "result" of getVersionByAndroid.do.
 */
public class VersionInfo {

    private int versionCode;
    private String versionContent;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionContent() {
        return versionContent;
    }
}

package com.baidu.speechsynthesizer.utility;

/**
 * Values of the SDK as a whole.
 */
public class Constants {
    /**
     * Version of this SDK, as libVersion() reports it.
     */
    public static final String sdkVersion = "1.0.0";

    /**
     * The release that licence requests name.
     */
    public static final String productKey = sdkVersion;

    /**
     * Address of the online synthesis service, set with setParam("server", url). Until then there
     * is no server to ask, and online requests fail as unable to connect.
     */
    public static String serverUrl = null;
}

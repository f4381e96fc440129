/*
 * Creates the Weibo share API once, registers the app with it and keeps it in a static field. The
 * context from the first getInstance call is kept, and later contexts are ignored.
 */
package com.jallario.heartrate.util;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboUtil {
    public static IWeiboShareAPI mWeiBoShareApi;

    private static WeiboUtil instance;
    private static Context ctx;

    public static WeiboUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboUtil();
            ctx = context;
            mWeiBoShareApi = WeiboShareSDK.createWeiboAPI(ctx, "YOUR_WEIBO_APP_KEY");
            mWeiBoShareApi.registerApp();
        }
        return instance;
    }

    public IWeiboShareAPI getWeiBoShareApi() {
        return mWeiBoShareApi;
    }

}

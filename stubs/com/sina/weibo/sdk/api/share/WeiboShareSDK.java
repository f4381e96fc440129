// Stand-in for the Weibo share SDK's factory. There is no Weibo client or service here: the API
// it makes keeps the app key and answers registerApp by recording that the app registered.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    static final class ShareApi implements IWeiboShareAPI {
        final String appKey;
        boolean registered;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = appKey != null && appKey.length() > 0;
            return registered;
        }
    }
}

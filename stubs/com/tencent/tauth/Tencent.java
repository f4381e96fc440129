// Stand-in for the Tencent (QQ) open SDK's entry: the app only creates it. There is no QQ
// service here; the instance keeps the app id and context it was made with.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }
}

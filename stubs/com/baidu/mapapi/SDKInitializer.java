// Stand-in for the Baidu map SDK's start-up: the map stand-ins need no set-up, so initialize()
// has nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}

// Stand-in for the Tencent open SDK's Global: only the member the app calls. It hands out the
// package name of the running application.
package com.tencent.open.utils;

import android.content.Context;

public final class Global {

    private Global() {
    }

    public static String getPackageName() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? "" : app.getPackageName();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}

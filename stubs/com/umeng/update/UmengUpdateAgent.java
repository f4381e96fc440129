// Stand-in for the Umeng update SDK's agent. There is no Umeng update service here, so a check
// can never reach it: the listener is told Timeout on the main thread, as the SDK reports an
// unreachable service.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(UpdateStatus.Timeout, null);
            }
        });
    }
}

package com.jallario.heartrate.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares a saved picture with WeChat: scene 0 sends it to a chat, scene 1 posts it to Moments.
 * The listener hears whether WeChat took the request (false when WeChat is not installed or the
 * file is missing).
 */
public class WechatUtil {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String[] SCENE_TARGETS = {
            "com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI"
    };

    private static WechatUtil instance;

    private Context context;
    private UtilOpListener utilOpListener;

    public interface UtilOpListener {
        void onReqSend(boolean isSucceed);
    }

    private WechatUtil(Context context) {
        this.context = context;
    }

    /**
     * One instance, bound to the latest context asked with.
     */
    public static WechatUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WechatUtil(context);
        }
        instance.context = context;
        return instance;
    }

    public void setUtilOpListener(UtilOpListener utilOpListener) {
        this.utilOpListener = utilOpListener;
    }

    public void wechatShare(int scene, String filePath) {
        boolean sent = false;
        File file = new File(filePath);
        if (file.exists() && scene >= 0 && scene < SCENE_TARGETS.length) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, SCENE_TARGETS[scene]));
            intent.setType("image/*");
            // WeChat reads the picture through the app's file provider, as a file address may not leave the app
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.jallario.heartrate.fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                sent = true;
            } catch (RuntimeException e) {
                sent = false;
            }
        }
        if (utilOpListener != null) {
            utilOpListener.onReqSend(sent);
        }
    }
}

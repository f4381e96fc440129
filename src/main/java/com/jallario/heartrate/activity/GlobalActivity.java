/*
 * Base activity that, on creation, makes the status bar translucent on KitKat and later and tints
 * it with the main blue color, and that swallows volume-down key presses while letting volume-up
 * and all other keys through.
 */
package com.jallario.heartrate.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.SystemBarTintManager;

public class GlobalActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flag exists only from KitKat, so older versions skip it but still get
        // the tint call below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        setTintColor(R.color.mainblue);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // translucent status bar; the flag is always added
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 设置着色颜色
     *
     * @param colorID
     */
    public void setTintColor(int colorID) {
        // A new tint manager is created on each call, and colorID must be a color resource ID
        // rather than a color value.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorID);//设置背景

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {

            case KeyEvent.KEYCODE_VOLUME_UP:
                return super.onKeyDown(keyCode, event);

            // Returning true consumes volume-down, so the default key handling never sees it.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ResponseUIListener {
        void onResponse(int cmd, Object data);
    }
}

/*
 * Shows toasts from a custom layout, centered on screen, through one shared static reference that
 * each new toast cancels and replaces. Type 2 shows the image-and-text row, and every other type
 * shows the text-only row.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * toast帮助类
 */
public class ToastUtil {

    private static final String TAG      = "ToastUtil";
    private static       Toast  mToast   = null;
    /**
     * 图文样式的Toast
     */
    private static final  int    TYPE_TEXTANDIMAGE  = 2;

    /**
     * 显示Toast
     */
    public static void makeToast(Context context, int type, int imageViewId, String text, int time) {
        // Cancelling first stops toasts from queueing up when calls come quickly.
        if (mToast != null) mToast.cancel();

        // The application context lets the static toast reference outlive the calling screen
        // without holding that screen.
        mToast = new Toast(context.getApplicationContext());
        View mView = View.inflate(context.getApplicationContext(), R.layout.mytoast, null);
        TextView mTextMessage = (TextView) mView.findViewById(R.id.message_tv);

        TextView mTextMessage2 = (TextView) mView.findViewById(R.id.message_tv_two);
        ImageView mImageMessage2 = (ImageView) mView.findViewById(R.id.toast_img_two);
        LinearLayout toast_onelayout=(LinearLayout) mView.findViewById(R.id.linear_toast_one);
        LinearLayout toast_twolayout=(LinearLayout) mView.findViewById(R.id.linear_toast_two);

        if (type == TYPE_TEXTANDIMAGE) {
            toast_onelayout.setVisibility(View.GONE);
            toast_twolayout.setVisibility(View.VISIBLE);
            mImageMessage2.setImageResource(imageViewId);
            mTextMessage2.setText(text);
        }else {
            toast_onelayout.setVisibility(View.VISIBLE);
            toast_twolayout.setVisibility(View.GONE);
            mTextMessage.setText(text);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // time is handed straight to setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        mToast.setDuration(time);
        mToast.setView(mView);
        mToast.show();
    }

    /** Text toast of this class's style, short. */
    public static void show(Context context, String text) {
        // Type 1 is not TYPE_TEXTANDIMAGE, so the text-only row is shown and the image id is
        // ignored.
        makeToast(context, 1, 0, text, Toast.LENGTH_SHORT);
    }

    public static void cancle() {
        if (mToast != null) mToast.cancel();
    }
}

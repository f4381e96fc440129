/*
 * Shows a centred custom toast in one of two layouts. A single static Toast is kept, so each new
 * call cancels the previous toast instead of queuing behind it. cancle hides the current toast, if
 * there is one.
 */
package com.jallario.heartrate.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;

public class ToastUtil {

	private static final String TAG = "ToastUtil";

	/**
	 * Shared by all callers and replaced only in makeToast.
	 */
	private static Toast mToast;

	public static void makeToast(Context context, int toastType,int drawableImg,String message,int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		// Built on the application context, so the toast holds no reference to the calling
		// activity.
		mToast = new Toast(context.getApplicationContext());

		@SuppressLint("InflateParams")
		View toastView = View.inflate(context.getApplicationContext(), R.layout.mytoast, null);
		TextView messageTv = (TextView) toastView.findViewById(R.id.message_tv);
		TextView messageTvTwo = (TextView) toastView.findViewById(R.id.message_tv_two);
		ImageView toastTwoImg = (ImageView) toastView.findViewById(R.id.toast_img_two);
		LinearLayout toastOne = (LinearLayout) toastView.findViewById(R.id.linear_toast_one);
		LinearLayout toastTwo = (LinearLayout) toastView.findViewById(R.id.linear_toast_two);
		// Type 2 shows the image layout with drawableImg and the message. Any other value shows
		// text only and ignores drawableImg.
		if (toastType==2) {
			toastOne.setVisibility(View.GONE);
			toastTwo.setVisibility(View.VISIBLE);
			toastTwoImg.setImageResource(drawableImg);
			messageTvTwo.setText(message);
		}else {
			toastOne.setVisibility(View.VISIBLE);
			toastTwo.setVisibility(View.GONE);
			messageTv.setText(message);
		}

		mToast.setGravity(Gravity.CENTER, 0, 0);
		// duration is passed straight through, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		mToast.setDuration(duration);
		mToast.setView(toastView);
		mToast.show();
	}
	
	public static void cancle(){
		if (mToast != null) {
			mToast.cancel();
		}
	}

}

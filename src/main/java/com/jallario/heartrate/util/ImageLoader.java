package com.jallario.heartrate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.common.AppConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures off the main thread and hands them to a callback on the main thread:
 * onResponse(1, the Bitmap) when there is one, onResponse(2, "") otherwise.
 */
public class ImageLoader {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader() {
	}

	/** A loader made for a view (the view keeps no reference to it). */
	public ImageLoader(ImageView target) {
	}

	/** The head picture saved for this user or member id (AppConstants.HEAD_PATH + id + ".png"). */
	public void loadHeadImage(final String id, final ResponseCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				deliver(callback, BitmapFactory.decodeFile(AppConstants.HEAD_PATH + id + ".png"));
			}
		}).start();
	}

	/** A picture downloaded from url. */
	public void loadImage(final String url, final ResponseCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				deliver(callback, bitmap);
			}
		}).start();
	}

	private void deliver(final ResponseCallback callback, final Bitmap bitmap) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(bitmap != null ? 1 : 2, bitmap != null ? bitmap : "");
			}
		});
	}
}

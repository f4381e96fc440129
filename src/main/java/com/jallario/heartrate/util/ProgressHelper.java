package com.jallario.heartrate.util;

import android.os.Handler;
import android.os.Looper;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * A display timer: once started it tells its listener (onResponse(1, null), on the main thread)
 * that DELAY milliseconds have gone. reset() starts the count again from zero.
 */
public class ProgressHelper {

	public static final long DELAY = 5000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ResponseCallback listener;
	private boolean running = false;

	private final Runnable done = new Runnable() {
		@Override
		public void run() {
			running = false;
			if (listener != null) {
				listener.onResponse(1, null);
			}
		}
	};

	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
		handler.postDelayed(done, DELAY);
	}

	public void reset() {
		handler.removeCallbacks(done);
		running = false;
	}
}

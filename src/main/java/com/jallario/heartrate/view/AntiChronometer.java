/*
 * Extends MyChronometer with a seconds value shown as HH:mm:ss text and a running flag kept apart
 * from the base timer. updateText(long) stores the seconds and renders them. startCountDown and
 * stopCountDown set the flag before calling start or stop, so updateRunState reports the last
 * countdown call rather than asking the base timer.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AntiChronometer extends MyChronometer {

	long seconds;
	private boolean running2 = false;
	
	private SimpleDateFormat timeFormat;
	
	private TickRunnable ticker = new TickRunnable(this);
	
    AntiChronometerListener listener;
	
	public AntiChronometer(Context context) {
		super(context);
	}
	
	public AntiChronometer(Context context, AttributeSet set) {
		super(context, set);
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		setOnTickListener(ticker);
	}
	
	/**
	 * Because the pattern uses HH, durations of a day or more wrap: 3725 seconds shows 01:02:05,
	 * while 90000 seconds shows 01:00:00.
	 */
	final String updateText() {
		
		// shift by the raw offset so the formatted value shows the plain duration
		Date mTime  = new Date(seconds * 1000L - TimeZone.getDefault().getRawOffset());
		
		String mTimeText = timeFormat.format(mTime);
		
		Log.i("AntiChronometer", "time text: " + mTimeText);
		
		setText(mTimeText);
		
		return mTimeText;		
	}
	
	final public String updateText(long seconds) {
		Log.i("AntiChronometer", "input seconds : " + seconds);
		this.seconds = seconds;
		return updateText();
	}
	
    public final void setListener(AntiChronometerListener l) {
        this.listener = l;
    }
    
    public final void setRunning(boolean _running) {
    	running2 = _running;
    }
    
	public final boolean updateRunState(){
		return running2;
	}
	
	public final void pause() {
		super.stop();
	}
	
	@Override
	public final void stop() {
		super.stop();
	}
	
	/** Counts down from the seconds shown. */
	public final void startCountDown() {
		setRunning(true);
		start();
	}

	public final void stopCountDown() {
		setRunning(false);
		stop();
	}

	public final void releaseCountDown() {
		release();
	}

	/** Stops the countdown; the next start counts down from the seconds set again. */
	public final void resetCountDown() {
		stopCountDown();
	}

	/**
	 * The listener and ticker references are dropped only when a listener was set, but the base
	 * tick listener is removed in every case; nothing here creates a new ticker afterwards.
	 */
	public final void release(){
		
		if (listener != null) {
			listener = null;
			ticker = null;
		}
		
		super.removeTickListener();
	}
	
	
}

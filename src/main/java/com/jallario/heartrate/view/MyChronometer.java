/*
 * Shows the time elapsed since construction as text, refreshed while the view both sits in a
 * window and has been started. The attach and detach callbacks set running, start and stop set
 * started, and each calls updateRunState, which acts only when running && started differs from
 * wasStarted. On becoming active it refreshes the text, calls the tick listener and posts message
 * 2 to tickHandler one second later; on becoming inactive it removes any pending message 2.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public class MyChronometer extends TextView {
    /**
     * Set once in the constructor from elapsedRealtime, so the display counts from construction,
     * not from start().
     */
    private long baseTime;
    private boolean running = true;
    private boolean started;
    boolean wasStarted;
    private TickRunnable tickListener;
    
    private Handler tickHandler = new TickHandler(this);

    /**
     * Initialize this Chronometer object.
     * Sets the base to the current time.
     */
    public MyChronometer(Context context) {
        this(context, null, 0);
    }

    /**
     * Initialize with standard view layout information.
     * Sets the base to the current time.
     */
    public MyChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialize with standard view layout information and style.
     * Sets the base to the current time.
     */
    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseTime = SystemClock.elapsedRealtime();
        updateText(baseTime);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        updateRunState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        updateRunState();
        Log.d("MyChronmeter", "onDetachedFromWindow()" + running);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRunState();
    }

    /**
     * Start counting up. Does nothing
     * if the Chronometer is already running.
     */
    public final void start() {
        started = true;
        updateRunState();
    }

    /**
     * Stop counting up.
     */
    public void stop() {
        started = false;
        wasStarted = false;
        updateRunState();
    }


    /**
     * Set a listener to be invoked whenever the Chronometer's time changes.
     */
    public final void setOnTickListener(TickRunnable listener){
    	this.tickListener = listener;
    }
    public final void removeTickListener(){
    	this.tickListener = null;
    }

    private synchronized void updateText(long now) {
        // Whole seconds since baseTime: 65,000 ms gives 65, which formatElapsedTime renders as
        // 01:05.
        long deltaTime = (now - baseTime) / 1000;
        setText(DateUtils.formatElapsedTime(formatBuilder,deltaTime));
    }

    private void updateRunState(){
    	// Shadows the field: true only when attached and started, compared against the state last
    	// acted on.
    	boolean running = this.running && started;
        if (running != wasStarted) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                Log.d("MyChronometer","dispatchChronometerTick 222");
                // Uses code 2 so the else branch can cancel exactly this pending message.
                tickHandler.sendMessageDelayed(Message.obtain(tickHandler, 2), 1000);
            } else {
                tickHandler.removeMessages(2);
            }

            wasStarted = running;
        }
    }

    final void dispatchChronometerTick() {
        if (tickListener != null) {
            tickListener.onTick();
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services in place of TextView's.
        event.setClassName(MyChronometer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyChronometer.class.getName());
    }

    private Object[] formatArgs = new Object[1];
    /**
     * Field initializers run before the constructor body, so this buffer exists when the
     * constructor's updateText call reuses it.
     */
    private StringBuilder formatBuilder = new StringBuilder(8);
}

/*
 * A ScrollView that hands every touch event to a GestureDetector before normal dispatch;
 * setGestureDetector must be called before the first touch reaches it.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	private GestureDetector gestureDetector;
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void setGestureDetector(GestureDetector detector)
	{
		this.gestureDetector=detector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{	 
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
	    // Returns true whatever the children or scrolling returned, so the parent always treats
	    // the gesture as consumed.
	    return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		
		// The detector already received this event in dispatchTouchEvent; only scrolling runs here.
		return super.onTouchEvent(event);  
	}
}

/*
 * Builds the parameter settings screen: an action bar with a back button, four SeekBarPressure
 * range sliders each given a mode number, starting values and its own range listener, and eight
 * labels for maximum and minimum values. Every listener is built with this activity.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.SeekBarPressure;

/**
 * 参数设置
 */
public class ParameterActivity extends GlobalActivity {
	private FrameLayout headerLayout; // header layout
	private CustomActionBar actionBar;// custom actionbar
	private SeekBarPressure pressureSeek, rateSeek, oxygenSeek, collapseSeek;
	TextView rateMax, oxygenMax, collapseMax, pressureMax, rateMin, oxygenMin, collapseMin, pressureMin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parameter);
	   	
	   /*actionbar*/
        headerLayout = (FrameLayout) this.findViewById(R.id.header_para);
        actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back, new ParameterBackListener(this),
        		getString(R.string.userinfo_parameter),null, null);		  
        headerLayout.addView(actionBar);
		/*actionbar*/
        
        findViewById(R.id.rate_switch);
        findViewById(R.id.oxygen_switch);
        findViewById(R.id.collapse_switch);
        findViewById(R.id.pressure_switch);
        
		rateSeek =(SeekBarPressure) findViewById(R.id.rate_seek);
        oxygenSeek= (SeekBarPressure) findViewById(R.id.oxygen_seek);
        pressureSeek= (SeekBarPressure) findViewById(R.id.pressure_seek);
        collapseSeek= (SeekBarPressure) findViewById(R.id.collapse_seek);
        // Each slider gets a different mode number, 1 to 4; what a mode changes is decided inside
        // SeekBarPressure.
        rateSeek.setMode(1);
        oxygenSeek.setMode(2);
        pressureSeek.setMode(3);
        collapseSeek.setMode(4);
        
        // Only the pressure slider is given a high value; the other three get just a low value.
        rateSeek.setLowValue(60);
        oxygenSeek.setLowValue(80);
        pressureSeek.setLowValue(60);
        pressureSeek.setHighValue(90);
        collapseSeek.setLowValue(100);
        
		rateSeek.setRangeListener(new RateRangeListener(this));

		oxygenSeek.setRangeListener(new OxygenRangeListener(this));
		
		pressureSeek.setRangeListener(new PressureRangeListener(this));
		
		collapseSeek.setRangeListener(new CollapseRangeListener(this));
        // The labels are package-visible fields, so classes in this package holding this activity,
        // such as the range listeners, can reach them.
        rateMax =(TextView) findViewById(R.id.rate_max);
        oxygenMax =(TextView) findViewById(R.id.oxygen_max);
        collapseMax =(TextView) findViewById(R.id.collapse_max);
        pressureMax =(TextView) findViewById(R.id.pressure_max);
        rateMin =(TextView) findViewById(R.id.rate_min);
        oxygenMin =(TextView) findViewById(R.id.oxygen_min);
        collapseMin =(TextView) findViewById(R.id.collapse_min);
        pressureMin =(TextView) findViewById(R.id.pressure_min);
	}
}

/*
 * Walks the user through four input pages in a fixed order: birth date and sex, then height, then
 * weight, then waist. Only one page is shown in contentLayout at a time. onCreate inflates every
 * page up front, sets each tune wheel's range and starting text, sizes the date wheels from the
 * screen, fills them, and then calls advanceStep once to show the first page. Each later
 * advanceStep copies the value from the page being left into fatRateData. On the fifth step it
 * returns fatRateData with RESULT_OK and finishes. Listener objects built with this share the
 * package-visible fields declared here.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.AppHelper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.TuneWheel;
import com.jallario.heartrate.view.WheelScrollListener;
import com.jallario.heartrate.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FatRateActivity extends GlobalActivity implements View.OnTouchListener 
{
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	
	/**
	 * Number of the page being shown. It is 0 until onCreate's first advanceStep; 1 to 4 select
	 * the birth, height, weight and waist pages, and 5 finishes.
	 */
	private int step;
	private LinearLayout contentLayout;
	
	private View birthPage;
	private View heightPage;
	private View weightPage;
	private View waistPage;
	
	/**
	 * Ranges are set in onCreate: height 170 to 230, weight 60 to 150, waist 80 to 150.
	 */
	private TuneWheel heightWheel, weightWheel, waistWheel;
	
	LinearLayout sexChooseLayout;
	private TextView maleText, femaleText;
	
	TextView birthText, sexText, heightText, weightText, waistText;
	
	WheelView yearWheel, monthWheel, dayWheel;
	WheelAdapter2 yearAdapter, monthAdapter, dayAdapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	FatRateData fatRateData = new FatRateData();
	
	private View.OnClickListener sexClickListener = new SexClickListener2(this);
	/**
	 * Selected positions in the date wheel lists. yearIndex 100 in a year list that starts at 1900
	 * points at 2000, which matches the default birthYear.
	 */
	int yearIndex = 0, monthIndex = 0, dayIndex = 0;
	String birthYear, birthMonth, birthDay;
	/**
	 * The Items lists hold WheelItem2 objects that fillWheels rebuilds from the Integer values in
	 * the matching List fields.
	 */
	ArrayList yearItems = new ArrayList(), monthItems = new ArrayList(), dayItems = new ArrayList();
	private List yearList = new ArrayList(), monthList = new ArrayList(), dayList = new ArrayList();
	boolean yearScrollable = true, monthScrollable = true, dayScrollable = true;
	int maleColor = Color.parseColor("#4c9ada");
	int femaleColor = Color.parseColor("#9d9d9d");
	/**
	 * Set to the wheel that received the last touch, before the event reaches gestureDetector.
	 */
	View touchedView = null;
	/**
	 * Pixel height for wheel items, derived in onCreate from the larger screen dimension.
	 */
	int wheelItemHeight = 0;
	private GestureDetector.OnGestureListener gestureListener = new GestureListener2( this );
	private WheelScrollListener wheelListener = new WheelChangeHandler(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register_v2);
        
        contentLayout = (LinearLayout)this.findViewById(R.id.reg_main);
        birthPage = LayoutInflater.from(this).inflate(R.layout.register_layout2, null);
        sexChooseLayout = (LinearLayout)birthPage.findViewById(R.id.sex_choose);
        birthText = (TextView)birthPage.findViewById(R.id.reglay_birth);
        sexText = (TextView)birthPage.findViewById(R.id.reglay_sex);
        sexText.setText(this.getString(R.string.register_male));
        maleText = (TextView)birthPage.findViewById(R.id.sex_male);
        femaleText = (TextView)birthPage.findViewById(R.id.sex_female);
        maleText.setOnClickListener(sexClickListener);
        femaleText.setOnClickListener(sexClickListener);
        
        heightPage = LayoutInflater.from(this).inflate(R.layout.register_layout3, null);
        heightWheel = (TuneWheel)heightPage.findViewById(R.id.wheel_height);
        // Each page's text starts at the lower bound of its wheel range, so the text and the wheel
        // agree before any scroll.
        heightWheel.setRange(170, 230);
        heightWheel.setListener(new HeightChangeListener2(this));
        heightText = (TextView)heightPage.findViewById(R.id.reglay_height);
        heightText.setText("170");
        
        weightPage = LayoutInflater.from(this).inflate(R.layout.register_layout4, null);
        weightWheel = (TuneWheel)weightPage.findViewById(R.id.wheel_weight);
        weightWheel.setRange(60, 150);
        weightWheel.setListener(new WeightChangeListener(this));
        weightText = (TextView)weightPage.findViewById(R.id.reglay_weight);
        weightText.setText("60");

        waistPage = LayoutInflater.from(this).inflate(R.layout.register_layout5, null);
        waistWheel = (TuneWheel)waistPage.findViewById(R.id.wheel_waist);
        waistWheel.setRange(80, 150);
        waistWheel.setListener(new WaistChangeListener(this));
        waistText = (TextView)waistPage.findViewById(R.id.reglay_waist);
        waistText.setText("80");
        
        // pick the wheel size from the larger screen dimension
        int max = Math.max(AppHelper.getScreenWidth(this.getApplicationContext()), AppHelper.getScreenHeight(this.getApplicationContext()));
        // Stays at 150 when the larger side is under 800. For example, a 1280-pixel side gives 180
        // and a 1920-pixel side gives 360.
        int wheelDp = 150;
        if(max >= 800 && max < 1200)
            wheelDp = 170;
        else if(max >= 1200 && max < 1300)
            wheelDp = 180;
        else if(max >= 1300 && max < 1440)
            wheelDp = 260;
        else if(max >= 1440 && max < 1800)
            wheelDp = 300;
        else if(max >= 1800)
            wheelDp = 360;
        wheelItemHeight = AppHelper.wheelDpToPx(getApplicationContext(), wheelDp);
        
        yearWheel = (WheelView)birthPage.findViewById(R.id.age_year);
        monthWheel = (WheelView)birthPage.findViewById(R.id.age_month);
        dayWheel = (WheelView)birthPage.findViewById(R.id.age_day);
        yearAdapter = new WheelAdapter2(this, this);
        monthAdapter = new WheelAdapter2(this, this);
        dayAdapter = new WheelAdapter2(this, this);
        yearWheel.setScrollListener(wheelListener);
        yearWheel.setSoundEffectsEnabled(true);
        yearWheel.setAdapter(yearAdapter);
        monthWheel.setScrollListener(wheelListener);
        monthWheel.setSoundEffectsEnabled(true);
        monthWheel.setAdapter(monthAdapter);
        dayWheel.setScrollListener(wheelListener);
        dayWheel.setSoundEffectsEnabled(true);
        dayWheel.setAdapter(dayAdapter);
        
        // Must exist before the wheels get touch events, because onTouch forwards every event to
        // it. The field itself is declared further down the class.
        gestureDetector = new GestureDetector( this.getApplicationContext(), gestureListener );
        yearWheel.setOnTouchListener(this);
        monthWheel.setOnTouchListener(this);
        dayWheel.setOnTouchListener(this);
        
        // initDefaults must run first, because fillWheels reads yearList, monthList, dayList and
        // yearIndex.
        initDefaults();
        fillWheels();
        
        // Moves step from 0 to 1, which shows the birth page with its header.
        this.advanceStep();
    }
	
	final void advanceStep()
	{
        contentLayout.removeAllViews();
		// Pre-increment, so step names the page being entered, not the page being left.
		switch(++step)
		{
		case 1:
	        setupHeader(getString(R.string.fat_rate_step1), step);
			contentLayout.addView(birthPage);
			break;
		case 2:
			try {
				// a birth date in the future keeps the user on the first step
				if(dateFormat.parse(birthYear+"-"+birthMonth+"-"+birthDay).getTime() <= (new Date()).getTime()) {
					setupHeader(getString(R.string.fat_rate_step2), step);
					// Stores the date exactly as it was assembled from the three strings, for
					// example "2000-01-01".
					fatRateData.setBirthDate(birthYear+"-"+birthMonth+"-"+birthDay);
			    	contentLayout.addView(heightPage);
				}
				else {
					Toast.makeText(this, getString(R.string.register_beyond_birth), Toast.LENGTH_SHORT).show();
					// The birth page is shown again, and step is decremented so that the next
					// advance retries case 2.
					setupHeader(getString(R.string.fat_rate_step1), step);
					contentLayout.addView(birthPage);
					step --;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			setupHeader(getString(R.string.fat_rate_step3), step);
			// The height is read only when leaving the height page. If getValue yields a fraction,
			// the int cast drops it, so 172.6 becomes 172.
			fatRateData.setHeight((int)(heightWheel.getValue()));
	    	contentLayout.addView(weightPage);
			break;
		case 4:
			setupHeader(getString(R.string.fat_rate_step4), step);
	    	contentLayout.addView(waistPage);
	    	// The weight is recorded on entering the waist page, because that is when the weight
	    	// page is left.
	    	fatRateData.setWeight((int)(weightWheel.getValue()));
			break;
		case 5:
			fatRateData.setWaist((int)(waistWheel.getValue()));
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The caller receives the data under the key "fatrate" in the result extras.
			bundle.putSerializable("fatrate", fatRateData);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
			default:
				break;
		}
	}
	
	/**
	 * Rebuilds the action bar on every step with new back and next listeners. The right label
	 * reads "finish" only on step 4, the last input page.
	 */
	private void setupHeader(String rightBtnString, int step) {
        String nextStepString = getString(R.string.next_step);
        if(step == 4)
        	nextStepString = getString(R.string.common_finish);
        headerLayout = (FrameLayout)findViewById(R.id.header_reg);
        actionBar = AppHelper.createActionBar(this, R.drawable.back, new BackClickListener(this), 
        		rightBtnString, nextStepString, new FatRateNextListener(this));
        // The old bar is removed first, so the header never holds more than one bar.
        headerLayout.removeAllViews();
    	headerLayout.addView(actionBar);
	}
	
	/**
	 * Builds year values from 1900 to the current year and months 1 to 12. The day count follows
	 * the current month, not the default birth month: in April 30 days are built, and in February
	 * of 2024 or 2000 there are 29 days, but in 1900 only 28.
	 */
	private void initDefaults() {
		final Calendar c = Calendar.getInstance();  
	    int mYear = c.get(Calendar.YEAR);  
	    int mMonth = c.get(Calendar.MONTH) + 1;  
	    c.get(Calendar.DAY_OF_MONTH);  
	    int rightyears = 1900;
	    for (int i = rightyears ; i <= mYear; i++) {  
	        yearList.add(i);  
	    }  
	    for (int i = 1; i <= 12; i++) {  
	        monthList.add(i);  
	    }  
	    if (mMonth == 1 || mMonth == 3 || mMonth == 5 || mMonth == 7  
	            || mMonth == 8 || mMonth == 10 || mMonth == 12) {  
	        for (int i = 1; i <= 31; i++) {  
	            dayList.add(i);  
	        }  
	    } else if (mMonth == 4 || mMonth == 6 || mMonth == 9 || mMonth == 11) {  
	        for (int i = 1; i <= 30; i++) {  
	            dayList.add(i);  
	        }  
	    } else if (mMonth == 2) {  
	        if ((mYear % 4 == 0 && mYear % 100 != 0) || (mYear % 400 == 0)) {  
	            for (int i = 1; i <= 29; i++) {  
	                dayList.add(i);  
	            }  
	        } else {  
	            for (int i = 1; i <= 28; i++) {  
	                dayList.add(i);  
	            }  
	        }  
	    }  

	    // 1900 + 100 = 2000, which keeps the year wheel in line with birthYear.
	    yearIndex = 100;  
	    monthIndex = 0;  
	    dayIndex = 0;
	    
	    birthYear = "2000";
	    // Month and day are kept as two-digit strings, matching the "yyyy-MM-dd" pattern used in
	    // advanceStep.
	    birthMonth = "" + new StringBuilder("01");
	    birthDay = "" + new StringBuilder("01");
	    
	    birthText.setText(birthYear+"-"+birthMonth+"-"+birthDay);

	}
	
	/**
	 * Clears the item lists before refilling them, so a repeat call does not duplicate entries.
	 */
	private void fillWheels() {
		yearItems.clear();
		monthItems.clear();
		dayItems.clear();
		for(int i = 0;i < yearList.size(); ++ i){  
	         
	        // Only the item at yearIndex is flagged; month and day flag their first item, in line
	        // with the defaults "01".
	        yearItems.add(new WheelItem2(this, i , yearList.get(i) + "", i == yearIndex));  
	    }  
	    for(int i = 0; i < monthList.size(); ++ i)  
	    {  
	        monthItems.add(new WheelItem2(this, i , monthList.get(i) + "", i == 0)); 
	    }  
	    for(int i = 0; i < dayList.size(); ++ i)  
	    {  
	        dayItems.add(new WheelItem2(this, i , dayList.get(i) + "", i == 0));  
	    }  	    
	    ((WheelAdapter2)yearWheel.getAdapter()).setItems(yearItems);  
        ((WheelAdapter2)monthWheel.getAdapter()).setItems(monthItems);  
        ((WheelAdapter2)dayWheel.getAdapter()).setItems(dayItems);
        
        // The current items are set after the adapters receive their items, so the positions
        // exist.
        yearWheel.setCurrentItem(yearIndex);  
        monthWheel.setCurrentItem(0);  
        dayWheel.setCurrentItem(0);
	}
	
	private GestureDetector gestureDetector;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A true result from the gesture detector consumes the event, so the wheel's own touch
		// handling then does not see it.
		touchedView = v;
		return gestureDetector.onTouchEvent(event);
	}
}

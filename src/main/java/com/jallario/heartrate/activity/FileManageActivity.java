/*
 * Shows the file-management screen: a header with a back button and the file title, plus three
 * clickable rows (healthy, sport, weight). All three rows share one FileManageClickListener built
 * with this activity.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.support.v4.app.AppHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.CustomActionBar;

public class FileManageActivity extends GlobalActivity
{
	private FrameLayout headerLayout;
	private CustomActionBar actionBar;
	
	private LinearLayout healthyItem, sportItem, weightItem;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_file_manage);
        
        headerLayout = (FrameLayout)findViewById(R.id.header_file);
        // Passing null for the right-button text and listener gives a header with only the back
        // button and the title.
        actionBar = AppHelper.createActionBar(this, R.drawable.back, new FileManageBackListener(this), this.getString(R.string.navi_file), null, null);
        headerLayout.addView(actionBar);
        
        healthyItem = (LinearLayout)findViewById(R.id.file_healthy);
        sportItem = (LinearLayout)findViewById(R.id.file_sport);
        weightItem = (LinearLayout)findViewById(R.id.file_weight);
        // itemClickListener is initialized when the activity is constructed, even though it is
        // declared after onCreate, so it is non-null here.
        healthyItem.setOnClickListener(itemClickListener);
        sportItem.setOnClickListener(itemClickListener);
        weightItem.setOnClickListener(itemClickListener);
	}
	
	private View.OnClickListener itemClickListener = new FileManageClickListener(this);

    
}

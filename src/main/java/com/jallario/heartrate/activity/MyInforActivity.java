/*
 * Shows the personal-info screen without a title bar, labels the right header button "编辑", and
 * sends clicks from both header buttons to one InfoClickListener bound to this activity.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jallario.heartrate.R;

public class MyInforActivity extends Activity {
	private Button rightBtn;
	private Button leftBtn;
	private View.OnClickListener clickListener = new InfoClickListener(this);;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_infor);

		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setText("编辑");
		rightBtn.setOnClickListener(clickListener);
		leftBtn = (Button) findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(clickListener);
	}
}

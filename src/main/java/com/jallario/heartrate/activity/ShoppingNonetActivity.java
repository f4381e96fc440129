/*
 * Builds, in code, a screen with an action bar and one line of text saying there is no network;
 * the title comes from the intent extra "title".
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.CustomActionBar;

/**
 * Shown instead of an online screen when there is no network; the title comes from the caller.
 */
public class ShoppingNonetActivity extends GlobalActivity {

	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The back button only finishes this screen; the last two arguments are left null.
		CustomActionBar actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, getIntent().getStringExtra("title"), null, null);
		actionBar.setBackgroundResource(R.color.mainblue);
		root.addView(actionBar);
		text = new TextView(this);
		// Padding is in pixels, not density-independent units.
		text.setPadding(24, 24, 24, 24);
		root.addView(text);
		setContentView(root);
		text.setText(getString(R.string.common_no_network));
	}
}

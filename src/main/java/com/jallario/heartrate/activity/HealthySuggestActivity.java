/*
 * Menu screen for health suggestions: it adds a header with a back button and no right-hand
 * button, and its two handlers open the food and sport suggestion screens.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.CustomActionBar;

public class HealthySuggestActivity extends GlobalActivity {

	private CustomActionBar actionBar;

	private FrameLayout headerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_suggest);

		headerLayout = (FrameLayout) findViewById(R.id.header_healthy_suggest);
		actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new BackClickListener(this),
				getString(R.string.title_healthy_suggest), null, null);
		headerLayout.addView(actionBar);
	}

	/**
	 * Public with a single View argument, the signature android:onClick handlers require. goSport
	 * starts SuggestSportActivity the same way.
	 */
	public void goFood(View v) {
		startActivity(new Intent(this, SuggesFoodActivity.class));
	}

	public void goSport(View v) {
		startActivity(new Intent(this, SuggestSportActivity.class));
	}
}

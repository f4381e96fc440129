/*
 * Builds the blood pressure screen of registration. It looks up the shared and per-mode layouts
 * and the four option buttons, and it gives each of the four mode buttons its own check listener.
 * Those listeners receive this activity and work on its package-visible fields; back closes the
 * screen.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.jallario.heartrate.R;

/**
 * Blood pressure of the user being registered, by mode: mode 1 shows its own options, modes 2 and
 * 3 the options they share, mode 4 none. Back closes it.
 */
public class EditRegisterBpActivity extends GlobalActivity {

	int selectedMode;
	/**
	 * Layouts the mode listeners can show or hide. They are looked up once in onCreate and kept
	 * for the life of the activity.
	 */
	View sharedLayout, modeOneLayout, firstSubLayout, secondSubLayout, thirdSubLayout;
	CompoundButton firstOptionButton, secondOptionButton, thirdOptionButton, fourthOptionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_register_bp);
		sharedLayout = findViewById(R.id.bp_shared_layout);
		modeOneLayout = findViewById(R.id.bp_mode_one_layout);
		firstSubLayout = findViewById(R.id.bp_first_sub_layout);
		secondSubLayout = findViewById(R.id.bp_second_sub_layout);
		thirdSubLayout = findViewById(R.id.bp_third_sub_layout);
		// The cast to CompoundButton lets the listeners read and set each option's checked state.
		firstOptionButton = (CompoundButton) findViewById(R.id.bp_option_1);
		secondOptionButton = (CompoundButton) findViewById(R.id.bp_option_2);
		thirdOptionButton = (CompoundButton) findViewById(R.id.bp_option_3);
		fourthOptionButton = (CompoundButton) findViewById(R.id.bp_option_4);
		((CompoundButton) findViewById(R.id.bp_mode_1)).setOnCheckedChangeListener(new BpModeOneCheckListener(this));
		((CompoundButton) findViewById(R.id.bp_mode_2)).setOnCheckedChangeListener(new BpModeTwoCheckListener(this));
		((CompoundButton) findViewById(R.id.bp_mode_3)).setOnCheckedChangeListener(new BpModeThreeCheckListener(this));
		((CompoundButton) findViewById(R.id.bp_mode_4)).setOnCheckedChangeListener(new BpModeFourCheckListener(this));
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

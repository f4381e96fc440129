package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

import java.util.Locale;

/**
 * Body mass index of the user: weight (kg) over the square of the height (m), from the profile,
 * with its band (under 18.5 thin, under 24 normal, under 28 overweight, else obese).
 */
public class BMIActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi);
		findViewById(R.id.back_rl).setOnClickListener(new BMIBackListener(this));
		UserManager user = UserManager.getInstance(this);
		float bmi = bmi(user.getWeight(), user.getHeight());
		((TextView) findViewById(R.id.bmi_value)).setText(bmi > 0 ? String.format(Locale.US, "%.1f", bmi) : "--");
		((TextView) findViewById(R.id.bmi_level)).setText(level(bmi));
	}

	/** BMI of weight kg and height cm; 0 when the height is unknown. */
	static float bmi(float weight, int height) {
		if (height <= 0) {
			return 0;
		}
		float meters = height / 100f;
		return weight / (meters * meters);
	}

	static String level(float bmi) {
		if (bmi <= 0) {
			return "";
		} else if (bmi < 18.5f) {
			return "偏瘦";
		} else if (bmi < 24f) {
			return "正常";
		} else if (bmi < 28f) {
			return "超重";
		}
		return "肥胖";
	}
}

/*
 * Checks the fat rate and evaluation text the weight screen shows for a given profile. Each test
 * writes sex, age, height and weight into the UserManager instance, builds WeightActivity so it
 * reads them, and compares the two text views exactly.
 */
package com.jallario.heartrate.weight;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.activity.WeightActivity;
import com.jallario.heartrate.user.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weight screen's fat rate: the BMI estimate from sex, age, height and weight, its low and
 * high ranges (under 10, over 23), and the fallback profile when the user's values are unset.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightRulesTest {

	@Rule
	public final Run.Clean clean = new Run.Clean();

	@Test
	public void leanYoungManIsLow() {
		// 7.0% is below 10, so the low text appears.
		assertFatRate(1, "20", 190, 55, "7.0%", "偏低");
	}

	@Test
	public void heavyOlderWomanIsHigh() {
		// 46.0% is above 23, so the high text appears.
		assertFatRate(0, "60", 160, 80, "46.0%", "偏高");
	}

	@Test
	public void averageManKeepsTheNormalText() {
		// 16.0% lies between the limits, so the text is read from the string resource rather than
		// written out.
		assertFatRate(1, "30", 170, 60, "16.0%", RuntimeEnvironment.getApplication().getString(R.string.weight_evaluation_normal));
	}

	@Test
	public void unsetProfileFallsBackTo60Kg170CmAge30() {
		// An empty age and zero height and weight must give the same 26.0% as a 60 kg, 170 cm,
		// 30-year-old woman.
		assertFatRate(0, "", 0, 0, "26.0%", "偏高");
	}

	private static void assertFatRate(int sex, String age, int height, float weight, String rate, String evaluation) {
		// The profile must be written before the activity is built so its setup sees these values.
		UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
		user.setSex(sex);
		user.setAge(age);
		user.setHeight(height);
		user.setWeight(weight);
		WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
		assertEquals(rate, ((TextView) screen.findViewById(R.id.weightactivity_fatrate_tv)).getText().toString());
		assertEquals(evaluation,
				((TextView) screen.findViewById(R.id.weightactivity_weightevaluation_tv)).getText().toString());
	}
}

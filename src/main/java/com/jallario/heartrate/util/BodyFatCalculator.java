package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.user.UserManager;

/**
 * Body fat rate in percent from waist (cm) and weight (kg), the waist-and-weight estimate:
 * fat = (0.74 * waist - (0.082 * weight + c)) / weight * 100, with c = 44.74 for men (sex 1) and
 * 34.89 for women. A missing weight gives 0; the result is never below 0.
 */
public class BodyFatCalculator {

	public int calculate(FatRateData data) {
		return calculate(data.getSex(), data.getWaist(), data.getWeight());
	}

	/** The same estimate from the signed-in user's stored profile. */
	public int calculateFromProfile(Context context) {
		UserManager user = UserManager.getInstance(context);
		return calculate(user.getSex(), user.getWaist(), user.getWeight());
	}

	int calculate(int sex, int waist, float weight) {
		if (weight <= 0) {
			return 0;
		}
		double constant = sex == 1 ? 44.74 : 34.89;
		double fat = (0.74 * waist - (0.082 * weight + constant)) / weight * 100;
		return fat < 0 ? 0 : (int) Math.round(fat);
	}
}

package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.user.UserManager;

import java.util.Calendar;

/**
 * Body fat rate in percent. With a waist (cm) it is the waist-and-weight estimate,
 * (0.74 * waist - (0.082 * weight + c)) / weight * 100 with c = 44.74 for men (sex 1) and 34.89
 * for women; without one the BMI estimate, 1.2 * BMI + 0.23 * age - 10.8 * (1 for men) - 5.4. A
 * missing weight (or, without a waist, height) gives 0; the result is never below 0.
 */
public class BodyFatCalculator {

	public int calculate(FatRateData data) {
		int age = data.getAge() > 0 ? data.getAge() : ageOf(data.getBirth());
		return calculate(data.getSex(), data.getWaist(), data.getWeight(), data.getHeight(), age);
	}

	/** The same estimate from the signed-in user's stored profile. */
	public int calculateFromProfile(Context context) {
		UserManager user = UserManager.getInstance(context);
		int age = user.getAgeValue() > 0 ? user.getAgeValue() : ageOf(user.getBirth());
		return calculate(user.getSex(), user.getWaist(), user.getWeight(), user.getHeight(), age);
	}

	int calculate(int sex, int waist, float weight, int height, int age) {
		double fat;
		if (weight <= 0) {
			return 0;
		} else if (waist > 0) {
			fat = (0.74 * waist - (0.082 * weight + (sex == 1 ? 44.74 : 34.89))) / weight * 100;
		} else if (height > 0) {
			double bmi = weight / Math.pow(height / 100.0, 2);
			fat = 1.2 * bmi + 0.23 * age - 10.8 * (sex == 1 ? 1 : 0) - 5.4;
		} else {
			return 0;
		}
		return fat < 0 ? 0 : (int) Math.round(fat);
	}

	/** Whole years since a "yyyy-MM-dd" (or "yyyy-M-d") birth date; 0 when there is none. */
	public static int ageOf(String birth) {
		String[] parts = birth == null ? new String[0] : birth.split("-");
		if (parts.length != 3) {
			return 0;
		}
		try {
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0].trim());
			int month = Integer.parseInt(parts[1].trim());
			int day = Integer.parseInt(parts[2].trim());
			if (now.get(Calendar.MONTH) + 1 < month
					|| (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
				age--;
			}
			return age < 0 ? 0 : age;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

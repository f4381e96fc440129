/*
 * Turns 1-based numeric answer codes into localized choice strings from the app's string
 * resources, with one String array per question. Every parse method returns the entry at index -
 * 1, or an empty string when the index lies outside 1 to the array length. The arrays are filled
 * by field initializers when an instance is constructed, so GlobleApplication.context must already
 * be set by then.
 */
package com.jallario.heartrate.resolver;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;

public class UserInfoResolver {

    /**
     * Declared first because field initializers run top to bottom and every array below reads it.
     */
    Context context = GlobleApplication.context;
    String[] hypotensor = {context.getString(R.string.choice_hypotensor_1),
            context.getString(R.string.choice_hypotensor_2),
            context.getString(R.string.choice_hypotensor_3),
            context.getString(R.string.choice_hypotensor_4)};
    /**
     * Two entries, so only indexes 1 and 2 resolve; 1 gives the yes text and 2 the no text.
     */
    String[] disease = {context.getString(R.string.choice_normal_yes),
            context.getString(R.string.choice_normal_no)};

    /**
     * Two yes variants followed by the plain no text. Index 3 here therefore gives the same string
     * as index 2 in disease.
     */
    String[] diseaseExtra = {context.getString(R.string.choice_normal_yes_extra1),
            context.getString(R.string.choice_normal_yes_extra2),
            context.getString(R.string.choice_normal_no)};

    String[] isSmoke = {context.getString(R.string.choice_smoke_1),
            context.getString(R.string.choice_smoke_2),
            context.getString(R.string.choice_smoke_3),
            context.getString(R.string.choice_smoke_4)};

    String[] isDrink = {context.getString(R.string.choice_drinking_1),
            context.getString(R.string.choice_drinking_2),
            context.getString(R.string.choice_drinking_3),
            context.getString(R.string.choice_drinking_4)};

    String[] foodPref = {context.getString(R.string.choice_food_pref_1),
            context.getString(R.string.choice_food_pref_2),
            context.getString(R.string.choice_food_pref_3),
            context.getString(R.string.choice_food_pref_4)};
    String[] workType = {

            context.getString(R.string.choice_work_type_1),
            context.getString(R.string.choice_work_type_2),
            context.getString(R.string.choice_work_type_3),
            context.getString(R.string.choice_work_type_4)};

    /**
     * Example: index 1 gives the first string and 4 the fourth; 0, a negative number or 5 gives an
     * empty string.
     */
    public String parseHypotensor(int index) {
        String result = "";
        // The range check against length, paired with index - 1, keeps every array access in
        // bounds, so no out-of-range index can throw.
        if (index <= hypotensor.length && index > 0) result = hypotensor[index - 1];
        return result;
    }

    public String parseDisease(int index) {
        String result = "";
        if (index <= disease.length && index > 0) result = disease[index - 1];
        return result;
    }

    public String parseExtraDisease(int index) {
        String result = "";
        if (index <= diseaseExtra.length && index > 0) result = diseaseExtra[index - 1];
        return result;
    }

    public String parseIsSmoke(int index) {
        String result = "";
        if (index <= isSmoke.length && index > 0) result = isSmoke[index - 1];
        return result;
    }

    public String parseIsDrink(int index) {
        String result = "";
        if (index <= isDrink.length && index > 0) result = isDrink[index - 1];
        return result;
    }

    public String parseFoodPref(int index) {
        String result = "";
        if (index <= foodPref.length && index > 0) result = foodPref[index - 1];
        return result;
    }

    public String parseWorkType(int index) {
        String result = "";
        if (index <= workType.length && index > 0) result = workType[index - 1];
        return result;
    }

    public int composeHypotensor(String s) {
        int result = 0;

        return result;
    }

    public int composeDisease(String s) {
        int result = 0;


        return result;
    }

    public int composeExtraDisease(String s) {
        int result = 0;


        return result;
    }

    public int composeIsSmoke(String s) {
        int result = 0;


        return result;
    }

    public int composeIsDrink(String s) {
        int result = 0;


        return result;
    }

    public int composeFoodPref(String s) {
        int result = 0;

        return result;
    }

    public int composeWorkType(String s) {
        int result = 0;


        return result;
    }
}

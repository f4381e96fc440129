/*
 * Turns health scores into display levels. The OnHistory methods return a string resource id from
 * one of the level arrays, and their plain counterparts return the matching 0-based index.
 * isNeedAdjustBp decides from a count whether blood pressure calibration is due. Each level method
 * walks ascending cut points with exclusive upper bounds, so a value exactly on a cut point lands
 * in the higher level. NaN fails every comparison and lands in the top level.
 */
package com.jallario.heartrate.util;

import android.util.Log;

import com.jallario.heartrate.R;

public class KPIHelper {

    public static final int RATE_COLOR = 1;
    public static final int OXYGEN_COLOR = 2;
    public static final int BP_COLOR = 3;
    public static final int BREATH_COLOR = 4;
    public static final int PI_COLOR = 5;

    /**
     * The inner entries 60, 80 and 90 equal the cut points of getHrvLevelByValueOnHistory, and the
     * ends equal hrvMin and hrvMax.
     */
    public static final Float[] hrvScale = {20.0f, 60.0f, 80.0f, 90.0f, 100.0f};
    public static final Integer[] rateScale = {60, 100};
    public static final Integer[] oxygenScale = {94};
    public static final Integer[] pressureScale = {60, 80, 90, 140};
    public static final Integer[] breathScale = {12, 20};
    public static final Integer[] piScale = {1, 2};


    public static int[] hrvLevel = {R.string.bad, R.string.soso, R.string.good, R.string.nice};
    public static int[] mentalScoreLevel = {R.string.pressure_level_1, R.string.pressure_level_2,
            R.string.pressure_level_3, R.string.pressure_level_4, R.string.pressure_level_5};

    public static int[] physicalScoreLevel = {R.string.tired_level_1, R.string.tired_level_2,
            R.string.tired_level_3, R.string.tired_level_4, R.string.tired_level_5};


    public static int[] balanceLevel = {R.string.balance_well, R.string.balance_soso, R.string.balance_good};

    /**
     * Example: 65 is neither below 30 nor below 50 but is below 70, giving mentalScoreLevel[2];
     * exactly 30 gives index 1.
     */
    public static int getMentalScoreLevelByValueOnHistory(float hrValue) {
        int resId = 0;
        if (hrValue < 30) {
            resId = mentalScoreLevel[0]; // "崩溃";
        } else if (hrValue < 50) {
            resId = mentalScoreLevel[1];// "焦虑";
        } else if (hrValue < 70) {
            resId = mentalScoreLevel[2];// "一般";
        } else if (hrValue < 90) {
            resId = mentalScoreLevel[3];// "平和";
        } else {
            resId = mentalScoreLevel[4];// "睿智";
        }
        return resId;
    }

    /**
     * Uses the same 30/50/70/90 cut points as the mental score, so both arrays need five entries.
     */
    public static int getPhysicalLevelByValueOnHistory(float physicalValue) {
        int resId = 0;
        if (physicalValue < 30) {
            resId = physicalScoreLevel[0]; // "耗竭";
        } else if (physicalValue < 50) {
            resId = physicalScoreLevel[1]; // "疲劳";
        } else if (physicalValue < 70) {
            resId = physicalScoreLevel[2]; // "萎靡";
        } else if (physicalValue < 90) {
            resId = physicalScoreLevel[3]; // "适度";
        } else {
            resId = physicalScoreLevel[4]; // "旺盛";
        }
        return resId;

    }

    /**
     * Three cut points give four levels; 59.9 gives hrvLevel[0], 90 gives hrvLevel[3].
     */
    public static int getHrvLevelByValueOnHistory(float value) {
        int resId;
        if (value < 60) {
            resId = hrvLevel[0];
        } else if (value < 80) {
            resId = hrvLevel[1];
        } else if (value < 90) {
            resId = hrvLevel[2];
        } else {
            resId = hrvLevel[3];
        }
        return resId;
    }

    /**
     * Below 30 is index 0, from 30 up to but excluding 70 is index 1, and 70 and above is index 2.
     */
    public static int getBalanceLevelByValueOnHistory(float value) {
        int resId;
        if (value < 30) {
            resId = balanceLevel[0];
        } else if (value < 70) {
            resId = balanceLevel[1];
        } else {
            resId = balanceLevel[2];
        }
        return resId;
    }

    // 当 count 形如 i * (i + 2) 且不小于 3 时需要校准血压
    public static boolean isNeedAdjustBp(int count) {
        int tmp = 3;
        int sum = tmp;
        // The i solving i * (i + 2) = count lies between sqrt(count) - 1 and sqrt(count), so the
        // window from floor(sqrt) - 1 to floor(sqrt + 1) + 1 always contains it.
        int a = (int) Math.sqrt(count) - 1;
        int b = (int) (Math.sqrt(count) + 1) + 1;
        // Logs every call at error level under the tag countTime, including the fixed lower bound
        // 3.
        Log.e("countTime", "count==>" + count + "  sum==>" + sum);
        if (count < sum) {
            return false;
        }
        for (int i = a; i <= b; i++) {
            if (count == i * (i + 2)) {
                return true;
            }
        }
        return false;
    }


    public static final int rateMax = 200;
    public static final int rateMin = 30;
    public static final int oxygenMax = 100;
    public static final int oxygenMin = 60;
    public static final int minHigh = 60;
    public static final int minLow = 30;
    public static final int maxHigh = 220;
    public static final int maxLow = 180;
    public static final int pressureMax = 200;
    public static final int pressureMin = 30;
    public static final int breathMax = 35;
    public static final int breathMin = 5;
    public static final float hrvMax = 100;
    public static final float hrvMin = 20;
    public static final int piMax = 15;
    public static final int piMin = 0;

    // 压力水平分值
    public static int getMentalScoreLevelByValue(float hrValue) {
        int level = 0;
        if (hrValue < 30) {
            level = 0; // "崩溃";
        } else if (hrValue < 50) {
            level = 1; // "焦虑";
        } else if (hrValue < 70) {
            level = 2; // "一般";
        } else if (hrValue < 90) {
            level = 3; // "平和";
        } else {
            level = 4; // "睿智";
        }
        return level;
    }

    // 体力分数转换水平
    public static int getPhysicalLevelByValue(float physicalValue) {
        int level = 0;
        if (physicalValue < 30) {
            level = 0; // "耗竭";
        } else if (physicalValue < 50) {
            level = 1; // "疲劳";
        } else if (physicalValue < 70) {
            level = 2; // "萎靡";
        } else if (physicalValue < 90) {
            level = 3; // "适度";
        } else {
            level = 4; // "旺盛";
        }
        return level;
    }
}

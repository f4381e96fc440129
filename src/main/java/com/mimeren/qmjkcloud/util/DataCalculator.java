/*
 * Smooths incoming vital-sign readings and decides when out-of-range readings should raise an
 * alarm. Each static calculate*Valid method keeps a five-slot buffer for one signal: rate, oxygen,
 * PI, systolic, diastolic or breath. An out-of-bounds reading is replaced by the previous value
 * and stored. Once five values have been stored, the median of the buffer is returned. These
 * buffers and indices are static and shared by every caller, so init must run before any calculate
 * call, and recover restarts the counts. Instances hold alarm bounds read from QmjkPreferences,
 * plus lists that count consecutive out-of-range readings.
 */
package com.mimeren.qmjkcloud.util;

import android.content.Context;
import android.util.Log;

import com.mimeren.qmjkcloud.config.QmjkPreferences;

import java.util.ArrayList;
import java.util.List;

public class DataCalculator {

    private static final String TAG = "DataCalculator";
    private Context ctx;

    /**
     * Alarm bounds are copied once in the constructor, so later preference changes apply only to a
     * new DataCalculator.
     */
    private int oxygenAlarmMin;
    private int oxygenAlarmMax;
    private int rateAlarmMin;
    private int rateAlarmMax;
    private int lowAlarmMin;
    private int lowAlarmMax;
    private int highAlarmMin;
    private int highAlarmMax;

    /**
     * Each list holds the current run of consecutive out-of-range readings for one signal; only
     * its size is used.
     */
    private List<Integer> invalidOxygenList;
    private List<Integer> invalidRateList;
    private List<Integer> invalidLowList;
    private List<Integer> invalidHighList;

    /**
     * rateIndex counts stores since recover and chooses the slot modulo COUNT_VALID. Every other
     * buffer pairs with its own index in the same way.
     */
    private static int[] rates;
    private static int rateIndex;
    private static final int RATE_MIN_VALID = 20; // 最小有效脉率
    private static final int RATE_MAX_VALID = 200; // 最大有效脉率
    private static final int RATE_EXCEPT = 0; // 默认异常

    private static int[] oxygens;
    private static int oxygenIndex;
    private static final int OXYGEN_MIN_VALID = 75; // 最小有效血氧
    private static final int OXYGEN_MAX_VALID = 100; // 最大有效血氧
    private static final int OXYGEN_EXCEPT = 0; // 默认异常

    private static float[] pis;
    private static int piIndex;
    private static final int PI_MIN_VALID = 0; // 最小有效灌注
    private static final int PI_MAX_VALID = 100; // 最大有效灌注
    private static final int PI_EXCEPT = -1; // 默认异常

    private static float[] systolics;
    private static int sysIndex;
    private static final int HIGH_MIN_VALID = 80; // 最小有效收缩压
    private static final int HIGH_MAX_VALID = 200; // 最大有效收缩压
    private static final int HIGH_EXCEPT = 0; // 默认异常

    private static float[] diastolics;
    private static int diaIndex;
    private static final int LOW_MIN_VALID = 40; // 最小有效舒张压
    private static final int LOW_MAX_VALID = 110; // 最大有效舒张压
    private static final int LOW_EXCEPT = 0; // 默认异常

    private static int[] brs;
    private static int brIndex;
    private static final int BREATH_MIN_VALID = 0; // 最小呼吸率
    private static final int BREATH_MAX_VALID = 60; // 最大呼吸率
    private static final int BREATH_EXCEPT = -1; // 默认异常

    private static final int COUNT_VALID = 5; // 记录个数

    public DataCalculator(Context ctx) {
        this.ctx = ctx;

        oxygenAlarmMin = QmjkPreferences.getInstance(ctx).getOxygenAlarmMin();
        oxygenAlarmMax = QmjkPreferences.getInstance(ctx).getOxygenAlarmMax();
        rateAlarmMin = QmjkPreferences.getInstance(ctx).getRateAlarmMin();
        rateAlarmMax = QmjkPreferences.getInstance(ctx).getRateAlarmMax();
        lowAlarmMin = QmjkPreferences.getInstance(ctx).getLowAlarmMin();
        lowAlarmMax = QmjkPreferences.getInstance(ctx).getLowAlarmMax();
        highAlarmMin = QmjkPreferences.getInstance(ctx).getHighAlarmMin();
        highAlarmMax = QmjkPreferences.getInstance(ctx).getHighAlarmMax();

        invalidOxygenList = new ArrayList<>();
        invalidRateList = new ArrayList<>();
        invalidLowList = new ArrayList<>();
        invalidHighList = new ArrayList<>();
    }

    /**
     * Until this runs the buffers are null, and any calculate call that gets past its early return
     * throws NullPointerException. Calling it again clears stored samples but keeps the indices.
     */
    public static void init() {
        systolics = new float[COUNT_VALID];
        diastolics = new float[COUNT_VALID];
        rates = new int[COUNT_VALID];
        oxygens = new int[COUNT_VALID];
        pis = new float[COUNT_VALID];
        brs = new int[COUNT_VALID];
    }

    /**
     * Resets only the counters and leaves old values in the buffers. Each calculate method then
     * returns the corrected single reading until five new ones have been stored.
     */
    public static void recover() {
        oxygenIndex = 0;
        piIndex = 0;
        rateIndex = 0;
        sysIndex = 0;
        diaIndex = 0;
        brIndex = 0;
    }

    public synchronized static int calculateRateValid(int rate, int pre_rate) {
        // A non-positive reading or previous value returns the raw reading without touching the
        // buffer, so non-positive values never enter the median.
        if (pre_rate <= 0 || rate <= 0) {
            return rate;
        }
        int sum = 0;
        int rateNew = 0;
        // Outside 20–200, the previous value stands in. For example, after stores of 70, 72 and
        // 68, a reading of 300 with pre_rate 71 stores 71. A fifth reading of 75 then sorts to 75,
        // 72, 71, 70, 68, and 71 is returned.
        if (rate > RATE_MAX_VALID || rate < RATE_MIN_VALID || rate == 0) {
            rateNew = pre_rate;
        } else {
            rateNew = rate;
        }
        rates[rateIndex++ % COUNT_VALID] = rateNew;
        // An index above 4 means at least five stores, so every slot holds a real sample. The
        // descending sort puts the median at position 2.
        if (rateIndex > 4) {
            for (int i = 0; i < COUNT_VALID; i++) {
                for (int j = i + 1; j < COUNT_VALID; j++) {
                    if (rates[i] < rates[j]) {
                        int temp = rates[i];
                        rates[i] = rates[j];
                        rates[j] = temp;
                    }
                }
            }
            for (int k = 0; k < COUNT_VALID; k++) {
                Log.i(TAG, "sorted rates[ " + k + "]= " + rates[k]);
            }
            // 取排序后的中位数
            sum = rates[2];
            rateNew = sum;
        }
        return rateNew;
    }

    public synchronized static int calculateOxygenValid(int oxygen, int pre_oxygen) {
        if (pre_oxygen <= 0 || oxygen <= 0) {
            return oxygen;
        }
        int sum = 0;
        int oxygenNew = 0;
        // Same scheme as the rate method, with a valid range of 75–100.
        if (oxygen > OXYGEN_MAX_VALID || oxygen < OXYGEN_MIN_VALID || oxygen == 0) {
            oxygenNew = pre_oxygen;
        } else {
            oxygenNew = oxygen;
        }
        oxygens[oxygenIndex++ % COUNT_VALID] = oxygenNew;
        if (oxygenIndex > 4) {

            for (int i = 0; i < COUNT_VALID; i++) {
                for (int j = i + 1; j < COUNT_VALID; j++) {
                    if (oxygens[i] < oxygens[j]) {
                        int temp = oxygens[i];
                        oxygens[i] = oxygens[j];
                        oxygens[j] = temp;
                    }
                }
            }
            sum = oxygens[2];
            oxygenNew = sum;
        }

        return oxygenNew;
    }

    public synchronized static float calculateLowValid(float low, float pre_low) {
        if (pre_low <= 0 || low <= 0) {
            return low;
        }
        float sum = 0;
        float lowNew = 0;
        // Diastolic values are accepted from 40 to 110 inclusive; anything outside takes pre_low
        // before the median step.
        if (low > LOW_MAX_VALID || low < LOW_MIN_VALID) {
            lowNew = pre_low;
        } else {
            lowNew = low;
        }
        diastolics[diaIndex++ % COUNT_VALID] = lowNew;
        if (diaIndex > 4) {

            for (int i = 0; i < COUNT_VALID; i++) {
                for (int j = i + 1; j < COUNT_VALID; j++) {
                    if (diastolics[i] < diastolics[j]) {
                        float temp = diastolics[i];
                        diastolics[i] = diastolics[j];
                        diastolics[j] = temp;
                    }
                }
            }
            sum = diastolics[2];
            lowNew = sum;
        }

        return lowNew;
    }

    public synchronized static float calculateHighValid(float sbp, float pre_sbp) {

        if (pre_sbp <= 0 || sbp <= 0) {
            return sbp;
        }
        float sum = 0;
        float sbpNew = 0;
        // Besides the 80–200 range, a reading more than 20 away from pre_sbp is replaced. With
        // pre_sbp at 120, a reading of 145 stores 120, while 135 is kept.
        if (sbp > HIGH_MAX_VALID || sbp < HIGH_MIN_VALID || Math.abs(sbp - pre_sbp) > 20) {
            sbpNew = pre_sbp;
        } else {
            sbpNew = sbp;
        }
        systolics[sysIndex++ % COUNT_VALID] = sbpNew;
        if (sysIndex > 4) {

            for (int i = 0; i < COUNT_VALID; i++) {
                for (int j = i + 1; j < COUNT_VALID; j++) {
                    if (systolics[i] < systolics[j]) {
                        float temp = systolics[i];
                        systolics[i] = systolics[j];
                        systolics[j] = temp;
                    }
                }
            }
            sum = systolics[2];
            sbpNew = sum;
            return sbpNew;
        }
        return sbpNew;
    }

    public synchronized static float calculatePIValid(float pi, float pre_pi) {

        if (pre_pi <= 0 || pi <= 0) {
            return pi;
        }
        float sum = 0;
        float piNew = 0;
        // Values above 100 are replaced by pre_pi before they are stored.
        if (pi > PI_MAX_VALID || pi < PI_MIN_VALID || pi == PI_EXCEPT) {
            piNew = pre_pi;
        } else {
            piNew = pi;
        }
        pis[piIndex++ % COUNT_VALID] = piNew;
        if (piIndex > 4) {

            for (int i = 0; i < COUNT_VALID; i++) {
                for (int j = i + 1; j < COUNT_VALID; j++) {
                    if (pis[i] < pis[j]) {
                        float temp = pis[i];
                        pis[i] = pis[j];
                        pis[j] = temp;
                    }
                }
            }
            sum = pis[2];
            piNew = sum;
            return piNew;
        }
        return piNew;
    }

    public synchronized static int calculateBreathValid(int breath, int pre_breath) {

        if (pre_breath <= 0 || breath <= 0) {
            return breath;
        }
        int sum = 0;
        int breathNew = 0;

        // Readings above 60 fall back to pre_breath before the median step.
        if (breath > BREATH_MAX_VALID || breath < BREATH_MIN_VALID || breath == BREATH_EXCEPT) {
            breathNew = pre_breath;
        } else {
            breathNew = breath;
        }

        brs[brIndex++ % COUNT_VALID] = breathNew;
        if (brIndex > 4) {

            for (int i = 0; i < COUNT_VALID; i++) {
                for (int j = i + 1; j < COUNT_VALID; j++) {
                    if (brs[i] < brs[j]) {
                        int temp = brs[i];
                        brs[i] = brs[j];
                        brs[j] = temp;
                    }
                }
            }
            sum = brs[2];
            breathNew = sum;
            return breathNew;

        }
        return breathNew;
    }

    /**
     * 血氧报警：超出报警范围的值连续出现10次时报警
     */
    public boolean alarmOxygen(int oxygen, int again) {

        // A positive reading outside the oxygen bounds extends the run and returns true from the
        // tenth consecutive one onward. Any in-range or non-positive reading clears the run and
        // returns false.
        if (oxygen > 0 && (oxygen < oxygenAlarmMin
                || oxygen > oxygenAlarmMax)) {
            invalidOxygenList.add(oxygen);
            return invalidOxygenList.size() >= 10;
        }
        if (invalidOxygenList.size() > 0) {
            invalidOxygenList.clear();
        }
        return false;
    }

    /**
     * 脉率报警：超出报警范围的值连续出现10次时报警
     */
    public boolean alarmRate(int rate, int again) {

        // Same run-of-ten rule, using the rate bounds.
        if (rate > 0 && (rate < rateAlarmMin || rate > rateAlarmMax)) {
            invalidRateList.add(rate);
            return invalidRateList.size() >= 10;
        }
        if (invalidRateList.size() > 0) {
            invalidRateList.clear();
        }
        return false;
    }

    /**
     * 舒张压报警：超出报警范围的值连续出现10次时报警
     */
    public boolean alarmLow(int low, int again) {

        // Same run-of-ten rule, using the diastolic bounds.
        if (low > 0 && (low < lowAlarmMin
                || low > lowAlarmMax)) {
            invalidLowList.add(low);
            return invalidLowList.size() >= 10;
        }
        if (invalidLowList.size() > 0) {
            invalidLowList.clear();
        }
        return false;
    }

    /**
     * 收缩压报警：超出报警范围的值连续出现10次时报警
     */
    public boolean alarmHigh(int high, int again) {

        // Same run-of-ten rule, using the systolic bounds.
        if (high > 0 && (high < highAlarmMin
                || high > highAlarmMax)) {
            invalidHighList.add(high);
            return invalidHighList.size() >= 10;
        }
        if (invalidHighList.size() > 0) {
            invalidHighList.clear();
        }
        return false;
    }

}

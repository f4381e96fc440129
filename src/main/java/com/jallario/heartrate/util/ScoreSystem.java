/*
 * Turns a HealthRecord's heart rate, blood oxygen and blood pressure readings, plus an activity
 * rate, into scores, levels and a short rating string. Each private scorer maps one reading to a
 * score of 80, 60, 40 or 20, a level from 1 (normal) to 4 and a rank code. It returns the score,
 * appends score and level to shared lists and writes the rank into a shared map.
 * getPerformanceSummary clears that shared state before scoring and then reads it back, while
 * calculateTotalScore and getScoreBreakdown only append to it.
 */
package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.ScoreResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreSystem {
    private Context context;

    private List<Integer> scores = new ArrayList<Integer>();

    /**
     * Entries follow call order, for example heart, oxygen, diastolic, systolic in summary type 1;
     * the index-based edits in getPerformanceSummary rely on that order.
     */
    private List<Integer> levels = new ArrayList<Integer>();

    /**
     * Keys are 3 for heart rate, 4 for oxygen and 5 for blood pressure, matching the prefixes in
     * the summary string. Code 0 is the normal band, odd codes lie below it and even codes above
     * it, growing with distance, and -1 means no band matched.
     */
    private Map<Integer, Integer> ranks = new HashMap<Integer, Integer>();

    public ScoreSystem(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so getPerformanceLabel and getPerformanceSummary need an instance built
     * with a Context.
     */
    public ScoreSystem() {
       super();
    }


    /**
     * 活动评分
     */
    public static int getActivityScore(int activityRate, Context context) {

       // Gender 1 uses bands starting at 4, and every other gender uses bands starting at 8; both
       // step down from 40 as the rate rises. A rate in no band, such as one below the first band
       // or 38 to 40 for the second table, keeps 0. Gender 1 with rate 11 scores 32, and another
       // gender with rate 23 scores 24.
       int gender = UserManager.getInstance(context).getGender();

       int score = 0;

       //男女分开计算
       if (gender == 1) {
            if (activityRate>=4 && activityRate<=6) {
                score = 40;
            } else if (activityRate>=7 && activityRate<=9) {
                score = 36;
            } else if(activityRate>=10 && activityRate<=12) {
                score = 32;
            } else if(activityRate>=13 && activityRate<=15) {
                score = 28;
            } else if(activityRate>=16 && activityRate<=18) {
                score = 24;
            } else if(activityRate>=19 && activityRate<=21) {
                score = 20;
            } else if(activityRate>=22 && activityRate<=24) {
                score = 12;
            } else if(activityRate>=25 && activityRate<=27) {
                score = 8;
            } else if(activityRate>=28 && activityRate<=30) {
                score = 4;
            } else if(activityRate>=31) {
                score = 0;
            }
       } else {
            if (activityRate>=8 && activityRate<=10) {
                score = 40;
            } else if (activityRate>=11 && activityRate<=13) {
                score = 36;
            } else if(activityRate>=14 && activityRate<=16) {
                score = 32;
            } else if(activityRate>=17 && activityRate<=19) {
                score = 28;
            } else if(activityRate>=20 && activityRate<=25) {
                score = 24;
            } else if(activityRate>=26 && activityRate<=28) {
                score = 20;
            } else if(activityRate>=29 && activityRate<=31) {
                score = 12;
            } else if(activityRate>=32 && activityRate<=34) {
                score = 8;
            } else if(activityRate>=35 && activityRate<=37) {
                score = 4;
            } else if(activityRate>=41) {
                score = 0;
            }
       }

       return score;


    }


    /**
     * 心率评分
     */
    private int scoreHeartRate(int heartRate) {
        int score = 0;
        int level = 1;
        int rankScore = 0;

        // Bands widen outward from the 60–99 normal range: 72 gives score 80, level 1, rank 0; 102
        // gives 60, level 2, rank 2; 48 gives 20, level 3, rank 5.
        if (heartRate >= 60 && heartRate < 100) {
            score = 80;
            level = 1;
            rankScore = 0;
        } else if (heartRate >= 55 && heartRate < 60) {
            score = 60;
            level = 2;
            rankScore = 1;
        } else if (heartRate >= 100 && heartRate < 105) {
            score = 60;
            level = 2;
            rankScore = 2;
        } else if (heartRate >= 50 && heartRate < 55) {
            score = 40;
            level = 3;
            rankScore = 3;
        } else if (heartRate >= 105 && heartRate < 110) {
            score = 40;
            level = 3;
            rankScore = 4;
        } else if (heartRate <50) {
            score = 20;
            level = 3;
            rankScore = 5;
        } else if (heartRate >= 110) {
            score = 20;
            level = 3;
            rankScore = 6;
        } else {
            level = 4;
            rankScore = -1;
        }

        scores.add(score);
        levels.add(level);
        ranks.put(3, rankScore);
        return score;
    }


    /**
     * 血氧评分
     */
    private int scoreOxygen(int oxygen) {
        // Values up to 100 are scored. Above 100 gives score 0, level 4 and rank -1,
        // which counts as a zero item in calculateTotalScore.
        int score = 0;
        int level = 3;
        int rankScore = 0;

        if (oxygen >= 94 && oxygen <= 100) {
            score = 80;
            level = 1;
            rankScore = 0;
        } else if(oxygen >= 90 && oxygen < 94) {
            score = 60;
            level = 2;
            rankScore = 1;
        } else if(oxygen >= 86 && oxygen < 90) {
            score = 40;
            level = 3;
            rankScore = 3;
        } else if(oxygen < 86) {
            score = 20;
            level = 3;
            rankScore = 5;
        } else {
            level = 4;
            rankScore = -1;
        }

        scores.add(score);
        levels.add(level);
        ranks.put(4, rankScore);

        return score;
    }


    /**
     * 收缩压评分
     */
    private int scoreSystolic(int systolic) {
        int score = 0;
        int level = 3;
        int rankScore = 2;

        if (systolic >= 90 && systolic < 140) {
            score = 80;
            level = 1;
            rankScore = 0;
        } else if(systolic >= 80 && systolic < 90) {
            score = 60;
            level = 2;
            rankScore = 1;
        } else if(systolic >= 140 && systolic < 150) {
            score = 60;
            level = 2;
            rankScore = 2;
        } else if(systolic >= 75 && systolic < 80) {
            score = 40;
            level = 3;
            rankScore = 3;
        } else if(systolic >= 150 && systolic < 155) {
            score = 40;
            level = 3;
            rankScore = 4;
        } else if (systolic < 75) {
            score = 20;
            level = 3;
            rankScore = 5;
        } else if (systolic >= 155) {
            score = 20;
            level = 3;
            rankScore = 6;
        } else {
            level = 4;
            rankScore = -1;
        }

        scores.add(score);
        levels.add(level);
        // Key 5 is shared with scoreDiastolic and keeps the larger rank code of the two calls:
        // diastolic 95 (rank 2) followed by systolic 120 (rank 0) leaves 2.
        if (ranks.containsKey(5)) {
            if (ranks.get(5) < rankScore) {
                ranks.put(5, rankScore);
            }
        } else {
            ranks.put(5, rankScore);
        }

        return score;
    }


    /**
     * 舒张压评分
     */
    private int scoreDiastolic(int diastolic) {
        int score = 0;
        int level = 3;
        int rankScore = 2;

        if (diastolic >= 60 && diastolic < 90) {
            score = 80;
            level = 1;
            rankScore = 0;
        } else if(diastolic >= 50 && diastolic < 60) {
            score = 60;
            level = 2;
            rankScore = 1;
        } else if(diastolic >= 90 && diastolic < 100) {
            score = 60;
            level = 2;
            rankScore = 2;
        } else if(diastolic >= 45 && diastolic < 50) {
            score = 40;
            level = 3;
            rankScore = 3;
        } else if(diastolic >= 100 && diastolic < 105) {
            score = 40;
            level = 3;
            rankScore = 4;
        } else if (diastolic < 45) {
            score = 20;
            level = 3;
            rankScore = 5;
        } else if (diastolic >= 105) {
            score = 20;
            level = 3;
            rankScore = 6;
        } else {
            level = 4;
            rankScore = -1;
        }

        scores.add(score);
        levels.add(level);
        if (ranks.containsKey(5)) {
            if (ranks.get(5) < rankScore) {
                ranks.put(5, rankScore);
            }
        } else {
            ranks.put(5, rankScore);
        }

        return score;
    }


    /**
     * 计算总分, 得分为0的项越多扣分越多
     */
    public final int calculateTotalScore(HealthRecord heartrecord, int activityScore) {
        // Each item score (20 to 80) is scaled by 5, added to the activity score and halved: four
        // normal readings with activity 40 give (1600 + 40) / 2 = 820.
        int h = scoreHeartRate(heartrecord.getHeartRate());
        int o = scoreOxygen(heartrecord.getOxygen());
        int dias = scoreDiastolic(heartrecord.getDiastolic());
        int sys = scoreSystolic(heartrecord.getSystolic());

        int oxygenScore 	= o*5;
        int heartRateScore	= h*5;
        int diaScore 		= dias*5;
        int sysScore 		= sys*5;

        // This local list shadows the field, so the zero count below covers only these five values
        // and not earlier entries in the shared list.
        List<Integer> scores = new ArrayList<Integer>();

        scores.add(heartRateScore);
        scores.add(oxygenScore);
        scores.add(sysScore);
        scores.add(diaScore);
        scores.add(activityScore);

        int total = (oxygenScore+heartRateScore+sysScore+diaScore+activityScore)/2;

        //统计得分为0的项数
        int i = 0;
        for (int score : scores) {
            // A zero can come from oxygen above 100 or from the activity score. Oxygen 101 with
            // the other readings normal and activity 36 gives (1200 + 36) / 2 = 618, minus 40 for
            // one zero item, which is 578.
            if (score == 0) i++;
        }

        //按得分为0的项数扣分
        switch (i) {
            case 1:
                total -= 40;
                break;
            case 2:
                total -= 45;
                break;
            case 3:
                total -= 50;
                break;
            case 4:
                total -= 55;
                break;
            case 5:
                total -= 60;
                break;
        }

        if (total < 0) {
            total = 0;
        }

        return total;
    }


    /**
     * 根据分数返回评价
     */
    public final String getPerformanceLabel(int performance) {
        String performanceStr = "";

        // 80 and above is good, 60 to 79 is not bad, and anything lower, negatives included, is
        // bad.
        if (performance >= 80) {
            performanceStr = context.getString(R.string.performance_good);
        } else if (performance >= 60 && performance < 80) {
            performanceStr = context.getString(R.string.performance_not_bad);
        } else {
            performanceStr = context.getString(R.string.performance_bad);
        }

        return performanceStr;
    }


    /**
     * 返回 "评价-得分,项目-等级" 格式的字符串
     */
    public final String getPerformanceSummary(HealthRecord heartrecord) {
        int perf = -1;
        int score = 0;
        int rank = -1;

        scores.clear();
        levels.clear();
        ranks.clear();

        // Type 1 scores all four readings, 3 only heart rate, 4 only oxygen and 5 only blood
        // pressure. Any other type matches no case, so score stays 0, rank and perf stay -1 and
        // levels stays empty.
        switch (heartrecord.getMeasureType()) {
        case 1: //全部都有

            int h = scoreHeartRate(heartrecord.getHeartRate());
            int o = scoreOxygen(heartrecord.getOxygen());
            int dias = scoreDiastolic(heartrecord.getDiastolic());
            int sys = scoreSystolic(heartrecord.getSystolic());

            // The blood-pressure pair counts with the better of its two scores. The weaker
            // reading's level is then overwritten with the better one's level, so it cannot pull
            // the rating down.
            int sysAndDias = Math.max(dias, sys);

            if (dias != sysAndDias) { //舒张压得分较低时用收缩压的等级代替
                // Here the list is heart, oxygen, diastolic, systolic. Removing index 2 shifts the
                // systolic level to index 2, and inserting that value back at 2 leaves two copies
                // of it.
                levels.remove(2);
                levels.add(2, levels.get(2));
            }

            if (sys != sysAndDias) {
                levels.remove(3);
                levels.add(3, levels.get(2));
            }

            // The reported score is the lowest of heart, oxygen and the better blood-pressure
            // score; rank and perf hold the blood-pressure and heart scores so the weakest item
            // can be identified below.
            int min = Math.min(h, o);
            min = Math.min(min, sysAndDias);

            score = min;
            rank = sysAndDias;
            perf = h;
            break;

        case 3:

            h = scoreHeartRate(heartrecord.getHeartRate());

            score = h;
            perf = h;
            break;

        case 4:

            o = scoreOxygen(heartrecord.getOxygen());

            score = o;
            break;

        case 5:

            dias = scoreDiastolic(heartrecord.getDiastolic());
            sys = scoreSystolic(heartrecord.getSystolic());

            int max = Math.max(dias, sys);

            if (dias != max) {
                // Here the list is only diastolic, systolic, so the same replacement works on
                // indices 0 and 1.
                levels.remove(0);
                levels.add(0, levels.get(0));
            }

            if (sys != max) {
                levels.remove(1);
                levels.add(1, levels.get(0));
            }

            score = max;
            rank = max;
            break;
        }

        String rankStr = "1-0";

        // For a score under 80, the item is found by matching values: blood pressure first, then
        // heart rate, otherwise oxygen. Heart 58 (score 60) with the other three at 80 gives min
        // 60, which differs from rank 80 but equals perf, so the string is "3-1". A type with no
        // case falls to the oxygen branch, where ranks has no key 4 and the text ends in null.
        if (score < 80) {
            if (score == rank) { //是血压项目

                rankStr = "5-" + ranks.get(5);
            } else if (score == perf) { //是心率项目

                rankStr = "3-" + ranks.get(3);
            } else { //是血氧项目

                rankStr = "4-" + ranks.get(4);
            }
        }

        //得分-----------------------------------------------------------

        //得分的上下浮动
        int total = score + (int)(Math.random() * 20 + 0);

        //根据等级给出评价
        String performance;

        // The rating comes from the levels present, not from total: any 3 means bad, otherwise any
        // 2 means not bad, otherwise good, which covers a list of only 1s and 4s or an empty list.
        if (levels.contains(3)) {
            performance = context.getString(R.string.performance_bad);
        } else if (!levels.contains(3) && levels.contains(2)) {
            performance = context.getString(R.string.performance_not_bad);
        } else {
            performance =context.getString(R.string.performance_good);
        }

        // The result looks like "<label>-67,3-1": the rating label, the score plus a random 0 to
        // 19, and then item-rank.
        return performance+"-"+total+","+rankStr;

    }


    /**
     * 各项分数除以10
     */
    public final ScoreResult getScoreBreakdown(HealthRecord heartrecord) {
        ScoreResult result = new ScoreResult();

        // Integer division turns 80, 60, 40 and 20 into 8, 6, 4 and 2; the shared lists are
        // appended to, not cleared.
        result.heartRateScore = scoreHeartRate(heartrecord.getHeartRate())/10;
        result.oxygenScore = scoreOxygen(heartrecord.getOxygen())/10;
        result.diastolicScore = scoreDiastolic(heartrecord.getDiastolic())/10;
        result.systolicScore = scoreSystolic(heartrecord.getSystolic())/10;

        return result;
    }

}

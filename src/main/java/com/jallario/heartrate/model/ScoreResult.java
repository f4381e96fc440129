package com.jallario.heartrate.model;

/**
 * Per-value scores of one health record, each on a 0 to 8 scale (the band score divided by 10).
 */
public class ScoreResult {

    public int heartRateScore;
    public int oxygenScore;
    public int diastolicScore;
    public int systolicScore;
}

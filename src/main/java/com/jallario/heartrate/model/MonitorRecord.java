/*
 * A plain holder with no logic. Several readings have two getters, and some have two setters, that
 * reach one field, while times, ids and category can only be set here. Unlike the other record
 * classes in this package it does not implement Serializable. ConfigManager keeps these records in
 * memory, and its saveMonitorRecord sets userId before adding one.
 */
package com.jallario.heartrate.model;

/**
 * One monitoring record: its times, user and category, the readings and the report ids the cloud
 * returns with it. The live view reads the readings under their clinical names (heart rate,
 * systolic, diastolic, breath rate, perfusion index); the cloud parser stores them under the
 * names of its fields. Both names reach the same value.
 */
public class MonitorRecord {

    /**
     * These fields have setters but no getters in this class, so code outside the class cannot
     * read them back.
     */
    private String startTime;
    private String endTime;
    private String date;
    private String timeRange;
    private int type;
    private int category;
    private String userId;

    /**
     * Each reading lives in one field reached through two names. For example, after setHigh(120),
     * both getSystolic() and getHighPressure() return 120.
     */
    private int rate;
    private int oxygen;
    private int high;
    /**
     * lowRate holds diastolic pressure. It is written by setLowRate or setLowPressure and read by
     * getDiastolic or getLowPressure.
     */
    private int lowRate;
    private int breath;
    /**
     * pi is a float, while HealthReport.setPi takes a double, so copying from here widens the
     * value without loss.
     */
    private float pi;

    /**
     * createTime alone starts as "", so getCreateTime returns "" rather than null on a fresh
     * record.
     */
    private String createTime = "";
    private float bloodSugar;
    private int bloodSugarPos;
    private float unicAcid;
    private float bmi;

    /**
     * The score and the four report ids are set from the cloud reply. This class has no getters
     * for them.
     */
    private String score;
    private String tipId;
    private String foodId;
    private String reportId;
    private String forbidId;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the field read by both getHeartRate and getRate.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getHeartRate() {
        return rate;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    /**
     * setHigh and setHighPressure write the same field, so whichever is called last wins.
     */
    public void setHigh(int high) {
        this.high = high;
    }

    public int getSystolic() {
        return high;
    }

    public void setLowRate(int lowRate) {
        this.lowRate = lowRate;
    }

    public int getDiastolic() {
        return lowRate;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getBreathRate() {
        return breath;
    }

    /**
     * The perfusion index, read back through getPi or getPerfusionIndex.
     */
    public void setPi(float pi) {
        this.pi = pi;
    }

    public float getPerfusionIndex() {
        return pi;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setForbidId(String forbidId) {
        this.forbidId = forbidId;
    }

    // The guard screen's names of the same readings, and the values its upload sends.

    public int getRate() {
        return rate;
    }

    public int getHighPressure() {
        return high;
    }

    /**
     * The guard screen's setter for the same field as setHigh.
     */
    public void setHighPressure(int high) {
        this.high = high;
    }

    public int getLowPressure() {
        return lowRate;
    }

    /**
     * Same field as setLowRate.
     */
    public void setLowPressure(int lowRate) {
        this.lowRate = lowRate;
    }

    public int getBreath() {
        return breath;
    }

    public float getPi() {
        return pi;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getBloodSugar() {
        return bloodSugar;
    }

    public int getBloodSugarPos() {
        return bloodSugarPos;
    }

    public float getUnicAcid() {
        return unicAcid;
    }

    public float getBmi() {
        return bmi;
    }
}

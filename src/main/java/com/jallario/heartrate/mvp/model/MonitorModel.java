package com.jallario.heartrate.mvp.model;

/**
 * Mutable holder for one monitoring result tied to a user id: pulse, oxygen, two pressures, a
 * range of derived indices, a mode and a preg flag. It has no logic beyond getters and setters,
 * keeps no shared state and needs no call order; each field keeps its default of 0, 0.0, false or
 * null until set.
 */
public class MonitorModel {

    private String userId;    //用户账号
    private int rate;    //脉率
    private int oxygen;    //血氧

    private int lowPressure; //舒张压
    /**
     * No check ties the two pressures together, so a highPressure below lowPressure is kept as
     * given.
     */
    private int highPressure; //收缩压

    /**
     * pi is a double here while RecentRecordModel stores monitorPI as a float; converting to that
     * type needs an explicit cast and can lose precision.
     */
    private double pi; //Pi 指数
    private int breath; //呼吸率
    /**
     * hrv is an int here but a float in GetAnalysisBean; the int widens to float without a cast.
     */
    private int hrv;  //心率变异
    private int balance; //平衡指数
    private int mentalscore; //心理积分
    private int physical; //体力积分

    private int ans; // 交感神经系统
    private int pns; // 副交感神经系统
    private int drug; //药物作用
    /**
     * preg has two readers, getPreg and isPreg, both returning this same field.
     */
    private boolean preg;
    /**
     * pwtt, awx, waveWidth and bmi are doubles here but ints in RecentRecordModel, so moving them
     * there needs a cast that drops the fraction, e.g. a bmi of 22.8 becomes 22.
     */
    private double pwtt;
    private double awx;
    private double waveWidth;
    private double bmi;
    private int mode; //计算模式
    private double abnormalRate;    //心率异常指数
    private double vascularAge;    //血管年龄
    private double vascularLevel;    //血管等级

    public String getUserId() {
        return userId;
    }

    /**
     * Kept as given; null and empty strings are accepted.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public double getPi() {
        return pi;
    }

    public void setPi(double pi) {
        this.pi = pi;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getMentalscore() {
        return mentalscore;
    }

    public void setMentalscore(int mentalscore) {
        this.mentalscore = mentalscore;
    }

    public int getPhysical() {
        return physical;
    }

    public void setPhysical(int physical) {
        this.physical = physical;
    }

    public int getAns() {
        return ans;
    }

    public void setAns(int ans) {
        this.ans = ans;
    }

    public int getPns() {
        return pns;
    }

    public void setPns(int pns) {
        this.pns = pns;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public boolean getPreg() {
        return preg;
    }

    public void setPreg(boolean preg) {
        this.preg = preg;
    }

    public double getPwtt() {
        return pwtt;
    }

    public void setPwtt(double pwtt) {
        this.pwtt = pwtt;
    }

    public double getAwx() {
        return awx;
    }

    public void setAwx(double awx) {
        this.awx = awx;
    }

    public double getWaveWidth() {
        return waveWidth;
    }

    public void setWaveWidth(double waveWidth) {
        this.waveWidth = waveWidth;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public boolean isPreg() {
        return preg;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getAbnormalRate() {
        return abnormalRate;
    }

    public void setAbnormalRate(double abnormalRate) {
        this.abnormalRate = abnormalRate;
    }

    public double getVascularAge() {
        return vascularAge;
    }

    public void setVascularAge(double vascularAge) {
        this.vascularAge = vascularAge;
    }

    public double getVascularLevel() {
        return vascularLevel;
    }

    public void setVascularLevel(double vascularLevel) {
        this.vascularLevel = vascularLevel;
    }
}

package com.jallario.heartrate.mvp.model;

/**
 * Holds a flat set of measurement and profile values (low, high, rate, oxygen, breath, PI, sex,
 * birth, BMI and others) with plain getters and setters and no checks. The fields have no access
 * modifier, so any class in this package can read or write them directly, bypassing the accessors.
 */
public class GetAnalysisBean {

        /**
         * Every int and double starts at 0 and birth at null, so a value never set cannot be told
         * apart from a real 0.
         */
        int low;
        int high;
        int rate;
        int oxygen;
        int breath;
        double PI;
        /**
         * sex, like mode and language, is a bare int; no allowed set of values is defined or
         * enforced here.
         */
        int sex;
        /**
         * Stored as given; nothing here parses it or checks its format.
         */
        String birth;
        double BMI;
        int balance;
        int mentalscore;
        int physical;
        /**
         * abnormalRate, vascularAge and vascularLevel are doubles here and in MonitorModel, so
         * they pass between the two without a cast.
         */
        double abnormalRate;
        double vascularAge;
        double vascularLevel;
        int mode;

        int language;

        /**
         * A float, whereas MonitorModel keeps hrv as an int: copying from here to there needs a
         * cast that drops the fraction, e.g. 42.7f becomes 42.
         */
        float hrv;

        public int getLow() {
            return low;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public int getHigh() {
            return high;
        }

        public void setHigh(int high) {
            this.high = high;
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

        public int getBreath() {
            return breath;
        }

        public void setBreath(int breath) {
            this.breath = breath;
        }

        public double getPI() {
            return PI;
        }

        public void setPI(double PI) {
            this.PI = PI;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public double getBMI() {
            return BMI;
        }

        public void setBMI(double BMI) {
            this.BMI = BMI;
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

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public float getHrv() {
            return hrv;
        }

        public void setHrv(float hrv) {
            this.hrv = hrv;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }
}

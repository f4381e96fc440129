package com.jallario.heartrate.mvp.model;

/**
 * Mutable bean for one record: record, user and device ids, a set of monitor values, begin, end
 * and creation times, a mode, and searchType and pageNo. It has no logic, no checks and no shared
 * state; every getter returns what its matching setter stored, and fields never set keep 0, 0.0f,
 * false or null. The accessor pairs appear in no fixed order, so a field's pair has to be found by
 * name rather than by position.
 */
public class RecentRecordModel {

        /**
         * id starts at 0, so a record whose id was never set cannot be told apart from one with id
         * 0.
         */
        private int id;
        private String userId;
        /**
         * userId and deviceId are accepted as given, null and empty included.
         */
        private String deviceId;
        private int monitorRate;
        private int monitorOxygen;
        /**
         * monitorHigh and monitorLow carry no ordering rule; either may be the larger.
         */
        private int monitorHigh;
        private int monitorLow;
        /**
         * monitorPI is the only fractional monitor value here; MonitorModel keeps pi as a double,
         * and narrowing double to float needs a cast and may round, e.g. 0.1 stored as a float
         * reads back as 0.10000000149011612 once widened again.
         */
        private float monitorPI;
        private int monitorBreath;
        /**
         * monitorHRV is an int, like MonitorModel's hrv, but GetAnalysisBean keeps hrv as a float.
         */
        private int monitorHRV;
        private int monitorBalance;
        private int monitorANS;
        private int monitorPNS;
        /**
         * monitorPWTT, monitorAWX, monitorWaveWidth and monitorBMI are ints while MonitorModel's
         * pwtt, awx, waveWidth and bmi are doubles; a cast from there truncates toward zero, e.g.
         * 3.9 becomes 3 and -3.9 becomes -3.
         */
        private int monitorPWTT;
        private int monitorDrug;
        private int monitorMentalscore;
        private int monitorPhysical;
        private int monitorAWX;
        private int monitorWaveWidth;
        private int monitorBMI;
        /**
         * The boolean accessor uses the is-prefix form, isMonitorPreg, with no getMonitorPreg
         * alongside it.
         */
        private boolean monitorPreg;
        /**
         * The three time fields are plain Strings stored as given; nothing here parses them or
         * checks that beginTime comes before endTime.
         */
        private String beginTime;
        private String endTime;
        private String createTime;
        private int mode;
        /**
         * searchType and pageNo accept any int; pageNo starts at 0 when never set.
         */
        private int searchType;
        private int pageNo;

        public String getCreateTime() {
                return createTime;
        }

        public void setCreateTime(String createTime) {
                this.createTime = createTime;
        }

        public int getMonitorBreath() {
                return monitorBreath;
        }

        public void setMonitorBreath(int monitorBreath) {
                this.monitorBreath = monitorBreath;
        }

        public boolean isMonitorPreg() {
                return monitorPreg;
        }

        public void setMonitorPreg(boolean monitorPreg) {
                this.monitorPreg = monitorPreg;
        }

        public int getMonitorBalance() {
                return monitorBalance;
        }

        public void setMonitorBalance(int monitorBalance) {
                this.monitorBalance = monitorBalance;
        }

        public int getMonitorHigh() {
                return monitorHigh;
        }

        public void setMonitorHigh(int monitorHigh) {
                this.monitorHigh = monitorHigh;
        }

        public int getMonitorAWX() {
                return monitorAWX;
        }

        public void setMonitorAWX(int monitorAWX) {
                this.monitorAWX = monitorAWX;
        }

        public float getMonitorPI() {
                return monitorPI;
        }

        public void setMonitorPI(float monitorPI) {
                this.monitorPI = monitorPI;
        }

        public int getMonitorDrug() {
                return monitorDrug;
        }

        public void setMonitorDrug(int monitorDrug) {
                this.monitorDrug = monitorDrug;
        }

        public int getSearchType() {
                return searchType;
        }

        public void setSearchType(int searchType) {
                this.searchType = searchType;
        }

        public String getEndTime() {
                return endTime;
        }

        public void setEndTime(String endTime) {
                this.endTime = endTime;
        }

        public int getMonitorRate() {
                return monitorRate;
        }

        public void setMonitorRate(int monitorRate) {
                this.monitorRate = monitorRate;
        }

        public int getMode() {
                return mode;
        }

        public void setMode(int mode) {
                this.mode = mode;
        }

        public int getId() {
                return id;
        }

        public void setId(int id) {
                this.id = id;
        }

        public String getUserId() {
                return userId;
        }

        public void setUserId(String userId) {
                this.userId = userId;
        }

        public int getMonitorPWTT() {
                return monitorPWTT;
        }

        public void setMonitorPWTT(int monitorPWTT) {
                this.monitorPWTT = monitorPWTT;
        }

        public int getMonitorHRV() {
                return monitorHRV;
        }

        public void setMonitorHRV(int monitorHRV) {
                this.monitorHRV = monitorHRV;
        }

        public String getDeviceId() {
                return deviceId;
        }

        public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
        }

        public int getMonitorPhysical() {
                return monitorPhysical;
        }

        public void setMonitorPhysical(int monitorPhysical) {
                this.monitorPhysical = monitorPhysical;
        }

        public int getMonitorLow() {
                return monitorLow;
        }

        public void setMonitorLow(int monitorLow) {
                this.monitorLow = monitorLow;
        }

        public String getBeginTime() {
                return beginTime;
        }

        public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
        }

        public int getMonitorBMI() {
                return monitorBMI;
        }

        public void setMonitorBMI(int monitorBMI) {
                this.monitorBMI = monitorBMI;
        }

        public int getMonitorPNS() {
                return monitorPNS;
        }

        public void setMonitorPNS(int monitorPNS) {
                this.monitorPNS = monitorPNS;
        }

        public int getMonitorWaveWidth() {
                return monitorWaveWidth;
        }

        public void setMonitorWaveWidth(int monitorWaveWidth) {
                this.monitorWaveWidth = monitorWaveWidth;
        }

        public int getPageNo() {
                return pageNo;
        }

        public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
        }

        public int getMonitorOxygen() {
                return monitorOxygen;
        }

        public void setMonitorOxygen(int monitorOxygen) {
                this.monitorOxygen = monitorOxygen;
        }


        public int getMonitorANS() {
                return monitorANS;
        }

        public void setMonitorANS(int monitorANS) {
                this.monitorANS = monitorANS;
        }

        public int getMonitorMentalscore() {
                return monitorMentalscore;
        }

        public void setMonitorMentalscore(int monitorMentalscore) {
                this.monitorMentalscore = monitorMentalscore;
        }
}

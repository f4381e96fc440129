/*
 * A plain bean of version strings plus one int status, with nothing but get and set pairs. There
 * is no parceling, parsing or validation, so every String stays null and status stays 0 until a
 * setter or a mapper fills it in.
 */
package com.jallario.heartrate.mvp.model;

public class VersionModel {

    private String hrvVersion;
    private String hrVersion;
    private String drugVersion;
    /**
     * The only numeric field. Nothing in this class gives its values any meaning, so callers
     * decide what each status means.
     */
    private int status;
    private String pregVersion;
    private String bpVersion;
    private String algorithmServerVersion;
    private String cloudServerVersion;
    /**
     * Handled like the other version strings, with its own getter and setter.
     */
    private String qmjkRing;

    public String getHrvVersion() {
        return hrvVersion;
    }

    public void setHrvVersion(String hrvVersion) {
        this.hrvVersion = hrvVersion;
    }

    public String getHrVersion() {
        return hrVersion;
    }

    public void setHrVersion(String hrVersion) {
        this.hrVersion = hrVersion;
    }

    public String getDrugVersion() {
        return drugVersion;
    }

    public void setDrugVersion(String drugVersion) {
        this.drugVersion = drugVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPregVersion() {
        return pregVersion;
    }

    public void setPregVersion(String pregVersion) {
        this.pregVersion = pregVersion;
    }

    public String getBpVersion() {
        return bpVersion;
    }

    public void setBpVersion(String bpVersion) {
        this.bpVersion = bpVersion;
    }

    public String getAlgorithmServerVersion() {
        return algorithmServerVersion;
    }

    public void setAlgorithmServerVersion(String algorithmServerVersion) {
        this.algorithmServerVersion = algorithmServerVersion;
    }

    public String getCloudServerVersion() {
        return cloudServerVersion;
    }

    public void setCloudServerVersion(String cloudServerVersion) {
        this.cloudServerVersion = cloudServerVersion;
    }

    public String getQmjkRing() {
        return qmjkRing;
    }

    public void setQmjkRing(String qmjkRing) {
        this.qmjkRing = qmjkRing;
    }
}

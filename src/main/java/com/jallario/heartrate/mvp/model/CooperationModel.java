/*
 * Plain holder of the four fields of a cooperation form, each null until its setter runs.
 */
package com.jallario.heartrate.mvp.model;

/**
 * A business cooperation application as the user types it.
 */
public class CooperationModel {

    private String name;
    private String tel;
    private String wechat;
    /**
     * The field and its getter and setter share this spelling, so a rename must change all three
     * together.
     */
    private String rason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getRason() {
        return rason;
    }

    public void setRason(String rason) {
        this.rason = rason;
    }
}

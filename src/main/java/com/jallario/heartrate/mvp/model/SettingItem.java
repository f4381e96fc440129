package com.jallario.heartrate.mvp.model;

/**
 * One row of a plain settings list: a title and a line below it.
 */
public class SettingItem {

    private String title;
    private String subTitle;

    public SettingItem(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}

package com.jallario.heartrate.mvp.model;

/**
 * One row of the personal info list: a label, the value shown beside it, an image url (the
 * avatar row) and the tag that tells the rows apart when clicked.
 */
public class InfoModel {
    String description;
    String content;
    String imgUrl;
    String tag;

    public InfoModel(String description, String content, String imgUrl, String tag) {
        this.description = description;
        this.content = content;
        this.imgUrl = imgUrl;
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTag() {
        return tag;
    }
}

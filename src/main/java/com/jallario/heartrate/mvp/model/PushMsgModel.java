package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the text parts of a pushed message (link, title, body, owner account, unique string and
 * display name) and passes them between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor are a pair that must keep the same order, which starts with
 * messageUniqueStr and messageAccount rather than following the declaration order.
 */
public class PushMsgModel implements Parcelable {
    private String messageLink;   //消息链接
    private String messageTitle;  //消息标题
    private String messageContent;  //消息内容
    private String messageAccount;  //消息所属人的账号
    private String messageUniqueStr;    //消息的唯一字符串
    private String messageName;     //消息的展示名称

    public String getMessageLink() {
        return messageLink;
    }

    public void setMessageLink(String messageLink) {
        this.messageLink = messageLink;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageAccount() {
        return messageAccount;
    }

    public void setMessageAccount(String messageAccount) {
        this.messageAccount = messageAccount;
    }

    public String getMessageUniqueStr() {
        return messageUniqueStr;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public void setMessageUniqueStr(String messageUniqueStr) {
        this.messageUniqueStr = messageUniqueStr;
    }

    /**
     * All six Strings start as null; writeString and readString carry null through, so an unset
     * field is still null after a round trip.
     */
    public PushMsgModel(){

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be written and read at the same position in both methods, or
        // every String after it lands in the wrong field.
        dest.writeString(this.messageUniqueStr);
        dest.writeString(this.messageAccount);
        dest.writeString(this.messageLink);
        dest.writeString(this.messageTitle);
        dest.writeString(this.messageContent);
        dest.writeString(this.messageName);
    }

    protected PushMsgModel(Parcel in) {
        this.messageUniqueStr = in.readString();
        this.messageAccount = in.readString();
        this.messageLink = in.readString();
        this.messageTitle = in.readString();
        this.messageContent = in.readString();
        this.messageName = in.readString();
    }

    public static final Creator<PushMsgModel> CREATOR = new Creator<PushMsgModel>() {
        @Override
        public PushMsgModel createFromParcel(Parcel source) {
            return new PushMsgModel(source);
        }

        @Override
        public PushMsgModel[] newArray(int size) {
            return new PushMsgModel[size];
        }
    };
}

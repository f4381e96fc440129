package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents one message record, with ids, creation time, owner account, status and a nested
 * PushMsgModel body, and can cross Android component boundaries as a Parcelable. writeToParcel and
 * the protected Parcel constructor must handle the six values in the same order, and the nested
 * body is written and read as its own Parcelable.
 */
public class MsgModel implements Parcelable {
    private int id;
    private String createTime;
    private PushMsgModel messageContent;
    private int messageId;
    private String userAccount;
    private int messageStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public PushMsgModel getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(PushMsgModel messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * Every field starts at 0 or null; messageContent stays null until it is set.
     */
    public MsgModel(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.createTime);
        // writeParcelable records the body's class name before its data, and a null body is
        // written as a null marker, so it comes back as null.
        dest.writeParcelable(this.messageContent, flags);
        dest.writeInt(this.messageId);
        dest.writeString(this.userAccount);
        dest.writeInt(this.messageStatus);
    }

    protected MsgModel(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readString();
        // PushMsgModel's class loader is passed so readParcelable can find the class named in the
        // stream and call its CREATOR.
        this.messageContent = in.readParcelable(PushMsgModel.class.getClassLoader());
        this.messageId = in.readInt();
        this.userAccount = in.readString();
        this.messageStatus = in.readInt();
    }

    public static final Creator<MsgModel> CREATOR = new Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel source) {
            return new MsgModel(source);
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };
}

/*
 * Carries a shared link as six Strings: url, logo, title, content, money and activityId. It
 * implements Parcelable so it can travel in an Intent or Bundle. writeToParcel and the Parcel
 * constructor handle the fields in the same order, and CREATOR rebuilds instances through that
 * constructor. The five-argument constructor sets activityId to an empty string.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天里分享的链接：地址、图片、标题、内容、金额，红包活动分享带活动 id
 */
public class ChatUrlBean implements Parcelable {

    private String url;
    private String logo;
    private String title;
    private String content;
    private String money;
    private String activityId;

    /**
     * Leaves every field null until the setters run.
     */
    public ChatUrlBean() {
    }

    public ChatUrlBean(String url, String logo, String title, String content, String money) {
        // Passes "" rather than null, so getActivityId() on an instance built this way returns an
        // empty string, never null.
        this(url, logo, title, content, money, "");
    }

    public ChatUrlBean(String url, String logo, String title, String content, String money, String activityId) {
        this.url = url;
        this.logo = logo;
        this.title = title;
        this.content = content;
        this.money = money;
        this.activityId = activityId;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field means changing
     * both methods, or values land in the wrong fields.
     */
    protected ChatUrlBean(Parcel in) {
        url = in.readString();
        logo = in.readString();
        title = in.readString();
        content = in.readString();
        money = in.readString();
        activityId = in.readString();
    }

    /**
     * Parcelable requires this public static field; the platform looks it up by the name CREATOR
     * to rebuild instances and arrays.
     */
    public static final Creator<ChatUrlBean> CREATOR = new Creator<ChatUrlBean>() {
        @Override
        public ChatUrlBean createFromParcel(Parcel in) {
            return new ChatUrlBean(in);
        }

        @Override
        public ChatUrlBean[] newArray(int size) {
            return new ChatUrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(logo);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(money);
        dest.writeString(activityId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}

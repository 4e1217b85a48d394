/*
 * A plain data holder for one local video, with a getter and a setter per field and no validation.
 * Fields left unset stay null or 0, so whoever fills the object decides the units and the date
 * text.
 */
package com.normelin.royal.activity.goods;

/**
 * 本地视频: 名称、路径、时长(毫秒)、修改日期(yyyy年MM月dd日)、大小(字节)
 */
public class VideoBean {

    private String displayName;
    private String path;
    private long duration;
    private String date;
    private long size;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}

/*
 * Serializable holder for one nearby activity: promotion ID, end time, days-left text, title,
 * image, link and awname. Each private field has a plain getter and setter with no checks, so
 * values read back exactly as they were set.
 */
package com.alrevex.bean.homes;

import java.io.Serializable;

public class CityWideNearActiveBean implements Serializable{

    /**
     * Kept as its own string and not computed from endtime anywhere in this class.
     */
    private String leftDays;
    private int promid;
    /**
     * A long with no unit or epoch fixed by this class.
     */
    private long endtime;
    private String awname;
    private String prom_img;
    private String title;
    private String promurl;



    public String getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(String leftDays) {
        this.leftDays = leftDays;
    }

    public int getPromid() {
        return promid;
    }

    public void setPromid(int promid) {
        this.promid = promid;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getAwname() {
        return awname;
    }

    public void setAwname(String awname) {
        this.awname = awname;
    }

    public String getProm_img() {
        return prom_img;
    }

    public void setProm_img(String prom_img) {
        this.prom_img = prom_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromurl() {
        return promurl;
    }

    public void setPromurl(String promurl) {
        this.promurl = promurl;
    }
}

/*
 * Getter/setter holder for one store in a red packet activity: ids, a name, a logo, three int
 * codes and a float rate. Instances fill the body list of RedPacketActivityStoreListResponse.
 */
package com.alrevex.bean.shareredpacket;

public class RedPacketActivityStoreBean {

    private String activityid;
    private String storeid;
    private String storename;
    private String logo;
    /**
     * authorized, activitystatus and isCollected are raw int codes that each default to 0, and
     * this class attaches no meaning to their values.
     */
    private int authorized;
    private int activitystatus;
    /**
     * hprate is a float, which holds about seven significant decimal digits, so a value such as
     * 0.1 is stored only approximately.
     */
    private float hprate;
    private String userid;
    /**
     * isCollected is an int, not a boolean, so callers compare it with a number rather than
     * testing it directly.
     */
    private int isCollected;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public int getActivitystatus() {
        return activitystatus;
    }

    public void setActivitystatus(int activitystatus) {
        this.activitystatus = activitystatus;
    }

    public int getAuthorized() {
        return authorized;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public float getHprate() {
        return hprate;
    }

    public void setHprate(float hprate) {
        this.hprate = hprate;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

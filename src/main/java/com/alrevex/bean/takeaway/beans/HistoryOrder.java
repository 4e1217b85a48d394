/*
 * Holds one past order line (a goods id, a specification id and a count) behind plain getters and
 * setters that do no checks.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * Description: 历史下单
 */
public class HistoryOrder {

    private String gid;
    private String com_spec_id;
    private int count;

    public String getGid() {
        return gid;
    }

    public String getCom_spec_id() {
        return com_spec_id;
    }

    public int getCount() {
        return count;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setCom_spec_id(String com_spec_id) {
        this.com_spec_id = com_spec_id;
    }

    /**
     * Accepts any int, including zero or a negative number.
     */
    public void setCount(int count) {
        this.count = count;
    }
}

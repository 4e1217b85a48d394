/*
 * Plain serializable holder for one store's service time window: a start and an end as strings,
 * plus storeid, sstid and a remark, each read and written through its own getter and setter.
 */
package com.alrevex.bean.takeaway.body;

import java.io.Serializable;

public class StoreServiceTimesBean implements Serializable {
    private String remark;
    /**
     * Start and end are kept as raw strings; nothing here parses them or checks that start comes
     * before end.
     */
    private String service_time_end;
    private String service_time_start;
    private String sstid;
    private String storeid;

    public String getRemark() {
        return remark;
    }

    public String getService_time_end() {
        return service_time_end;
    }

    public String getService_time_start() {
        return service_time_start;
    }

    public String getSstid() {
        return sstid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setService_time_end(String service_time_end) {
        this.service_time_end = service_time_end;
    }

    public void setService_time_start(String service_time_start) {
        this.service_time_start = service_time_start;
    }

    public void setSstid(String sstid) {
        this.sstid = sstid;
    }
}

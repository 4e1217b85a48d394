/*
 * Holds one store photo record: photo and store ids, two image paths and an operation time, all as
 * text. It is built either from a JSON object or field by field through setters. It is
 * Serializable, and the fixed serialVersionUID keeps serialized forms readable while the fields
 * stay unchanged.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoBean implements Serializable{
    private static final long serialVersionUID = -1774743069675619296L;
    
    /**
     * Every string field starts as the empty string, so getters return "" rather than null when
     * the JSON lacked a key or held JSON null.
     */
    private String spid = "";
    private String storeid = "";
    private String storeimg = "";
    private String storetumb = "";
    private String operatime = "";

    public PhotoBean() {
        super();

    }

    /**
     * Reads each of the five keys only when it is present and not JSON null; the other fields keep
     * their empty-string defaults.
     */
    public PhotoBean(JSONObject obj) throws JSONException {

        if(!obj.isNull("spid")){
            this.spid = obj.getString("spid");
        }

        if(!obj.isNull("storeid")){
            this.storeid = obj.getString("storeid");
        }

        if(!obj.isNull("storeimg")){
            this.storeimg = obj.getString("storeimg");
        }

        if(!obj.isNull("storetumb")){
            this.storetumb = obj.getString("storetumb");
        }

        if(!obj.isNull("operatime")){
            this.operatime = obj.getString("operatime");
        }
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreimg() {
        return storeimg;
    }

    public void setStoreimg(String storeimg) {
        this.storeimg = storeimg;
    }

    public String getStoretumb() {
        return storetumb;
    }

    public void setStoretumb(String storetumb) {
        this.storetumb = storetumb;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }


}

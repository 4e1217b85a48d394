/*
 * Serializable city record, so it can travel in an Intent extra; the city picker returns it under
 * "city". vname is the name the picker filters on, and pvname, when set, is appended to the picker
 * label.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;

public class City implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized forms readable while the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String vid;
    private String vname;
    private String pvid;
    private String pvname;
    private String sortLetters;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getPvname() {
        return pvname;
    }

    public void setPvname(String pvname) {
        this.pvname = pvname;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}

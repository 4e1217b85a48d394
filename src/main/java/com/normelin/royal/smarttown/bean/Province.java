/*
 * Serializable province with an id, a name and its list of City objects. setCities stores the
 * given list reference itself, and the list is null until setCities is called.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vid;
    private String vname;
    private List<City> cities;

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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

}

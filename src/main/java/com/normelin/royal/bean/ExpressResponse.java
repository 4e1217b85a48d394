/*
 * Serializable holder of a shipment number, shipment name and a list of ExpressBean entries,
 * filled through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ship_no;
    private String ship_name;
    /**
     * The bean keeps no ordering of its entries; getLogistics returns the list object given to
     * setLogistics, or null if none was set.
     */
    private List<ExpressBean> logistics;

    public String getShip_no() {
        return ship_no;
    }

    public void setShip_no(String ship_no) {
        this.ship_no = ship_no;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public List<ExpressBean> getLogistics() {
        return logistics;
    }

    public void setLogistics(List<ExpressBean> logistics) {
        this.logistics = logistics;
    }

}

/*
 * Holds nine String fields with plain accessors, including ico, title, operatime, cat, price,
 * meter and address. Nothing is parsed or checked.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ico;
    private String title;
    private String operatime;
    private String cat;
    private String logo;
    /**
     * price and meter are text, so sorting or arithmetic needs parsing first. As strings, "10"
     * sorts before "9".
     */
    private String price;
    private String meter;
    private String address;
    /**
     * content is a separate field from title, and neither is derived from the other.
     */
    private String content;

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}

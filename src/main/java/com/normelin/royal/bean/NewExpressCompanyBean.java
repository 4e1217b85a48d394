/*
 * Serializable grouping of a letter with a list of ExpressCompanyBean entries, filled through
 * setters. The list is stored as the given object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class NewExpressCompanyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String letter;
    private List<ExpressCompanyBean> list;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<ExpressCompanyBean> getList() {
        return list;
    }

    public void setList(List<ExpressCompanyBean> list) {
        this.list = list;
    }

}

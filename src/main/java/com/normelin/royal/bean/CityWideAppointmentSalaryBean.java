/*
 * Holds one selectable monthly-salary option: "salaryid" and "salary" from a JSON object as
 * strings, plus a selected flag set only through setSelected.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动月薪要求
 */

public class CityWideAppointmentSalaryBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    /**
     * The empty-string defaults keep the getters from returning null when a key is missing or JSON
     * null.
     */
    private String salaryid = "";
    private String salary = "";

    private int selected = 0;// 是否选中

    public CityWideAppointmentSalaryBean() {
        super();
    }

    public CityWideAppointmentSalaryBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("salaryid")) {
            salaryid = jsonObject.getString("salaryid");
        }

        // The salary text is stored as delivered, with no numeric parsing, so comparing options
        // needs the string itself or a separate parse.
        if (!jsonObject.isNull("salary")) {
            salary = jsonObject.getString("salary");
        }

    }

    public String getSalaryid() {
        return salaryid;
    }

    public void setSalaryid(String salaryid) {
        this.salaryid = salaryid;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}

/*
 * Holder for one district's id and name, both null until assigned.
 */
package com.alrevex.bean.areas;

/**
 * 区对象
 */
public class DistrictItem {

    public String district_id;
    public String district_name;

    public DistrictItem() {

    }

}

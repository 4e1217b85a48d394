/*
 * One specification value with selection state: wheatherSelect is 0 for unselected and 1 for
 * selected, and it starts at 0.
 */
package com.alrevex.bean.takeaway.beans;

public class SpecificationsItem {
    public String speci_id;
    public String is_system;
    public String speci_value_id;
    public String speci_value_name;
    public String color_code;

    public String speci_value_id_str;
    public int wheatherSelect = 0 ; //是否选中,0未选中，1选中 默认都是未选中
    /**蜜蜂的返回0-自定义1-标准
     */
    public int type =0; //默认自定义
}

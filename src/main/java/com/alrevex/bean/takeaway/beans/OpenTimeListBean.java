/*
 * Serializable opening hours for one weekday, stored as a list of start and end pairs. OpenBean
 * also implements Serializable, so the list serializes along with it.
 */
package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenTimeListBean implements Serializable {
    public ArrayList<OpenBean> timeList;//营业时段
    public String openDayOfWeek;//营业日星期

    public static class OpenBean implements Serializable{
        public String openTimeStart;//营业开始时间
        public String openTimeEnd;//营业结束时间
    }
}

/*
 * Groups the values of one specification in itemList. isExpand starts as false, so the group
 * begins collapsed.
 */
package com.alrevex.bean.takeaway.beans;

import java.util.List;

/**
 *  规格class都是指自定义规格
 */

public class SpecificationsBean {
    public String speci_id;
    public String is_system;
    public String speci_name;
    public List<SpecificationsItem> itemList;
    public boolean isExpand = false;//默认不是展开的。
}

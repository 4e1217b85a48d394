/*
 * Filter with an id and a name; subFilters nests child filters of the same type and starts as an
 * empty list.
 */
package com.solveren.bean.cms;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsFilterClassBean implements Serializable {
    public String filterId;
    public String filterName;
    public ArrayList<CmsFilterClassBean> subFilters = new ArrayList<>();
}

/*
 * Serializable holder of one list of class id strings; the setter keeps the caller's list
 * reference, so later changes to that list show through the getter.
 */
package com.normelin.royal.bean.goods;

import java.io.Serializable;
import java.util.List;

public class GoodsClassIdsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> class_ids;

    public List<String> getClass_ids() {
        return class_ids;
    }

    public void setClass_ids(List<String> class_ids) {
        this.class_ids = class_ids;
    }

}

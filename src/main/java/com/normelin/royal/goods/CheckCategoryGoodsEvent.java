/*
 * Holds a category's id and name together, both set once through the constructor.
 */
package com.normelin.royal.goods;

public class CheckCategoryGoodsEvent {
    public String classId;
    public String className;

    public CheckCategoryGoodsEvent(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }
}

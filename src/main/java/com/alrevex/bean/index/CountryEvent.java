/*
 * Carries a store id plus either a class id or a category body, depending on the constructor used;
 * whichever is not passed stays null.
 */
package com.alrevex.bean.index;

public class CountryEvent {

    public     String storeId;
    public     String classId;
    public IndexCategoryBean.BodyBean bodyBean;
    public CountryEvent(String storeId) {
        this.storeId = storeId;
    }
    public CountryEvent(String storeId, String classId) {
        this.storeId = storeId;
        this.classId = classId;
    }

    public CountryEvent(String storeId, IndexCategoryBean.BodyBean bodyBean) {
        this.storeId = storeId;
        this.bodyBean = bodyBean;
    }
}

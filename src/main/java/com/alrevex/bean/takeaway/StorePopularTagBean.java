/*
 * Mutable tag record with an id, a name and an int count, each with a plain getter and setter.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

public class StorePopularTagBean implements Serializable {
    private String tagId;
    private String tagName;
    /**
     * Primitive int, so a count that was never set reads 0 rather than null.
     */
    private int tagNums;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagNums() {
        return tagNums;
    }

    public void setTagNums(int tagNums) {
        this.tagNums = tagNums;
    }
}

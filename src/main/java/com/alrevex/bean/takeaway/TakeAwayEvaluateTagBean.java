/*
 * Read-only tag with an int type and a name; both keep their defaults unless set reflectively.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

public class TakeAwayEvaluateTagBean implements Serializable {
    private int tagType;
    private String tagName;

    public int getTagType() {
        return tagType;
    }

    public String getTagName() {
        return tagName;
    }
}

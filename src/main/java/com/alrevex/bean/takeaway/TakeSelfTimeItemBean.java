/*
 * Immutable list item that holds one name, set by the constructor and never changed afterwards.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

/**
 * 自提时间设置列表项
 */
public class TakeSelfTimeItemBean implements Serializable {
    private String name;

    public TakeSelfTimeItemBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Serializable business-hours slot with an id, start and end hour and minute, and a mark string.
 * The no-argument constructor uses the current epoch milliseconds as id and leaves the four time
 * fields at -1. The full constructor sets every field.
 */
package com.normelin.models.beans.takeaways;

import java.io.Serializable;

/**
 * 营业时间
 */
public class TakeawayBusinessTime implements Serializable {
    public TakeawayBusinessTime() {
        this.id = System.currentTimeMillis();
    }

    public TakeawayBusinessTime(long id, int startHour, int startMin, int endHour, int endMin, String mark) {
        this.id = id;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.mark = mark;
    }

    public long id;

    public int startHour = -1;
    public int startMin = -1;
    public int endHour = -1;
    public int endMin = -1;

    public String mark;
}

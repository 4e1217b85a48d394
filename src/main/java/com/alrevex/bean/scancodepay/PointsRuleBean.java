/*
 * One points rule entry with two ints, printed by toString. Both start at -1, so a value the
 * parser leaves unset stays -1 rather than 0.
 */
package com.alrevex.bean.scancodepay;

import java.io.Serializable;

public class PointsRuleBean implements Serializable {

    public int meetAmount = -1;
    public int availablePoints = -1;

    @Override
    public String toString() {
        return "PointsRuleBean{" +
                "meetAmount=" + meetAmount +
                ", availablePoints=" + availablePoints +
                '}';
    }
}

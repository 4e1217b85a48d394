/*
 * Mutable status entry that pairs an int id with a name, each exposed through a getter and a
 * setter.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

public class TakeawayEvaluateStatusBean implements Serializable {
    /**
     * An id that was never set reads 0.
     */
    private int stateId;
    private String stateName;

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}

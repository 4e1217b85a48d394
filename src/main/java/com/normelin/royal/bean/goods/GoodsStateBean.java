package com.normelin.royal.bean.goods;

/**
 * One state tab of a goods/comment list: the state id handed to the page and the tab title.
 */
public class GoodsStateBean {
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

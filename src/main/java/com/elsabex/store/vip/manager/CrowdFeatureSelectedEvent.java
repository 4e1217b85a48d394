/*
 * Carries a feature selection mapping label id to name; onCrowdFeatureSelectedEvent copies it into
 * its own map.
 */
package com.elsabex.store.vip.manager;

import java.util.HashMap;

/**
 * 人群特征选择后 事件 bean
 */

public class CrowdFeatureSelectedEvent {

    public HashMap<Integer, String> mLableList;

    public CrowdFeatureSelectedEvent(HashMap<Integer, String> lableList) {
        mLableList = lableList;
    }
}

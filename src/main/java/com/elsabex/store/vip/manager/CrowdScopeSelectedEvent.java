/*
 * Carries a scope selection as two id-to-name maps, third-level and second-level, which
 * onCrowdScopeSelected copies into its own maps.
 */
package com.elsabex.store.vip.manager;

import java.util.HashMap;

/**
 * 选择人群范围 后发送的事件 event bean
 */

public class CrowdScopeSelectedEvent {

    public HashMap<Integer, String> mSelectedScopes;
    public HashMap<Integer, String> mSecondScopes;

    public CrowdScopeSelectedEvent(HashMap<Integer, String> selectedScopes, HashMap<Integer, String> secondScopes) {
        mSelectedScopes = selectedScopes;
        mSecondScopes = secondScopes;
    }
}

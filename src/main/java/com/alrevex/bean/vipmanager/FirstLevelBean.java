/*
 * Top node of a three-level scope tree that holds level, corwdScopeid and scopeName plus a list of
 * SecondLevelBean children.
 */
package com.alrevex.bean.vipmanager;

import java.io.Serializable;
import java.util.List;

public class FirstLevelBean implements Serializable {
    /**
     * level and corwdScopeid have setters but no getters, so code here can write them but not read
     * them back.
     */
    private int level;
    private int corwdScopeid;
    private String scopeName;
    private List<SecondLevelBean> secondLevel;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCorwdScopeid(int corwdScopeid) {
        this.corwdScopeid = corwdScopeid;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public List<SecondLevelBean> getSecondLevel() {
        return secondLevel;
    }

    public void setSecondLevel(List<SecondLevelBean> secondLevel) {
        this.secondLevel = secondLevel;
    }
}

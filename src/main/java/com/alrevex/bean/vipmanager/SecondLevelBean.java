/*
 * Middle node of the scope tree that holds scopeName, corwdScopeid, level and a list of
 * ThirdLevelBean children.
 */
package com.alrevex.bean.vipmanager;

import java.io.Serializable;
import java.util.List;

public class SecondLevelBean implements Serializable {
    private List<ThirdLevelBean> thirdLevel;
    private String scopeName;
    private int corwdScopeid;
    /**
     * level has only a setter, while corwdScopeid and scopeName can be both written and read.
     */
    private int level;

    public List<ThirdLevelBean> getThirdLevel() {
        return thirdLevel;
    }

    public void setThirdLevel(List<ThirdLevelBean> thirdLevel) {
        this.thirdLevel = thirdLevel;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public int getCorwdScopeid() {
        return corwdScopeid;
    }

    public void setCorwdScopeid(int corwdScopeid) {
        this.corwdScopeid = corwdScopeid;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

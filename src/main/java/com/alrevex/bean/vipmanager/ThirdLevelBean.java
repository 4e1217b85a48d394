/*
 * Leaf node of the scope tree with a name, corwdScopeid and level, and no child list.
 */
package com.alrevex.bean.vipmanager;

import java.io.Serializable;

public class ThirdLevelBean implements Serializable {
    private String scopeName;
    private int corwdScopeid;
    /**
     * Written only through setLevel; no getter reads it back.
     */
    private int level;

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

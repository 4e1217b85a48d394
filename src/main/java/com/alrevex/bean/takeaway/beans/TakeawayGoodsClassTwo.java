/*
 * Child goods class whose equality and hash depend only on classid. Two instances with the same
 * classid therefore match in sets and maps, whatever their name or level.
 */
package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

public class TakeawayGoodsClassTwo implements Serializable{


    /**
     * name : 水果分类三级
     * classid : 24738
     * level : 3
     * parentClassid : 24719
     */

    public String name;
    public String classid;
    public String level;
    public String parentClassid;
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TakeawayGoodsClassTwo) {
            String other = ((TakeawayGoodsClassTwo) obj).classid;
            // The comparison handles nulls, so two instances whose classid is null count as equal.
            return classid == null ? other == null : classid.equals(other);
        } else {
            // Any argument that is not a TakeawayGoodsClassTwo, including null, falls back to
            // identity comparison, which returns false here.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // A null classid hashes to 0, which is consistent with equals treating two nulls as equal.
        return classid == null ? 0 : classid.hashCode();
    }


}

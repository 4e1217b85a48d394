/*
 * Keeps store beans so that a bean with a storeid and a bean without one, sharing a name and a
 * similar distance, count as one store, with the storeid bean kept.
 * contains(CityWideClassStoreBean) overloads rather than overrides ArrayList.contains(Object), so
 * only calls whose argument has the bean's static type get this matching.
 */
package com.normelin.ui.activities.citywide;

import com.normelin.royal.bean.citywide.CityWideClassStoreBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

public class CityWideClassStoreArrayList extends ArrayList<CityWideClassStoreBean> {
    private static final int minDistance = 250;


    /**
     * 如果集合中含有最小限定的经纬度内同名的店铺，则以我联的为准
     *
     * @param storeBean 新的数据
     * @return true 包含
     * false 不包含 ，并且会删除集合中的高德数据
     */
    public boolean contains(CityWideClassStoreBean storeBean) {

        if (storeBean != null) {
            String storeName = storeBean.getStorename();
            Double storeDistance = storeBean.getAllDataDistance();
            long minus;

            if (!StringUtil.isEmpty(storeBean.getStoreid())) {
                CityWideClassStoreBean gaodeBean = null;
                for (CityWideClassStoreBean bean : this) {
                    if (bean == null) {
                        continue;
                    }
                    Double gaoDeDistance = bean.getAllDataDistance();
                    // Distances are truncated to long and null counts as 0, so 1200.7 and 1000.2
                    // differ by 200 and match (limit 250), while 1300 and 1000 do not.
                    minus = Math.abs((gaoDeDistance == null ? 0L : gaoDeDistance.longValue()) - (storeDistance == null ? 0L : storeDistance.longValue()));

                    if (storeName != null && StringUtil.isEmpty(bean.getStoreid()) && storeName.equals(bean.getStorename()) && minus <= minDistance) {

                        gaodeBean = bean;
                        // Breaking before remove avoids changing the list mid-iteration; returning
                        // false lets the caller add the new bean in place of the removed one.
                        break;
                    }
                }
                if (gaodeBean != null) {
                    remove(gaodeBean);
                    return false;
                }
            } else {

                for (CityWideClassStoreBean bean : this) {
                    if (bean == null) {
                        continue;
                    }

                    Double gaodeDistance = bean.getAllDataDistance();
                    minus = Math.abs((gaodeDistance == null ? 0L : gaodeDistance.longValue()) - (storeDistance == null ? 0L : storeDistance.longValue()));
                    // A bean without a storeid that matches a stored bean with one is reported as
                    // contained, so the caller drops it.
                    if (storeName != null && !StringUtil.isEmpty(bean.getStoreid()) && storeName.equals(bean.getStorename()) && minus <= minDistance) {
                        return true;
                    }
                }
            }
        }
        // Falls back to equals-based matching, which also covers a null bean.
        return super.contains(storeBean);
    }
}

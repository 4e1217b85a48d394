package com.normelin.royal;

import com.alrevex.bean.factories.FactoryCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工厂分类数据的内存缓存(一级列表, 以及按上级id缓存的二、三级列表)
 */
public class DataCache {

    private static DataCache dataCache;

    private final List<FactoryCategoryBean> factoryCategoryOne = new ArrayList<FactoryCategoryBean>();
    private final Map<String, List<FactoryCategoryBean>> factoryCategoryTwo = new HashMap<String, List<FactoryCategoryBean>>();
    private final Map<String, List<FactoryCategoryBean>> factoryCategoryThree = new HashMap<String, List<FactoryCategoryBean>>();

    private DataCache() {
    }

    public static synchronized DataCache GetDataCache() {
        if (dataCache == null) {
            dataCache = new DataCache();
        }
        return dataCache;
    }

    public List<FactoryCategoryBean> GetFactoryCategoryOne() {
        return factoryCategoryOne;
    }

    public void SetFactoryCategoryOne(List<FactoryCategoryBean> list) {
        factoryCategoryOne.clear();
        if (list != null) {
            factoryCategoryOne.addAll(list);
        }
    }

    public List<FactoryCategoryBean> GetFactoryCategoryTwo(String id) {
        return factoryCategoryTwo.get(id);
    }

    public void SetFactoryCategoryTwo(String id, List<FactoryCategoryBean> list) {
        factoryCategoryTwo.put(id, new ArrayList<FactoryCategoryBean>(list));
    }

    public List<FactoryCategoryBean> GetFactoryCategoryThree(String id) {
        return factoryCategoryThree.get(id);
    }

    public void SetFactoryCategoryThree(String id, List<FactoryCategoryBean> list) {
        factoryCategoryThree.put(id, new ArrayList<FactoryCategoryBean>(list));
    }
}

/*
 * toString and parse form a round trip through Gson between a list of id and name records and a
 * JSON string.
 */
package com.alrevex.bean.factories.categories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 找工厂品类搜索记录（也用于推荐品类），以 JSON 存在 SharedPreferences 中
 */
public class FactoryHistoryCategory implements Serializable {
    public String id;
    public String name;

    /**
     * 解析保存的记录，空串或无法解析时返回 null
     */
    public static List<FactoryHistoryCategory> parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the List<FactoryHistoryCategory> element type
            // that erasure would drop, so entries come back as this class rather than as generic
            // maps.
            return new Gson().fromJson(json, new TypeToken<List<FactoryHistoryCategory>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Static overload taking a list; it does not replace the inherited instance toString.
     */
    public static String toString(List<FactoryHistoryCategory> list) {
        return new Gson().toJson(list);
    }
}

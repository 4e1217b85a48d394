package com.alrevex.api.membermanagers;

import java.util.HashMap;

/**
 * 不存放 null 值的 HashMap：值为 null 时不放入（请求参数里不会出现 null）
 */
public class HashMapNotNull<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return get(key);
        }
        return super.put(key, value);
    }
}

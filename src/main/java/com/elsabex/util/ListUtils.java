/*
 * Null-safe emptiness check: a null collection counts as empty, the same as one with no elements.
 */
package com.elsabex.util;

import java.util.Collection;

/**
 * 集合判空
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

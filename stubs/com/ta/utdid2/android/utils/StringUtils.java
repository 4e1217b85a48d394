// Stand-in for UTDID (com.ta.utdid2.android.utils.StringUtils): the string check the app borrows from it.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}

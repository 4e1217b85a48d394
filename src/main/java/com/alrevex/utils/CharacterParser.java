/*
 * Maps each character to a letter by its GB2312 code: ASCII passes through, a two-byte code
 * becomes an area code looked up in a table of range starts, and anything else stays unchanged.
 * Null gives an empty string.
 */
package com.alrevex.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：每个一级汉字（GB2312 按拼音排序的部分）换成它的拼音首字母（小写），其它字符不变
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * GB2312 区位码中各拼音首字母的起始位置
     */
    private static final int[] AREA_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Twenty-three letters against twenty-four boundaries: letter i covers AREA_CODES[i] up to but
     * excluding AREA_CODES[i+1], so the loop's i+1 stays in range.
     */
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            sb.append(c < 0x80 ? c : initial(c));
        }
        return sb.toString();
    }

    private static char initial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        // Each byte minus 160, e.g. bytes 0xB0 0xA1 give 16*100 + 1 = 1601, the first boundary,
        // which maps to 'a'.
        int areaCode = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (areaCode >= AREA_CODES[i] && areaCode < AREA_CODES[i + 1]) {
                return INITIALS[i];
            }
        }
        return c;
    }
}

package city_list.lib.copy;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：汉字转成不带声调的小写拼音，其它字符原样保留
 */
public class CharacterParser {

    private static CharacterParser characterParser;

    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    private Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    /** 单个汉字的拼音，不是汉字时原样返回 */
    public String convert(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        try {
            return getTransliterator().transliterate(str).replace(" ", "");
        } catch (Throwable e) {
            return str;
        }
    }

    /** 整个字符串转拼音 */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String key = String.valueOf(c);
            if (c >= 0x4E00 && c <= 0x9FA5) {
                buffer.append(convert(key));
            } else {
                buffer.append(key);
            }
        }
        return buffer.toString();
    }
}

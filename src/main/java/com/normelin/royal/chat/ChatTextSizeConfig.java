/*
 * String keys for a text-size theme setting: one group key and five size levels from small to
 * largest, with no logic of its own.
 */
package com.normelin.royal.chat;

/**
 * 文字大小配置
 * */
public class ChatTextSizeConfig {

	public static final String WXTHEME = "wxtheme";

	public static final String WXTHEME_TEXTSIZE_SMALL = "WXTheme_textSize_small";


	public static final String WXTHEME_TEXTSIZE_NORMAL = "WXTheme_textSize_normal";

	public static final String WXTHEME_TEXTSIZE_LARGE = "WXTheme_textSize_large";

	public static final String WXTHEME_TEXTSIZE_LARGER = "WXTheme_textSize_larger";

	public static final String WXTHEME_TEXTSIZE_LARGEST = "WXTheme_textSize_largest";
}

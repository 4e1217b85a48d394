/*
 * Copies text to the system clipboard, doing nothing when the context is null or
 * StringUtil.isEmpty reports the text empty.
 */
package com.alrevex.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipBordUtil {
    /**
     * 复制某段文本到剪贴板
     * @param content
     */
    public static void copyToClipBord(final Context context, final String content) {
        if(context==null||StringUtil.isEmpty(content)){
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
    }
}

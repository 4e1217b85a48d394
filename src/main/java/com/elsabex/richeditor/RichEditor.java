/*
 * Turns a WebView into a rich text editor by loading a built-in page with one contenteditable
 * element and a small script object RE. Java methods send script calls through exec, which queues
 * them until the page has finished loading and then runs them in order through evaluateJavascript.
 * The page reports back by navigating to two custom schemes that shouldOverrideUrlLoading
 * intercepts: one carries the whole editor HTML after a change, the other a comma list of active
 * styles at the cursor. getHtml returns the last HTML reported or set, not a fresh read from the
 * page.
 */
package com.elsabex.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 富文本编辑器：WebView 中的可编辑区域，支持文字、图片、超链接、加粗、对齐等。
 * 内容变化通过 re-callback:// 回传，光标处样式通过 re-state:// 回传。
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD,
        ITALIC,
        SUBSCRIPT,
        SUPERSCRIPT,
        STRIKETHROUGH,
        UNDERLINE,
        H1,
        H2,
        H3,
        H4,
        H5,
        H6,
        ORDEREDLIST,
        UNORDEREDLIST,
        JUSTIFYCENTER,
        JUSTIFYFULL,
        JUSTIFYLEFT,
        JUSTIFYRIGHT
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String STATE_SCHEME = "re-state://";

    /**
     * Inside the page, input events send the HTML, and keyup and click events send the style list;
     * RE.exec sends both and RE.insertHTML sends the HTML, so formatting calls also update
     * mContents. RE.setHtml turns + back into %20 before decoding because Java URLEncoder writes
     * spaces as +.
     */
    private static final String EDITOR_HTML = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"user-scalable=no\"><meta charset=\"utf-8\">"
            + "<style>html,body{margin:0;padding:0;height:100%;}"
            + "#editor{display:table-cell;outline:0;min-height:100%;word-wrap:break-word;}"
            + "#editor[placeholder]:empty:not(:focus):before{content:attr(placeholder);opacity:.5;}"
            + "img{max-width:100%;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.callback=function(){window.location.href='" + CALLBACK_SCHEME + "'+encodeURIComponent(RE.getHtml());};"
            + "RE.setHtml=function(c){RE.editor.innerHTML=decodeURIComponent(c.replace(/\\+/g,'%20'));};"
            + "RE.getHtml=function(){return RE.editor.innerHTML;};"
            + "RE.setBaseTextColor=function(c){RE.editor.style.color=c;};"
            + "RE.setBaseFontSize=function(s){RE.editor.style.fontSize=s;};"
            + "RE.setPadding=function(l,t,r,b){var s=RE.editor.style;s.paddingLeft=l;s.paddingTop=t;s.paddingRight=r;s.paddingBottom=b;};"
            + "RE.setWidth=function(w){RE.editor.style.minWidth=w;};"
            + "RE.setPlaceholder=function(p){RE.editor.setAttribute('placeholder',p);};"
            + "RE.setInputEnabled=function(e){RE.editor.contentEditable=String(e);};"
            + "RE.exec=function(cmd,arg){document.execCommand(cmd,false,arg||null);RE.enabledEditingItems();RE.callback();};"
            + "RE.insertHTML=function(h){RE.editor.focus();document.execCommand('insertHTML',false,h);RE.callback();};"
            + "RE.enabledEditingItems=function(){var items=[];"
            + "var cmds=['bold','italic','subscript','superscript','strikeThrough','underline','insertOrderedList','insertUnorderedList','justifyCenter','justifyFull','justifyLeft','justifyRight'];"
            + "var names=['bold','italic','subscript','superscript','strikethrough','underline','orderedList','unorderedList','justifyCenter','justifyFull','justifyLeft','justifyRight'];"
            + "for(var i=0;i<cmds.length;i++){try{if(document.queryCommandState(cmds[i]))items.push(names[i]);}catch(e){}}"
            + "try{var f=document.queryCommandValue('formatBlock');if(f&&f.length>0)items.push(f);}catch(e){}"
            + "window.location.href='" + STATE_SCHEME + "'+encodeURI(items.join(','));};"
            + "RE.editor.addEventListener('input',RE.callback);"
            + "RE.editor.addEventListener('keyup',RE.enabledEditingItems);"
            + "RE.editor.addEventListener('click',RE.enabledEditingItems);"
            + "</script></body></html>";

    /**
     * False until onPageFinished; while false, exec stores scripts in pendingScripts instead of
     * running them.
     */
    private boolean isReady = false;
    private String mContents;
    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;
    private AfterInitialLoadListener mLoadListener;
    private final List<String> pendingScripts = new ArrayList<>();

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new android.webkit.WebChromeClient());
        setWebViewClient(new EditorWebViewClient());
        // The base URL is the app asset folder, so relative image sources in the HTML resolve
        // against the packaged assets.
        loadDataWithBaseURL("file:///android_asset/", EDITOR_HTML, "text/html", "utf-8", null);
    }

    private class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            isReady = true;
            // Flushes scripts queued before load in the order they were issued, e.g. setPadding
            // then setHtml, and empties the queue so they do not run twice.
            for (String script : pendingScripts) {
                load(script);
            }
            pendingScripts.clear();
            if (mLoadListener != null) {
                mLoadListener.onAfterInitialLoad(isReady);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decode;
            try {
                // Decoding happens before the scheme test; a URL that cannot be decoded returns
                // false and is left to the WebView, even if it has one of the editor schemes.
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return false;
            }
            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                callback(decode);
                return true;
            } else if (TextUtils.indexOf(url, STATE_SCHEME) == 0) {
                stateCheck(decode);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void callback(String text) {
        // The scheme prefix survives decoding, so it is stripped here to leave only the editor
        // HTML.
        mContents = text.replaceFirst(CALLBACK_SCHEME, "");
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(mContents);
        }
    }

    private void stateCheck(String text) {
        // Upper-casing lets script names match the enum: orderedList becomes ORDEREDLIST and a
        // formatBlock value of h2 becomes H2; names with no enum constant, such as DIV, stay in
        // the state string but not in the list.
        String state = text.replaceFirst(STATE_SCHEME, "").toUpperCase(Locale.ENGLISH);
        List<Type> types = new ArrayList<>();
        for (String item : state.split(",")) {
            for (Type type : Type.values()) {
                if (type.name().equals(item.trim())) {
                    types.add(type);
                }
            }
        }
        if (mDecorationStateListener != null) {
            mDecorationStateListener.onStateChangeListener(state, types);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        mLoadListener = listener;
    }

    private static String jsString(String value) {
        if (value == null) {
            return "''";
        }
        // Backslashes are escaped first so the backslash added before a quote is not itself
        // doubled; it's becomes 'it\'s', newlines become \n and carriage returns are dropped.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
    }

    private static String cssColor(int color) {
        // Only the RGB part is kept: 0x80336699 gives #336699, so alpha has no effect on the text
        // color.
        return String.format(Locale.ENGLISH, "#%06X", 0xFFFFFF & color);
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        try {
            // URL-encoding keeps quotes and line breaks from ending the script string; the page
            // decodes it again in RE.setHtml.
            exec("javascript:RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是支持
        }
        // Stored at once even while the script is still queued, so getHtml returns the new value
        // before the page has shown it.
        mContents = contents;
    }

    public String getHtml() {
        return mContents;
    }

    public void setEditorFontColor(int color) {
        exec("javascript:RE.setBaseTextColor('" + cssColor(color) + "');");
    }

    public void setEditorFontSize(int px) {
        exec("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The same padding is applied both to the WebView and, as px values, to the editor element
        // inside it.
        exec("javascript:RE.setPadding('" + left + "px','" + top + "px','" + right + "px','" + bottom + "px');");
    }

    public void setEditorWidth(int px) {
        exec("javascript:RE.setWidth('" + px + "px');");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        exec("javascript:RE.setPlaceholder(" + jsString(placeholder) + ");");
    }

    public void setInputEnabled(Boolean inputEnabled) {
        // A Boolean concatenates as true or false, which the page turns into the contentEditable
        // string.
        exec("javascript:RE.setInputEnabled(" + inputEnabled + ");");
    }

    public void setBold() {
        exec("javascript:RE.exec('bold');");
    }

    public void setItalic() {
        exec("javascript:RE.exec('italic');");
    }

    public void setUnderline() {
        exec("javascript:RE.exec('underline');");
    }

    public void setAlignLeft() {
        exec("javascript:RE.exec('justifyLeft');");
    }

    public void setAlignCenter() {
        exec("javascript:RE.exec('justifyCenter');");
    }

    public void setAlignRight() {
        exec("javascript:RE.exec('justifyRight');");
    }

    /**
     * 插入图片
     *
     * @param url   图片地址
     * @param width 显示宽度（CSS 像素）
     */
    public void insertImage(String url, int width) {
        // The width is an int and needs no escaping; the URL is attribute-escaped, the whole tag
        // is then made a script string, and the trailing br ends the line after the image.
        String img = "<img src=\"" + escapeAttr(url) + "\" width=\"" + width + "\" style=\"max-width:100%;\"/><br/>";
        exec("javascript:RE.insertHTML(" + jsString(img) + ");");
    }

    /**
     * 插入超链接
     */
    public void insertLink(String href, String title) {
        // An empty or null title falls back to the address as the link text.
        String text = TextUtils.isEmpty(title) ? href : title;
        String link = "<a href=\"" + escapeAttr(href) + "\">" + escapeText(text) + "</a>";
        exec("javascript:RE.insertHTML(" + jsString(link) + ");");
    }

    private static String escapeAttr(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String escapeText(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void focusEditor() {
        requestFocus();
        exec("javascript:RE.editor.focus();");
    }

    public void clearFocusEditor() {
        exec("javascript:RE.editor.blur();");
    }

    protected void exec(final String trigger) {
        // Every page call goes through here, so calls made before the page loads are kept rather
        // than lost.
        if (isReady) {
            load(trigger);
        } else {
            pendingScripts.add(trigger);
        }
    }

    private void load(String trigger) {
        // The javascript: prefix used by callers is removed because evaluateJavascript takes bare
        // script text; the result is not read.
        evaluateJavascript(trigger.substring("javascript:".length()), null);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color == 0 ? Color.TRANSPARENT : color);
    }
}

/*
 * A WebView that enables JavaScript, DOM storage and wide viewport at construction, wraps every
 * WebChromeClient in DelegateChromeClient, and answers page file inputs with a system picker. For
 * a file input, onShowFileChooser first tries the user's client, then startFileChooser stores the
 * callback and starts an activity with REQUEST_CODE_FILE_PICKER. The host Activity must forward
 * its onActivityResult here so the stored callback receives the chosen Uris. The host must also
 * call onResume, onPause and onDestroy, and the first two also resume and pause JavaScript timers
 * for every WebView in the process.
 */
package com.alrevex.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView：开启常用设置，处理网页的文件选择（结果由 Activity 的 onActivityResult 转给 onActivityResult），
 * 跟随 Activity 的 onResume / onPause / onDestroy。
 */
public class AdvancedWebView extends WebView {

    /**
     * The host must not reuse this request code for its own requests, or their results would be
     * read as file picks.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * The pending page callback, non-null only between launching the picker and delivering its
     * result; the page's file input stays waiting until it receives a value, null meaning
     * cancelled.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // In the layout editor preview, WebView setup is skipped.
        if (isInEditMode()) {
            return;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The delegate is installed even with no user client, so file inputs work by default.
        super.setWebChromeClient(new DelegateChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Each client passed in is wrapped, and a later call replaces the previous wrapper.
        super.setWebChromeClient(new DelegateChromeClient(client));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    @Override
    public void onPause() {
        // Timers pause before the WebView itself; onResume resumes in the reverse order.
        pauseTimers();
        super.onPause();
    }

    public void onDestroy() {
        try {
            // Detaches from the parent before destroying; the cast assumes a ViewGroup parent, and
            // any failure is swallowed so destroy still runs.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } catch (Exception ignored) {
        }
        try {
            removeAllViews();
        } catch (Exception ignored) {
        }
        // The view must not be used after this.
        destroy();
    }

    /**
     * 在 Activity 的 onActivityResult 中调用，把选择的文件交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or with no pending callback, are ignored.
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A multiple selection arrives as ClipData and a single pick as getData; an OK result
            // with neither gives null, the same as cancel.
            if (intent.getClipData() != null) {
                int count = intent.getClipData().getItemCount();
                result = new Uri[count];
                for (int i = 0; i < count; i++) {
                    result[i] = intent.getClipData().getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                result = new Uri[]{intent.getData()};
            }
        }
        mFilePathCallback.onReceiveValue(result);
        // Cleared after delivery so each callback is answered once and the next chooser can start.
        mFilePathCallback = null;
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks the ContextWrapper layers, so a view inflated with a themed wrapper still finds
        // its Activity; without one, the chooser is declined.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean startFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // A request still waiting is cancelled with null, so that page is not left waiting.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] acceptTypes = params == null ? null : params.getAcceptTypes();
        intent.setType(acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].length() > 0 ? acceptTypes[0] : "*/*");
        if (params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_PICKER);
            return true;
        } catch (Exception e) {
            // If no activity can start, the callback is dropped and false reports the chooser as
            // not shown.
            mFilePathCallback = null;
            return false;
        }
    }

    /**
     * 把回调转给使用者设置的 WebChromeClient；使用者没有处理文件选择时由本控件处理
     */
    private class DelegateChromeClient extends WebChromeClient {

        /**
         * The user's client, or null when none is set. Only callbacks overridden in this class
         * reach it; the rest get WebChromeClient's defaults.
         */
        private final WebChromeClient mClient;

        DelegateChromeClient(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The user's client goes first; the built-in picker runs only when it returns false.
            if (mClient != null && mClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
            return startFileChooser(filePathCallback, fileChooserParams);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mClient != null) {
                mClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mClient != null) {
                mClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mClient != null) {
                mClient.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mClient != null) {
                mClient.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            // With no user client, hiding does nothing.
            if (mClient != null) {
                mClient.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The user's client or the default decides whether the page's alert counts as handled.
            return mClient != null ? mClient.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mClient != null ? mClient.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mClient != null ? mClient.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (mClient != null) {
                mClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mClient != null ? mClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }
    }
}

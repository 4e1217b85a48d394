/*
 * Shows a CMS module's rich text in an embedded WebView. The constructor inflates the layout and
 * configures the WebView once. setDatas widens every img tag and loads the HTML after a short
 * delay, and onDetachedFromWindow tears the WebView down. No network request is made, so the
 * finish listener is called directly from setDatas.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.StringUtils;

/**
 * 集团信息_图文编辑样式
 */

public class View0201010101 extends LinearLayout implements CmsBaseView {
    public View0201010101(Context context) {
        this(context, null);
    }

    public View0201010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0201010101(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 防止子布局获取焦点
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 设置背景颜色为白色
        setBackgroundColor(getResources().getColor(R.color.white));
        LayoutParams cmscontainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(cmscontainerLp);
        mContext = context;
        initView(context);
    }

    private Context mContext;
    private OnCmsLoadDataFinishListener mFinishListener;
    private WebView webView;

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.cms_view0201010101_layout, this);
        webView = (WebView) view.findViewById(R.id.web_photoAndText);
        initWebView();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // 设置js支持
        webView.getSettings().setJavaScriptEnabled(true);
        // Uses a single-column layout and keeps pinch zoom, while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        // setMixedContentMode exists only from API 21, which is why it sits behind the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//适配5.0不显示图片的问题
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void setDatas(CmsModuleBean bean, int width, OnCmsLoadDataFinishListener finishListener) {
        this.mFinishListener = finishListener;
        if (bean != null) {
            if (!StringUtils.isTrimEmpty(bean.richText)) {
                // The attributes are inserted right after every "<img", so "<img src=a>" becomes
                // "<img height="auto"; width="100%" src=a>".
                final String content = bean.richText.replace("<img", "<img height=\"auto\"; width=\"100%\"");
                // The HTML is loaded 300 ms later with no base URL, and the runnable checks
                // webView for null before loading.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null)
                            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }
                }, 300);
            }
            // The listener fires for any non-null bean, even when richText is blank and before the
            // delayed load has run.
            if (mFinishListener != null) {
                mFinishListener.onLoadDataFinish(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //销毁内存
        webView.removeAllViews();
        webView.destroy();
        super.onDetachedFromWindow();
    }
}

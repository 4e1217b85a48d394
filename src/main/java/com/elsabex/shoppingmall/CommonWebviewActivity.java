package com.elsabex.shoppingmall;

import com.normelin.AppLoadHtmlActivity;

/**
 * 通用网页页面：intent 的 "web_url" 为地址，"title" 为标题，由 AppLoadHtmlActivity 加载
 */
public class CommonWebviewActivity extends AppLoadHtmlActivity {
}

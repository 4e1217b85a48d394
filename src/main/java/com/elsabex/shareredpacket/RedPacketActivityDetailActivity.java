/*
 * Shows a red-packet sharing activity page in a WebView and lets the user share it and claim
 * rewards. onMBaseCreate reads the share url, activity id and chat flag from the intent, builds
 * the load url and starts the WebView. The page talks back in two ways: by navigating to custom
 * schemes (open a store page, page-driven share) and through the "controller" JavaScript
 * interface, which supplies the store name and logo. The logo is downloaded on a thread pool to a
 * local file so the title-bar share can use it. When a share-completed event arrives,
 * complateShare reports the task to the server and, on success, opens the red-packet dialog and
 * reloads the page.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.widget.AdvancedWebView;

import java.net.URLDecoder;

import org.simple.eventbus.Subscriber;

/**
 * 分享红包活动详情
 */
public class RedPacketActivityDetailActivity extends MBaseActivity implements View.OnClickListener {


    private AdvancedWebView advancedWebView;//加载网页
    private ProgressBar mLoadingProgressBar;//加载进度条控
    private TopView mTopView;//头部导航栏
    private String mShareUrl;//该页面的地址(含分享标记)
    /**
     * Built in onMBaseCreate, and reused with an added time parameter to refresh the page after a
     * completed task.
     */
    private String mUrl;//该页面的加载地址
    private String mActivityId;//红包活动ID
    /**
     * Set only by onBackPressed just before finish, so onPause reloads the page only as the
     * activity leaves.
     */
    private boolean needReLoad;//是否返回时刷新
    /**
     * When true, shares to in-app friends carry mActivityId in the ChatUrlBean; otherwise they
     * carry an empty id.
     */
    private boolean isFromChat;//是否来自聊天


    /**
     * Filled by pushStoreName from page JavaScript and used in the share text and the open-packet
     * dialog; it is null until the page reports it.
     */
    private String mStoreName;
    private String mStoreLogo;
    /**
     * Stays null until a download saves successfully; toShare then falls back to an empty image
     * url.
     */
    private String mStoreLogoFilePath;//商家头像下载到本地后的路径


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_action_detail);

        mShareUrl = getIntent().getStringExtra("red_packet_activity_detail_url");
        mActivityId = getIntent().getStringExtra("red_packet_activity_detail_activity_id");
        isFromChat = getIntent().getBooleanExtra("red_packet_activity_detail_from_chat", false);

        // An empty or missing url ends the activity here, before any view is set up.
        if (StringUtil.isEmpty(mShareUrl)) {
            showToast("地址链接错误!!!");
            finish();
            return;
        }

        // Appends the login id and app flag, assuming mShareUrl already has a query string: for
        // ...?id=5 and login id 42 the result is ...?id=5&userId=42&app=1. mShareUrl itself stays
        // without these, and toShare uses it for its links.
        mUrl = mShareUrl + "&userId=" + AppTools.getLoginId() + "&app=1";
        Logger.d(mUrl);

        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("分享活动抢红包");
        mTopView.getIv_left().setOnClickListener(this);
        mTopView.getTv_right().setText("分享");
        // The share button stays hidden until the first page finishes loading;
        // onGetStoreLogoAndName shows it.
        mTopView.getTv_right().setVisibility(View.GONE);
        mTopView.getTv_right().setOnClickListener(this);

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);


        //初始化WebView和load页面内容
        initWebViewAndLoadData();

    }


    /**
     * 初始化WebView和load页面内容
     */
    private void initWebViewAndLoadData() {

        advancedWebView.requestFocusFromTouch();
        WebSettings webSettings = advancedWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // 5.0以上允许加载http和https混合的页面，但不加载其中的http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Pages reach JsInterfaceController as window.controller; its methods run on a WebView
        // background thread, not the UI thread.
        advancedWebView.addJavascriptInterface(new JsInterfaceController(), "controller");
        advancedWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both 0 and 100 hide the bar, so it shows only while a load is partway done.
                if (newProgress == 0 || 100 == newProgress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                }
            }

        });

        advancedWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true for every url means this client handles all navigation itself.
                // The two custom schemes become native actions, and any other url is loaded into
                // the same WebView. An empty url or a finishing activity leads to no navigation at
                // all.
                if (!StringUtil.isEmpty(url) && !isFinishing()) {

                    if (url.contains("androidwolianwang://app/store")) {
                        intoStoreIndex(url);
                    } else if (url.contains("androidshare://app/share")) {
                        ShowShareDialog(url);
                    } else {

                        advancedWebView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                // Fires after every page load, including later navigations and the refresh after a
                // completed task, so the store data is requested again each time.
                onGetStoreLogoAndName();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载
            }
        });


        advancedWebView.loadUrl(mUrl);


    }

    /**
     * These hold the values parsed from the last page-driven share url. They outlive the dialog,
     * so the share-completed handlers later read type and typeid from here; a shareTtype of 0
     * means no page share has set a type.
     */
    private String shareUrl;
    private String title;
    private String content;
    private String logo;
    private int shareTtype = 0;
    private String typeid;

    /**
     * Expects exactly six &-separated parts in the order url, title, content, logo, type, typeid;
     * any other count shows nothing. For ...share?url=U&title=T&content=C&logo=L&type=2&typeid=9
     * the fields become U, T, C, L, 2 and "9". A part whose name doesn't match leaves that field
     * at its previous value.
     */
    private void ShowShareDialog(String url) {
        String[] split = url.split("&");
        if (split.length == 6) {
            shareUrl = split[0].replace("androidshare://app/share?url=", "");

            // Splitting on = must give exactly two parts, so a title value holding a literal = is
            // skipped.
            if (split[1].contains("=")) {
                String[] split1 = split[1].split("=");
                if (split1.length == 2 && "title".equalsIgnoreCase(split1[0])) {
                    title = URLDecoder.decode(split1[1]);
                }
            }

            if (split[2].contains("=")) {
                // Unlike the other parts, content is taken by removing its name prefix, so its
                // value may itself contain =.
                content = split[2].replace("content=", "");
                content = URLDecoder.decode(content);

            }

            if (split[3].contains("=")) {
                String[] split1 = split[3].split("=");
                if (split1.length == 2 && "logo".equalsIgnoreCase(split1[0])) {
                    logo = URLDecoder.decode(split1[1]);
                }
            }
            if (split[4].contains("=")) {
                String[] split1 = split[4].split("=");
                if (split1.length == 2 && "type".equalsIgnoreCase(split1[0])) {
                    // parseInt throws NumberFormatException if the type value is not a decimal
                    // integer.
                    shareTtype = Integer.parseInt(split1[1]);
                }
            }

            if (split[5].contains("=")) {
                String[] split1 = split[5].split("=");
                if (split1.length == 2 && "typeid".equalsIgnoreCase(split1[0])) {
                    typeid = split1[1];
                }
            }

            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(title);
            shareModel.setLink(shareUrl);
            shareModel.setContent(content);
            shareModel.setImageUrl(logo);
            ShareModel shareModelDetail = shareModel;
            // The same model fills both roles, so in-app and third-party targets all get the
            // page-supplied logo url.
            inToShareDialog(shareModelDetail, shareModelDetail);

        }
    }

    /**
     * Calls two page functions through javascript: urls; the page can answer through pushStoreLogo
     * and pushStoreName. The answers arrive asynchronously, so the store fields may still be empty
     * right after this returns.
     */
    public void onGetStoreLogoAndName() {

        if (advancedWebView != null) {
            advancedWebView.loadUrl("javascript:getStoreLogoByCallBack()");
            advancedWebView.loadUrl("javascript:getStoreNameByCallBack()");
        }
        mTopView.getTv_right().setVisibility(View.VISIBLE);
    }

    /**
     * Opens the store page only when the text after the first ? is a single userId=value pair. For
     * ...store?userId=77 it starts StoreInfoActivity with storeUserId "77". With ?userId=77&x=1,
     * splitting on = gives three parts, so nothing opens.
     */
    private void intoStoreIndex(String url) {
        if (url.contains("?")) {
            String[] split = url.split("[?]");
            if (split.length > 1 && split[1].contains("=")) {
                String[] split1 = split[1].split("=");
                if (split1.length == 2 && "userId".equalsIgnoreCase(split1[0])) {
                    Intent intent = new Intent(this, StoreInfoActivity.class);
                    intent.putExtra("storeUserId", split1[1]);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 从聊天好友进入红包时关闭当前页面
     *
     * @param event
     */
    @Subscriber(tag = "tag_from_wo_xin_chat_to_red_packet_detail")
    public void onFromWoXinFriendChat(MBaseEvent event) {
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        // needReLoad is true only after a back press, so ordinary pauses, such as another screen
        // opening on top, leave the page as it is.
        if (needReLoad) {
            advancedWebView.reload();
        }
        super.onPause();
    }

    public class JsInterfaceController {

        //获取商家头像
        @JavascriptInterface
        public void pushStoreLogo(String storeLogo) {
            // Each non-empty logo queues the same task object again; the task reads mStoreLogo
            // when it runs, so it uses the latest value.
            mStoreLogo = storeLogo;
            if (!StringUtil.isEmpty(mStoreLogo)) {
                ThreadPoolFactory.getThreadPoolManager().addTask(mThreadTaskObject);
            }


        }

        //获取商家名称
        @JavascriptInterface
        public void pushStoreName(String storeName) {
            mStoreName = storeName;
        }
    }

    //下载图像
    ThreadTaskObject mThreadTaskObject = new ThreadTaskObject() {
        @Override
        public void run() {
            super.run();
            // Converts mStoreLogo with ChatUtil.getHeadPhotoMiddleThumb and loads the result
            // through ImageLoader; the load is asynchronous, so run returns before the image
            // arrives.
            final DisplayImageOptions options = ImageLoaderConfigFactory
                    .getImageOptions(R.drawable.contact_photo);

            String headPhotoMiddleThumb = ChatUtil
                    .getHeadPhotoMiddleThumb(mStoreLogo);
            ImageLoader.getInstance().loadImage(headPhotoMiddleThumb, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // Each success writes a new file named by the current millisecond
                            // time. mStoreLogoFilePath changes only when the save succeeds, so a
                            // failed save keeps any earlier path.
                            String path = Constants.TEMP_PATH
                                    + System.currentTimeMillis();
                            if (BitmapUtil.saveBitmapToFile(loadedImage, path)) {
                                mStoreLogoFilePath = path;
                            }
                            // The bitmap is recycled right after saving, since sharing uses only
                            // the file path.
                            if (loadedImage != null) {
                                loadedImage.recycle();
                            }
                        }
                    });
        }
    };

    @Override
    public void onBackPressed() {

        // Back first walks the WebView history; only when no history is left does it set
        // needReLoad and close.
        if (advancedWebView != null && advancedWebView.canGoBack()) {
            advancedWebView.goBack();
            return;
        }
        needReLoad = true;

        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            onBackPressed();
        } else if (id == R.id.tv_right) {
            // A user who is not logged in gets the login screen instead of the share dialog.
            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(this);
            } else {
                toShare();
            }
        }
    }

    private void toShare() {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        } else {

            // One random theme and one content template are shared by both models, so every target
            // gets the same text. The template's %s becomes the store name, or empty when the page
            // has not reported one.
            final String randomTheme = RedPacketActivityLinkShareManager.getInstance().getRandomTheme();
            final String randomContent = RedPacketActivityLinkShareManager.getInstance().getRandomContent();
            final String randomIcon = RedPacketActivityLinkShareManager.getInstance().getRandomIcon();

            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(randomTheme);
            shareModel.setLink(mShareUrl);
            shareModel.setContent(String.format(randomContent, StringUtil.isEmpty(mStoreName) ? "" : mStoreName));
            // This is the path of the downloaded logo, used by the in-app moments target, which
            // hands non-http image urls on as a file path.
            shareModel.setImageUrl(StringUtil.isEmpty(mStoreLogoFilePath) ? "" : mStoreLogoFilePath);


            //第三方平台分享使用网络图标

            ShareModel shareModelDetail = new ShareModel();
            shareModelDetail.setTitle(randomTheme);
            shareModelDetail.setLink(mShareUrl);
            shareModelDetail.setContent(String.format(randomContent, StringUtil.isEmpty(mStoreName) ? "" : mStoreName));
            // Third-party platforms get one of the fixed network icons instead of the local file.
            shareModelDetail.setImageUrl(randomIcon);

            inToShareDialog(shareModel, shareModelDetail);
        }
    }

    /**
     * shareModel feeds the copy-link and in-app moments targets; shareModelDetail feeds the
     * third-party platforms and in-app friend chat. Each callback runs only when the user picks
     * that target in the dialog.
     */
    private void inToShareDialog(final ShareModel shareModel, final ShareModel shareModelDetail) {
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
        shareDialogFragment.isShowWoxin = true;
        shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {

            @Override
            public void initCopy() {
                ClipBordUtil.copyToClipBord(RedPacketActivityDetailActivity.this, shareModel.getLink());
                ToastUtil.show("链接已复制到剪切板");
            }

            @Override
            public void initSina(ShareDialogFragment dialog) {
                String title = shareModelDetail.getTitle();
                String url = shareModelDetail.getLink();
                // Sina gets no separate link or description: the link is appended to the title
                // text.
                title = title + url;
                String img = shareModelDetail.getImageUrl();
                dialog.initSina(title, img);
            }

            @Override
            public void initQzone(ShareDialogFragment dialog) {
                String title = shareModelDetail.getTitle();
                // Removes any &app=1 from the Qzone link; the other platforms get the link
                // unchanged.
                String url = shareModelDetail.getLink().replace("&app=1", "");
                String content = shareModelDetail.getContent();
                String img = shareModelDetail.getImageUrl();
                dialog.initQzone(title, url, content, img);
            }

            @Override
            public void initWechat(ShareDialogFragment dialog) {
                dialog.initWechat(shareModelDetail.getTitle(), shareModelDetail.getLink(),
                        shareModelDetail.getContent(), shareModelDetail.getImageUrl());
            }

            @Override
            public void initWechatMoments(ShareDialogFragment dialog) {
                dialog.initWechatMoments(shareModelDetail.getTitle(), shareModelDetail.getLink(),
                        shareModelDetail.getContent(), shareModelDetail.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment dialog) {
                dialog.initQQ(shareModelDetail.getTitle(), shareModelDetail.getLink(),
                        shareModelDetail.getContent(), shareModelDetail.getImageUrl());
            }

            @Override
            public void initWoxinMoments(ShareDialogFragment dialog) {
                // The text of the in-app post is the title, then a newline and the link.
                String title = shareModel.getTitle() + "\n链接：" + shareModel.getLink();
                Intent intent = new Intent(RedPacketActivityDetailActivity.this, ReleaseTalkActivity.class);
                // A network url passes an empty file_path; a local path, such as the downloaded
                // logo file, is handed over as the file to post.
                if (shareModel.getImageUrl().startsWith("http")) {
                    intent.putExtra("file_path", "");
                } else {
                    intent.putExtra("file_path", shareModel.getImageUrl());
                }
                intent.putExtra("contentStr", title);
                intent.putExtra("ShareModelKey", shareModel);
                startActivity(intent);
            }

            @Override
            public void initWoxin(ShareDialogFragment dialog) {
                // Friend chat gets the link with &app=1 appended, and the activity id only when
                // the page was opened from chat.
                ChatUrlBean chatUrlBean = new ChatUrlBean(shareModelDetail.getLink() + "&app=1",
                        shareModelDetail.getImageUrl(), shareModelDetail.getTitle(),
                        shareModelDetail.getContent(), shareModelDetail.getMoney(),
                        isFromChat ? mActivityId : "");
                Intent intent = Mine_activity_FriendsActivity.obtainIntent(RedPacketActivityDetailActivity.this, null, chatUrlBean);
                startActivity(intent);
            }
        });
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }


    /**
     * 监听分享完成后调用服务器接口
     *
     * @param event
     */
    @Subscriber(tag = "mbase_event_tag_share")
    public void onShareCompleteEvent(MBaseEvent event) {

        if (!isFinishing()) {
            // With no page-driven share type (0), the task is reported for mActivityId with type
            // 1; otherwise it uses the parsed typeid and type. For type=2&typeid=9 this calls
            // complateShare("9", 2).
            if (shareTtype == 0) {
                complateShare(mActivityId, 1);
            } else {
                complateShare(typeid, shareTtype);
            }

        }
    }


    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXin(MBaseEvent event) {
        if (!isFinishing()) {
            if (shareTtype == 0) {
                complateShare(mActivityId, 1);
            } else {
                complateShare(typeid, shareTtype);
            }
        }
    }

    @Subscriber(tag = "shared_to_woxin_moments")
    public void sharedToWoXinMoments(MBaseEvent event) {
        if (!isFinishing()) {
            if (shareTtype == 0) {
                complateShare(mActivityId, 1);
            } else {
                complateShare(typeid, shareTtype);
            }
        }
    }


    private void complateShare(String activityId, int type) {
        // An empty id sends no request. Province and city come from the latest location info. The
        // API returns a code at once, and the server reply arrives later in the callback.
        if (StringUtil.isEmpty(activityId)) {
            return;
        }

        final int complateRedPacketOneTask = ConsumerRedPacketApi.completeRedPacketOneTask(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
                ConsumerApplication.getLatelyLocationInfoBean().mCityId,
                activityId,
                type,
                new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
                    @Override
                    public void onSuccess(RedPacketTaskComplateResponse object, int extra) {
                        // When the response has no body or the activity is closing, both the
                        // dialog and the reload are skipped. The added time parameter makes each
                        // reload url differ from the one before.
                        if (!isFinishing() && object.body != null) {
                            showOneChanceRedPacketDialog(object.body.getHbreceiveinfoid(), object.body.getTrdeno());

                            //重新加载页面以刷新红包数据
                            advancedWebView.loadUrl(mUrl + "&time=" + System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onError(int errorType, String errorMsg, int tag) {
                        // Code 203 shows the no-red-packet dialog and 201 shows the server message
                        // as a toast; every error, including these two, is logged.
                        if (errorType == 203 && !isFinishing()) {
                            //没有红包了
                            Dialog noRedPacket = RedPacketActivityDialogUtis.createNoRedPacketDialog(RedPacketActivityDetailActivity.this);
                            if (noRedPacket != null) {
                                noRedPacket.show();
                            }
                        } else if (errorType == 201) {
                            showToast(errorMsg);
                        }

                        Logger.d(errorMsg);
                    }
                });

        // Any code other than APP_CODE_VERIFY_SUCCESS is only logged through getErrorMsg; the user
        // sees no message from this path.
        if (complateRedPacketOneTask != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(complateRedPacketOneTask));
        }
    }

    /**
     * 弹出拆红包对话框
     */
    private void showOneChanceRedPacketDialog(String hbReceiveInfoId, String trdeNo) {
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", hbReceiveInfoId);
        intent.putExtra("open_red_packet_trdneo", trdeNo);
        // Opening is passed as false, and the store name is still null if the page never reported
        // it.
        intent.putExtra("open_red_packet_opening", false);
        intent.putExtra("open_red_packet_store_name", mStoreName);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {

        // Takes the logo task off the pool before teardown, then removes the decor views so the
        // WebView is detached from the window before it is destroyed.
        ThreadPoolFactory.getThreadPoolManager().removeTask(mThreadTaskObject);

        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (advancedWebView != null) {
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows a QR code for a store's share link next to its logo, and lets the user save the code image
 * or share it. onMBaseCreate reads logo URL, name and store id from the intent and closes at once
 * when the store id is empty; initView then wires the views, and requestData starts QR encoding
 * and logo loading. Both saving and sharing take their image from the rendered QR container
 * through createQRCodeBitmap, so the picture is whatever that container shows at tap time. Saving
 * writes the file on a pool thread and reports through showMsgOnMainThread, while sharing writes
 * it on the calling thread and hands two share models to ShareDialogFragment.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.StringUtil;

import java.io.File;

/**
 * 商场二维码
 */

public class MallQRCodeShareActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;
    private ImageView mIvMallLogo;
    private ImageView mIvMallQRCode;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /*** 页面加载进来的商场logo */
    private String mLogoUrl;
    /*** 页面加载进来的商场名称 */
    private String mMallName;
    /**
     * Whole area captured by createQRCodeBitmap, so everything drawn inside it ends up in the
     * saved or shared image.
     */
    private View mQRCodeContainer;
    /**
     * Image options with the default shop logo as placeholder for the logo view.
     */
    private DisplayImageOptions mOptionsImage;
    /*** 商场分享链接 */
    private String mMallUrl;
    /*** 商场ID */
    private String mStoreId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mLogoUrl = getIntent().getStringExtra("key_bundle_data_1");
        mMallName = getIntent().getStringExtra("key_bundle_data_2");
        mStoreId = getIntent().getStringExtra("key_store_id");
        // The share link is the URL prefix with the store id appended; this one link is encoded
        // into the QR code and placed in every share model.
        mMallUrl = UrlContainer.getMallQRCodeShareUrl() + mStoreId;
        // Without a store id the activity finishes before any layout is set; the return stops the
        // rest of setup from running.
        if (StringUtil.isEmpty(mStoreId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mall_qr_code_share);
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo);
        initView();
        requestData();
    }

    private void initView() {
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle("商场二维码");
        mTopView.getIv_left().setOnClickListener(this);
        mIvMallLogo = (ImageView) findViewById(R.id.iv_mall_logo);
        mIvMallQRCode = (ImageView) findViewById(R.id.iv_mall_qr_code);
        mQRCodeContainer = findViewById(R.id.qr_code_container);
        findViewById(R.id.tv_save_to_native).setOnClickListener(this);
        findViewById(R.id.tv_share_to_wo_xin_friend).setOnClickListener(this);

        // Starts in the loading state; requestData switches it to content.
        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.ll_content_view));
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        // Encodes the share link into mIvMallQRCode through EncoderTask with error correction
        // level H, the zxing level with the most redundancy, so the code stays readable if part of
        // it is covered or damaged.
        new EncoderTask(mIvMallQRCode, ErrorCorrectionLevel.H).execute(mMallUrl);   //Zxing生产二维码
        // Only a completed load acts, making the logo view visible; started, failed and cancelled
        // loads do nothing here.
        ImageLoader.getInstance().displayImage(mLogoUrl, mIvMallLogo, mOptionsImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mIvMallLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // Content is shown right away, without waiting for the QR encoding or the logo to finish.
        mBaseLayoutContainer.showContentView();
    }

    @Override
    public void onClick(View v) {
        // Routes the back arrow, save and share taps by view id.
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_save_to_native) {
            saveQRCodeToNative();
        } else if (id == R.id.tv_share_to_wo_xin_friend) {
            moreShare();
        }
    }

    /**
     * 创建二维码位图
     */
    private Bitmap createQRCodeBitmap() {
        mQRCodeContainer.buildDrawingCache();
        mQRCodeContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mQRCodeContainer.getDrawingCache());
        mQRCodeContainer.setDrawingCacheEnabled(false);
        mQRCodeContainer.destroyDrawingCache();
        return bitmap;
    }

    private void saveQRCodeToNative() {
        // The capture happens here on the UI thread, where views are drawn; only the file write
        // moves to the pool thread.
        final Bitmap codeBitmap = createQRCodeBitmap();
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                // A null or recycled capture is reported as a save error and nothing is written.
                if (null == codeBitmap || codeBitmap.isRecycled()) {
                    showMsgOnMainThread("保存异常，请稍后再试");
                    return;
                }
                // The name is "code_" plus the current time in milliseconds, so each save creates
                // a new file instead of overwriting an earlier one.
                File imageFile = BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH,
                        String.format("code_%s.png", System.currentTimeMillis()), MallQRCodeShareActivity.this);
                // Success needs the file to exist and be non-empty; the toast then shows its
                // absolute path.
                if (imageFile.exists() && imageFile.length() > 0) {
                    showMsgOnMainThread(String.format("已保存到：%s", imageFile.getAbsolutePath()));
                } else {
                    showMsgOnMainThread("保存失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Pool-thread code cannot show toasts directly, so the message is posted to the UI thread.
     */
    private void showMsgOnMainThread(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }



    /**
     * 商场二维码更多分享
     */
    private void moreShare() {
        // Users who are not logged in are sent to the login screen and no share dialog opens.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        } else {
            // Unlike saveQRCodeToNative, the capture and file write both run here on the calling
            // thread before the dialog is built.
            final Bitmap codeBitmap = createQRCodeBitmap();
            File imageFile = BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH,
                    String.format("code_%s.png", System.currentTimeMillis()), this);
            // If no file exists the method logs and returns without showing a dialog.
            if (!imageFile.exists()) {
                Logger.d("商场二维码更多分享保存失败");
                return;
            }
            final String localImageLink = imageFile.getAbsolutePath();
            // shareModel carries the local QR image path and is used for copying the link and for
            // initWoxinMoments; shareModel2 carries a remote logo image and serves the remaining
            // channels.
            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(mMallName);
            shareModel.setLink(mMallUrl);
            shareModel.setContent(AppTools.getShareInfoOfNormalStore(MallQRCodeShareActivity.this));
            shareModel.setImageUrl(localImageLink);
            final ShareModel shareModel2 = new ShareModel();
            shareModel2.setTitle(mMallName);
            shareModel2.setLink(mMallUrl);
            shareModel2.setContent(AppTools.getShareInfoOfNormalStore(MallQRCodeShareActivity.this));
            // The logo URL is used only when non-empty and ending in ".png" or ".jpg"; a URL
            // ending ".jpeg" or with a query string falls back to the fixed default image.
            if (!AppTools.isEmptyString(mLogoUrl) && (mLogoUrl.endsWith(".png") || mLogoUrl.endsWith(".jpg"))) {
                shareModel2.setImageUrl(mLogoUrl);
            } else {
                shareModel2.setImageUrl("http://images.example/default/share_logo.png");//默认图片
            }
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
            // Turns on the Woxin entries, which are handled by initWoxin and initWoxinMoments
            // below.
            dialogFragment.setShowWoxin(true);
            dialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
                @Override
                public void initCopy() {
                    // Copies the share link itself, not the image, to the clipboard.
                    ClipBordUtil.copyToClipBord(MallQRCodeShareActivity.this, shareModel.getLink());
                    ToastUtil.show("链接已复制到剪切板");
                }

                @Override
                public void initSina(ShareDialogFragment share) {
                    // Builds a single text line holding the store name and link, sent together
                    // with shareModel2's image.
                    share.initSina("我在示例商城发现一个很不错的店铺：" + shareModel2.getTitle() + ",点击查看" + shareModel2.getLink(), shareModel2.getImageUrl());
                }

                @Override
                public void initQzone(ShareDialogFragment share) {
                    share.initQzone(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
                }

                @Override
                public void initWechat(ShareDialogFragment share) {
                    share.initWechat(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
                }

                @Override
                public void initWechatMoments(ShareDialogFragment share) {
                    share.initWechatMoments(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
                }

                @Override
                public void initQQ(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initQQ(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
                }

                @Override
                public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                    // The post text is the store name, a newline, then the link. An image URL
                    // starting with "http" sends an empty file path; otherwise the local QR file
                    // path is passed along with the model.
                    String contentStr = shareModel.getTitle() + "\n链接：" + shareModel.getLink();
                    Intent mIntent = new Intent(MallQRCodeShareActivity.this, ReleaseTalkActivity.class);
                    if (shareModel.getImageUrl().startsWith("http")) {
                        mIntent.putExtra("file_path", "");
                    } else {
                        mIntent.putExtra("file_path", shareModel.getImageUrl());
                    }
                    mIntent.putExtra("contentStr", contentStr);
                    mIntent.putExtra("ShareModelKey", shareModel);
                    startActivity(mIntent);
                }

                @Override
                public void initWoxin(ShareDialogFragment shareDialogFragment) {
                    // Wraps shareModel2's link, image, title and content in a ChatUrlBean and
                    // opens the friends screen from obtainIntent so the link can be sent in chat.
                    ChatUrlBean urlBean = new ChatUrlBean(shareModel2.getLink(), shareModel2.getImageUrl(), shareModel2.getTitle(), shareModel2.getContent(), shareModel2.getMoney());
                    Intent mIntent = Mine_activity_FriendsActivity.obtainIntent(MallQRCodeShareActivity.this, null, urlBean);
                    startActivity(mIntent);
                }
            });
            // The dialog is not shown once the activity is finishing.
            if (!isFinishing()) {
                dialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
            }
        }
    }
}

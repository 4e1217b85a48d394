/*
 * Shows one chat image full screen and handles the long-press menu for it: forward, add to
 * favourites, save to the gallery and, when a QR code is found, act on it. Each time the fragment
 * starts, the image is shown from its local file, or it is downloaded first if that file is
 * missing. After a download, the message bean and the database are updated and an EventBus event
 * is posted so other screens can pick up the new path. A long press rebuilds the bottom menu. QR
 * decoding may add a fourth item later, and the handler then refreshes the menu. Scanned pay codes
 * lead to a store lookup and then to the payment screen or a warning dialog.
 */
package com.normelin.royal.chat.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.activity.ChatMediaPagerActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.photoview.PhotoViewAttacher;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.common.DecodeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 显示大图片
 */
public class ChatImageDetailFragment extends MBaseFragment {
    /**
     * Argument key under which newInstance stores the message bean in the fragment's Bundle.
     */
    public static final String SENDMSG_TAG = "sendMsgBeanNew";
    private final String TAG = "ChatImageDetailFragment";
    private ImageView mImageView;
    private SendMsgBeanNew mSendMsgBeanNew;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    /**
     * Set only when ImageLoader reports a successful load, so onMBaseFragmentStart does not load
     * the image again on later starts; a failed load leaves it false and allows a retry.
     */
    private boolean isLoadImageState = false; //图片是否加载成功
    /**
     * Bound to the looper of the thread that creates the fragment. The QR callback uses it to
     * refresh the bottom menu after the extra item is added.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_WHAT: {
                    if (dialog != null) {
                        dialog.notifyDataSetChanged();
                    }
                } break;
            }
        }
    };
    /**
     * Replaced with a new instance on every long press, so it always refers to the most recently
     * built menu.
     */
    private MBaseBottomDialog dialog; //长按弹出的底部菜单
    private static final int HANDLE_WHAT = 1;
    /**
     * Text decoded from the image's QR code. Menu position 3 reads it and passes it to
     * codeScanUrlAnaysis or opens it as a URL.
     */
    private String qrcodeResult;
    private Dialog scanMineStoreDialog;
    private Dialog scanWrongStoreDialog;
    /**
     * Filled by analysisUrlParam and cleared at the start of each call, so it holds only the
     * parameters of the last parsed URL.
     */
    private Map<String, String> urlParamMap = new HashMap<>();


    /**
     * Factory that stores the bean in the arguments Bundle, so the fragment can read it again if
     * it is recreated.
     */
    public static Fragment newInstance(SendMsgBeanNew sendMsgBeanNew) {
        ChatImageDetailFragment f = new ChatImageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(SENDMSG_TAG, sendMsgBeanNew);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSendMsgBeanNew = getArguments().getParcelable(SENDMSG_TAG);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        // The layout must contain a ProgressBar with id loading and an ImageView with id image.
        // PhotoViewAttacher wraps that ImageView to handle taps and long presses.
        setContentView(R.layout.image_detail_fragment);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        mImageView = (ImageView) findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap closes the host activity. The null check covers taps that arrive
                // after the fragment is detached.
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // QR decoding is tried only for image messages that have a local path. Its success
                // callback adds the extra menu item to whichever dialog the field holds when the
                // callback runs.
                if(MessageUtils.isImageMsg(mSendMsgBeanNew)){
                    String messageLocalFilePath = MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew);
                    if(!TextUtils.isEmpty(messageLocalFilePath)){
                        DecodeUtils.decodeQCCode(getActivity(), messageLocalFilePath.replace("file://", ""), new DecodeUtils.DecodeImageListener() {

                            @Override
                            public void success(String result) {
                                qrcodeResult = result;
                                if (dialog != null) {
                                    dialog.addItemView("识别图中二维码");

                                    // The item is added at once, and the list refresh reaches the
                                    // dialog 500 ms later through the handler.
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(HANDLE_WHAT);
                                        }
                                    }, 500);
                                }
                            }

                            @Override
                            public void fail() {

                            }
                        });
                    }
                }
                // The order of these addItemView calls fixes the positions used below: 0 forward,
                // 1 favourite, 2 save. The QR item, added after them, becomes position 3.
                dialog = new MBaseBottomDialog(getActivity());
                dialog.addItemView("发送给朋友");
                dialog.addItemView("收藏");
                dialog.addItemView("保存到手机");
                dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

                    @Override
                    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position,
                                                             long id, Dialog dialog) {
                        if (position == 0) {
                            Intent intent = new Intent(getActivity(), Mine_activity_FriendsActivity.class);
                            intent.putExtra("requestFrendsType", "relay");
                            // 请求码 1: 选择转发对象
                            startActivityForResult(intent, 1);
                        } else if (position == 1) {
                            // Collection succeeds only when the bean is processed successfully and
                            // is not already stored; an existing entry gives the "already
                            // collected" toast instead of a second insert.
                            final ChatMessageCollectionBean chatMessageCollectionBean = MessageUtils.obtainChatMessageCollectionBean(mSendMsgBeanNew);
                            MessageUtils.dealChatMessageCollectionBean(chatMessageCollectionBean, new MessageUtils.dealChatMessageCollectionBeanListener() {

                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        if (!ChatDBUtils.getInstance().isExistChatMessageCollection(chatMessageCollectionBean)) {
                                            ChatDBUtils.getInstance().insertChatMessageCollection(chatMessageCollectionBean);
                                            AppTools.showToast(getActivity(), "收藏成功");
                                        } else {
                                            AppTools.showToast(getActivity(), "已收藏");
                                        }
                                    } else {
                                        AppTools.showToast(getActivity(), "收藏失败");
                                    }

                                }
                            });
                        } else if (position == 2) {
                            // 保存到 图库
                            new saveImageTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                        } else if (position == 3) {
                            // When analysis returns false (neither a pay code nor handled), the
                            // raw decoded text is opened as a web address.
                            if(!codeScanUrlAnaysis(qrcodeResult)){
                                IntentUtil.loadUrl(getActivity(), qrcodeResult);
                            }
                        }
                    }
                });
                dialog.show();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED is processed, and only request code 1, which the
        // forward menu item uses, is handled.
        if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // The friend picker is expected to return the target's id, display name
                        // and a group flag; the flag defaults to false when absent.
                        final String sendAgainUserId = data.getStringExtra("userid");
                        final String sendAgainName = data.getStringExtra("name");
                        final boolean sendAgainWheatherGroup = data.getBooleanExtra("wheatherGroup", false);

                        if(mSendMsgBeanNew == null){
                            UIHelper.showSendFailureToast(getActivity());
                            return;
                        }

                        // Messages stored on the cloud file service are first relayed as a file.
                        // The text relay then uses the bean returned by the callback. The wait
                        // dialog opens in onStart and closes on both success and failure.
                        if(MessageUtils.isAliYunMsg(mSendMsgBeanNew)){
                            MessageUtils.relayAsFile(mSendMsgBeanNew, sendAgainUserId, sendAgainWheatherGroup, new MessageUtils.RelayFileCallBack() {
                                @Override
                                public void onSuccess(SendMsgBeanNew mSendMsgBeanNew) {
                                    relayAsText(mSendMsgBeanNew, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
                                    closeMBaseWaitDialog();
                                }

                                @Override
                                public void onStart() {
                                    showMBaseWaitDialog("发送中...");
                                }

                                @Override
                                public void onFailure() {
                                    closeMBaseWaitDialog();
                                    if (getActivity() != null) {
                                        UIHelper.showSendFailureToast(getActivity());
                                    }
                                }
                            });
                            return;
                        }

                        relayAsText(mSendMsgBeanNew, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any wait dialog still open from a relay or save, so it does not stay on screen
        // after the fragment leaves its activity.
        closeMBaseWaitDialog();
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        Logger.t(TAG).d("onMBaseFragmentStart");

        // Skips loading once an image has been shown, so returning to this page does not reload or
        // download it again.
        if (isLoadImageState)
            return;

        // An empty local path and a path to a missing file both lead to a download. Only an
        // existing file is displayed directly.
        String messageLocalFilePath = MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew);
        if (!AppTools.isEmptyString(messageLocalFilePath)) {
            if (FileUtils.fileIsExists(messageLocalFilePath)) {
                displayImage(mSendMsgBeanNew);
            } else {
                downloadByOkHttpNoProgress(mSendMsgBeanNew);
            }
        } else {
            downloadByOkHttpNoProgress(mSendMsgBeanNew);
        }
    }

    /**
     * Downloads the network file into the message's save folder and hides the progress bar when
     * the request finishes. On success it displays the file, records the new path in the database
     * and broadcasts it.
     */
    private void downloadByOkHttpNoProgress(final SendMsgBeanNew sendMsgBeanNew) {
        final String downloadPath = MessageUtils.getMessageNetworkFilePath(sendMsgBeanNew);
        String saveFolder = MessageUtils.getSaveFolder(mSendMsgBeanNew);
        //下载文件之前,先检测下载地址是否存在
        if (AppTools.isEmptyString(downloadPath)) {
            AppTools.showToast(getActivity(), "图片已被删除");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        OkHttpClientManager.getInstance().downloadAsyn(downloadPath, saveFolder, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

                // Both callbacks return early if the fragment no longer has a live activity, so
                // the views are not touched after the screen is gone.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String filePath) {

                if(getActivity() == null || getActivity().isFinishing() || isDetached()){
                    return;
                }

                progressBar.setVisibility(View.GONE);
                if (!AppTools.isEmptyString(filePath)) {
                    // The network address is kept in its own variable before the bean's paths
                    // change, so the database update and the event both receive the old address as
                    // the key to replace.
                    String originalDownloadPath = downloadPath;

                    sendMsgBeanNew.setFilepath(filePath);
                    sendMsgBeanNew.setOriginalPath(downloadPath);
                    //显示文件
                    displayImage(sendMsgBeanNew);
                    //变更数据库中的文件下载路径
                    ChatDBUtils.getInstance().changeMsgDownloadFilePath(sendMsgBeanNew.getMsgId(), originalDownloadPath, filePath);
                    //发送通知,变更瀑布流列表中的显示
                    notifyImageDownloaded(sendMsgBeanNew, originalDownloadPath, filePath);
                }
            }
        });
    }

    /**
     * 文件下载完成, 发送通知
     */
    private void notifyImageDownloaded(SendMsgBeanNew smbn, String originalPath, String filePath) {
        // Subscribers registered for tag "bus_update_file_path" receive the array in the order
        // [msgId, new local path, original network path].
        EventBus.getDefault().post(new String[]{smbn.getMsgId(), filePath, originalPath}, "bus_update_file_path");
    }

    /**
     * Displays only a file that exists on disk. When the bean's file path is an http address, the
     * original path is used instead, and a missing file gives the "deleted" toast.
     */
    private void displayImage(SendMsgBeanNew sendMsgBeanNew) {
        String filepath = sendMsgBeanNew.getFilepath();
        if (!TextUtils.isEmpty(filepath) && filepath.contains("http://")) {
            filepath = sendMsgBeanNew.getOriginalPath();
        }
        File localFile = new File(filepath.replace("file://", ""));
        if (localFile.exists()) {
            ImageLoader.getInstance().displayImage("file://" + localFile.getAbsolutePath(), mImageView, getDisplayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    isLoadImageState = true;
                    // Lets the attacher refresh its state for the bitmap that was just set on the
                    // ImageView.
                    mAttacher.update();
                    Logger.d("---image loading is success----");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    isLoadImageState = false;
                }
            });
        }else{
            showToast("图片已被删除");
        }
    }

    /**
     * Caches in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888,
     * so a 1000x1000 image takes about 2 MB rather than 4 MB, at the cost of the alpha channel.
     */
    private DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions options = builder.build();
        return options;
    }


    /**
     * 保存图片到系统相册,返回保存后的文件路径
     *
     * @param bm
     * @param fileName
     * @param context
     * @return
     * @throws Exception
     */
    private String saveImage(Bitmap bm, String fileName, Context context) throws Exception {
        // The target path comes from AppTools.buildFileName applied to the source file name. The
        // bitmap is written as a JPEG at quality 100, and the stream is closed even when compress
        // or flush throws.
        File filName = new File(AppTools.buildFileName(fileName));
        filName.createNewFile();
        FileOutputStream fOut = new FileOutputStream(filName);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }
        // The media-scanner broadcast makes the gallery index the new file. With a null context
        // the file is still written but not announced.
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(filName));
            context.sendBroadcast(intent);
        }
        return filName.getPath();
    }

    // 转发消息并提示结果
    private void relayAsText(SendMsgBeanNew mSendMsgBeanNew, String sendAgainUserId, String sendAgainName, boolean sendAgainWheatherGroup) {
        // Relays only when the host is ChatMediaPagerActivity, through its sendMessageOperation.
        // Under any other host nothing is sent and no toast appears.
        if (getActivity() != null && getActivity() instanceof ChatMediaPagerActivity) {
            boolean isSuccess = ((ChatMediaPagerActivity) getActivity()).sendMessageOperation.relayAsText(mSendMsgBeanNew, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
            if (isSuccess) {
                UIHelper.showSendSuccessToast(getActivity());
            } else {
                UIHelper.showSendFailureToast(getActivity());
            }
        }
    }

    // 保存图片到本地的内存卡中
    private class saveImageTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread before doInBackground and shows the wait dialog that onPostExecute
         * closes.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showMBaseWaitDialog();
        }

        @Override
        protected String doInBackground(String... url) {
            // Starts as the failure text. It changes to the success text only after saveImage
            // returns without an exception, so a missing bitmap or a write error both report
            // failure.
            String desStr = "保存失败！";
            String path = mSendMsgBeanNew.getFilepath();
            String imageUri = path.contains("://") ? path : "file://" + path;
            // The memory cache is checked first using the image URI as the key. On a miss, the
            // image is decoded again synchronously, which is acceptable here because this runs on
            // a background thread.
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
            if (bitmap == null) {
                bitmap = ImageLoader.getInstance().loadImageSync(imageUri);
            }
            if (bitmap == null) {
                return desStr;
            }

            try {
                // 过滤出文件名
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                saveImage(bitmap, fileName, getActivity());
                desStr = "已保存到系统相册";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return desStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeMBaseWaitDialog();
            if (!AppTools.isEmptyString(result)) {
                AppTools.showToast(getActivity(), result);
            }

        }
    }
    /**
     * 解析扫出来的二维码
     * @param qrCodeUrl
     * @return
     */
    private boolean codeScanUrlAnaysis(String qrCodeUrl) {
        // A pay code is recognised by the "identity=scanCodePay" marker. Once recognised, the
        // method returns true in every branch, so the caller never opens it as a web page; a
        // logged-out user is sent to the login screen instead.
        if (qrCodeUrl.contains("identity=scanCodePay")) {
            Map<String, String> urlParmMap = UrlUtils.getParamMap(qrCodeUrl);
            String orderMoney = urlParmMap.get("amount");
            String description = urlParmMap.get("description");
            String decode2 = urlParmMap.get("description");
            String scanStoreIdStr = urlParmMap.get("storeId");
            String noDiscount = urlParmMap.get("noDiscount");


            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
                return true;
            }

            // With no storeId parameter nothing is requested, yet the code still counts as
            // handled.
            if (scanStoreIdStr != null && AppTools.isLogin()) {
                getStorePayInfo(getActivity(), scanStoreIdStr, decode2, description, orderMoney, noDiscount);
            }
            return true;

        } else if (qrCodeUrl.contains(QRCodeUrlConfigManager.SCAN_VERIFICATION)) {//保存券的核销码
            // Verification codes are parsed into urlParamMap, but the method returns false, so the
            // caller still opens the text as a URL.
            analysisUrlParam(qrCodeUrl);
            if (urlParamMap.containsKey("pick_code")) {
                String userCode = urlParamMap.get("pick_code");
            }
            return false;
        }
        return false;
    }
    /**
     * Parses the query after the first "?". Each "&" pair is accepted only when splitting on "="
     * gives exactly two parts: "x?a=1&b&c=2=3" stores only a=1. Duplicate keys keep the last
     * value. Text after a second "?" is ignored.
     */
    private void analysisUrlParam(String qrCodeUrl) {
        if (AppTools.isEmpty(qrCodeUrl))
            return;
        urlParamMap.clear();
        String[] splitStr = qrCodeUrl.split("[?]");
        if (splitStr.length < 2 || AppTools.isEmpty(splitStr[1]))
            return;
        String[] paramsPairs = splitStr[1].split("&");
        for (int i = 0; i < paramsPairs.length; i++) {
            String[] param = paramsPairs[i].split("=");
            if (param.length == 2) {
                urlParamMap.put(param[0], param[1]);
            }
        }
    }

    /**
     * Checks login again before the network call. The store lookup then either opens the payment
     * screen or shows a dialog for the error codes handled below.
     */
    private void getStorePayInfo(final Context context, final String storeId, final String decode2, final String description, final String orderMoney, final String noDiscount) {
        if (!AppTools.isLogin()) {
            return;
        }

        if (storeId != null) {
            ApiManager.checkStorePayInfo(storeId, AppTools.getLoginId(), new BaseMetaCallBack<ScanStoreInfoBean>() {

                @Override
                public void onError(int errorCode, String errorStringTips, int type) {
                    // Only codes 207 (store frozen) and 204 (the user's own store) produce a
                    // dialog. Any other error is dropped without feedback.
                    if (errorCode == 207) {
                        //该店铺为冻结状态
                        showScanWrongStoreDialog();
                    } else if (errorCode == 204) {
                        //该店铺为自家
                        showScanMineStoreDialog();
                    }
                }

                @Override
                public void onSuccess(ScanStoreInfoBean bean, int code) {
                    String storename = null;
                    String detailAddr = null;
                    // A missing body leaves the store name and address null, and the payment
                    // screen still opens with the storeId, amount and flags from the QR code.
                    if (bean != null && bean.body != null) {
                        storename = bean.body.getStorename();
                        detailAddr = bean.body.getDetailAddr();
                    }

                    QRCodeInfoBean qrCodeInfoBean = new QRCodeInfoBean();
                    qrCodeInfoBean.storeName = storename;
                    qrCodeInfoBean.storeAddress = detailAddr;
                    qrCodeInfoBean.storeId = storeId;
                    // The description in the URL is percent-encoded, so it is decoded here using
                    // the platform default charset. A missing parameter stays null.
                    qrCodeInfoBean.description = description == null ? null : URLDecoder.decode(description);
                    qrCodeInfoBean.orderMoney = orderMoney;
                    qrCodeInfoBean.noDiscount = noDiscount;
                    ActivityJumpManager.toScanCodePayActivity(context, qrCodeInfoBean);
                }
            });


        }
    }
    private void showScanWrongStoreDialog() {
        // Each warning dialog is created lazily on first use and reused after that. The isShowing
        // check stops a repeat error from stacking a second copy, and pressing confirm closes the
        // screen through finish.
        if (scanWrongStoreDialog == null) {
            scanWrongStoreDialog = DialogUtil.centerNoCannelDialog(getActivity(), "非常抱歉，该商户处在店铺冻结状态，无法进行收款。", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (!scanWrongStoreDialog.isShowing()) {
            scanWrongStoreDialog.show();
        }
    }

    /**
     * Same lazy create-and-reuse pattern as the frozen-store dialog, with the message for paying
     * one's own store. Confirm also closes the screen.
     */
    private void showScanMineStoreDialog() {
        if (scanMineStoreDialog == null) {
            scanMineStoreDialog = DialogUtil.centerNoCannelDialog(getActivity(), "亲，这是你自己的店铺，不能扫码付款给自己店铺哦", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (!scanMineStoreDialog.isShowing()) {
            scanMineStoreDialog.show();
        }
    }
}

/*
 * Activity for editing a promotion setup, returned to its caller as an extras bundle: who receives
 * the in-app message, a description, a poster, up to eight detail images and an optional video
 * with a cover thumbnail. The caller builds the launch intent with obtainIntent, and restoreData
 * reads those same keys back into fields and views. The user edits the fields through dialogs,
 * child activities started for a result, and two upload fragments that report back through
 * listener callbacks. Video and cover uploads run asynchronously and fill videoUrl and
 * videoCoverUrl later. The save click checks that the poster, the images and the video are all
 * uploaded before it calls setResult and finishes.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.SingleImageUploadManager;
import com.normelin.royal.activity.goods.PlayPreviewVideo;
import com.normelin.royal.activity.goods.ReleaseGoodsVideoListActivity;
import com.normelin.royal.activity.goods.VideoRecorderGoodsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.RedPacketPictureUploadFragment;
import com.normelin.ui.fragments.uploads.covers.AbstractRedPacketCoverUploadFragment;
import com.normelin.ui.fragments.uploads.covers.RedPacketCoverUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.BitmapUtils;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ActivePopularAtivity extends MBaseActivity implements View.OnClickListener, AbstractRedPacketCoverUploadFragment.SelectPoserListener, RedPacketPictureUploadFragment.SelectImgSizeInterface {

    /**
     * 本地视频上传请求码
     */
    private final int REQUESTCODE_SELECT_VIDEO = 11;

    /**
     * 系统海报请求码
     */
    private final int REQUESTCODE_SELECT_POSTER = 12;

    /**
     * 推广描述
     */
    private final int REQUESTCODE_WRITE_DESC = 13;

    /**
     * Views are bound by id in onMBaseCreate after setContentView, so they are null before that
     * point.
     */
    TopView topbar;
    TextView popularPushObjectTv;
    RelativeLayout popularPushObject;
    TextView popularPushDetailDescTv;
    RelativeLayout popularPushDetailDesc;
    TextView popularActiveSeaPaperTv;
    RelativeLayout popularActiveSeaPaper;
    TextView popularDetailPicTv;
    RelativeLayout popularDetailPic;
    TextView popularAddVideoTv;
    RelativeLayout popularAddVideo;
    Button popularSave;
    ImageView ivPopularAddVideo;
    /**
     * 视频展示
     */
    ImageView ivVideo;
    /**
     * 视频删除按钮
     */
    ImageButton ibtnDelete;
    /**
     * Holds the video thumbnail and delete button; it is swapped with ivPopularAddVideo so that
     * exactly one of the two is visible.
     */
    FrameLayout flVideo;
    ScrollView activePopularSl;

    /**
     * 视频进度条
     */
    ProgressBar uploadBar;

    /**
     * 详情图片上传
     */
    private RedPacketPictureUploadFragment redPacketPictureUploadFragment;
    /**
     * 活动图片上传
     */
    private RedPacketCoverUploadFragment fragment_upload_sys_poster;

    /**
     * Replaced in restoreData by the list from the launch extras, so it can be null when that key
     * is missing; selectorSize creates it again if needed.
     */
    private ArrayList<UploadImage> uploadImageList;

    /**
     * 接收合伙人类型
     * 0 无，1 我的会员，2 同城用户
     */
    private int sendImObject = 0;

    /**
     * 推广描述
     */
    private String information = "";

    /**
     * 活动图
     */
    private String activeImgUrl = null;

    /**
     * 上传红包详情图地址(逗号分割)
     */
    private String selectedImgUrl = null;

    /**
     * 视频框地址
     */
    private String videoUrl = null;

    /**
     * 视频缩略图
     */
    private String videoCoverUrl = null;

    /**
     * 本地视频上传路径
     */
    private String localVideoPath = null;

    /**
     * 是否允许使用同城用户推广
     */
    private boolean canPushPromotionIm = false;

    /**
     * 系统海报数据
     */
    private UploadImage uploadImagePoster = null;

    /**
     * Builds the launch intent with the same keys restoreData reads. Empty strings and null
     * objects are left out, so on the receiving side getString returns null for them; sendImObject
     * and canPushPromotionIm are always written.
     */
    public static Intent obtainIntent(Context context,
                                      int sendImObject,
                                      String selectedImgUrl,
                                      String videoUrl,
                                      String activeImgUrl,
                                      String information,
                                      String localVideoPath,
                                      UploadImage uploadImagePoster,
                                      ArrayList<UploadImage> uploadImageList,
                                      String videoCoverUrl,
                                      boolean canPushPromotionIm) {
        Intent intent = new Intent(context, ActivePopularAtivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("sendImObject", sendImObject);
        bundle.putBoolean("canPushPromotionIm", canPushPromotionIm);
        // StringUtil.isEmpty decides for each string extra whether it is sent; an empty
        // selectedImgUrl is treated the same as an absent one.
        if (!StringUtil.isEmpty(selectedImgUrl)) {
            bundle.putString("selectedImgUrl", selectedImgUrl);
        }
        if (!StringUtil.isEmpty(videoUrl)) {
            bundle.putString("videoUrl", videoUrl);
        }
        if (!StringUtil.isEmpty(activeImgUrl)) {
            bundle.putString("activeImgUrl", activeImgUrl);
        }
        if (!StringUtil.isEmpty(information)) {
            bundle.putString("information", information);
        }
        if (!StringUtil.isEmpty(localVideoPath)) {
            bundle.putString("localVideoPath", localVideoPath);
        }

        if (uploadImagePoster != null) {
            bundle.putSerializable("uploadImagePoster", uploadImagePoster);
        }

        if (uploadImageList != null) {
            bundle.putSerializable("uploadImageList", uploadImageList);
        }

        if (!StringUtil.isEmpty(videoCoverUrl)) {
            bundle.putString("videoCoverUrl", videoCoverUrl);
        }

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The base class create must run before setContentView and the findViewById calls that
        // follow.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popular);
        topbar = (TopView) findViewById(R.id.topbar);
        popularPushObjectTv = (TextView) findViewById(R.id.popular_push_object_tv);
        popularPushObject = (RelativeLayout) findViewById(R.id.popular_push_object);
        popularPushDetailDescTv = (TextView) findViewById(R.id.popular_push_detail_desc_tv);
        popularPushDetailDesc = (RelativeLayout) findViewById(R.id.popular_push_detail_desc);
        popularActiveSeaPaperTv = (TextView) findViewById(R.id.popular_active_sea_paper_tv);
        popularActiveSeaPaper = (RelativeLayout) findViewById(R.id.popular_active_sea_paper);
        popularDetailPicTv = (TextView) findViewById(R.id.popular_detail_pic_tv);
        popularDetailPic = (RelativeLayout) findViewById(R.id.popular_detail_pic);
        popularAddVideoTv = (TextView) findViewById(R.id.popular_add_video_tv);
        popularAddVideo = (RelativeLayout) findViewById(R.id.popular_add_video);
        popularSave = (Button) findViewById(R.id.popular_save);
        ivPopularAddVideo = (ImageView) findViewById(R.id.iv_popular_add_video);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        ibtnDelete = (ImageButton) findViewById(R.id.ibtn_delete);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        activePopularSl = (ScrollView) findViewById(R.id.active_popular_sl);
        uploadBar = (ProgressBar) findViewById(R.id.pb_upload);

        // Clicks from each of these views go to onClick, which dispatches on the view id.
        popularPushObject.setOnClickListener(this);
        popularPushDetailDesc.setOnClickListener(this);
        popularDetailPic.setOnClickListener(this);
        ivPopularAddVideo.setOnClickListener(this);
        popularAddVideoTv.setOnClickListener(this);
        popularSave.setOnClickListener(this);
        ibtnDelete.setOnClickListener(this);
        flVideo.setOnClickListener(this);

        //初始化视图
        initView();
        //绑定监听
        initEvent();
        //初始化数据
        initData();
        // 还原数据
        restoreData();

        // 查看是否可以接收同城用户信息
        PromotionApi.getCanPushPromotionIm(AppTools.getStoreid(), new BaseMetaCallBack<CanPushPromotionImResponse>() {
            // The flag changes only when the response has a body. It controls whether
            // pullIMSelectorDialogShow offers the third option, so a dialog opened before this
            // reply arrives shows two items.
            @Override
            public void onSuccess(CanPushPromotionImResponse response, int act_id) {
                if (response.getBody() != null) {
                    canPushPromotionIm = response.getBody().getCanPushPromotionIm();
                }
            }

            // On error the flag keeps its value, which is false unless a body arrived earlier, so
            // the city-user option stays hidden.
            @Override
            public void onError(int act_id, String msg, int code) {

            }
        }, "getCanPushPromotionIm");
    }

    /**
     * The upload fragments are looked up in the layout just inflated. Registering this activity as
     * their listener is what routes poster selection and image-count changes to selectorSysPoster,
     * delSelectorPoster and selectorSize.
     */
    private void initView() {
        topbar.setTitle("推广活动");
        topbar.setLeftImgVListener(this);
        redPacketPictureUploadFragment = (RedPacketPictureUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        fragment_upload_sys_poster = (RedPacketCoverUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_sys_poster);
        fragment_upload_sys_poster.setSelectPoserListener(this);
        redPacketPictureUploadFragment.setSelectImgSizeInterface(this);
    }

    /**
     * setOnClickListener replaces any earlier listener, so registering the same listener again for
     * a view already set in onMBaseCreate has no further effect.
     */
    private void initEvent() {
        popularSave.setOnClickListener(this);
        popularActiveSeaPaper.setOnClickListener(this);
        popularAddVideoTv.setOnClickListener(this);
        popularPushObject.setOnClickListener(this);
        popularPushDetailDesc.setOnClickListener(this);
    }

    /**
     * Runs before restoreData, which overwrites this empty list with the one from the launch
     * extras.
     */
    private void initData() {
        uploadImageList = new ArrayList<>();
    }

    /**
     * Checks the title bar's back image first, then picks one action by view id. The save branch
     * returns early while any upload is still in progress.
     */
    @Override
    public void onClick(View view) {
        // The title bar back arrow shows the same exit confirmation as the hardware back key in
        // onKeyDown.
        if (view.getId() == topbar.getIv_left().getId()) {
            comeBackTips();
        }
        int viewId = view.getId();
        if (viewId == R.id.popular_push_object) {
            pullIMSelectorDialogShow();
        } else if (viewId == R.id.popular_push_detail_desc) {
            // The description editor is given the current text under "txtiduc" and returns the
            // edited text under the same key, which is read in onActivityResult.
            Intent popular_desc = new Intent(ActivePopularAtivity.this, PopularDescActivity.class);
            popular_desc.putExtra("txtiduc", information);
            startActivityForResult(popular_desc, REQUESTCODE_WRITE_DESC);
        } else if (viewId == R.id.iv_popular_add_video || viewId == R.id.popular_add_video_tv) {
            //选择视频
            selectVoideDialogShow();
        } else if (viewId == R.id.ibtn_delete) {
            //删除视频
            ivPopularAddVideo.setVisibility(View.VISIBLE);
            flVideo.setVisibility(View.GONE);
            // Clearing all three video fields lets a later save skip the video keys instead of
            // waiting for an upload that was discarded.
            localVideoPath = null;
            videoUrl = null;
            videoCoverUrl = null;
        } else if (viewId == R.id.fl_video) {
            //点击播放视频
            if (!StringUtil.isEmpty(localVideoPath)) {
                // Preview needs a local file. A video restored with only videoUrl and no
                // localVideoPath does not open a preview when tapped.
                Intent intent = new Intent(this, PlayPreviewVideo.class);
                Bundle b = new Bundle();
                b.putString("videoPath", localVideoPath);
                b.putInt("type", 2); // 预览类型
                intent.putExtras(b);
                startActivity(intent);
            }
        } else if (viewId == R.id.popular_save) {
            // Order of checks: poster first, then detail images, then the video. Each check shows
            // its own message and leaves the activity open.
            if (!getUploadSysPosterUrl()) {
                showToast("宣传图片正在上传中");
                return;
            }

            // getUploadPhotoUrl also writes selectedImgUrl as a side effect, so it must run before
            // selectedImgUrl is read below.
            if (getUploadPhotoUrl()) {
                Intent popular_save = new Intent();
                Bundle popular_save_bundle = new Bundle();
                if (!StringUtil.isEmpty(information)) {
                    popular_save_bundle.putString("information", information);
                }
                if (!StringUtil.isEmpty(activeImgUrl)) {
                    popular_save_bundle.putString("activeImgUrl", activeImgUrl);
                    // The poster's UploadImage is taken from the fragment and sent only when a
                    // poster URL or key exists, so the caller can show it again on the next
                    // launch.
                    uploadImagePoster = fragment_upload_sys_poster.getUploadImage();
                    if (uploadImagePoster != null) {
                        popular_save_bundle.putSerializable("uploadImagePoster", uploadImagePoster);
                    }
                }
                // Zero is left out. The receiver's getInt default is also 0, so "none" still comes
                // back as 0.
                if (sendImObject > 0) {
                    popular_save_bundle.putInt("sendImObject", sendImObject);
                }
                if (!StringUtil.isEmpty(selectedImgUrl)) {
                    popular_save_bundle.putString("selectedImgUrl", selectedImgUrl);
                    popular_save_bundle.putSerializable("uploadImageList", uploadImageList);
                }
                if (!StringUtil.isEmpty(videoCoverUrl)) {
                    popular_save_bundle.putString("videoCoverUrl", videoCoverUrl);
                }
                //提交数据时判断是否上传视频
                if (videoUrl != null) {
                    popular_save_bundle.putString("videoUrl", videoUrl);
                    popular_save_bundle.putString("localVideoPath", localVideoPath);
                } else if (null == videoUrl && null != localVideoPath) {
                    showToast("视频文件正在上传");
                    return;
                }
                popular_save.putExtras(popular_save_bundle);
                setResult(RESULT_OK, popular_save);
                finish();
            } else {
                showToast("详情图片正在上传中");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Each case acts only on whether data is non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_SELECT_VIDEO:
                if (data != null) {
                    String videoPath = data.getStringExtra("videoPath");
                    uploadVideo(videoPath);
                }
                break;
            case REQUESTCODE_SELECT_POSTER:
                if (data != null) {
                    String posterUrl = data.getStringExtra("posterUrl");
                    String objectKey = data.getStringExtra("objectKey");
                    // A non-empty objectKey is preferred over posterUrl as the stored poster
                    // value. The fragment still shows posterUrl, with the image marked as already
                    // uploaded.
                    if (!StringUtil.isEmpty(objectKey)) {
                        activeImgUrl = objectKey;
                    } else {
                        activeImgUrl = posterUrl;
                    }

                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setFilePath(posterUrl);
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                    fragment_upload_sys_poster.setUploadImage(uploadImage);
                }
                break;

            case REQUESTCODE_WRITE_DESC:
                if (data != null) {
                    // Replaces the description with whatever the editor returned under "txtiduc",
                    // which is null if that extra is missing.
                    information = data.getStringExtra("txtiduc");
                    popularPushDetailDescTv.setText(information);
                }
                break;

        }
    }

    /**
     * 上传视频 dialog
     */
    private void selectVoideDialogShow() {
        // Bottom sheet with two choices. Recording starts without a request code, so its result
        // does not come through onActivityResult. Picking a local file returns its path under
        // REQUESTCODE_SELECT_VIDEO, and that path goes to uploadVideo, which is also annotated as
        // an event-bus subscriber for "tag_release_goods_video".
        MBaseBottomDialog dialog = new MBaseBottomDialog(this);
        dialog.addItemView("录制视频");
        dialog.addItemView("本地上传");
        dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> adapterView, View view, int position, long id, Dialog dialog) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(ActivePopularAtivity.this, VideoRecorderGoodsActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(ActivePopularAtivity.this, ReleaseGoodsVideoListActivity.class);
                        startActivityForResult(intent, REQUESTCODE_SELECT_VIDEO);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 拉新IM接收人选择
     */
    private void pullIMSelectorDialogShow() {
        // Dialog positions map directly to sendImObject values 0, 1 and 2. The third item exists
        // only while canPushPromotionIm is true.
        MBaseCenterDialog dialog = new MBaseCenterDialog(this);
        dialog.addItemView("无");
        dialog.addItemView("我的会员");

        if (canPushPromotionIm) {
            dialog.addItemView("同城用户");
        }

        dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
            @Override
            public void mbaseCenterDialogItemOnClick(AdapterView<?> adapterView, View view, int position, long id, Dialog dialog) {

                switch (position) {
                    case 0:
                        popularPushObjectTv.setText("无");
                        sendImObject = 0;
                        break;
                    case 1:
                        popularPushObjectTv.setText("我的会员");
                        sendImObject = 1;
                        break;
                    case 2:
                        popularPushObjectTv.setText("同城用户");
                        sendImObject = 2;
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Exit confirmation. The right button finishes with RESULT_OK and an Intent with no extras, so
     * the caller gets none of the edited values; the left button's handler is empty.
     */
    private void comeBackTips() {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
        dialog.setMessage("退出后系统将不会保存推广活动设置");
        dialog.setLeftBtnText("设置");
        dialog.setRightBtnText("确认退出");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * 获取详情上传的地址字符串
     */
    private boolean getUploadPhotoUrl() {
        // Returns true only when the detail-image fragment reports that every image is uploaded,
        // and then stores their object keys joined by commas, for example "k1,k2,k3".
        boolean imageUploadStatus = false;
        if (redPacketPictureUploadFragment.isAllUploaded()) {
            selectedImgUrl = redPacketPictureUploadFragment.getObjectKeys(",");
            imageUploadStatus = true;
        }
        return imageUploadStatus;
    }

    /**
     * A system poster counts as ready at once, because activeImgUrl was already set in
     * onActivityResult. Otherwise the uploaded poster's keys replace activeImgUrl only after the
     * fragment reports that all uploads are done.
     */
    private boolean getUploadSysPosterUrl() {
        boolean imageUploadStatus = false;
        if (fragment_upload_sys_poster.getIsSelectorSysPoster()) {
            return true;
        }

        if (fragment_upload_sys_poster.isAllUploaded()) {
            activeImgUrl = fragment_upload_sys_poster.getObjectKeys(",");
            imageUploadStatus = true;
        } else {
            imageUploadStatus = false;
        }
        return imageUploadStatus;
    }

    /**
     * 上传视频及其缩略图
     */
    @Subscriber(tag = "tag_release_goods_video")
    private void uploadVideo(String videoPath) {
        // An empty path is ignored without changing any state. From here on, localVideoPath is
        // assigned only after the file checks pass.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Each rejection below shows a toast and returns before any field or view changes, so a
        // video already shown stays intact.
        File file = new File(videoPath);
        if (!file.exists()) {
            AppTools.showToast(ActivePopularAtivity.this, "文件不存在");
            return;
        }

        long fileLength = file.length();
        if (fileLength == 0) {
            AppTools.showToast(ActivePopularAtivity.this, "无效视频文件,大小为0");
            return;
        }

        // The limit is 160 * 1024 * 1024 = 167,772,160 bytes, so a 200 MiB file (209,715,200
        // bytes) is rejected while a 150 MiB file passes.
        if (fileLength > 160 * 1024 * 1024) {
            AppTools.showToast(ActivePopularAtivity.this, "视频文件太大!");
            return;
        }
        // The new path is set and both URLs are reset before the upload starts. Until the success
        // callback fills videoUrl, the save click sees a local path with no URL and waits.
        localVideoPath = videoPath;
        videoUrl = null;
        videoCoverUrl = null;
        ivPopularAddVideo.setVisibility(View.GONE);
        flVideo.setVisibility(View.VISIBLE);

        // This thumbnail is shown now and is also passed to saveVideoCover, which uploads it as
        // the cover; if it is null, no cover is uploaded.
        Bitmap videoBitmap = BitmapUtils.getVideoThumbnail(videoPath, 0, 0, MediaStore.Images.Thumbnails.MINI_KIND);
        ivVideo.setImageBitmap(videoBitmap);

        uploadBar.setVisibility(View.VISIBLE);

        // Captured so the failure callback can tell whether this upload is still the current one.
        final String uploadingPath = videoPath;
        final SingleImageUploadManager manager = new SingleImageUploadManager();
        // The video and its cover share one manager. The cover upload is started by saveVideoCover
        // right after this call.
        manager.uploadFile(videoPath, UploadFileRules.getUploadDir(UploadTypeEnum.StoreRedPacketActive), 2, new SingleImageUploadManager.SingleImageUploadCallback() {

            @Override
            public void onSingleImageUploadSuccess(final String imageUrl, String imageKey) {
                // 隐藏进度条，运行在UI线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBar.setVisibility(View.GONE);
                    }
                });
                // Save accepts the video once this is non-null; the stored value is the imageUrl
                // the manager reports.
                videoUrl = imageUrl;
                Logger.d("视屏=URL=" + (redPacketPictureUploadFragment.getOssObjectUrl(imageUrl)));

            }

            // Progress values are passed to the progress bar unchanged.
            @Override
            public void onSingleImageUploadProcess(int progress, String objectKey) {
                // 更新进度
                uploadBar.setProgress(progress);

            }

            @Override
            public void onSingleImageUploadFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the UI only if this upload is still current and has not
                        // succeeded. Example: the user picks A, then B; when A fails,
                        // uploadingPath is A and localVideoPath is B, so nothing is reset and B's
                        // upload is unaffected.
                        if (uploadingPath.equals(localVideoPath) && videoUrl == null) {
                            uploadBar.setVisibility(View.GONE);
                            localVideoPath = null;
                            ivPopularAddVideo.setVisibility(View.VISIBLE);
                            flVideo.setVisibility(View.GONE);
                            AppTools.showToast(ActivePopularAtivity.this, "视频上传失败");
                        }
                    }
                });
            }
        });
        // 保存图片
        saveVideoCover(videoBitmap, manager);
    }

    /**
     * Called by the poster fragment; the chosen poster comes back in onActivityResult under
     * REQUESTCODE_SELECT_POSTER.
     */
    @Override
    public void selectorSysPoster() {
        Intent intent = ActivitySystemPosterActivity.obtainIntent(ActivePopularAtivity.this, AppTools.getStoreid());
        startActivityForResult(intent, REQUESTCODE_SELECT_POSTER);
    }

    /**
     * Clears only the stored poster value. The fragment keeps its own display state.
     */
    @Override
    public void delSelectorPoster() {
        // 删除海报而已
        activeImgUrl = null;
    }

    /**
     * The label shows the count out of eight, so size 3 gives "3/8". The stored list is replaced
     * only by a non-empty list; a null or empty one leaves the previous contents in place.
     */
    @Override
    public void selectorSize(int size, List<UploadImage> uploadImages) {
        popularDetailPicTv.setText(size + "/8");
        if (uploadImages != null && uploadImages.size() > 0) {
            if (uploadImageList == null) {
                uploadImageList = new ArrayList<>();
            }
            uploadImageList.clear();
            uploadImageList.addAll(uploadImages);
        }
    }

    /**
     * 键盘返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is consumed to show the exit dialog; other
        // keys and repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            comeBackTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the thumbnail to a fixed file name under Constants.Photo_PATH on a new thread, then
     * uploads that file with the video's manager. Success sets videoCoverUrl; failures are silent,
     * so save can proceed without a cover.
     */
    private void saveVideoCover(final Bitmap bitmap, final SingleImageUploadManager singleImageUploadManager) {
        if (bitmap == null || singleImageUploadManager == null) {// 缩略图或者manage不存在，就不保存图片
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The same file name is used for every video, so each new cover overwrites the
                // previous file.
                String videoCoverFilepath = Constants.Photo_PATH + "video.jpg";
                boolean success = BitmapUtil.saveBitmapToFile(bitmap, videoCoverFilepath);
                if (success) {
                    singleImageUploadManager.uploadFile(videoCoverFilepath, UploadFileRules.getUploadDir(UploadTypeEnum.StoreRedPacketActive), 1, new SingleImageUploadManager.SingleImageUploadCallback() {

                        @Override
                        public void onSingleImageUploadSuccess(String imageUrl, String imageKey) {
                            videoCoverUrl = imageUrl;
                            Logger.d("--视频缩略图-" + videoCoverUrl);
                        }

                        @Override
                        public void onSingleImageUploadProcess(int progress, String objectKey) {

                        }

                        @Override
                        public void onSingleImageUploadFail(String msg) {

                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 还原数据
     */
    private void restoreData() {
        // Reads back the keys written by obtainIntent and overwrites the defaults set in the field
        // declarations and in initData.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        // A missing key yields 0. A value outside 0 to 2 is kept, but the label text is not
        // changed.
        sendImObject = bundle.getInt("sendImObject");
        switch (sendImObject) {
            case 0:
                popularPushObjectTv.setText("无");
                sendImObject = 0;
                break;
            case 1:
                popularPushObjectTv.setText("我的会员");
                sendImObject = 1;
                break;
            case 2:
                popularPushObjectTv.setText("同城用户");
                sendImObject = 2;
                break;
        }
        // A missing description makes information null rather than the initial empty string.
        information = bundle.getString("information");
        if (!StringUtil.isEmpty(information)) {
            popularPushDetailDescTv.setText(information);
        }
        activeImgUrl = bundle.getString("activeImgUrl");
        uploadImagePoster = (UploadImage) bundle.getSerializable("uploadImagePoster");
        if (uploadImagePoster != null) {
            fragment_upload_sys_poster.setUploadImage(uploadImagePoster);
        }

        // A missing list makes uploadImageList null; selectorSize creates a new list the next time
        // images are reported.
        uploadImageList = (ArrayList<UploadImage>) bundle.getSerializable("uploadImageList");
        if (uploadImageList != null && uploadImageList.size() > 0) {
            redPacketPictureUploadFragment.setUploadImage(uploadImageList);
        }

        // Only a local path restores the thumbnail preview. videoUrl is restored separately below,
        // so a save can return the earlier URL without uploading again.
        localVideoPath = bundle.getString("localVideoPath");
        if (!StringUtil.isEmpty(localVideoPath)) {
            ivPopularAddVideo.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            Bitmap videoBitmap = BitmapUtils.getVideoThumbnail(localVideoPath, 0, 0, MediaStore.Images.Thumbnails.MINI_KIND);
            ivVideo.setImageBitmap(videoBitmap);
        }
        videoUrl = bundle.getString("videoUrl");

        videoCoverUrl = bundle.getString("videoCoverUrl");
    }
}

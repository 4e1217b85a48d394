/*
 * Edits the advanced description of a takeaway goods item: a rich-text editor with bold,
 * hyperlinks and inserted pictures, plus at most one video with an uploaded cover image. Earlier
 * edit state arrives as intent extras, and pictures from the camera or the album are queued in
 * mUploadImageList. The upload manager shares that list, and its progress events, matched by file
 * path in updataProcess, insert each finished picture into the editor. A video passes the checks
 * in uploadVideo and is uploaded by the embedded fragment. The fragment's callbacks tell the video
 * from its cover by comparing paths with localPath; once the video succeeds, a thumbnail is saved
 * on a pool thread and uploaded as the cover, and the cover's success sets isUploadComplete.
 * Tapping the top bar's right text posts all state on an EventBus tag and finishes, while back and
 * the left button first ask for confirmation.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.CommonUploadManager;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.activity.goods.PlayPreviewVideo;
import com.normelin.royal.activity.goods.ReleaseGoodsVideoListActivity;
import com.normelin.royal.activity.goods.VideoRecorderGoodsActivity;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.eventbustag.TakeawayIntroductionEventBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.ReleaseGoodsIntroductionUploadFragment;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.RichEditorAddLinkDialog;
import com.elsabex.richeditor.RichEditor;
import com.elsabex.scan.android.common.BitmapUtils;
import com.elsabex.shoppingmall.SelectPhotoDialog;
import com.elsabex.util.InputMethodUtils;
import com.elsabex.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.medias.SystemSelectPhoto;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.yovenny.videocompress.MediaController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *   外卖商品高级详情
 */
public class TakeAwayGoodsIntroductionActivity extends BaseActivity implements View.OnClickListener, AbstractBlankUploadFragment.BlankUploadFragemntCallback, View.OnTouchListener {

    /** 拍照 */
    private static final int REQUESTCODEE_TAKE_PICTURE = 1111;
    /** 从相册获取 */
    private static final int REQUESTCODEE_FROM_ALBUM = 2222;
    /** 选择视频 */
    private static final int REQUESTCODEE_SELECT_VIDEO = 3333;


    private TopView mTopbar;
    private RelativeLayout mVideoLayout;
    private ImageView mVideoThumb;
    private ImageView mAddVideo;
    private ImageView mDeleteVideo;
    private CheckBox mTextBoldButton;
    private ImageButton mIbSelectImage;
    private ImageButton mAddLink;
    private ImageButton mHideKeyboard;


    /**
     * Kept in a field so that both option listeners can dismiss the dialog after launching their
     * screen; it is replaced each time the picture button is tapped.
     */
    private Dialog imageDialog;

    private RichEditor mRichEditor;

    private String localPath;       //本地视频地址
    private String videoUrl;        //视频上传后地址
    private String goodsVideoUrlImg;//视频封面地址

    private String htmlText; //富文本Html数据

    /**
     * This same list instance is handed to uploadManager in initData, so adding an entry here and
     * calling uploadManager.next() is how a picture gets queued; updataProcess finds entries again
     * by their exact file path.
     */
    private List<UploadImage> mUploadImageList = new ArrayList<>();//图片上传列表

    private CommonUploadManager uploadManager;      //图片上传管理器

    private boolean isUploadVideo = false;          //是否有视频, 如果有视频 要判断视频是否上传完成

    private boolean isUploadComplete = false;       //是否上传视频完成   如果组件还没有拿到视频上传成功回调的话 那么视频还没有上传成功

    /**
     * Found in the layout in initData; it uploads the video and the cover and reports back through
     * this activity's BlankUploadFragemntCallback methods.
     */
    private ReleaseGoodsIntroductionUploadFragment mUploadFragment;

    /**
     * Mirrors the bold state at the cursor: recomputed by the decoration listener and flipped when
     * the bold checkbox is tapped.
     */
    private boolean isBold = false; //是否点击了粗体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_take_away_goods_introduction);

        // These extras carry the state from an earlier edit, and any of them may be absent;
        // initData treats null and empty the same way through TextUtils.isEmpty.
        localPath = getIntent().getStringExtra("localPath");
        goodsVideoUrlImg = getIntent().getStringExtra("goodsVideoUrlImg");
        htmlText = getIntent().getStringExtra("richEditorText");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // initView must run first, because initData uses the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        setTitle("商品高级描述");
        mTopbar.getTv_right().setText("完成");
        mTopbar.getTv_right().setVisibility(View.VISIBLE);
        mTopbar.setRightTxtVListener(this);
        // The left button goes through the same confirmation dialog as the back key, so leaving
        // without tapping finish asks first.
        mTopbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivityConfirm();
            }
        });


        //如果有本地视频,直接显示出来
        if (!TextUtils.isEmpty(localPath)) {
            isUploadVideo = true;
            isUploadComplete = true; //这里有缓存 视频已经上传了
            mVideoLayout.setVisibility(View.VISIBLE);
            mAddVideo.setVisibility(View.GONE);
            mVideoThumb.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath, 300, 300, MediaStore.Images.Thumbnails.MICRO_KIND));
        } else if (!TextUtils.isEmpty(goodsVideoUrlImg) && !TextUtils.isEmpty(videoUrl)) {
            // Both flags are set so that the finish check does not wait for an upload that already
            // happened.
            isUploadComplete = true;
            isUploadVideo = true;
            mVideoLayout.setVisibility(View.VISIBLE);
            mAddVideo.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(goodsVideoUrlImg, mVideoThumb);
        }

        // Restored before the styling calls below, and only when there is saved HTML, so a new
        // description starts with the placeholder.
        if (!TextUtils.isEmpty(htmlText)) {
            mRichEditor.setHtml(htmlText);
        }

        mRichEditor.setEditorFontSize(20);
        mRichEditor.setEditorFontColor(getResources().getColor(R.color.color_333333));
        mRichEditor.setPadding(10, 10, 10, 10);//设置编辑框内边距
        mRichEditor.setPlaceholder("您可以编辑文字、图片、超链接");//设置占位符
        mRichEditor.setEditorWidth(AppTools.getScreenWidth(TakeAwayGoodsIntroductionActivity.this));//设置编辑框总宽度
        mRichEditor.setInputEnabled(true);
        mRichEditor.setAlignLeft();
        mRichEditor.setVerticalScrollBarEnabled(true);

        mTextBoldButton.setOnClickListener(this);
        // The styles at the cursor are reported on each change, and isBold is rebuilt from them,
        // so the checkbox follows the text under the cursor rather than the last tap.
        mRichEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // handle the selected styles
                mTextBoldButton.setEnabled(true);
                isBold = false;
                for (RichEditor.Type type : types) {
                    if (type.equals(RichEditor.Type.BOLD)) {
                        isBold = true;
                    }
                }

                if (isBold) {
                    mTextBoldButton.setChecked(true);
                } else {
                    mTextBoldButton.setChecked(false);
                }
            }
        });

        //初始化上传管理器
        uploadManager = FileUploadManagerFactory.getCommonUploadManager(UploadTypeEnum.TakeAwayReleaseGoods);
        // The upload manager reads the same list that onActivityResult and handleChoosePhoto
        // append to.
        uploadManager.setUploadImageList(mUploadImageList);
        // The layout's fragment must be a ReleaseGoodsIntroductionUploadFragment, or this cast
        // throws ClassCastException.
        mUploadFragment = (ReleaseGoodsIntroductionUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
        mUploadFragment.setBlankUploadFragemntCallback(this);
    }

    private void initView() {
        mTopbar = (TopView) this.findViewById(R.id.topbar);
        mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVideoThumb = (ImageView) findViewById(R.id.video_thumb);
        mAddVideo = (ImageView) findViewById(R.id.btn_add_video);
        mDeleteVideo = (ImageView) findViewById(R.id.delete_video);
        mTextBoldButton = (CheckBox) findViewById(R.id.cb_text_bold);
        mIbSelectImage = (ImageButton) findViewById(R.id.ib_select_image);
        mAddLink = (ImageButton) findViewById(R.id.add_link);
        mHideKeyboard = (ImageButton) findViewById(R.id.hide_keyboard);

        // The bold checkbox is wired in initData, and the top bar's right text through
        // setRightTxtVListener; onClick recognises the latter by its id, R.id.tv_right.
        mHideKeyboard.setOnClickListener(this);
        mAddLink.setOnClickListener(this);
        mDeleteVideo.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mIbSelectImage.setOnClickListener(this);
        mAddVideo.setOnClickListener(this);

        mRichEditor = (RichEditor) findViewById(R.id.rich_editor);
    }


    @Override
    public void onClick(View v) {
        // Every click, whatever its target, re-enables the bold checkbox.
        mTextBoldButton.setEnabled(true);
        if (mHideKeyboard == v) {
            InputMethodUtils.hideSoftInput(this);
        } else if (mIbSelectImage == v) {//选择本地图片
            // The first listener is the camera option, which creates Constants.Photo_PATH if it
            // does not exist before opening the capture screen; the second is the album option.
            imageDialog = DialogUtil.getCapturePictureDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(Constants.Photo_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Intent intent = new Intent(TakeAwayGoodsIntroductionActivity.this, TakePictureAcitivty.class);
                    startActivityForResult(intent, REQUESTCODEE_TAKE_PICTURE);
                    imageDialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TakeAwayGoodsIntroductionActivity.this, PhotoChooseActivity.class);
                    // The album is asked for a single picture with both a compressed path and an
                    // original path; handleChoosePhoto reads both from the result.
                    intent.putExtra("key_need_compress", true); //输出是否压缩
                    intent.putExtra("key_need_original_path", true);//输出是否原图
                    intent.putExtra("key_max_photo_count", 1); //最大张数
                    startActivityForResult(intent, REQUESTCODEE_FROM_ALBUM);
                    imageDialog.dismiss();
                }
            });
            imageDialog.show();
        } else if (mAddVideo == v) {
            getDialogShow();//添加视频
        } else if (mTextBoldButton == v) {
            //粗体
            mRichEditor.setBold();
            // setBold toggles bold in the editor, and the local flag is flipped to match; the
            // decoration listener may overwrite it later from the editor's real state.
            isBold = !isBold;
            mTextBoldButton.setChecked(isBold);
        } else if (mVideoLayout == v) {//跳转到视频播放界面
            // The preview plays the local file when there is one, otherwise the uploaded URL.
            if (!AppTools.isEmptyString(localPath)) {
                jumpToPreviewActivity(localPath, "");
            } else {
                jumpToPreviewActivity(videoUrl, "");
            }
        } else if (mDeleteVideo == v) {
            deleteVideo();
        } else if (R.id.tv_right == v.getId()) {//点击完成
            //有视频但还没有上传完成时，不能退出，提示用户等待
            if (isUploadVideo && !isUploadComplete) {
                if (TextUtils.isEmpty(videoUrl) && mUploadFragment.isAllUploaded()) {
                    showToast("视频没有上传成功，请稍等");
                    return;
                }
                if (TextUtils.isEmpty(goodsVideoUrlImg)) {
                    showToast("视频缩略图没有上传成功，请稍等");
                    return;
                }
            }


            // After deleteVideo the three video fields are empty strings, so the receiver gets an
            // empty video state rather than the earlier one.
            TakeawayIntroductionEventBean bean = new TakeawayIntroductionEventBean();
            bean.richEditorText = mRichEditor.getHtml();
            bean.videoLocalPath = localPath;
            bean.videoUrl = videoUrl;
            bean.videoThumbUrl = goodsVideoUrlImg;

            // Delivered to subscribers registered under tag_take_away_introduction; the screen
            // closes right after posting, without waiting for them.
            EventBus.getDefault().post(bean, "tag_take_away_introduction");

            finish();
        } else if (mAddLink == v) {//添加超链接
            showAddLinkDialog("", "");
        }
    }

    private RichEditorAddLinkDialog linkDialog;
    private HashMapNotNull<String, String> linkMap;

    private void showAddLinkDialog(String url, String title) {
        linkDialog = RichEditorAddLinkDialog.getRichEditorAddLinkDialog(this, url, title, new RichEditorAddLinkDialog.CallBack() {
            @Override
            public void onCallClick(String link, String text) {
                if (!TextUtils.isEmpty(link) && mRichEditor != null) {
                    // An empty display text falls back to the link itself. linkMap records the
                    // link as typed, before any scheme is added.
                    if (TextUtils.isEmpty(text)) text = link;
                    if (linkMap == null) linkMap = new HashMapNotNull<>();
                    linkMap.put(link, text);
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = "http://" + link;
                    }
                    mRichEditor.insertLink(link, text);
                }
            }
        }, false);
        // The guard stops a second show() call if the dialog is already on screen.
        if (!linkDialog.isShowing()) linkDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result is ignored for every request code. The camera case has no RESULT_OK
        // check, so any other result code is read, and a data intent must be present.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case REQUESTCODEE_TAKE_PICTURE:
                //拍照确定图片
                String imagePath = data.getStringExtra("imagePath");
                if (!TextUtils.isEmpty(imagePath)) {
                    UploadImage image = new UploadImage();
                    image.setFilePath("file://" + imagePath);
                    mUploadImageList.add(image);
                    // next() asks the manager to go on with the queued list, which now holds the
                    // new entry.
                    uploadManager.next();
                }
                break;
            case REQUESTCODEE_FROM_ALBUM:
                if (resultCode != RESULT_OK) return;
                handleChoosePhoto(data);//处理从相册选择照片返回
                break;
            case REQUESTCODEE_SELECT_VIDEO:
                // A video picked from the list screen goes through the same checks in uploadVideo
                // as one delivered by EventBus.
                if (data != null) {
                    String path = data.getStringExtra("videoPath");
                    uploadVideo(path);
                }
                break;
        }
    }

    /**
     * Both callers pass an empty duration; the cover shown is the current goodsVideoUrlImg, which
     * may be empty while the cover upload is still running.
     */
    private void jumpToPreviewActivity(String videoPath, String videoTime) {
        Intent intent = new Intent(TakeAwayGoodsIntroductionActivity.this, PlayPreviewVideo.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putString("imgThumb", goodsVideoUrlImg);
        bundle.putString("time", videoTime);
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    /**
     * Recording is started with startActivity rather than for a result, so no onActivityResult
     * case handles it; a local pick comes back under REQUESTCODEE_SELECT_VIDEO.
     */
    private void getDialogShow() {
        SelectPhotoDialog.selectPhoto(this, "录制视频", "本地上传", "取消", R.color.color_666666, R.color.color_666666, R.color.color_666666, new SelectPhotoDialog.ISelectPhotoCallback() {
            @Override
            public void selectFromLocal() {
                Intent intent = new Intent(TakeAwayGoodsIntroductionActivity.this, ReleaseGoodsVideoListActivity.class);
                startActivityForResult(intent, REQUESTCODEE_SELECT_VIDEO);
            }

            @Override
            public void selectFromTake() {
                startActivity(new Intent(TakeAwayGoodsIntroductionActivity.this, VideoRecorderGoodsActivity.class));
            }


        });
    }


    /**
     * Shows a loading dialog, compresses the video on the background thread, then hands the result
     * path to onVideoCompressResult on the UI thread and hides the dialog.
     */
    private class VideoCompressTask extends AsyncTask<String, Void, String> {

        private ArrayList<String> resultFileList = new ArrayList<String>();
        private String orgVideo;

        public VideoCompressTask(String string) {
            super();
            this.orgVideo = string;
        }

        @Override
        protected void onPreExecute() {
            setLoadingText("视频压缩中,请稍候...");
            showLoadingDialog(true);
        }

        @Override
        protected String doInBackground(String... params) {
            return compressVideo(orgVideo);
        }

        @Override
        protected void onPostExecute(String filePath) {
            onVideoCompressResult(filePath);
            showLoadingDialog(false);
        }

        //压缩视频，分辨率不超过640*480时直接返回原路径
        private String compressVideo(String orgPath) {
            // The original path is returned unless the frame has more than 640*480 = 307200
            // pixels: 1280x720 (921600) is converted, while 640x480 exactly is not.
            String resultFile = orgPath;
            // 　此处执行压缩过程
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(orgPath);
            String height = mediaMetadataRetriever.extractMetadata(mediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(mediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (Integer.valueOf(height) * Integer.valueOf(width) > 640 * 480) {
                // The new name is the original name without its suffix, an underscore, the current
                // time in milliseconds, and then FileUtils.getFileType of the original;
                // MessageUtils.saveVideo builds the output path from this name and the original
                // file's folder.
                String desPath = FileUtils.getFileNameNoPosifix(orgPath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(orgPath);
                String saveDir = MessageUtils.saveVideo(new File(orgPath).getParentFile().getAbsolutePath(), desPath);
                resultFile = saveDir;

                // compressVideo runs inside doInBackground, so each progress value is posted to
                // the UI thread before it touches the loading dialog.
                MediaController.getInstance().convertVideo(3, orgPath, saveDir, new MediaController.VideoCompressProgress() {
                    @Override
                    public void CompressProgress(final int compressProgress) {
                        //压缩回调进度
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingText("视频压缩:" + compressProgress + "%");
                                showLoadingDialog(true);
                            }
                        });
                    }
                });
            }
            return resultFile;
        }
    }

    /**
     * @param videoPath 视频路径
     */
    @Subscriber(tag = "tag_release_goods_video")
    public void uploadVideo(String videoPath) {
        // Reached both from onActivityResult and from EventBus posts tagged
        // tag_release_goods_video. A null or empty path does nothing; otherwise the file must
        // exist and be non-empty.
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (!file.exists()) {
                AppTools.showToast(this, "文件不存在");
                return;
            }

            long size = file.length();

            if (size == 0) {
                AppTools.showToast(this, "无效视频文件,大小为0");
                return;
            }

            // 160 << 20 is 160 MiB, 167,772,160 bytes; a file of exactly that size still passes.
            if (size > 160 << 20) {
                AppTools.showToast(this, "视频文件太大!");
                return;
            }
            isUploadVideo = true;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String videoHeight = mediaMetadataRetriever.extractMetadata(mediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String videoWidth = mediaMetadataRetriever.extractMetadata(mediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            String videoTime = mediaMetadataRetriever.extractMetadata(mediaMetadataRetriever.METADATA_KEY_DURATION);//单位为毫秒
            // Any error from release is ignored, because the three metadata strings have already
            // been read.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }

            // A missing height, width or duration, or a value of zero, rejects the file before any
            // upload starts.
            if (AppTools.isEmpty(videoHeight) || AppTools.isEmpty(videoWidth) || AppTools.isEmpty(videoTime) || Integer.valueOf(videoHeight) == 0 ||
                    Integer.valueOf(videoWidth) == 0 || Integer.valueOf(videoTime) == 0) {
                AppTools.showToast(this, "无效视频文件");
                return;
            }

            int duration = Integer.valueOf(videoTime);
            // The duration is rounded up to whole seconds: 65000 ms gives 65 and is accepted,
            // while 65001 ms leaves a remainder of 1, gives 66 and is rejected.
            int m = duration % 1000;
            int s = m != 0 ? duration / 1000 + 1 : duration / 1000;
            if (s > 65) {
                AppTools.showToast(this, "时长超65秒,请选择小于65秒的视频");
                return;
            } else {
                //执行上传
                onVideoCompressResult(videoPath);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the confirmation dialog is showing, back gets the default handling. Otherwise it
        // opens the dialog and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                return super.onKeyDown(keyCode, event);
            }
            exitActivityConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private MBaseSimpleDialog mConfirmDialog;

    private void exitActivityConfirm() {
        // Built once and reused on later calls: the right button, "确定", finishes the screen, and
        // the left button only lets the dialog close.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(this, "", "您确定要退出编辑？", "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog baseSimpleDialog) {
                    TakeAwayGoodsIntroductionActivity.this.finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog baseSimpleDialog) {
                }
            });
        }
        mConfirmDialog.show();
    }

    /**
     * 处理从相册选择图片
     *
     * @param data
     */
    private void handleChoosePhoto(Intent data) {
        try {
            // Any exception, including a missing extra or a null list, is caught and logged, and
            // then nothing is queued.
            ArrayList<SystemSelectPhoto> list = (ArrayList<SystemSelectPhoto>) data.getSerializableExtra("key_back_data");
            //处理图片,压缩数据
            for (int i = 0; i < list.size(); i++) {
                UploadImage image = new UploadImage();
                image.setFilePath("file://" + list.get(i).compressPath);
                image.setOriginalPath("file://"+list.get(i).originalPath);
                mUploadImageList.add(image);
            }
            // next() is called once, after every chosen picture has been added.
            uploadManager.next();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //图片上传进度回调
    @Subscriber(tag = "tags_upload_take_away_goods_release_progress")
    private void updataProcess(UploadStatusEvent enentData) {
        // A linear search by file path; only the first matching entry is updated, then the loop
        // stops. Events with no matching path are ignored.
        for (int i = 0; i < mUploadImageList.size(); i++) {
            UploadImage image = mUploadImageList.get(i);
            if (image.getFilePath().equals(enentData.getFilePath())) {
                if (enentData.getStatus() == 3) {//上传成功
                    image.setStatus(3);
                    image.setProcess(100);
                    image.setObjectKey(enentData.getObjectKey());
                    // The image is inserted at the OSS base URL plus the object key, with its
                    // width in density-independent units. For example, on a 1080 px screen at
                    // density 3: (1080 - 60) / 3 = 340.
                    mRichEditor.insertImage(UrlContainer.getBaseHost().getOssBaseUrl() + enentData.getObjectKey(), (int) ((AppTools.getScreenWidth(this) - DensityUtil.dp2px(this, 20f)) / ScreenUtils.getScreenDensity(this)));
                    // On success or failure the manager is asked to continue with the rest of the
                    // list; a progress event only updates the entry.
                    uploadManager.next();
                    showLoadingDialog(false);
                } else if (enentData.getStatus() == 2) {//失败
                    image.setStatus(2);
                    image.setErrorCode(enentData.getErrorCode());
                    uploadManager.next();
                    showLoadingDialog(false);
                } else if (enentData.getStatus() == 1) {//正在上传
                    showLoadingDialog(true);
                    image.setStatus(1);
                    image.setProcess(enentData.getProcess());
                }
                break;
            }
        }
    }

    private boolean isAscendP7() {
        if (android.text.TextUtils.isEmpty(DeviceUtils.getModel())) {
            return false;
        }
        // Matches the device model, case-insensitively, against either of the two model strings,
        // and gives false when the model is empty.
        return DeviceUtils.getModel().toLowerCase().contains("Ascend P7".toLowerCase()) || DeviceUtils.getModel().toLowerCase().contains("HUAWEI P7".toLowerCase()) ? true : false;
    }

    //视频和视频封面 上传过程中 进度回调
    @Override
    public void onBlankUploadProgress(int process, String path) {
        // A path equal to localPath is the video; any other non-empty path is taken to be the
        // cover.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        if (path.equals(localPath)) {
            setLoadingText("视频上传:" + process + "%");
        } else {
            setLoadingText("视频封面上传:" + process + "%");
        }
        showLoadingDialog(true);
    }

    //视频和视频封面 上传成功后回调
    @Override
    public void onBlankUpploadSuccess(String url, String path) {
        // url为上传到服务器后的地址，path为本地文件路径，用来区分是视频还是封面
        if (StringUtil.isEmpty(path)) {
            return;
        }
        // After the video succeeds, a MINI_KIND thumbnail of the local file is saved and uploaded
        // as the cover; the loading dialog stays up and isUploadComplete stays false until the
        // cover returns.
        if (path.equals(localPath)) {
            videoUrl = url;
            Bitmap bitmap = BitmapUtils.getVideoThumbnail(localPath, 300, 300, MediaStore.Images.Thumbnails.MINI_KIND);
            saveVideoCover(bitmap);
        } else {
            // The cover's success is the last step: the upload counts as complete and the loading
            // dialog closes.
            goodsVideoUrlImg = url;
            isUploadComplete = true;
            showLoadingDialog(false);
        }
    }


    //视频或视频封面上传失败后执行
    @Override
    public void onBlankUpploadFail(String path) {
        // A path ending with localPath is reported as a video failure, and any other path as a
        // cover failure. Either way deleteVideo clears all video state, so the user has to add the
        // video again.
        if (!StringUtil.isEmpty(path)) {
            if (path.endsWith(localPath)) {
                ToastUtil.show("视频上传失败");
            } else {
                ToastUtil.show("视频封面上传失败");
            }
        }

        showLoadingDialog(false);
        deleteVideo();
    }

    public void onVideoCompressResult(String filePath) {
        // localPath is set before the upload starts, because the fragment callbacks identify the
        // video by comparing their path with it.
        localPath = filePath;
        mAddVideo.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.VISIBLE);
        mVideoThumb.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath, 300, 300, MediaStore.Images.Thumbnails.MINI_KIND));

        UploadImage image = new UploadImage();
        image.setFilePath(localPath);
        image.setFileType(2);
        mUploadFragment.uploadFile(image);
    }

    /**
     * 把视屏的缩略图 做成视频封面上传
     *
     * @param bitmap
     */
    private void saveVideoCover(final Bitmap bitmap) {
        // The thumbnail is written on a thread-pool thread, and the result is handled back on the
        // UI thread. The file is always Photo_PATH plus video.jpg, so each cover overwrites the
        // last, and its path differs from localPath, so the callbacks treat it as the cover.
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                String path = Constants.Photo_PATH + "video.jpg";
                final boolean isFinish = BitmapUtil.saveBitmapToFile(bitmap, path);
                final String filePath = path;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinish) {
                            // The complete flag turns true once the cover upload returns.
                            UploadImage image = new UploadImage();
                            image.setFilePath(filePath);
                            mUploadFragment.uploadFile(image);
                        } else {
                            // If saving fails, the video is dropped too, so a video never stays
                            // without a cover.
                            showToast("封面获取失败，请选择视频");
                            showLoadingDialog(false);
                            deleteVideo();
                        }
                    }
                });
            }
        });
    }

    private void deleteVideo() {
        // Shows the add button again and resets the three paths to empty strings, not null, along
        // with both flags, so a later finish reports no video.
        mVideoLayout.setVisibility(View.GONE);
        mAddVideo.setVisibility(View.VISIBLE);
        videoUrl = "";
        goodsVideoUrlImg = "";
        localPath = "";
        isUploadVideo = false;
        isUploadComplete = false;
    }

    @Override
    public void onBlankUploadChoose(String path) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the touch event to the view's own handling.
        return false;
    }
}

/*
 * Lets the user pick up to a caller-set number of photos from SystemPhotoCache. The photos are
 * shown in a three-column grid, with a folder panel that slides over it, an optional camera entry
 * and a full-screen preview screen. Options arrive as intent extras read in initData.
 * PhotoChooseAdapter holds the live selection and reports selection changes, preview requests and
 * camera requests through the Callback methods here. Camera and preview results come back through
 * onActivityResult, and the "tags_media_photo_change" event reloads both adapters from the cache.
 * On completion the selected paths are returned as they are or, when compression is on, re-encoded
 * on a pool thread and returned from the UI thread before the activity finishes.
 */
package com.normelin.ui.activities.commons;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.SystemPhotoCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.commons.PhotoChooseAdapter;
import com.normelin.ui.adapters.commons.PhotoFolderAdapter;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.medias.SystemPhotoFolder;
import com.alrevex.bean.medias.SystemSelectPhoto;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 选择图片页面
 */
public class PhotoChooseActivity extends BaseActivity implements View.OnClickListener, PhotoFolderAdapter.Callback, PhotoChooseAdapter.Callback {
    //传入：最大可选择图片数——int
    public static final String KEY_MAX_PHOTO_COUNT = "key_max_photo_count";
    //传入：最终是否需要处理压缩——boolean，默认为true
    public static final String KEY_NEED_COMPRESS = "key_need_compress";
    //传入：是否需要拍照入口——boolean 默认为false
    public static final String KEY_NEED_CAMERA = "key_need_camera";
    //传入：是否返回原图路径——boolean 默认为false
    public static final String KEY_NEED_ORIGINAL_PATH = "key_need_original_path";
    //传入，是否可以预览——boolean默认为false
    public static final String KEY_CAN_SCAN = "key_can_scan";
    //传入：预先选择的图片——ArrayList<String>
    public static final String KEY_SELECT_LIST = "key_select_list";

    //返回：压缩后数据——ArrayList<String>
    public static final String KEY_BACK_DATA = "key_back_data";
    //返回：是否选择了原图——boolean
    public static final String KEY_BACK_CHECK_ORIGINAL = "key_back_check_origial";
    //返回：包含原图路径数据——ArrayList<SystemSelectPhoto>
    public static final String KEY_BACK_DATA_WITH_ORIGINAL_PATH = "key_back_data";

    /**
     * Request codes that onActivityResult uses to route camera results and preview results.
     */
    public static final int REQUESTCODE_TAKE_PICTURE = 111;
    public static final int REQUESTCODE_SCAN_ORIGINAL = 222;



    private Button mCompleteBtn;

    private RecyclerView mPhotoRecyclerView;
    private RecyclerView mFolderRecyclerView;
    private LinearLayout mFolderLinearLayout;

    private PhotoChooseAdapter mPhotoAdapter;
    private PhotoFolderAdapter mFolderAdapter;

    /**
     * Height of the folder panel and also its hidden topMargin, copied from the photo grid's
     * measured height; 0 until getMenuMeasureHeight first sees a measured grid.
     */
    private int mMenuHeight;
    private int mMaxPhotoCount;
    private boolean mNeedCompress;
    private boolean mNeedCamera;
    /**
     * Only takes effect together with mNeedCompress; see setSelectResult.
     */
    private boolean mNeedOriginal;
    private boolean mCanScan;
    private TextView mFolderTextView;

    /**
     * Paths the caller preselected; compressImage returns these unchanged instead of compressing
     * them again.
     */
    private ArrayList<String> mSelectedPhotoList = new ArrayList<>();

    private RadioGroup mRadioGroup;
    /**
     * Its checked state is passed to the preview screen and returned to the caller as
     * KEY_BACK_CHECK_ORIGINAL.
     */
    private RadioButton mOrignalRadioBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparency is applied before super.onCreate and the layout, and the v_nav spacer is
        // only resized when it was applied.
        boolean supportTranparent = NavigationBarUtil.supportTranparent();
        if (supportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_photo);
        if (supportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.v_nav));
        }
        // getViews must run first because setViews and initData use the fields it fills.
        getViews();
        setViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        // While the folder panel is open, any click (back, folder title, complete or the
        // v_folder_top area) only closes the panel and is otherwise consumed.
        if (isFolderOpen()) {
            openFolder(false);
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.ll_folder_list) {
            openFolder(true);
        } else if (id == R.id.btn_complete) {
            doComplete();
        }
    }

    /**
     * Closes the panel, shows the folder name and reloads the grid with that folder's photos; the
     * folder id is kept by the adapter so later previews open on the same folder.
     */
    @Override
    public void onFolderChoose(SystemPhotoFolder folder) {
        openFolder(false);
        HtmlUtil.setTextWithHtml(mFolderTextView, folder.folderName);
        //更新图片列表数据
        mPhotoAdapter.notifyData(SystemPhotoCache.getInstance().getSystemPhoto(folder.folderId), folder.folderId);
        //设置无数据显示
        showNoDataTip();
    }

    @Override
    public void onSystemPhotoChoose() {
        // The adapter calls this after each selection change; for example, 2 of 9 chosen shows
        // "完成(2/9)".
        int currentCount = mPhotoAdapter.getSelectPhotoList().size();
        mCompleteBtn.setText("完成(" + currentCount + "/" + mMaxPhotoCount + ")");
    }

    @Override
    public void onSystemPhotoScanOriginal(int currentFolder, String scanPath) {
        // The preview gets the current folder and path, a snapshot of the selection, the maximum
        // and the original flag; its answer is applied in handleScanResult.
        Intent intent = new Intent(this, PhotoChooseScanActivity.class);
        intent.putExtra(PhotoChooseScanActivity.KEY_FOLDER_ID, currentFolder);
        intent.putExtra(PhotoChooseScanActivity.KEY_IMAGE_PATH, scanPath);
        intent.putExtra(PhotoChooseScanActivity.KEY_SELECT_LIST, mPhotoAdapter.getSelectPhotoList());
        intent.putExtra(PhotoChooseScanActivity.KEY_MAX_COUNT, mMaxPhotoCount);
        intent.putExtra(PhotoChooseScanActivity.KEY_IS_ORIGINAL, mOrignalRadioBtn.isChecked());
        startActivityForResult(intent, REQUESTCODE_SCAN_ORIGINAL);
    }

    @Override
    public void onSystemPhotoTaken() {
        // The photo goes under Constants.BASE_PATH + "camera" with a timestamp name such as
        // IMG_<millis>.jpg; a missing SD card or a directory that cannot be created stops with a
        // toast.
        String dirPath = Constants.BASE_PATH + "camera";
        if (!DeviceUtils.existSDCard()) {
            ToastUtil.show("SD卡不可用");
            return;
        }
        if (!FileUtil.mkDirs(dirPath)) {
            ToastUtil.show("初始化相册目录失败");
            return;
        }
        Intent intent = new Intent(this, TakePictureAcitivty.class);
        intent.putExtra("imagePath", dirPath + "/" + "IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results leave the selection and options untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUESTCODE_TAKE_PICTURE:
                handleTakePicture(data);
                break;
            case REQUESTCODE_SCAN_ORIGINAL:
                handleScanResult(data);
                break;
        }
    }

    /**
     * Reads the path back from the "imagePath" extra. If the file exists, a media-scanner
     * broadcast adds it to the media store, the adapter selects it, and after 500 ms the photo
     * cache is refreshed unless the activity is finishing.
     */
    private void handleTakePicture(Intent data) {
        String STR_PHOTO = data.getStringExtra("imagePath");
        if (FileUtil.isExist(STR_PHOTO)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(STR_PHOTO));
            intent.setData(uri);
            sendBroadcast(intent);

            //选中
            mPhotoAdapter.addSelect(STR_PHOTO);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    SystemPhotoCache.getInstance().refreshSystemPhoto(RoyalApplication.getInstance());
                }
            }, 500);
        } else {
            ToastUtil.show("拍照失败");
        }
    }

    /**
     * Applies the preview's choices: the radio state, a full replacement of the selection when a
     * list came back, and an immediate completion when the preview's complete button was pressed.
     */
    private void handleScanResult(Intent data) {
        ArrayList<String> chooseList = data.getStringArrayListExtra(PhotoChooseScanActivity.KEY_BACK_SELECT_LIST);
        boolean isOriginal = data.getBooleanExtra(PhotoChooseScanActivity.KEY_BACK_IS_ORIGINAL, false);
        boolean isComplete = data.getBooleanExtra(PhotoChooseScanActivity.KEY_BACK_IS_COMPLETE, false);

        // A missing flag defaults to false and so selects the high-quality button.
        mRadioGroup.check(isOriginal ? R.id.radioBtn_original_img : R.id.radioBtn_high_img);
        if (chooseList != null) {
            //直接更新选择集合
            mPhotoAdapter.notifySelectData(chooseList);
        }
        if (isComplete) {
            doComplete();
        }
    }

    private void getViews() {
        mCompleteBtn = (Button) findViewById(R.id.btn_complete);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_img);
        mFolderRecyclerView = (RecyclerView) findViewById(R.id.recycler_folder);
        mFolderLinearLayout = (LinearLayout) findViewById(R.id.ll_folder);

        //高清图按钮
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mOrignalRadioBtn = (RadioButton) findViewById(R.id.radioBtn_original_img);
        //文件夹
        mFolderTextView = (TextView) findViewById(R.id.tv_folder_name);
    }

    private void setViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mFolderRecyclerView.setLayoutManager(linearLayoutManager);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ll_folder_list).setOnClickListener(this);
        // Tapping v_folder_top while the panel is open closes it through onClick's first check;
        // when the panel is closed it matches no branch and does nothing.
        findViewById(R.id.v_folder_top).setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    private void initData() {
        // Defaults: at most 1 photo, compression on, and camera, original-path and preview off.
        mMaxPhotoCount = getIntent().getIntExtra(KEY_MAX_PHOTO_COUNT, 1);
        mNeedCompress = getIntent().getBooleanExtra(KEY_NEED_COMPRESS, true);
        mNeedCamera = getIntent().getBooleanExtra(KEY_NEED_CAMERA, false);
        mNeedOriginal = getIntent().getBooleanExtra(KEY_NEED_ORIGINAL_PATH, false);
        mCanScan = getIntent().getBooleanExtra(KEY_CAN_SCAN, false);
        //默认选中高清
        mRadioGroup.check(R.id.radioBtn_high_img);
        // The counter starts at 0 even when a preselected list is passed and is next updated
        // through onSystemPhotoChoose.
        mCompleteBtn.setText("完成(0/" + mMaxPhotoCount + ")");

        // A possibly null preselected list is copied into mSelectedPhotoList for compressImage and
        // handed to the adapter as its initial selection.
        ArrayList<String> selectList = getIntent().getStringArrayListExtra(KEY_SELECT_LIST);
        if (selectList != null) {
            mSelectedPhotoList.addAll(selectList);
        }
        // The grid opens on folder id -1 with whatever the cache holds now; a cache refresh is
        // started at the end of this method.
        mPhotoAdapter = new PhotoChooseAdapter(this, SystemPhotoCache.getInstance().getSystemPhoto(-1), this, mMaxPhotoCount, mNeedCamera, mCanScan);
        mPhotoAdapter.notifySelectData(selectList);
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        mFolderAdapter = new PhotoFolderAdapter(this, SystemPhotoCache.getInstance().getSystemPhotoFolder(), this);
        mFolderRecyclerView.setAdapter(mFolderAdapter);
        showNoDataTip();

        SystemPhotoCache.getInstance().refreshSystemPhoto(RoyalApplication.getInstance());
    }

    /**
     * When the event carries true, reloads the grid with folder -1 and the folder list from the
     * cache; the null checks cover an event that arrives before initData has built the adapters.
     */
    @Subscriber(tag = "tags_media_photo_change")
    public void onDataChange(boolean b) {
        if (b) {
            if (mPhotoAdapter != null) {
                mPhotoAdapter.notifyData(SystemPhotoCache.getInstance().getSystemPhoto(-1), -1);
                showNoDataTip();
            }

            if (mFolderAdapter != null) {
                mFolderAdapter.notifyData(SystemPhotoCache.getInstance().getSystemPhotoFolder());
            }
        }
    }

    /**
     * 打开菜单
     *
     * @param open
     */
    private void openFolder(boolean open) {
        // The panel sits hidden with topMargin equal to mMenuHeight. Opening animates topMargin
        // down to 0 over 300 ms, and closing animates it back; for example, a grid 1200 px tall
        // animates 1200 to 0 on open.
        getMenuMeasureHeight();
        ValueAnimator valueAnimator;
        if (open) {
            valueAnimator = ValueAnimator.ofInt(mMenuHeight, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, mMenuHeight);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFolderLinearLayout.getLayoutParams();
                params.topMargin = value;
                mFolderLinearLayout.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * The panel counts as open when its topMargin is 0; measuring first lets the very first call
     * park the panel below the grid, so it is not misread as open.
     */
    private boolean isFolderOpen() {
        getMenuMeasureHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFolderLinearLayout.getLayoutParams();
        boolean isOpen = params.topMargin == 0;
        return isOpen;
    }

    /**
     * On the first call with a measured grid, the panel is sized to the grid height, pushed down
     * by the same amount and made visible. Later calls only refresh the height, and if the grid is
     * not measured yet the value stays 0 and this setup runs again next time.
     */
    private void getMenuMeasureHeight() {
        if (mMenuHeight <= 0) {
            mMenuHeight = mPhotoRecyclerView.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFolderLinearLayout.getLayoutParams();
            params.height = params.topMargin = mMenuHeight;
            mFolderLinearLayout.setLayoutParams(params);
            mFolderLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mMenuHeight = mPhotoRecyclerView.getMeasuredHeight();
        }
    }

    /**
     * 显示无数据提示
     */
    private void showNoDataTip() {
        if (mPhotoAdapter == null) {
            return;
        }
        View noDataView = findViewById(R.id.ll_tip);
        if (noDataView != null) {
            // The tip shows only while the adapter reports no items.
            noDataView.setVisibility(mPhotoAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 处理完成事件
     */
    private void doComplete() {
        final ArrayList<String> selectList = mPhotoAdapter.getSelectPhotoList();
        // An empty selection shows a toast and the screen stays open.
        if (selectList.size() <= 0) {
            ToastUtil.show("请选择图片");
            return;
        }
        if (!mNeedCompress) {
            //回调选择图片
            setSelectResult(selectList, null);
        } else {
            setLoadingText("图片压缩中");
            showLoadingDialog(true);
            //压缩图片
            compressImage(selectList);
        }
    }

    /**
     * Both branches use the key KEY_BACK_DATA, whose string equals
     * KEY_BACK_DATA_WITH_ORIGINAL_PATH. With compression and original paths both on, the value is
     * the SystemSelectPhoto list; otherwise it is the string list.
     */
    private void setSelectResult(ArrayList<String> selectList, ArrayList<SystemSelectPhoto> selectPhotos) {
        //回调选择图片
        Intent intent = new Intent();
        if (mNeedCompress && mNeedOriginal) {
            intent.putExtra(KEY_BACK_DATA, selectPhotos);
        } else {
            intent.putExtra(KEY_BACK_DATA, selectList);
        }
        intent.putExtra(KEY_BACK_CHECK_ORIGINAL, mOrignalRadioBtn.isChecked());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    private void compressImage(final ArrayList<String> selectList) {
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public int getThreadPoolType() {
                return 4;
            }

            @Override
            public void run() {
                super.run();
                //如果没有选中任何图片
                if (selectList == null) {
                    return;
                }
                //压缩集合
                final ArrayList<String> compressList = new ArrayList<String>();
                final ArrayList<SystemSelectPhoto> photoList = new ArrayList<>();
                String originalPath;
                String compressPath;
                String dirPath;
                for (int i = 0; i < selectList.size(); i++) {
                    // When the activity is finishing, the task stops without posting a result.
                    if (isFinishing()) {
                        return;
                    }
                    originalPath = selectList.get(i);
                    //如果是预先选中的图片,则不再压缩
                    if (mSelectedPhotoList != null && mSelectedPhotoList.contains(originalPath)) {
                        compressList.add(originalPath);
                        photoList.add(new SystemSelectPhoto(originalPath));
                        continue;
                    }
                    // Each new image is scaled to 1080P and saved under compress_temp/ with a
                    // millisecond name. An image that fails to save or throws is left out of both
                    // lists, so three selected images can return two paths.
                    try {
                        dirPath = Constants.BASE_PATH + "compress_temp/";
                        Bitmap bitmap = ImageCompressUtil.compressImageTo1080P(originalPath);
                        compressPath = dirPath + System.currentTimeMillis();
                        boolean isSaved = BitmapUtil.saveBitmapToFile(bitmap, compressPath);
                        if (isSaved) {
                            compressList.add(compressPath);
                            photoList.add(new SystemSelectPhoto(originalPath, compressPath));
                        }
                    } catch (Exception e) {

                    }
                }
                // The dialog and setResult run on the UI thread, and only if the activity is not
                // finishing by then.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        //隐藏Dialog
                        showLoadingDialog(false);
                        setSelectResult(compressList, photoList);
                    }
                });
            }
        });
    }
}

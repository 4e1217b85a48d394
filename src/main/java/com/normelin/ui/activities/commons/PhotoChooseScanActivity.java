/*
 * Full-screen pager preview of one folder's photos from SystemPhotoCache, opened on a given path,
 * where the user can toggle selection of the shown photo up to a maximum and toggle the
 * original-image option. It edits its own copy of the caller's selection. The back button, the
 * hardware back key and the complete button all end in handleBack with RESULT_OK, returning the
 * list, the original flag and whether complete was pressed, so the caller can sync even when the
 * user just backs out.
 */
package com.normelin.ui.activities.commons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.normelin.models.storages.caches.SystemPhotoCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HackyViewPager;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.commons.PhotoChooseScanPagerAdapter;
import com.normelin.utils.ToastUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.NavigationBarUtil;

import java.util.ArrayList;

/**
 * 选择图片,预览原图
 */

public class PhotoChooseScanActivity extends BaseActivity implements View.OnClickListener {

    //传入：最大可选择个数 int
    public static final String KEY_MAX_COUNT = "key_max_count";
    //传入：所有被选中的集合:ArrayList<String>
    public static final String KEY_SELECT_LIST = "key_select_list";
    //传入：预览的文件夹id int
    public static final String KEY_FOLDER_ID = "key_folder_id";
    //传入：当前扫描图片 String
    public static final String KEY_IMAGE_PATH = "key_image_path";
    //传入：是否选中原图——boolean
    public static final String KEY_IS_ORIGINAL = "key_is_original";

    //返回：是否完成——boolean
    public static final String KEY_BACK_IS_COMPLETE = "key_back_is_complete";
    //返回：返回选中图片集合ArrayList<String>
    public static final String KEY_BACK_SELECT_LIST = "key_back_select_list";
    //返回：是否选择原图——boolean
    public static final String KEY_BACK_IS_ORIGINAL = "key_back_is_original";

    private Button mCompleteBtn;
    private ImageView mCheckImageView;
    private CheckBox mOrignalCheckBox;

    private HackyViewPager mViewPager;

    private PhotoChooseScanPagerAdapter mPagerAdapter;

    /**
     * Working copy of the caller's selection, returned on every exit.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    /**
     * Replaced from KEY_MAX_COUNT in initData, which also defaults to 1.
     */
    private int mMaxSelectCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean supportTranparent = NavigationBarUtil.supportTranparent();
        if (supportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_photo_scan);
        if (supportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.v_nav));
        }
        getViews();
        setViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            handleBack(false);
        } else if (id == R.id.ll_choose_img) {
            handleSelect();
        } else if (id == R.id.btn_complete) {
            handleBack(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack(false), so the caller gets the edited selection
        // instead of a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getViews() {
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager_photo);
        mCompleteBtn = (Button) findViewById(R.id.btn_complete);
        mOrignalCheckBox = (CheckBox) findViewById(R.id.checkBox_original_img);
        mCheckImageView = (ImageView) findViewById(R.id.iv_choose_img);
    }

    private void setViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ll_choose_img).setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        // Toggling the original option refreshes the size label for the page now shown.
        mOrignalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPagerAdapter != null) {
                    String scanPath = mPagerAdapter.getImagePath(mViewPager.getCurrentItem());
                    setOriginalCheckBoxText(scanPath);
                }
            }
        });
    }

    private void initData() {
        // A missing folder id defaults to -1 and picks which cached photo list the pager shows.
        int currentFolder = getIntent().getIntExtra(KEY_FOLDER_ID, -1);
        String currentPath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        mMaxSelectCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
        boolean isOriginal = getIntent().getBooleanExtra(KEY_IS_ORIGINAL, false);
        mOrignalCheckBox.setChecked(isOriginal);
        ArrayList<String> initSelectList = getIntent().getStringArrayListExtra(KEY_SELECT_LIST);
        if (initSelectList != null) {
            mSelectList.addAll(initSelectList);
        }
        setCompleteBtnText();

        mPagerAdapter = new PhotoChooseScanPagerAdapter(this, SystemPhotoCache.getInstance().getSystemPhoto(currentFolder));
        mViewPager.setAdapter(mPagerAdapter);
        // Only a positive index moves the pager, so index 0 or a result at or below 0 for a path
        // not found leaves the first page shown.
        int currentIndex = mPagerAdapter.getPosition(currentPath);
        if (currentIndex > 0) {
            mViewPager.setCurrentItem(currentIndex);
        }
        // The check icon and label are set by hand for the first shown page, because the page
        // listener is added afterwards and does not fire for it.
        String path = mPagerAdapter.getImagePath(mViewPager.getCurrentItem());
        mCheckImageView.setImageResource(mSelectList.contains(path) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
        setOriginalCheckBoxText(path);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //更新原图状态
                String scanPath = mPagerAdapter.getImagePath(position);
                setOriginalCheckBoxText(scanPath);
                //更新图片被选状态
                mCheckImageView.setImageResource(mSelectList.contains(scanPath) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * @param isComplete 是否完成
     */
    private void handleBack(boolean isComplete) {
        // Complete with nothing selected is refused with a toast. Otherwise the result is always
        // RESULT_OK; for example, backing out with 2 selected returns the 2 paths with complete
        // set to false.
        if (isComplete && mSelectList.size() <= 0) {
            ToastUtil.show("请选择图片");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_BACK_IS_COMPLETE, isComplete);
        intent.putExtra(KEY_BACK_SELECT_LIST, mSelectList);
        intent.putExtra(KEY_BACK_IS_ORIGINAL, mOrignalCheckBox.isChecked());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void handleSelect() {
        //当前预览的图片
        String path = mPagerAdapter.getImagePath(mViewPager.getCurrentItem());
        // Toggles the shown photo. Adding beyond the limit is refused, for example with 3 of 3
        // selected it shows "最多选择3张图片".
        if (mSelectList.contains(path)) {
            mSelectList.remove(path);
            mCheckImageView.setImageResource(R.drawable.picture_unselected);
        } else {
            if (mSelectList.size() >= mMaxSelectCount) {
                ToastUtil.show("最多选择" + mMaxSelectCount + "张图片");
                return;
            }
            mSelectList.add(path);
            mCheckImageView.setImageResource(R.drawable.pictures_selected);
        }
        setCompleteBtnText();
    }

    /**
     * 设置原图选项文字,选中时显示文件大小
     *
     * @param scanPath
     */
    private void setOriginalCheckBoxText(String scanPath) {
        // The file size of the shown image, formatted by FileUtil, appears in the label only while
        // the box is checked.
        if (mOrignalCheckBox.isChecked()) {
            long fileSize = FileUtil.getFileSize(scanPath);
            String sizeText = FileUtil.formatFileSize(this, fileSize);
            mOrignalCheckBox.setText("原图(" + sizeText + ")");
        } else {
            mOrignalCheckBox.setText("原图");
        }
    }

    private void setCompleteBtnText() {
        mCompleteBtn.setText("完成(" + mSelectList.size() + "/" + mMaxSelectCount + ")");
    }
}

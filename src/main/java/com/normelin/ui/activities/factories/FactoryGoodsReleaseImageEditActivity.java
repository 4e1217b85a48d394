/*
 * Lets the user review, reorder and delete the images of a factory goods release. It works on the
 * image list returned by the FactoryGoodsRelease upload manager, and both the full-width banner
 * and the drag grid show that same list. selectedPosition is the shared cursor: a banner page
 * change moves the grid highlight, grid clicks move the banner, and drags or deletes recompute it
 * so it keeps pointing at a valid image. Upload progress events update each matching image and
 * redraw it in both views. Leaving the screen returns RESULT_OK only if something was reordered or
 * removed.
 */
package com.normelin.ui.activities.factories;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.DragGridView;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryImageDragAdapter;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 上传图片修改
 */
public class FactoryGoodsReleaseImageEditActivity extends BaseActivity {

    private String tag = FactoryGoodsReleaseImageEditActivity.class.getSimpleName();

    private GoodsReleaseBannerLayout bannerLayout;

    private FactoryImageDragAdapter selectImageAdapter;

    private DragGridView mDragGridView;

    /**
     * 上传的图片数据集合;主图放在第一个位置
     */
    private List<UploadImage> mUploadImageList;

    /**
     * Index into mUploadImageList of the image the banner is showing; it is seeded from the
     * "selectedPosition" extra, or 0 if that extra is absent.
     */
    private int selectedPosition = 0;

    /**
     * Set on any reorder or delete; exit() reads it to decide whether to report RESULT_OK.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_goods_release_image_edit);
        // 从上传管理类获取图片数据
        mUploadImageList = FileUploadManagerFactory.getCommonUploadManager(UploadTypeEnum.FactoryGoodsRelease)
                .getUploadImageList();
        // Read after the list is loaded and before initView, because initView uses it to set the
        // banner's first page.
        selectedPosition = getIntent().getIntExtra("selectedPosition", selectedPosition);
        initView();
    }

    private void initView() {
        setTitle("主图");

        bannerLayout = (GoodsReleaseBannerLayout) findViewById(R.id.banner_img);
        // Width and height are both the screen width, so the banner is always square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Constants.scrrenWidth, Constants.scrrenWidth);
        bannerLayout.setLayoutParams(params);
        bannerLayout.setUploadImageList(mUploadImageList);
        bannerLayout.setOnPageChangedListener(new GoodsReleaseBannerLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                selectedPosition = position;
                // The adapter is created after this listener is attached, so the null check guards
                // against a page change that fires before the grid exists.
                if (selectImageAdapter != null) {
                    selectImageAdapter.setSelectedPosition(selectedPosition);
                    selectImageAdapter.notifyDataSetChanged();
                    mDragGridView.smoothScrollToPositionFromTop(selectedPosition, 0);
                }
            }
        });
        mDragGridView = (DragGridView) findViewById(R.id.gv_select_img);
        selectImageAdapter = new FactoryImageDragAdapter(this, mUploadImageList);
        mDragGridView.setAdapter(selectImageAdapter);
        selectImageAdapter.setOnPositionChangedListener(new FactoryImageDragAdapter.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int fromPosition, int toPosition) {
                isChanged = true;
                // Keeps the same image selected after a drag. With selected 2, dragging 0 to 3
                // shifts that image left, so it becomes 1. Dragging 4 to 1 shifts it right, so it
                // becomes 3. Dragging the selected image itself makes the target position the new
                // selection.
                if (fromPosition < selectedPosition) {
                    if (toPosition >= selectedPosition) {
                        selectedPosition--;
                    }
                } else if (fromPosition > selectedPosition) {
                    if (toPosition <= selectedPosition) {
                        selectedPosition++;
                    }
                } else {
                    selectedPosition = toPosition;
                }
                // The list order has changed, so the banner is handed the list again before it
                // jumps to the recomputed index.
                bannerLayout.setUploadImageList(mUploadImageList);
                bannerLayout.setCurrentItem(selectedPosition);
            }
        });

        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bannerLayout.setCurrentItem(position);
            }
        });

        // 设置当前显示图片
        bannerLayout.setCurrentItem(selectedPosition);

        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // 删除某张图片
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an index past the end, for example if the selection was seeded
                // beyond the list size.
                if (selectedPosition >= mUploadImageList.size()) {
                    return;
                }

                // 通知发布界面移除此条
                EventBus.getDefault().post(mUploadImageList.get(selectedPosition),
                        "tags_upload_factory_goods_release_image_remove");

                mUploadImageList.remove(selectedPosition);

                isChanged = true;

                if (mUploadImageList.size() > 0) {
                    bannerLayout.setUploadImageList(mUploadImageList);
                    // If the last image was removed, the cursor steps back one. For example, with
                    // 4 images and selected 3, the size becomes 3, so the selection becomes 2.
                    if (selectedPosition < mUploadImageList.size()) {
                        bannerLayout.setCurrentItem(selectedPosition);
                    } else {
                        // 删除的是最后一张，选中前一张
                        bannerLayout.setCurrentItem(--selectedPosition);
                    }
                    selectImageAdapter.setSelectedPosition(selectedPosition);
                    selectImageAdapter.notifyDataSetChanged();
                } else {
                    // 退出
                    exit();
                }
            }
        });
    }

    @Subscriber(tag = "tags_upload_factory_goods_release_progress")
    private void updataProcess(UploadStatusEvent event) {
        for (int i = 0; i < mUploadImageList.size(); i++) {
            UploadImage image = mUploadImageList.get(i);
            if (image.getFilePath().equals(event.getFilePath())) {
                if (event.getStatus() == 3) {
                    image.setStatus(3);
                    image.setProcess(100);
                    image.setObjectKey(event.getObjectKey());
                } else if (event.getStatus() == 2) {
                    image.setStatus(2);
                    image.setErrorCode(event.getErrorCode());
                } else if (event.getStatus() == 1) {
                    image.setStatus(1);
                    image.setProcess(event.getProcess());
                }
                bannerLayout.refreshProgress(image);
                ProcessImageView progressImageView = (ProcessImageView) mDragGridView.findViewWithTag(event.getFilePath());
                image.drawProgressImageView(progressImageView);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_DOWN of the back key is consumed. Other actions fall through to the
                // default case and reach the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 退出并返回
                    exit();
                    return true;
                }
            default:
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (isChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

}

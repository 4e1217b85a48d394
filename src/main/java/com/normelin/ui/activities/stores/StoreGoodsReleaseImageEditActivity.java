/*
 * Edits the list of goods images waiting to be uploaded. A square banner pager shows one image
 * large, a draggable grid below reorders them, and a delete button removes the current one. The
 * list comes from the upload manager chosen by the "isTakeAway" extra, and each removal is also
 * posted on EventBus. selectedPosition is the shared cursor that the banner, the grid adapter, the
 * drag handler and the delete button keep in step. Upload progress events update the matching
 * image in both views, and leaving returns RESULT_OK only if something changed.
 */
package com.normelin.ui.activities.stores;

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

public class StoreGoodsReleaseImageEditActivity extends BaseActivity {

    private FactoryImageDragAdapter selectImageAdapter;
    private GoodsReleaseBannerLayout bannerLayout;
    private DragGridView mDragGridView;

    /**
     * Images in display order; the entry at selectedPosition is the one the banner shows and the
     * delete button removes.
     */
    private List<UploadImage> mUploadImageList;
    /**
     * Index of the current image, taken from the "selectedPosition" extra and 0 when the extra is
     * absent.
     */
    private int selectedPosition = 0;
    /**
     * Set by any reorder or delete; exit reports RESULT_OK only when this is true.
     */
    private boolean isChanged = false;
    private boolean isTakeAway = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_goods_release_image_edit);
        isTakeAway = getIntent().getBooleanExtra("isTakeAway", false);
        selectedPosition = getIntent().getIntExtra("selectedPosition", selectedPosition);
        mUploadImageList = FileUploadManagerFactory.getCommonUploadManager(isTakeAway ? UploadTypeEnum.TakeAwayReleaseGoods : UploadTypeEnum.StoreGoodsRelease).getUploadImageList();
        initView();
    }

    private void initView() {
        setTitle("主图");
        bannerLayout = (GoodsReleaseBannerLayout) findViewById(R.id.banner_img);
        // Width and height are both the screen width, so the banner is square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
        bannerLayout.setLayoutParams(params);
        bannerLayout.setUploadImageList(mUploadImageList);
        bannerLayout.setOnPageChangedListener(new GoodsReleaseBannerLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                selectedPosition = position;
                // The null check covers page changes reported before the adapter is created
                // further down in this method.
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
                // Keep the selected image selected after a drag reorders the list
                if (fromPosition < selectedPosition) {
                    // Example with selectedPosition 2: moving item 0 to 3 shifts the selected
                    // image left, so it becomes 1. Moving item 4 to 1 shifts it right to 3.
                    // Dragging item 2 itself to 4 makes 4 the selection.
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
                // The banner gets the list again so it redraws in the new order before the
                // selection is restored.
                bannerLayout.setUploadImageList(mUploadImageList);
                bannerLayout.setCurrentItem(selectedPosition);
            }
        });

        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaves selectedPosition untouched and relies on the banner's page-change
                // listener above to update it and the grid highlight.
                bannerLayout.setCurrentItem(position);
            }
        });


        // Shows the image chosen by the caller once both views are wired up.
        bannerLayout.setCurrentItem(selectedPosition);
        // The back arrow goes through exit, the same as the hardware back key, so the result code
        // reflects any edits.
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();

            }
        });
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Guards an out-of-range index, for example when the list is already empty.
                if (selectedPosition >= mUploadImageList.size()) {
                    return;
                }
                // Posted before removal because get reads the element at selectedPosition, which
                // remove would shift out.
                EventBus.getDefault().post(mUploadImageList.get(selectedPosition), "tags_upload_store_goods_release_image_remove");
                mUploadImageList.remove(selectedPosition);
                isChanged = true;
                if (mUploadImageList.size() > 0) {
                    bannerLayout.setUploadImageList(mUploadImageList);
                    if (selectedPosition < mUploadImageList.size()) {
                        bannerLayout.setCurrentItem(selectedPosition);
                    } else {
                        // Removing the last image moves the selection back one: deleting index 3
                        // of 4 leaves 3 items and selects index 2.
                        bannerLayout.setCurrentItem(--selectedPosition);
                    }
                    selectImageAdapter.setSelectedPosition(selectedPosition);
                    selectImageAdapter.notifyDataSetChanged();
                } else {
                    // With no images left the screen closes, returning RESULT_OK because isChanged
                    // was just set.
                    exit();
                }
            }
        });


    }

    @Subscriber(tag = "tags_upload_store_goods_release_progress")
    private void updataProcess(UploadStatusEvent statusEvent) {
        // Matches the event to an image by file path and updates only the first match, then stops.
        for (int i = 0; i < mUploadImageList.size(); i++) {
            UploadImage uploadImage = mUploadImageList.get(i);
            if (uploadImage.getFilePath().equals(statusEvent.getFilePath())) {
                // Status 3 sets progress to 100 and stores the object key, 2 stores the error
                // code, and 1 copies the progress value. Any other status changes no field but
                // still triggers the redraw below.
                if (statusEvent.getStatus() == 3) {
                    uploadImage.setStatus(3);
                    uploadImage.setProcess(100);
                    uploadImage.setObjectKey(statusEvent.getObjectKey());
                } else if (statusEvent.getStatus() == 2) {
                    uploadImage.setStatus(2);
                    uploadImage.setErrorCode(statusEvent.getErrorCode());
                } else if (statusEvent.getStatus() == 1) {
                    uploadImage.setStatus(1);
                    uploadImage.setProcess(statusEvent.getProcess());
                }
                bannerLayout.refreshProgress(uploadImage);
                // The grid cell is looked up by its view tag, which is the image's file path.
                uploadImage.drawProgressImageView((ProcessImageView) mDragGridView.findViewWithTag(statusEvent.getFilePath()));
                break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down means leaving always goes through exit and its result code.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // With no change no result is set, so the caller receives the default cancelled result.
        if (isChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }


}

/*
 * Shows the goods-release images as a swipeable banner, with a large add button when the list is
 * empty, and lets the user add, crop and edit pictures before they upload. After a picture is
 * taken, handleTakePicture opens the crop screen and sets mWaitCropResult. The cropped path comes
 * back as a "tag_crop_view_return" event and is accepted only while that flag is set. The path is
 * then added to the shared mImageList, the views are redrawn and the upload manager is prompted.
 * Progress events update the banner. Removal events stop uploads that have no server id yet.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.stores.StoreGoodsReleaseImageEditActivity;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.alrevex.utils.FileUtil;

import org.simple.eventbus.Subscriber;

public class GoodsReleaseUploadFragment extends AbstractUploadFragment implements View.OnClickListener {

    private GoodsReleaseBannerLayout mImageBannerLayout;
    private ImageView mPhotoAddImageView;
    private RelativeLayout mImageRelativeLayout;
    /**
     * Set only when this fragment starts a crop. The crop result arrives on a bus tag that
     * PromotionActiveUploadBannerFragment also listens to, so this flag keeps each fragment from
     * taking crops it did not start.
     */
    private boolean mWaitCropResult = false;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreGoodsRelease;
    }

    @Override
    protected void refreshViews() {
        // With at least one image, the banner replaces the big add button; with a null or empty
        // list, the button shows instead.
        if (mImageList != null && mImageList.size() > 0) {
            mImageRelativeLayout.setVisibility(View.VISIBLE);
            mPhotoAddImageView.setVisibility(View.GONE);
            int position = mImageBannerLayout.getCurrentPosition();
            // Keeps the user on the same slide but clamps it after the list shrinks. For example,
            // position 3 with only 3 images left becomes index 2. Because the branch requires a
            // non-empty list, the result is never negative.
            if(position>=mImageList.size()){
                position = mImageList.size() - 1;
            }
            mImageBannerLayout.setUploadImageList(mImageList);
            mImageBannerLayout.setCurrentItem(position);
        } else {
            mImageRelativeLayout.setVisibility(View.GONE);
            mPhotoAddImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateUploadProgress(final UploadImage uploadImage) {
        mImageBannerLayout.refreshProgress(uploadImage);
    }

    @Override
    protected void goEditPhoto(UploadImage uploadImage) {
        // The edit screen only receives the banner's current index, under "selectedPosition". The
        // uploadImage argument is not passed on.
        startActivityForResult(new Intent(mActivity, StoreGoodsReleaseImageEditActivity.class)
                .putExtra("selectedPosition", mImageBannerLayout.getCurrentPosition()), 333);
    }

    @Override
    protected void handleEditPhoto(Intent data) {
        // Redraws from mImageList without reading anything from the returned intent.
        refreshViews();
    }

    /**
     * Progress for the StoreGoodsRelease upload type arrives on this tag and is handed to the
     * shared base handling.
     */
    @Subscriber(tag = "tags_upload_store_goods_release_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is discarded; the call is kept for whatever setup the parent does before
        // this layout is inflated.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_goods_release_upload, container, false);
        initView(view);
        return view;
    }


    public void initView(View view) {
        mImageBannerLayout = (GoodsReleaseBannerLayout) view.findViewById(R.id.banner_img);
        mPhotoAddImageView = (ImageView)view.findViewById(R.id.iv_photoAdd);
        mImageRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_photos);
        view.findViewById(R.id.iv_edit).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        mPhotoAddImageView.setOnClickListener(this);
        // A tap on any banner item opens the editor at the banner's current position; the tapped
        // path is ignored.
        mImageBannerLayout.setOnBannerItemClickListener(new GoodsReleaseBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(String path) {
                GoodsReleaseUploadFragment.this.goEditPhoto(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Edit icon.
        if (id == R.id.iv_edit) {//点击编辑按钮
            goEditPhoto(null);
        } else if (id == R.id.iv_add || id == R.id.iv_photoAdd) {//点击添加按钮
            addPicture();
        }
    }

    @Override
    protected int getMaxPhotoCount() {
        // Maximum photo count this screen reports to the base class.
        return 9;
    }

    @Override
    public void handleTakePicture(Intent data) {
        // If no file exists at "imagePath", nothing happens and mWaitCropResult stays false, so a
        // later crop event is ignored.
        String imagePath = data.getStringExtra("imagePath");
        if (FileUtil.isExist(imagePath)) {
            Intent intent = new Intent(mActivity, CropViewActivity.class);
            intent.putExtra("uri", "file://" + imagePath);
            // The flag is raised before the crop screen starts, so it is already set when the
            // result event arrives.
            mWaitCropResult = true;
            startActivity(intent);
        }
    }

    @Subscriber(tag = "tag_crop_view_return")
    public void getSavePath(String selectPath) {
        // Events are dropped when no crop is pending or the path is empty. Clearing the flag first
        // means a repeated event cannot add the same image twice.
        if (mWaitCropResult && !TextUtils.isEmpty(selectPath)) {
            mWaitCropResult = false;
            UploadImage uploadImage = new UploadImage();
            uploadImage.setFilePath("file://" + selectPath);
            mImageList.add(uploadImage);
            refreshViews();
            // The manager is prompted only after the image is in mImageList and the banner is
            // redrawn.
            mUploadManager.next();
        }
    }

    @Subscriber(tag = "tags_upload_store_goods_release_image_remove")
    private void deletePic(UploadImage image) {
        // An image with no server id has not finished uploading, so its running upload is stopped
        // by file path. Images that already have an id are not touched here.
        if (TextUtils.isEmpty(image.getImageId())) {
            mUploadManager.stopUpload(image.getFilePath());
        }
    }
}

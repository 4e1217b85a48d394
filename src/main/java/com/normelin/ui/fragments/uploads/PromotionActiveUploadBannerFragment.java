/*
 * Shows promotion images as a wrapping grid of tiles, three to a row, with the add tile always
 * shown and a maximum of nine photos reported. A taken picture goes to the crop screen with a 480
 * by 480 limit. The crop path returns on the "tag_crop_view_return" bus event and is accepted only
 * while mWaitCropResult is set. It is then queued in mImageList for upload. Upload progress for
 * the PromotionActive type arrives on its own tag.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class PromotionActiveUploadBannerFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;
    private int mItemWidth;
    /**
     * Set when this fragment starts a crop, so it ignores crop results meant for other fragments
     * on the same tag.
     */
    private boolean mWaitCropResult = false;

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        // Each tile gets a margin of one twenty-fourth of the cell on every side and shrinks by
        // both margins, so tile plus margins equals mItemWidth. For example, with a 349 px cell
        // the margin is 14 and the tile is 321 px square.
        int margin = mItemWidth / 24;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(mItemWidth - 2 * margin, mItemWidth - 2 * margin);
        marginLayoutParams.rightMargin = margin;
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.topMargin = margin;
        marginLayoutParams.bottomMargin = margin;
        mContentFlowLayout.addView(uploadBannerItemView, marginLayoutParams);
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentFlowLayout;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 9;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.PromotionActive;
    }

    @Subscriber(tag = "tags_upload_promotion_active_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_container);
        // Cell width for three per row: screen width minus 10 dp, divided by three, minus one
        // pixel. On a 1080 px screen at density 3, this is (1080 - 30) / 3 - 1 = 349.
        mItemWidth = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 10)) / 3 - 1;
        return view;
    }

    @Override
    public void handleTakePicture(Intent data) {
        String imagePath = data.getStringExtra("imagePath");
        if (FileUtil.isExist(imagePath)) {
            // 跳转到裁减页面
            mWaitCropResult = true;
            Intent intent = new Intent(mActivity, CropViewActivity.class);
            intent.putExtra("uri", "file://" + imagePath);
            // Sent to the crop screen as "widthOrHeight".
            int[] sizeLimit = {480,480};
            intent.putExtra("widthOrHeight", sizeLimit);
            startActivity(intent);
        }
    }

    /**
     * Receives the path of the cropped image, only when this fragment started the crop.
     */
    @Subscriber(tag = "tag_crop_view_return")
    public void cropViewReturnResult(String path) {
        // Unlike the goods-release screen, this requires the returned file to exist, not just a
        // non-empty path.
        if (mWaitCropResult && FileUtil.isExist(path)){
            mWaitCropResult = false;
            UploadImage uploadImage = new UploadImage();
            uploadImage.setFilePath(path);
            uploadImage.setOriginalPath(path);
            mImageList.add(uploadImage);
            refreshViews();
            // The manager is prompted only after the image is in the list and the tiles are
            // redrawn.
            mUploadManager.next();
        }
    }
}

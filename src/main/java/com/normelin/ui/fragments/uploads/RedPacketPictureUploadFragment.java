/*
 * Shows red-packet images as a single row of fixed 80 dp tiles, with a maximum of eight photos and
 * the add tile not forced to show. Each time a tile is added, an optional SelectImgSizeInterface
 * listener gets the current list size and the list. setUploadImage lets the host replace the whole
 * list: it refills the shared mImageList, lets the upload manager check and resume, and then
 * redraws. Progress for the StoreRedPacketActive type arrives on its own bus tag.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class RedPacketPictureUploadFragment extends AbstractUploadBannerFragment {

    private LinearLayout mContentLinearLayout;
    private int mItemWidth;
    /**
     * Optional listener; null means no size callbacks.
     */
    private SelectImgSizeInterface selectImgSizeInterface;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreRedPacketActive;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Subscriber(tag = "tags_share_red_packet_active_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =  inflater.inflate(R.layout.fragment_red_packet_picture_upload, container, false);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.layout_frame_contain);
        // A quarter of the screen width. It is used only to derive margins, since the tiles
        // themselves are a fixed 80 dp.
        mItemWidth = ScreenUtil.getScreenWidth(mActivity) / 4;
        return view;
    }

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        // On a 1080 px screen the margin is 1080 / 4 / 24 = 11 px on every side.
        int margin = mItemWidth / 24;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(DensityUtil.dp2px(mActivity, 80), DensityUtil.dp2px(mActivity, 80));
        marginLayoutParams.rightMargin = margin;
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.topMargin = margin;
        marginLayoutParams.bottomMargin = margin;
        mContentLinearLayout.addView(uploadBannerItemView, marginLayoutParams);
        // Called once per added tile, so during a redraw the listener may fire several times. Each
        // call reports the full list size, not the number of tiles added so far.
        if(selectImgSizeInterface != null && mImageList != null){
            selectImgSizeInterface.selectorSize(mImageList.size(), mImageList);
        }
    }

    public void setUploadImage(ArrayList<UploadImage> mImageList){
        // The existing list object is refilled rather than replaced, so code that holds mImageList
        // keeps seeing the same instance.
        this.mImageList.clear();
        this.mImageList.addAll(mImageList);
        // The upload manager is updated before the views are redrawn.
        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        refreshViews();
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentLinearLayout;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return false;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 8;
    }

    public void setSelectImgSizeInterface(SelectImgSizeInterface selectImgSizeInterface){
        this.selectImgSizeInterface = selectImgSizeInterface;
    }

    /**
     * Lets the host react to how many images the fragment holds, for example to update a counter.
     */
    public interface SelectImgSizeInterface{
        void selectorSize(int size, List<UploadImage> uploadImages);
    }


}

/*
 * Image picker and uploader for a takeaway goods release, holding up to 8 photos and plugging into
 * AbstractUploadFragment through its hook methods: max count, upload type, view refresh, progress
 * drawing and edit handling. A photo taken with the camera goes to a crop screen, and the cropped
 * path returns by event bus. It is then appended to mImageList, shown, and mUploadManager is told
 * to continue. Picking an existing goods logo instead replaces the whole list with that single
 * image. refreshViews switches between an empty upload prompt and a banner with edit and add
 * controls.
 */
package com.normelin.ui.fragments.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.stores.StoreGoodsReleaseImageEditActivity;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.elsabex.MBaseEvent;
import com.alrevex.utils.FileUtil;

import org.simple.eventbus.Subscriber;

public class TakeAwayGoodsReleaseUploadFragment extends AbstractUploadFragment implements View.OnClickListener {

    /**
     * Values for the goods_type argument. GOODS_NEW is the default when the argument is absent.
     */
    public static final int GOODS_OLD = 100;
    public static final int GOODS_NEW = 101;
    private static final String GOODS_TYPE = "goods_type";

    private RelativeLayout mRlAddOrEditPic;
    private ImageView       mIvEdit;
    private ImageView       mIvAdd;
    private GoodsReleaseBannerLayout mBannerLayout;
    private TextView mTvUploadGoodsImg;
    private TextView mTvSelectOldGoodsImg;
    private int mGoodsType;


    @Override
    protected int getMaxPhotoCount() {
        // Photo limit reported to the base class.
        return 8;
    }

    /**
     * Use this factory: onCreateView reads getArguments(), which is null for an instance built
     * without it, so the read would throw.
     */
    public static TakeAwayGoodsReleaseUploadFragment getInstance(int goodsType) {
        TakeAwayGoodsReleaseUploadFragment fragment = new TakeAwayGoodsReleaseUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GOODS_TYPE, goodsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mGoodsType = getArguments().getInt(GOODS_TYPE, GOODS_NEW);
        View view = inflater.inflate(R.layout.fragment_take_away_goods_release_upload, null);

        mRlAddOrEditPic = (RelativeLayout) view.findViewById(R.id.rl_addOrEdit_pic);
        mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);
        mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
        mTvUploadGoodsImg = (TextView) view.findViewById(R.id.tv_upload_goods_img);

        mTvUploadGoodsImg.setOnClickListener(this);
        mIvEdit.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);

        mBannerLayout = (GoodsReleaseBannerLayout) view.findViewById(R.id.banner_img);
        // The tapped path is not used. The editor opens at the banner's current position.
        mBannerLayout.setOnBannerItemClickListener(new GoodsReleaseBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(String currentEditImgPath) {
                goEditPhoto(null);
            }
        });
        mTvSelectOldGoodsImg = (TextView) view.findViewById(R.id.tv_select_old_goods_img);

        mTvSelectOldGoodsImg.setOnClickListener(this);
        return view;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeAwayReleaseGoods;
    }

    @Override
    protected void refreshViews() {
        // A non-empty list shows the banner from its first image plus the edit/add controls. An
        // empty or null list shows only the upload prompt.
        if (mImageList != null && mImageList.size() > 0) {
            mTvUploadGoodsImg.setVisibility(View.GONE);
            mBannerLayout.setVisibility(View.VISIBLE);
            mRlAddOrEditPic.setVisibility(View.VISIBLE);

            mBannerLayout.setUploadImageList(mImageList);
            mBannerLayout.setCurrentItem(0);
        } else {
            mTvUploadGoodsImg.setVisibility(View.VISIBLE);
            mRlAddOrEditPic.setVisibility(View.GONE);
            mBannerLayout.setVisibility(View.GONE);
        }

        // The old-goods option is hidden after every refresh, whichever branch ran.
        mTvSelectOldGoodsImg.setVisibility(View.GONE);
    }

    @Override
    protected void updateUploadProgress(UploadImage uploadImage) {
        mBannerLayout.refreshProgress(uploadImage);
    }

    @Override
    protected void goEditPhoto(UploadImage image) {
        // The editor receives the current banner index and a takeaway flag under request code 333.
        // handleEditPhoto only redraws from the list.
        startActivityForResult(new Intent(mActivity, StoreGoodsReleaseImageEditActivity.class)
                .putExtra("selectedPosition", mBannerLayout.getCurrentPosition())
                .putExtra("isTakeAway", true), 333);
    }

    @Override
    protected void handleEditPhoto(Intent data) {
        refreshViews();
    }

    /**
     * Upload progress events are passed to the base class handler. updateUploadProgress is the
     * hook that redraws one image's progress in the banner.
     */
    @Subscriber(tag = "tags_upload_take_away_goods_release_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public void handleTakePicture(Intent data) {
        // The crop screen starts only if the captured file exists. Its result comes back through
        // the tag_crop_view_return event to getSavePath, not through an activity result.
        String fileName = data.getStringExtra("imagePath");
        if (FileUtil.isExist(fileName)) {
            Intent intent = new Intent(mActivity, CropViewActivity.class);
            intent.putExtra("uri", "file://" + fileName);
            startActivity(intent);
        }
    }

    @Subscriber(tag = "tag_crop_view_return")
    public void getSavePath(String mPath) {
        if (!TextUtils.isEmpty(mPath)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setFilePath("file://" + mPath);
            mImageList.add(uploadImage);
            refreshViews();
            mUploadManager.next();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_edit) {
            goEditPhoto(null);
        } else if (id == R.id.iv_add || id == R.id.tv_upload_goods_img) {
            addPicture();
        }
    }

    @Subscriber(tag = "tag_take_away_old_goods_logo_select")
    public void onGoodsLogoSelected(MBaseEvent event) {
        // The event can arrive after the fragment is detached, and the list and views must not be
        // touched then.
        if (this.isDetached() || getActivity() == null) {
            return;
        }
        String path = event.getKey();
        // The selected logo replaces every existing image. It is set to status 3 and is not passed
        // to mUploadManager here.
        mImageList.clear();
        UploadImage uploadImage = new UploadImage();
        uploadImage.setFilePath(path);
        uploadImage.setStatus(3);
        mImageList.add(uploadImage);
        refreshViews();
    }

    @Subscriber(tag = "tags_upload_store_goods_release_image_remove")
    private void deletePic(UploadImage image) {
        // Only an image with an empty image id has its upload stopped by file path. Others are
        // left alone here.
        if (TextUtils.isEmpty(image.getImageId())) {
            mUploadManager.stopUpload(image.getFilePath());
        }
    }
}

/*
 * A tile in an image-upload grid that acts either as an add button or as a preview of one
 * UploadImage with a delete icon. initData stores the image, draws its progress, and loads the
 * thumbnail or local file through Universal Image Loader. refreshProgress redraws progress from
 * the same stored bean. Taps on the image or the delete icon go to the Callback. In add mode the
 * image reports onUploadItemViewAdd; otherwise the stored image is passed to the click or delete
 * callback.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

public class UploadBannerItemView extends RelativeLayout implements View.OnClickListener {

    private ProcessImageView mProcessImageView;

    private ImageView mDeleteImageView;

    private UploadImage mUploadImage;

    private Callback mCallback;

    /**
     * 是否是添加操作
     */
    private boolean mIsAdd = false;

    public UploadBannerItemView(Context context) {
        super(context);
        initView();
    }

    public UploadBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UploadBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View _View = View.inflate(getContext(), R.layout.item_common_upload_banner, null);
        addView(_View);

        mProcessImageView = (ProcessImageView) _View.findViewById(R.id.progress_iv_image);
        mDeleteImageView = (ImageView) _View.findViewById(R.id.iv_delete);

        mProcessImageView.setOnClickListener(this);
        mDeleteImageView.setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * No method sets mIsAdd back to false, so a tile switched to add mode stays in add mode.
     */
    public void setAdd(int resId) {
        mIsAdd = true;
        mDeleteImageView.setVisibility(GONE);
        mProcessImageView.setImageResource(resId);
    }

    public void initData(UploadImage bean) {
        // A null bean is ignored and any previously shown image is kept.
        if (bean == null) {
            return;
        }
        mUploadImage = bean;
        refreshProgress();
        String _ImagePath;
        // The thumbnail is preferred, and the local file path is used only when no thumbnail is
        // set.
        if (StringUtil.isEmpty(mUploadImage.getImgThumb())) {
            _ImagePath = mUploadImage.getFilePath();
        } else {
            _ImagePath = mUploadImage.getImgThumb();
        }
        if (!StringUtil.isEmpty(_ImagePath) && !_ImagePath.startsWith("http")) {
            _ImagePath = "file://" + _ImagePath;
        }
        ImageLoader.getInstance().displayImage(_ImagePath, mProcessImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
    }

    public void refreshProgress() {
        // Before initData has been called there is no bean, so nothing is drawn.
        if (mUploadImage != null) {
            mUploadImage.drawProgressImageView(mProcessImageView);
        }
    }

    public UploadImage getUploadImage() {
        return mUploadImage;
    }

    public boolean isIsAdd() {
        return mIsAdd;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setCallback has been called.
        if (mCallback == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.progress_iv_image:
                if (mIsAdd) {
                    mCallback.onUploadItemViewAdd();
                } else {
                    mCallback.onUploadItemViewClick(mUploadImage);
                }
                break;
            case R.id.iv_delete:
                // The bean passed here is null if initData was never called on this tile.
                mCallback.onUploadItemViewDelete(mUploadImage);
                break;
        }
    }

    public interface Callback {
        public void onUploadItemViewAdd();

        public void onUploadItemViewClick(UploadImage bean);

        public void onUploadItemViewDelete(UploadImage bean);
    }
}

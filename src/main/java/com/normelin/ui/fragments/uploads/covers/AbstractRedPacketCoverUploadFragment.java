/*
 * Shows one red-packet cover image that the user picks by camera, album or system poster, crops,
 * and hands to the inherited upload list and manager. Tapping the image opens a bottom dialog.
 * Camera and album results go through cropImage, which sets mWaitCropResult and starts
 * CropViewActivity. The cropped path comes back as an event-bus message to cropViewReturnResult,
 * which replaces mImageList with one UploadImage, resizes and redraws mProcessImageView, then
 * triggers the upload manager. The delete icon empties the list and informs the listener, and
 * isSelectorSysPoster records whether the last dialog choice was a system poster.
 */
package com.normelin.ui.fragments.uploads.covers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.ScreenUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public abstract class AbstractRedPacketCoverUploadFragment extends AbstractUploadFragment {

    /**
     * Draws both the chosen image and its upload progress; every view method here assumes
     * onCreateView has already set it.
     */
    private ProcessImageView mProcessImageView;
    /**
     * Delete icon, made visible by displayImage for a non-empty path and hidden again by
     * clearPicture.
     */
    private ImageView iv_deleteImg;

    /**
     * Optional host callback; each use is null-checked, so without it the system-poster option
     * does nothing and deletion is not reported.
     */
    private SelectPoserListener selectPoserListener;

    public void setSelectPoserListener(SelectPoserListener selectPoserListener) {
        this.selectPoserListener = selectPoserListener;
    }

    @Override
    public void updateUploadProgress(UploadImage uploadImage) {
        // Progress is drawn straight onto the single image view, since this fragment keeps at most
        // one image.
        uploadImage.drawProgressImageView(mProcessImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base view returned here is discarded; this fragment inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_promotion_red_packet_cover_upload, container, false);
        mProcessImageView = (ProcessImageView) view.findViewById(R.id.progress_iv_image);
        iv_deleteImg = (ImageView) view.findViewById(R.id.iv_deleteImg);
        mProcessImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectAddPictureDialog();

            }
        });

        iv_deleteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Local state is reset before the listener hears of the deletion, so the host
                // already sees an empty list when delSelectorPoster runs.
                clearPicture();
                if (selectPoserListener != null) {
                    selectPoserListener.delSelectorPoster();
                }

            }
        });
        return view;
    }


    /**
     * 选择添加图片对话框
     * (拍照、相册、系统海报)
     *
     */
    private void selectAddPictureDialog() {
        MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(getActivity());
        mBaseBottomDialog.addItemView("拍照获取");
        mBaseBottomDialog.addItemView("相册获取");
        mBaseBottomDialog.addItemView("系统海报");
        mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position,
                    long id, Dialog bottomDialog) {

                // Positions follow the order the items were added: 0 camera, 1 album, 2 system
                // poster.
                switch (position) {
                    case 0:
                        isSelectorSysPoster = false;
                        takePicture();
                        break;
                    case 1:
                        isSelectorSysPoster = false;
                        selectPicture();
                        break;
                    case 2:
                        if (selectPoserListener != null) {
                            // The flag is set only when a listener exists to supply the poster;
                            // the camera and album choices clear it.
                            isSelectorSysPoster = true;
                            selectPoserListener.selectorSysPoster();
                        }

                    default:
                        break;
                }

            }
        });
        mBaseBottomDialog.show();
    }


    @Override
    public int getMaxPhotoCount() {
        // One image only; selectPicture passes this as the chooser's maximum.
        return 1;
    }


    @Override
    public void handleTakePicture(Intent data) {
        // The camera result carries the saved file path in the imagePath extra; a missing file is
        // ignored rather than cropped.
        String imgPath = data.getStringExtra("imagePath");
        if (FileUtil.isExist(imgPath)) {
            cropImage(imgPath);
        }
    }

    @Override
    protected void handleChoosePhoto(Intent data) {
        @SuppressWarnings("unchecked")
        ArrayList<String> selPaths = (ArrayList<String>) data
                .getSerializableExtra("key_back_data");
        if (selPaths != null && selPaths.size() > 0) {
            // Only the first selected path is used, matching the limit of one.
            String path = selPaths.get(0);
            if (FileUtil.isExist(path)) {
                cropImage(path);
            }
        }
    }

    @Override
    public void refreshViews() {
    }

    @Override
    public void handleEditPhoto(Intent data) {
    }

    @Override
    public void goEditPhoto(UploadImage mUploadImage) {
    }

    @Override
    protected void selectPicture() {
        Intent intent = new Intent(mActivity, PhotoChooseActivity.class);
        intent.putExtra("key_max_photo_count", getMaxPhotoCount());
        // Compression is off, so the crop step receives the file as chosen.
        intent.putExtra("key_need_compress", false);
        startActivityForResult(intent, 111);
    }

    /**
     * Set by cropImage and cleared on the first matching crop result, so crop events this fragment
     * did not start are ignored.
     */
    private boolean mWaitCropResult = false;
    private boolean isSelectorSysPoster = false;

    @Subscriber(tag = "tag_crop_view_return")
    public void cropViewReturnResult(String imagePath) {
        // Both checks drop stray crop broadcasts and crops that produced no file.
        if (mWaitCropResult && FileUtil.isExist(imagePath)) {
            mWaitCropResult = false;
            // The list is cleared first so the one-image limit still holds when an earlier image
            // is replaced.
            mImageList.clear();
            UploadImage uploadImage = new UploadImage();
            uploadImage.setFilePath(imagePath);
            uploadImage.setOriginalPath(imagePath);
            mImageList.add(uploadImage);
            refreshViews();

            // false selects the full-width cover size rather than the empty-placeholder size.
            settingViewSize(false);
            uploadImage.drawProgressImageView(mProcessImageView);
            displayImage(uploadImage);
            // The upload manager is told only after the list and views reflect the new image.
            mUploadManager.checkCurrentUpload();
            mUploadManager.next();
        }
    }

    private void cropImage(String srcImagePath) {
        mWaitCropResult = true;
        Intent mIntent = new Intent(mActivity, CropViewActivity.class);
        mIntent.putExtra("uri", "file://" + srcImagePath);
        mIntent.putExtra("widthOrHeight", new int[] {
                480, 200
        });
        // Plain startActivity is used because the crop result comes back as a tag_crop_view_return
        // event, not through onActivityResult.
        startActivity(mIntent);
    }

    /**
     * Unlike cropViewReturnResult, this triggers the upload manager before resizing and drawing
     * the view.
     */
    public void setUploadImage(UploadImage uploadImage) {
        mImageList.clear();
        mImageList.add(uploadImage);
        mUploadManager.checkCurrentUpload();
        mUploadManager.next();

        settingViewSize(false);
        displayImage(uploadImage);
        uploadImage.drawProgressImageView(mProcessImageView);
    }

    public UploadImage getUploadImage() {
        // Returns null when nothing is selected.
        if (mImageList != null && mImageList.size() > 0) {
            return mImageList.get(0);
        }
        return null;
    }

    /**
     * If 5dp is 15px on a 1080px-wide screen, layoutWidth is 1080 - 30 = 1050 and layoutHeight is
     * (int)(1050 / 2.6) = 403, a 2.6:1 cover. For the placeholder, the first LayoutParams argument
     * is the width, so the 187dp value becomes the width and the 78dp value the height.
     */
    private void settingViewSize(boolean isDefaultImage) {
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        int height = DensityUtil.dp2px(mActivity, 187.0f);
        int width = DensityUtil.dp2px(mActivity, 78.0f);
        int redPacketPadding = DensityUtil.dp2px(mActivity, 5.0f);
        int layoutPadding = redPacketPadding * 2;
        int layoutWidth = screenWidth - layoutPadding;
        int layoutHeight = (int) (layoutWidth / 2.6);
        if (isDefaultImage) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height, width);
            params.leftMargin = redPacketPadding;
            params.rightMargin = redPacketPadding;
            mProcessImageView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            params.leftMargin = redPacketPadding;
            params.rightMargin = redPacketPadding;
            mProcessImageView.setLayoutParams(params);
        }
    }

    private void displayImage(UploadImage uploadImage) {
        String imageUrl = uploadImage.getFilePath();
        if (!StringUtil.isEmpty(imageUrl)) {
            if (!imageUrl.startsWith("http")) {
                imageUrl = "file://" + imageUrl;
            }
            iv_deleteImg.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(imageUrl, mProcessImageView,
                ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
    }

    /**
     * 置空图片
     *
     */
    private void clearPicture() {
        mImageList.clear();
        mUploadManager.checkCurrentUpload();
        // The placeholder size and drawable are restored so the view matches its state before any
        // selection.
        settingViewSize(true);
        mProcessImageView.setImageResource(R.drawable.cxxx_jbt);
        iv_deleteImg.setVisibility(View.GONE);
    }


    /**
     * clearPicture does not reset this flag, so after a deletion it still reports the last dialog
     * choice.
     */
    public boolean getIsSelectorSysPoster() {
        return isSelectorSysPoster;
    }


    /**
     * Implemented by the host to supply a system poster and to learn when the chosen one is
     * deleted.
     */
    public interface SelectPoserListener {

       /**
        * 选择系统海报
        *
        */
        public void selectorSysPoster();

        /**
         * 删除选择的海报
         *
         */
        public void delSelectorPoster();

    }

}

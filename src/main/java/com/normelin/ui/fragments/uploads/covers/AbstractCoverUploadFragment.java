/*
 * Lets the user set one cover image: tapping the image view opens a sheet to take a photo, pick
 * from the album, or (when type is not 0) choose a system poster. Taken or picked photos go
 * through a crop screen. The cropped path comes back on the tag_crop_view_return bus event and is
 * uploaded, with its progress drawn on the same ProcessImageView that shows the image.
 * setUploadImage skips the crop and uploads a given image directly. type also chooses the crop
 * size, and it must be set before the sheet is shown or a crop is started.
 */
package com.normelin.ui.fragments.uploads.covers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal.tools.Constants;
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

public abstract class AbstractCoverUploadFragment extends AbstractUploadFragment {

    /**
     * This view is both the tap target that opens the chooser and the place where the image and
     * its progress are drawn; it is only set in onCreateView.
     */
    private ProcessImageView mProcessImageView;
    /**
     * Guards the crop subscriber, so only a crop started here is uploaded.
     */
    private boolean mWaitCropResult = false;

    @Override
    public int getMaxPhotoCount() {
        return 1;
    }

    @Override
    public void updateUploadProgress(UploadImage userImage) {
        // Progress is drawn straight onto the image view rather than reported, which is why
        // refreshViews has nothing to do.
        userImage.drawProgressImageView(mProcessImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int res = R.layout.fragment_promotion_cover_upload;
        View view = inflater.inflate(res, container, false);
        mProcessImageView = (ProcessImageView) view.findViewById(R.id.progress_iv_image);
        // Every tap reopens the chooser, even after an image is set, so choosing again replaces
        // the cover.
        mProcessImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAddPictureDialog();
            }
        });
        return view;
    }

    @Override
    public void goEditPhoto(UploadImage image) {

    }

    @Override
    public void handleTakePicture(Intent data) {
        // A path that does not exist is dropped here, so no crop starts and the wait flag stays as
        // it was.
        String imagePath = data.getStringExtra("imagePath");
        if (FileUtil.isExist(imagePath)) {
            cropImage(imagePath);
        }
    }

    @Override
    protected void handleChoosePhoto(Intent data) {
        // Only the first picked path is cropped; a null or empty list, or a missing file, does
        // nothing.
        ArrayList<String> select = (ArrayList<String>) data.getSerializableExtra("key_back_data");
        if (select != null && select.size() > 0) {
            String path = select.get(0);
            if (FileUtil.isExist(path)) {
                cropImage(path);
            }
        }
    }

    @Override
    public void handleEditPhoto(Intent data) {

    }

    /**
     * Left empty because the views are updated directly in cropViewReturnResult and
     * setUploadImage.
     */
    @Override
    public void refreshViews() {

    }

    @Override
    protected void selectPicture() {
        Intent intent = new Intent(mActivity, PhotoChooseActivity.class);
        intent.putExtra("key_max_photo_count", getMaxPhotoCount());
        // Unlike the album picker in the store-market fragment, this one asks for no compression,
        // and it returns under request code 111.
        intent.putExtra("key_need_compress", false);
        startActivityForResult(intent, 111);
    }

    @Subscriber(tag = "tag_crop_view_return")
    public void cropViewReturnResult(String savePath) {
        if (!mWaitCropResult){
            return;
        }
        // The flag is cleared only when the file exists, so after a missing file a later crop
        // event can still be accepted.
        if (FileUtil.isExist(savePath)){
            mWaitCropResult = false;

            mImageList.clear();
            UploadImage image = new UploadImage();
            image.setFilePath(savePath);
            image.setOriginalPath(savePath);
            mImageList.add(image);
            refreshViews();
            // The view is resized to the wide cover shape before the image is drawn into it.
            settingViewSize(false);

            image.drawProgressImageView(mProcessImageView);
            displayImage(image);

            // The upload is started last, once the view shows the new image and its first progress
            // state.
            mUploadManager.checkCurrentUpload();
            mUploadManager.next();
        }
    }

    private void cropImage(String path) {
        // The flag is set before the crop screen starts, so its return event is accepted.
        mWaitCropResult = true;
        Intent intent = new Intent(mActivity, CropViewActivity.class);
        intent.putExtra("uri", "file://" + path);
        // Integer division truncates before the multiply: a 1080 width gives 1080/360 = 3, so 3 ×
        // 150 = 450, but a 1000 width gives 2 × 150 = 300, which is not quite proportional. Any
        // other type crops to 480 by 200.
        if (getType() == 1) {
            intent.putExtra("widthOrHeight", new int[]{Constants.scrrenWidth, Constants.scrrenWidth / 360 * 150});
        } else {
            intent.putExtra("widthOrHeight", new int[]{480, 200});
        }
        startActivity(intent);
    }


    /**
     * The given image is uploaded right away with no crop, and any current cover is replaced.
     */
    public void setUploadImage(UploadImage image) {
        mImageList.clear();
        mImageList.add(image);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();

        settingViewSize(false);

        displayImage(image);
        image.drawProgressImageView(mProcessImageView);
    }

    /**
     * 设置view的大小
     *
     * @param isTakePhoto 如果是false,宽度为屏幕宽度减去两侧间距，高度为该宽度/2.4
     *                    如果是true,尺寸为187*78 dp
     */
    private void settingViewSize(boolean isTakePhoto) {
        // For example, a 1080 px wide screen at density 3 gives k = 15, width3 = 1050 and dp3 =
        // (int) 437.5 = 437. Both calls here pass false, so the wide branch is the one used.
        int width = ScreenUtil.getScreenWidth(mActivity);
        int height = DensityUtil.dp2px(mActivity, 187);
        int width2 = DensityUtil.dp2px(mActivity, 78);
        int k = DensityUtil.dp2px(mActivity, 5); //间距
        int width3 = width - k * 2;
        int dp3 = (int) (width3 / 2.4);
        if (isTakePhoto) {
            // The 187 dp value is passed as the width and the 78 dp value as the height.
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(height, width2);
            lps.leftMargin = k;
            lps.rightMargin = k;
            mProcessImageView.setLayoutParams(lps);
        } else {
            LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(width3, dp3);
            lps2.leftMargin = k;
            lps2.rightMargin = k;
            mProcessImageView.setLayoutParams(lps2);
        }
    }


    private void displayImage(UploadImage image) {
        String filePath = image.getFilePath();
        if (!StringUtil.isEmpty(filePath) && !filePath.startsWith("http")) {
            filePath = "file://" + filePath;
        }
        ImageLoader.getInstance().displayImage(filePath, mProcessImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
    }


    /**
     * 0 hides the system-poster option; 1 also switches the crop size to a ratio based on the
     * screen width.
     */
    private int type = 0;
    private SelectSysImgListener selectPoserListener;

    public void setSelectPoserListener(SelectSysImgListener selectPoserListener) {
        this.selectPoserListener = selectPoserListener;
    }


    private void selectAddPictureDialog() {
        MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(getActivity());
        mBaseBottomDialog.addItemView("拍照获取");
        mBaseBottomDialog.addItemView("相册获取");
        // The position of each option follows the order it was added in, so position 2 exists only
        // when this third item is added.
        if (type != 0)
            mBaseBottomDialog.addItemView("系统海报");
        mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                                                     Dialog mBaseBottomDialog) {
                switch (position) {
                    case 0://拍照获取
                        takePicture();
                        break;
                    case 1://相册获取
                        selectPicture();
                        break;
                    case 2:// 系统海报
                        // With no listener set, picking the system poster does nothing.
                        if (selectPoserListener != null)
                            selectPoserListener.selectorSysImg();
                        break;
                }
            }
        });
        mBaseBottomDialog.show();
    }

    public interface SelectSysImgListener {
        void selectorSysImg();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

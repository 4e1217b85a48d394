/*
 * Picks one image from the album or camera, sends it through a square crop, and uploads the
 * cropped file. The crop screen is started with startActivity, so its result is expected on the
 * tag_crop_view_return bus event. A flag makes sure that only a crop this fragment asked for is
 * taken up. Once the cropped file exists, it replaces the single queued image, the callback hears
 * of it, and the upload starts.
 */
package com.normelin.ui.fragments.uploads.blanks;

import android.content.Intent;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.alrevex.utils.FileUtil;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class StoreMarketSettingBlankUploadFragment extends AbstractBlankUploadFragment{

    /**
     * Set when a crop is launched and cleared on the next crop event, so crop results meant for
     * other screens are ignored.
     */
    private boolean mCropRequested;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreMarketSetting;
    }

    @Override
    protected void selectPicture() {
        // The picker is asked not to return original paths, and request code 111 marks the result
        // for the parent's handling.
        Intent intent = new Intent(mActivity, PhotoChooseActivity.class);
        intent.putExtra("key_max_photo_count", getMaxPhotoCount());
        intent.putExtra("key_need_original_path", false);
        startActivityForResult(intent, 111);
    }

    @Subscriber(tag = "tags_upload_store_market_setting_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    protected void handleChoosePhoto(Intent data) {
        // Only the first path is used; a null or empty selection starts no crop.
        ArrayList<String> select = (ArrayList<String>) data.getSerializableExtra("key_back_data");
        if (select != null && select.size() > 0){
            cropImage(select.get(0));
        }
    }

    @Override
    public void handleTakePicture(Intent data){
        // Nothing is checked here, because cropImage itself returns when the path does not exist.
        String imagePath = data.getStringExtra("imagePath");
        cropImage(imagePath);
    }

    /**
     * A path that does not exist ends the flow quietly and leaves the flag unset, so no crop event
     * is then accepted.
     */
    private void cropImage(String path) {
        if(!FileUtil.isExist(path)){
            return;
        }
        Intent intent = new Intent(mActivity, CropViewActivity.class);
        intent.putExtra("uri", "file://" + path);
        // The ratio of 1 to 1 asks for a square crop.
        intent.putExtra("widthOrHeight", new int[]{1, 1});
        mCropRequested = true;
        startActivity(intent);
    }


    @Subscriber(tag = "tag_crop_view_return")
    public void getSavePath(String savePath) {
        if (!mCropRequested) {
            return;
        }
        // The flag is cleared before the file check, so a missing crop file ends the wait instead
        // of keeping it open for a later event.
        mCropRequested = false;
        if (FileUtil.isExist(savePath)) {
            final UploadImage image = new UploadImage();
            image.setOriginalPath(savePath);
            image.setFilePath(savePath);

            mImageList.clear();
            mImageList.add(image);

            // Here the callback is told of the chosen path before the upload starts, which is the
            // reverse of the order in the uploadFile methods.
            refreshViews();

            mUploadManager.checkCurrentUpload();
            mUploadManager.next();
        }
    }
}

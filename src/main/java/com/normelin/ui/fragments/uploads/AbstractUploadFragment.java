/*
 * Keeps an ordered list of images for one upload type, lets the user add images by camera or by
 * picker, and turns upload progress events back into per-image status. The constructor gets an
 * upload manager for the subclass's upload type and hands it the same list object, so every add,
 * replace or remove below changes what the manager sees. After each successful camera, picker or
 * edit result the manager is asked to check the list and start the next upload. Progress events
 * reach handleUploadProgress through the subclasses' subscriber methods; they are matched by file
 * path, update the image, and advance the manager on success or failure. Status 1 means uploading,
 * 2 failed and 3 finished.
 */
package com.normelin.ui.fragments.uploads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.CommonUploadManager;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.util.ArrayUtils;
import com.alrevex.bean.medias.SystemSelectPhoto;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public abstract class AbstractUploadFragment extends BaseFragment {
    /**
     * Request code for the storage-only request in checkPermissions; the combined camera request
     * in addPicture uses 100 instead.
     */
    private static final int PERMISSON_REQUESTCODE = 1;
    /**
     * The three request codes below are the ones onActivityResult routes to the select, take and
     * edit handlers.
     */
    protected final int REQUESTCODE_SELECT_PHOTO = 111;
    private final int REQUESTCODE_TAKE_PHOTO = 222;
    protected final int REQUESTCODE_EDIT_PHOTO = 333;
    protected Activity mActivity;
    /**
     * Same instance the upload manager holds, so it is cleared and refilled in place and never
     * reassigned; its order is the display order.
     */
    protected List<UploadImage> mImageList = new ArrayList<>();
    /**
     * Ids of images that already had a server-side id and were removed here; getRemovedImageIds
     * joins them.
     */
    public List<String> mRemovedImageIdList = new ArrayList<String>();
    protected CommonUploadManager mUploadManager;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * When set, deleting an image that has an id goes to this callback and the image stays in the
     * list.
     */
    protected ShopPhotoDeleteCallback mShopPhotoDeleteCallback;

    public AbstractUploadFragment() {
        // getUploadType runs during construction, before subclass fields are set, so overrides
        // must return a value that does not depend on instance state.
        mUploadManager = FileUploadManagerFactory.getCommonUploadManager(getUploadType());
        mUploadManager.setUploadImageList(mImageList);
    }

    protected abstract UploadTypeEnum getUploadType();

    protected abstract int getMaxPhotoCount();

    protected abstract void refreshViews();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building intents and dialogs; set before any view exists, so it is available in
        // onCreateView and later.
        mActivity = activity;
        // The subclasses' upload progress arrives through their @Subscriber methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the subclass's onCreateView has found its views, so refreshViews can draw an
        // image list that was filled earlier.
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results skip both the handlers and the upload check.
        if (resultCode == Activity.RESULT_OK) {
            // An unknown request code matches no case but still reaches the upload check below.
            switch (requestCode) {
                case REQUESTCODE_SELECT_PHOTO:
                    handleChoosePhoto(data);
                    break;
                case REQUESTCODE_TAKE_PHOTO:
                    handleTakePicture(data);
                    break;
                case REQUESTCODE_EDIT_PHOTO:
                    handleEditPhoto(data);
                    break;
            }
            //开始检测所有图片是否已上传，并开始上传
            mUploadManager.checkCurrentUpload();
            mUploadManager.next();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the manager kept for this upload type and stops event delivery before the
        // fragment goes away.
        FileUploadManagerFactory.clear(getUploadType());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void deletePicture(UploadImage uploadImage) {
        // Images that already have an id go to the callback when one is set; the callback's owner
        // decides whether to call deleteImageByImageId later.
        if (mShopPhotoDeleteCallback != null && !StringUtil.isEmpty(uploadImage.getImageId())) {
            mShopPhotoDeleteCallback.onUploadedImageDelete(uploadImage.getImageId());
        } else {
            if (!StringUtil.isEmpty(uploadImage.getImageId())) {
                mRemovedImageIdList.add(uploadImage.getImageId());
            }
            // Removal uses UploadImage's equals, and only the first equal element is removed.
            mImageList.remove(uploadImage);

            refreshViews();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions(String... permissions) {
        // Asks only for permissions that findDeniedPermissions returns; if it returns an empty
        // list, nothing is requested.
        List<String> needRequestPermissions = findDeniedPermissions(permissions);
        if (null != needRequestPermissions && needRequestPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this.getActivity(), needRequestPermissions.toArray(new String[needRequestPermissions.size()]), PERMISSON_REQUESTCODE);

        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissions = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(this.getActivity(), perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                needRequestPermissions.add(perm);
            }
        }
        return needRequestPermissions;
    }

    public void addPicture() {
        // The storage request does not block. The dialog opens only if camera permission is
        // already granted; otherwise camera and storage are requested together with code 100.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            checkPermissions(needPermissions);
            // Opens the dialog right away, without waiting for the storage request to be answered.
            addPictures();
        } else {
            List<String> requestPermissions = new ArrayList<String>();
            requestPermissions.add(Manifest.permission.CAMERA);
            requestPermissions.addAll(findDeniedPermissions(needPermissions));
            ActivityCompat.requestPermissions(getActivity(),
                    requestPermissions.toArray(new String[requestPermissions.size()]),
                    100);
        }

    }

    public void addPictures() {
        // The limit applies only when more than one photo is allowed; with a maximum of 1, a new
        // photo replaces the old one. Example: maximum 4 with 4 images shows the toast and
        // returns.
        if (getMaxPhotoCount() > 1 && mImageList.size() >= getMaxPhotoCount()) {
            ToastUtil.show("最多选择" + getMaxPhotoCount() + "张图片");
            return;
        }

        showAddPictureDialog();
    }

    public void showAddPictureDialog() {
        DialogUtil.getCapturePictureDialog(mActivity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePicture();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicture();
            }
        }).show();
    }

    public void takePicture() {
        // Camera shots go into a "camera" folder under the app base path, which is created here if
        // needed.
        String tmpDir = Constants.BASE_PATH + "camera";
        if (!DeviceUtils.existSDCard()) {
            ToastUtil.show("SD卡不可用");
            return;
        }
        if (!FileUtil.mkDirs(tmpDir)) {
            ToastUtil.show("初始化相册目录失败");
            return;
        }
        Intent intent = new Intent(mActivity, TakePictureAcitivty.class);
        // A millisecond timestamp makes the name unique per shot; handleTakePicture reads the path
        // back under the same "imagePath" key.
        intent.putExtra("imagePath", tmpDir + "/IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(intent, REQUESTCODE_TAKE_PHOTO);
    }

    protected void selectPicture() {
        Intent imageSelect = new Intent(mActivity, PhotoChooseActivity.class);
        // For multi-select, the picker gets the current images so it can preselect them, using the
        // original path when there is one and the compressed path otherwise.
        if (getMaxPhotoCount() > 1) {
            ArrayList<String> selectList = new ArrayList<String>();
            for (UploadImage uploadImage : mImageList) {
                if (!StringUtil.isEmpty(uploadImage.getOriginalPath())) {
                    selectList.add(uploadImage.getOriginalPath());
                } else if (!StringUtil.isEmpty(uploadImage.getFilePath())) {
                    selectList.add(uploadImage.getFilePath());
                }
            }
            imageSelect.putExtra("key_select_list", selectList);
        }
        imageSelect.putExtra("key_max_photo_count", getMaxPhotoCount());
        // The picker is asked to return original paths, which findUploadImage compares against.
        imageSelect.putExtra("key_need_original_path", true);
        startActivityForResult(imageSelect, REQUESTCODE_SELECT_PHOTO);
    }

    public void addImageList(List<UploadImage> list) {
        if (list != null && list.size() > 0) {
            // Inserts at the front, keeping the given order, unlike addImageList(String[]), which
            // appends.
            mImageList.addAll(0, list);
            refreshViews();
        }
    }

    public void addImageList(String[] images) {
        if (ArrayUtils.isEmpty(images)) {
            return;
        }
        UploadImage uploadImage;
        for (String image : images) {
            uploadImage = new UploadImage();
            uploadImage.setFilePath(image);
            // Status 3 marks these paths as already uploaded, so isAllUploaded accepts them; they
            // carry no object key unless one is set later.
            uploadImage.setStatus(3);
            getImageList().add(uploadImage);
        }
        refreshViews();
    }

    public void handleTakePicture(Intent intent) {
        // An empty or missing path fails the existence check and shows the failure toast.
        String original_path = intent.getStringExtra("imagePath");
        if (FileUtil.isExist(original_path)) {
            // 通知媒体库扫描新拍的照片，使其在相册中可见
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(original_path);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            // The media scanner is told about the file before compression, so the full-size shot
            // shows in the gallery even if compression fails.
            mActivity.sendBroadcast(mediaScanIntent);

            Bitmap bt = ImageCompressUtil.compressImageTo1080P(original_path);
            // The compressed copy goes to compress_temp with a millisecond name and no extension;
            // the image uploads from this copy and keeps the shot as its original path.
            String compressPath = Constants.BASE_PATH + "compress_temp/" + System.currentTimeMillis();
            // If saving fails, the shot is not added and no message is shown.
            if (BitmapUtil.saveBitmapToFile(bt, compressPath)) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setOriginalPath(original_path);
                uploadImage.setFilePath(compressPath);
                // Single-photo fragments replace the current image rather than add to it.
                if (getMaxPhotoCount() == 1) {
                    mImageList.clear();
                }
                mImageList.add(uploadImage);
                refreshViews();
            }
        } else {
            ToastUtil.show("拍照失败");
        }
    }

    protected void handleChoosePhoto(Intent intent) {
        // Unchecked cast of the picker's serialized result; null or an empty list changes nothing.
        ArrayList<SystemSelectPhoto> selectPhotoList = (ArrayList<SystemSelectPhoto>) intent
                .getSerializableExtra("key_back_data");
        if (selectPhotoList != null && selectPhotoList.size() > 0) {
            // Multi-select rebuilds the list in picker order. Entries that findUploadImage matches
            // are reused, so their status and object key survive. Images the user deselected drop
            // out of the list and are not added to mRemovedImageIdList.
            if (getMaxPhotoCount() > 1) {
                List<UploadImage> _tmpList = new ArrayList<>();
                UploadImage uploadImage;
                for (SystemSelectPhoto photo : selectPhotoList) {
                    uploadImage = findUploadImage(photo);

                    if (uploadImage == null) {
                        uploadImage = new UploadImage();
                        uploadImage.setFilePath(photo.compressPath);
                        uploadImage.setOriginalPath(photo.originalPath);
                    }
                    _tmpList.add(uploadImage);
                }

                mImageList.clear();
                mImageList.addAll(_tmpList);
                refreshViews();
            } else if (getMaxPhotoCount() == 1) {
                // With a maximum of 1 only the first selection is used; a maximum below 1 changes
                // nothing.
                SystemSelectPhoto photo = selectPhotoList.get(0);
                UploadImage uploadImage = new UploadImage();
                uploadImage.setFilePath(photo.compressPath);
                uploadImage.setOriginalPath(photo.originalPath);
                mImageList.clear();
                mImageList.add(uploadImage);
                refreshViews();
            }
        }
    }

    /**
     * Compares the picker's original path with either stored path, matching what selectPicture
     * sent for preselection.
     */
    protected UploadImage findUploadImage(SystemSelectPhoto photo) {
        for (UploadImage uploadImage : mImageList) {
            if (photo.originalPath.equals(uploadImage.getOriginalPath())
                    || photo.originalPath.equals(uploadImage.getFilePath())) {
                return uploadImage;
            }
        }
        return null;
    }

    /**
     * Exact match on the compressed path, which is also the key handleUploadProgress uses.
     */
    protected UploadImage findUploadImage(String filePath) {
        for (UploadImage uploadImage : mImageList) {
            if (filePath.equals(uploadImage.getFilePath())) {
                return uploadImage;
            }
        }
        return null;
    }

    /**
     * 检查是否所有文件都已上传完成
     * @return
     */
    public boolean isAllUploaded() {
        UploadImage uploadImage;
        for (int i = 0; i < mImageList.size(); i++) {
            uploadImage = mImageList.get(i);
            if (uploadImage.getStatus() == 2) {
                ToastUtil.show((uploadImage.getFileType() == 2 ? "有视频" : "有图片") + "上传失败，请删除并重新选择");
                return false;
            } else if (uploadImage.getStatus() != 3) {
                ToastUtil.show(uploadImage.getFileType() == 2 ? "视频正在上传" : "图片正在上传");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前 Objectkey集合字符串
     * @param split
     * @return
     */
    public String getObjectKeys(String split) {
        List<String> objectKeys = new ArrayList<>();
        UploadImage uploadImage;
        for (int i = 0; i < mImageList.size(); i++) {
            uploadImage = mImageList.get(i);
            // Images without an object key, such as those added by path, are left out instead of
            // leaving empty slots.
            if (!StringUtil.isEmpty(uploadImage.getObjectKey())) {
                objectKeys.add(uploadImage.getObjectKey());
            }
        }

        StringBuilder sb = new StringBuilder();
        // The separator goes only between keys. Example: keys "a" and "b" with "," give "a,b"; no
        // keys give "".
        for (int i = 0; i < objectKeys.size(); i++) {
            sb.append(objectKeys.get(i));
            if (i != objectKeys.size() - 1) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    /**
     * 获取OSS图片链接
     * @param objectKey
     * @return
     */
    public String getOssObjectUrl(String objectKey) {
        // The bucket follows from the upload type; the URL comes from the manager's OSS client as
        // a presigned public object URL.
        String bucketName = UploadFileRules.getUploaBucketName(getUploadType());
        return mUploadManager.getOSS().presignPublicObjectURL(bucketName, objectKey);
    }

    public int getImageCount() {
        return mImageList.size();
    }

    public List<UploadImage> getImageList() {
        return mImageList;
    }

    public String getRemovedImageIds(String split) {
        StringBuilder sb = new StringBuilder();
        // Same joining as getObjectKeys. Example: ids "7" and "9" with ";" give "7;9".
        for (int i = 0; i < mRemovedImageIdList.size(); i++) {
            sb.append(mRemovedImageIdList.get(i));
            if (i != mRemovedImageIdList.size() - 1) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    public void deleteImageByImageId(String imgAddId) {
        // Empty ids are ignored; only the first image with this id is removed and recorded.
        if (StringUtil.isEmpty(imgAddId)) return;
        UploadImage uploadImage;
        for (int i = 0; i < mImageList.size(); i++) {
            uploadImage = mImageList.get(i);
            if (imgAddId.equals(uploadImage.getImageId())) {
                mImageList.remove(uploadImage);
                mRemovedImageIdList.add(imgAddId);
                refreshViews();
                break;
            }
        }
    }

    public interface ShopPhotoDeleteCallback {
        void onUploadedImageDelete(String imageId);
    }

    public void setShopPhotoDeleteCallback(ShopPhotoDeleteCallback shopPhotoDeleteCallback) {
        mShopPhotoDeleteCallback = shopPhotoDeleteCallback;
    }

    protected abstract void handleEditPhoto(Intent data);

    protected abstract void goEditPhoto(UploadImage uploadImage);

    /**
     * 处理上传进度
     * @param status
     */
    public void handleUploadProgress(UploadStatusEvent status) {
        for (int i = 0; i < mImageList.size(); i++) {
            UploadImage uploadImage = mImageList.get(i);
            if (uploadImage.getFilePath().equals(status.getFilePath())) {
                if (status.getStatus() == 3) {
                    uploadImage.setStatus(3);
                    uploadImage.setProcess(100);
                    uploadImage.setObjectKey(status.getObjectKey());
                    mUploadManager.next();
                } else if (status.getStatus() == 2) {
                    uploadImage.setStatus(2);
                    uploadImage.setErrorCode(status.getErrorCode());
                    mUploadManager.next();
                } else if (status.getStatus() == 1) {
                    uploadImage.setStatus(1);
                    uploadImage.setProcess(status.getProcess());
                }

                updateUploadProgress(uploadImage);
                break;
            }
        }
    }

    protected abstract void updateUploadProgress(UploadImage uploadImage);
}

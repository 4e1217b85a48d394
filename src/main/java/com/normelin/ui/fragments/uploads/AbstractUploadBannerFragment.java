/*
 * Base for picture-upload fragments that show each picture as an item view inside a
 * subclass-supplied container, followed by a trailing "add" tile. After the activity is created,
 * the add tile is built and refreshViews renders the inherited mImageList for the first time.
 * Tapping an item opens PhotoActivityNew with every file path and the tapped index.
 * handleEditPhoto rebuilds mImageList from the path list that comes back, and reports or records
 * the uploaded images whose paths are missing. Subclasses choose the add icon, the container, how
 * views are inserted, and whether the add tile shows past the maximum count.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/*
*通用图片上传 样式2*/
public abstract class AbstractUploadBannerFragment extends AbstractUploadFragment implements UploadBannerItemView.Callback{

    // 特殊添加图标
    private UploadBannerItemView mAddItemView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAddIcon ends by calling refreshViews, so the first full render happens here.
        initAddIcon();
    }

    @Override
    public void onUploadItemViewClick(UploadImage uploadImage) {
        goEditPhoto(uploadImage);
    }

    @Override
    public void goEditPhoto(UploadImage uploadImage) {
        ArrayList<String> pathList = new ArrayList<>();
        int selectedPosition = 0;
        // The tapped image is found by identity (==), and the position stays 0 if it is not in the
        // list. For example, with [a, b, c] and b tapped, the extras are position 1 and paths [a,
        // b, c].
        for (int i = 0; i < mImageList.size() ; i++) {
            UploadImage data = mImageList.get(i);
            if (uploadImage == data){
                selectedPosition = i;
            }
            pathList.add(data.getFilePath());
        }
        Intent intent = new Intent(mActivity, PhotoActivityNew.class);
        intent.putExtra("pagePosition", selectedPosition);
        intent.putStringArrayListExtra("imgeList", pathList);
        // The "imgeList" key is the same one handleEditPhoto reads from the returned data.
        startActivityForResult(intent , 333);
    }

    @Override
    public void onUploadItemViewDelete(UploadImage uploadImage) {
        deletePicture(uploadImage);
    }

    @Override
    public void onUploadItemViewAdd() {
        addPicture();
    }

    private void initAddIcon(){
        mAddItemView = new UploadBannerItemView(mActivity);
        mAddItemView.setAdd(getAddIcon());
        refreshViews();
    }

    /*
     * 刷新上传列表*/
    @Override
    public void refreshViews() {
        // 清空列表
        getContentView().removeAllViews();
        // 刷新已添加图片
        if (mImageList != null){
            // Each call removes every child and builds new item views, so any per-view state is
            // recreated from the UploadImage objects.
            for (int i = 0; i < mImageList.size() ; i++) {
                final UploadBannerItemView itemView = new UploadBannerItemView(mActivity);
                itemView.initData(mImageList.get(i));
                addView(itemView);
            }
        }

        // 刷新添加图标
        if (mAddItemView != null && (mImageList.size() < getMaxPhotoCount() || alwaysShowAddView())){
            // The add tile always goes last, and only while there is room. With a maximum of 9 and
            // 9 images it is hidden unless alwaysShowAddView returns true.
            addView( mAddItemView);
        }
    }


    /*
     * 处理编辑结果
     * 会更新界面，把删除了的图片删除*/
    @Override
    public void handleEditPhoto(Intent data) {
        /*
         * 这里不能直接 用 mImageList，因为编辑图片时，删除了图片会从mImageList中删除
         * 直接用[这里处理后的]pathList是正确的，需要从这里面取出图片进行上传*/
        List<String> pathList = data.getStringArrayListExtra("imgeList");
        // If no path list is returned, the images and views stay unchanged.
        if (pathList != null){
            // Uploaded images, meaning those with a non-empty image id, are all kept in their
            // current order even when their path is missing. Their ids are only reported through
            // the callback after the views have been refreshed.
            if (mShopPhotoDeleteCallback != null){
                List<String> deleteList = new ArrayList<>();
                List<UploadImage> newList = new ArrayList<>();
                for (UploadImage uploadImage : mImageList){
                    if (!StringUtil.isEmpty(uploadImage.getImageId())){
                        // 添加已上传图片进入新列表
                        newList.add(uploadImage);
                        // 删除已上传的图片
                        if (!pathList.contains(uploadImage.getFilePath())){
                            deleteList.add(uploadImage.getImageId());
                        }
                    }
                }
                // 处理预览时选择的图片
                for (String filePath : pathList) {
                    if (StringUtil.isEmpty(filePath)){
                        continue;
                    }
                    final UploadImage uploadImage = findUploadImage(filePath);
                    // Uploaded images are skipped here because the first loop has already added
                    // them.
                    if (uploadImage != null && StringUtil.isEmpty(uploadImage.getImageId())){
                        newList.add(uploadImage);
                    }
                }
                /*
                * 先清空现有图片列表*/
                mImageList.clear();
                /*
                * 添加新图片列表*/
                mImageList.addAll(newList);
                refreshViews();

                /*
                * 更新服务器数据*/
                for (String id : deleteList){
                    // Runs after refreshViews, so the screen is already updated before the
                    // callback is invoked for each removed id.
                    mShopPhotoDeleteCallback.onUploadedImageDelete(id);
                }
            }else {
                List<String> deleteList = new ArrayList<>();
                List<UploadImage> newList = new ArrayList<>();
                for (UploadImage uploadImage : mImageList){
                    if (!StringUtil.isEmpty(uploadImage.getImageId())){
                        // This branch runs only when the callback is null, so this check never
                        // passes. Uploaded images can re-enter the list only through the returned
                        // paths below.
                        if (mShopPhotoDeleteCallback != null){
                            // 添加已上传图片进入新列表
                            newList.add(uploadImage);
                        }
                        // 删除已上传的图片
                        if (!pathList.contains(uploadImage.getFilePath())){
                            deleteList.add(uploadImage.getImageId());
                            // Missing uploaded ids are recorded in mRemovedImageIdList instead of
                            // being reported.
                            mRemovedImageIdList.add(uploadImage.getImageId());
                        }
                    }
                }
                // 处理预览时选择的图片
                for (String filePath : pathList) {
                    if (StringUtil.isEmpty(filePath)){
                        continue;
                    }
                    final UploadImage uploadImage = findUploadImage(filePath);
                    // Unlike the other branch, there is no image-id check, so the list follows the
                    // returned order. For example, [u1 (uploaded), n1] with paths [n1, u1] becomes
                    // [n1, u1]; with paths [n1] only, u1's id is recorded as removed.
                    if (uploadImage != null){
                        newList.add(uploadImage);
                    }
                }
                /*
                * 先清空现有图片列表*/
                mImageList.clear();
                /*
                * 添加新图片列表*/
                mImageList.addAll(newList);
                refreshViews();
            }
        }
    }

    /*
     * 更新上传进度*/
    @Override
    public void updateUploadProgress(UploadImage uploadImage) {
        int count = getContentView().getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getContentView().getChildAt(i);
            if (childView instanceof UploadBannerItemView){
                final UploadBannerItemView itemView = (UploadBannerItemView) childView;
                // Matching is by identity and stops at the first hit. An image whose view has
                // already been removed updates nothing.
                if (uploadImage == itemView.getUploadImage()){
                    itemView.refreshProgress();
                    break;
                }
            }
        }
    }

    /*
    * 不同项目UI不一样，可是实现*/
    protected abstract int getAddIcon();

    /*
    * 不同项目UI不一样，可是实现*/
    protected abstract ViewGroup getContentView();

    /*
    * 添加view不同的项目双可以+-或者left，可以再此实现*/
    protected abstract void addView(UploadBannerItemView itemView);

    /*
    * 是否一直显示“+”号*/
    protected abstract boolean alwaysShowAddView();
}

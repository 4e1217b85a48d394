/*
 * Holds one picture for a registration form. The select button starts picture choice, and the
 * chosen picture is shown in a ProcessImageView with its upload progress drawn on it. checkUpload
 * tells the form whether that picture has finished uploading. Subclasses supply the button text,
 * the name used in messages, the placeholder drawable, an id and, if they want, their own layout.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

/**
 * 注册时的图片上传Fragment抽象基类
 */
public abstract class AbstractRegisterUploadFragment extends AbstractUploadFragment {

    /**
     * Null until onCreateView runs, which is why setUploadImage checks it before drawing.
     */
    private ProcessImageView mProcessImageView;

    /**
     * 获取选择图片按钮文字
     */
    abstract String getBtnText();

    /**
     * 获取图片名称
     */
    abstract String getImageName();

    /**
     * 获取默认显示图片
     */
    abstract int getDefaultImage();

    public abstract int getFragmentSpecialId();

    @Override
    protected void updateUploadProgress(UploadImage notify) {
        notify.drawProgressImageView(mProcessImageView);
    }

    @Override
    protected void refreshViews() {
        // Only the first entry is drawn, because getMaxPhotoCount limits this fragment to one
        // picture. An empty list draws nothing.
        if(mImageList.size() > 0){
            UploadImage img = mImageList.get(0);
            displayImage(img);
            img.drawProgressImageView(mProcessImageView);
        }
    }

    @Override
    protected int getMaxPhotoCount() {
        return 1;
    }

    @Override
    public void goEditPhoto(UploadImage uploadImage) {
    }

    @Override
    public void handleEditPhoto(Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Whichever layout is picked must contain progress_iv_image and btn_select_photo;
        // otherwise the button lookup returns null and setText fails.
        View rootView = inflater.inflate(getRegisterLayoutId(), container, false);
        mProcessImageView = (ProcessImageView) rootView.findViewById(R.id.progress_iv_image);
        ImageLoader.getInstance().displayImage("drawable://"+getDefaultImage(), mProcessImageView, ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));

        Button btnSelect = (Button) rootView.findViewById(R.id.btn_select_photo);
        btnSelect.setText(getBtnText());
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPicture();
            }
        });

        return rootView;
    }

    private int getRegisterLayoutId() {
        // The base getLayoutId returns -1, so a subclass that does not override it gets
        // fragment_upload_register. Any positive id, such as fragment_card_forward, is used
        // instead.
        return getLayoutId() > 0 ? getLayoutId() : R.layout.fragment_upload_register;
    }

    public void setUploadImage(UploadImage image){
        // Replaces the picture rather than adding one, so the list holds at most one. The upload
        // manager is then asked to check its current upload and then go on to the next, in that
        // order.
        mImageList.clear();
        mImageList.add(image);
        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        // A picture handed over before this fragment's view exists (the resubmit form fills its
        // frames as it opens) is shown by refreshViews once the view is created.
        if (mProcessImageView != null) {
            displayImage(image);
            image.drawProgressImageView(mProcessImageView);
        }
    }

    private void displayImage(UploadImage img){
        String img_path = img.getFilePath();
        if(!StringUtil.isEmpty(img_path) && !img_path.startsWith("http")){
            img_path = "file://" + img_path;
        }
        ImageLoader.getInstance().displayImage(img_path, mProcessImageView, ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    }

    /**
     * Returns true only when the single picture has status 3. Every other case shows a message and
     * returns false.
     */
    public boolean checkUpload(){
        if(mImageList.size() < 1){
            ToastUtil.show("请选择"+getImageName()+"!");
            return false;
        }
        UploadImage img = mImageList.get(0);
        // 3: 上传成功
        if(img.getStatus() == 3){
            return true;
        }
        // 2: 上传失败
        if(img.getStatus() == 2){
            ToastUtil.show("图片上传失败,请重新选择"+getImageName()+"!");
            return false;
        }
        // Any status other than 3 or 2 counts as still uploading.
        ToastUtil.show("图片正在上传,请稍候!");
        return false;
    }

    protected int getLayoutId() {
        return -1;
    }
}

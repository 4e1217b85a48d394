/*
 * Base for fragments that each show and upload one identity-style photo; subclasses supply the
 * placeholder drawable, the image name and the upload type. Tapping the image calls the inherited
 * addPicture, and results and progress then update the single entry of mImageList and the
 * ProcessImageView. Images already on the server can be shown through the displayHasUploadImage
 * variants, which record an entry with status 3 so checkUpload accepts it without a new upload.
 * Callers run checkUpload or checkUploadNotip before submitting and read the stored key with
 * getObjectKey.
 */
package com.normelin.ui.fragments.uploads.identities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

/**
 * 认证资料上传的抽象类
 *
 * 1,身份证正面照
 * 2,身份证反面照
 * 3,手持身份证照片
 * 4,上半身正面照
 * 5,头像(设置用户头像)
 * 
 * 
 */
public abstract class AbstractIdentityUploadFragment extends AbstractUploadFragment {

    private ProcessImageView mProcessImageView;
    
    /**
     * Drawable shown as the placeholder and passed to the image options in every display call.
     */
    abstract int getDefaultImage();

    /**
     * Name inserted into the toast messages of the check methods.
     */
    abstract String getImageName();

    @Override
    protected void updateUploadProgress(UploadImage uploadImage) {
        uploadImage.drawProgressImageView(mProcessImageView);
    }

    @Override
    protected void refreshViews() {
        // Only the first entry is shown; an empty list leaves the view unchanged.
        if (mImageList.size() > 0) {
            UploadImage uploadImage = mImageList.get(0);
            displayImage(uploadImage);
            uploadImage.drawProgressImageView(mProcessImageView);
        }
    }

    @Override
    protected int getMaxPhotoCount() {
        return 1;
    }

    /**
     * 0 means no override, and onCreateView then falls back to the shared identity layout.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = R.layout.fragment_upload_identity;
        }

        View view = inflater.inflate(layoutId, container, false);
        mProcessImageView = (ProcessImageView) view.findViewById(R.id.progress_iv_image);
        ImageLoader.getInstance().displayImage("drawable://" + getDefaultImage(),
                mProcessImageView, ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
        mProcessImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                addPicture();

            }
        });
        return view;
    }

    public void setUploadImage(UploadImage uploadImage) {
    	mImageList.clear();
        mImageList.add(uploadImage);
        // The list is replaced and the manager triggered before the view is redrawn.
        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        
        displayImage(uploadImage);
        uploadImage.drawProgressImageView(mProcessImageView);
    }

    private void displayImage(UploadImage uploadImage) {
        String imageUrl = uploadImage.getFilePath();
        if (!StringUtil.isEmpty(imageUrl)) {
            if (!imageUrl.startsWith("http")) {
                imageUrl = "file://" + imageUrl;
            }
        }
        ImageLoader.getInstance().displayImage(imageUrl, mProcessImageView,
                ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    }
    
    public void displayDividerHasUploadImage(String url,String key) {
    	if(StringUtil.isEmpty(url)) return ;
    	
    	if(mProcessImageView != null){
    		ImageLoader.getInstance().displayImage(url, mProcessImageView,
        			ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    	}
    	
    	UploadImage uploadImage = new UploadImage();
    	// The key marks where the stored object path starts inside the URL.
    	String objectKey = convertUrlWithdoutHost(url,key);
    	uploadImage.setObjectKey(objectKey);
    	// Status 3 is what checkUpload treats as a finished upload, so this entry passes
    	// validation without a new upload.
    	uploadImage.setStatus(3);
    	mImageList.clear();
    	mImageList.add(uploadImage);
    }
    
    public void displayHasUploadImage(String url,String objectKey) {
    	if(StringUtil.isEmpty(url)) return ;
    	
    	if(mProcessImageView != null){
    		ImageLoader.getInstance().displayImage(url, mProcessImageView,
        			ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    	}
    	
    	UploadImage uploadImage = new UploadImage();
    	uploadImage.setObjectKey(objectKey);
    	uploadImage.setStatus(3);
    	mImageList.clear();
    	mImageList.add(uploadImage);
    	
    }
    
    /**
     * Display only: mImageList is left untouched, so checkUpload still fails if nothing else
     * filled it.
     */
    public void displayHasUploadImage(String url) {
    	if(StringUtil.isEmpty(url)) return ;
    	
    	if(mProcessImageView != null){
    		ImageLoader.getInstance().displayImage(url, mProcessImageView,
        			ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    	}
    	
    }
    
    public void displayHasUploadImage(String url,String objectKey ,String key) {
    	if(StringUtil.isEmpty(url)) return ;
    	
    	// A known object key is used as is; otherwise one is cut from the URL, with key as the
    	// start marker.
    	if(!StringUtil.isEmpty(objectKey)){
    		displayHasUploadImage(url,objectKey);
    	}else{
    		displayDividerHasUploadImage(url, key);
    	}
    	
    }

    /**
     * For a URL whose path contains img/a.jpg and the key img/, the result is img/a.jpg. If the
     * key is absent, indexOf returns -1, substring throws, the exception is caught and the whole
     * URL is returned.
     */
    private String convertUrlWithdoutHost(String url ,String key){
    	if(StringUtil.isEmpty(url) || StringUtil.isEmpty(key)){
    		return url;
    	}else{
    		String path = url;
    		try{
    			path = url.substring(url.indexOf(key), url.length());			
    		}catch (Exception e) {
				e.printStackTrace();
			}
    		
    		return path;
    	}
    }
    
    
    
    /**
     * Status 3 passes, 2 asks the user to choose again, and any other value is reported as still
     * uploading; an empty list prompts for the image by name.
     */
    public boolean checkUpload(){
    	if(mImageList.size() < 1){
    		ToastUtil.show("请选择" + getImageName() + "!");
    		return false;
    	}else{
    		UploadImage uploadImage = mImageList.get(0);
    		int status = uploadImage.getStatus();
    		if(status == 3){
    			return true;
    		}else if(status == 2){
    			ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
	    		return false;
    		}else{
    			ToastUtil.show("图片正在上传,请稍候!");
	    		return false;
    		}
    	}
    }
    
    /**
     * Silent only when nothing is selected; failed and in-progress states still show the same
     * toasts as checkUpload.
     */
    public boolean checkUploadNotip(){
    	if(mImageList.size() < 1){
    		return false;
    	}else{
    		UploadImage uploadImage = mImageList.get(0);
    		int status = uploadImage.getStatus();
    		if(status == 3){
    			return true;
    		}else if(status == 2){
    			ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
	    		return false;
    		}else{
    			ToastUtil.show("图片正在上传,请稍候!");
	    		return false;
    		}
    	}
    }
    
    /**
     * Returns null when no image has been set.
     */
    public String getObjectKey(){
    	if(mImageList.size() > 0 ){
    		UploadImage uploadImage = mImageList.get(0);
    		return uploadImage.getObjectKey();
    	}
    	return null;
    }

	@Override
	public void handleEditPhoto(Intent data) {
	}

	@Override
	public void goEditPhoto(UploadImage mUploadImage) {
	}
}

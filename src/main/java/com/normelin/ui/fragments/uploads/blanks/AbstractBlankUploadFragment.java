/*
 * Uploads a single image without showing it, and reports the upload state to a registered callback
 * instead of drawing it. refreshViews first reports the chosen file's path and then passes that
 * image to updateUploadProgress, which turns the image's status into one callback call. If no
 * callback has been set, nothing is reported, but the upload itself still goes on.
 */
package com.normelin.ui.fragments.uploads.blanks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;

public abstract class AbstractBlankUploadFragment extends AbstractUploadFragment {
    @Override
    protected int getMaxPhotoCount() {
        // Capping the count at one is what lets refreshViews and the subclasses treat element 0 as
        // the whole selection.
        return 1;
    }

    private BlankUploadFragemntCallback mBlankUploadFragemntCallback;

    @Override
    protected void refreshViews() {
        // On an empty list nothing is reported; otherwise the choose callback always fires before
        // the status callback.
        if (mImageList.size() > 0) {
            if(mBlankUploadFragemntCallback != null){
                mBlankUploadFragemntCallback.onBlankUploadChoose(mImageList.get(0).getFilePath());
            }
            updateUploadProgress(mImageList.get(0));
        }
    }

    @Override
    protected void updateUploadProgress(UploadImage image) {
        if(mBlankUploadFragemntCallback == null){
            return;
        }
        // Status 1 reports progress, 2 reports failure and 3 reports success with the object key;
        // 0 and any other value report nothing.
        switch (image.getStatus()) {
            case 0:
                break;
            case 1:
                mBlankUploadFragemntCallback.onBlankUploadProgress(image.getProcess(),image.getFilePath());
                break;
            case 2:
                mBlankUploadFragemntCallback.onBlankUpploadFail(image.getFilePath());
                break;
            case 3:
                mBlankUploadFragemntCallback.onBlankUpploadSuccess(image.getObjectKey(),image.getFilePath());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is discarded and an empty layout is used in its place, because
        // progress goes to the callback rather than to a view.
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

    /**
     * Editing is a no-op here, so a chosen image goes to upload unchanged.
     */
    @Override
    protected void goEditPhoto(UploadImage image) {

    }

    @Override
    protected void handleEditPhoto(Intent data) {

    }

    public void setBlankUploadFragemntCallback(BlankUploadFragemntCallback blankUploadFragemntCallback) {
        mBlankUploadFragemntCallback = blankUploadFragemntCallback;
    }

    public interface BlankUploadFragemntCallback {
        void onBlankUploadChoose(String filePath);
        void onBlankUploadProgress(int process,String filePath);
        void onBlankUpploadFail(String filePath);
        void onBlankUpploadSuccess(String objectKey,String filePath);
    }

}

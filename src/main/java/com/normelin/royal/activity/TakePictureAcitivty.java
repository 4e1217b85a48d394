/*
 * Launches the system camera to take one photo into a file and returns that file's path to the
 * caller. onCreate picks the path from one of three sources, in order: saved state, the intent's
 * "imagePath" extra, or Constants.Photo_PATH plus a generated name. It then creates the parent
 * directory and starts the capture intent, using an output Uri from getOutputUri.
 * onSaveInstanceState keeps the path, so a recreated activity waits for the camera result instead
 * of launching the camera again. onActivityResult returns RESULT_OK with the path only when the
 * file exists, and RESULT_CANCELED otherwise, then finishes.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;

import java.io.File;

/**
 * 拍照：打开系统相机，照片存到 intent 的 "imagePath"（没有时存到 Photo_PATH 下），
 * 成功后以 RESULT_OK 返回同一个 "imagePath"。
 */
public class TakePictureAcitivty extends Activity {

    /**
     * Request code checked in onActivityResult; a result with any other code is ignored and the
     * activity is not finished.
     */
    private static final int REQUESTCODE_CAMERA = 1;
    /**
     * One key serves three purposes: the incoming extra, the saved instance state and the returned
     * extra.
     */
    private static final String KEY_IMAGE_PATH = "imagePath";

    /**
     * Path of the file the camera writes to; it is kept across recreation through
     * onSaveInstanceState.
     */
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 相机返回前被回收：路径已保存，等待 onActivityResult
            mImagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
            if (!TextUtils.isEmpty(mImagePath)) {
                return;
            }
        }
        mImagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        if (TextUtils.isEmpty(mImagePath)) {
            mImagePath = Constants.Photo_PATH + AppTools.systemPhotoName();
        }
        File file = new File(mImagePath);
        File dir = file.getParentFile();
        // Creates missing parent directories so the output file has a directory to be written
        // into.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputUri(file));
        // These grant flags let the camera app read and write a content Uri from FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app handles the capture action, the caller gets RESULT_CANCELED at once;
        // startActivityForResult would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    /** 7.0 起经 FileProvider 交给相机，未声明 provider 时用文件 Uri */
    private Uri getOutputUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException when no matching provider covers the path, and the code
                // then falls through to a file Uri.
                return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_PATH, mImagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUESTCODE_CAMERA) {
            return;
        }
        // The existence check turns a RESULT_OK without a written file into RESULT_CANCELED.
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(mImagePath) && new File(mImagePath).exists()) {
            Intent result = new Intent();
            result.putExtra(KEY_IMAGE_PATH, mImagePath);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

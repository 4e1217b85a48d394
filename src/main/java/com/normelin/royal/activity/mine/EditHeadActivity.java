/*
 * Lets the user replace a head image or logo. onCreate reads storeId, imageUrl and the personal
 * flag from the launching Intent, trims the URL to its image suffix when needed, and passes it to
 * the embedded upload fragment for display. The right icon opens the fragment's picture dialog.
 * When the fragment reports a finished upload through HeadEditCallback, uploadLogo posts the
 * fragment's object keys to one of three edit endpoints. The back key and the left icon both run
 * exit, which hands the keys and the first image path back to the caller.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.EditHeadPortraitUploadFragment;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * @ClassName: EditHeadActivity
 * @Description: 编辑头像
 */
public class EditHeadActivity extends BaseActivity implements View.OnClickListener, EditHeadPortraitUploadFragment.HeadEditCallback {

    /**
     * Owns the picked images and their uploaded object keys; the request, the cached logo and the
     * activity result all read from it.
     */
    private EditHeadPortraitUploadFragment mUploadFragment;
    /**
     * A non-empty value retitles the screen, and a numeric one selects the store-info endpoint in
     * uploadLogo.
     */
    private String storeId;
    private String imageUrl;
    //是否是个人信息
    private boolean isPersonal;//true 是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edithead);
        // The fragment comes from the layout, so the callback is attached before any upload can
        // report back.
        mUploadFragment = (EditHeadPortraitUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
        mUploadFragment.setHeadEditCallback(this);
        storeId = getIntent().getStringExtra("storeId");
        imageUrl = getIntent().getStringExtra("imageUrl");
        isPersonal = getIntent().getBooleanExtra("personal", false);
        // 只用小写形式查找后缀，截取仍在原地址上进行
        String lowerUrl = imageUrl == null ? "" : imageUrl.toLowerCase();
        // Drops whatever follows the last suffix, e.g. "a/b.JPG?x=1" lowercases to "a/b.jpg?x=1",
        // lastIndexOf gives 3, and substring(0, 7) keeps "a/b.JPG". ".jpg" is checked before
        // ".png". A null URL becomes "" here, so index stays -1 and substring is never called on
        // null.
        if (!(lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".png"))) {
            int index = -1;
            if (lowerUrl.contains(".jpg")) {
                index = lowerUrl.lastIndexOf(".jpg");
            } else if (lowerUrl.contains(".png")) {
                index = lowerUrl.lastIndexOf(".png");
            }
            if (index != -1) {
                imageUrl = imageUrl.substring(0, index + 4);
            }
        }
        initView();
        showImage(imageUrl);
    }

    private void initView() {
        if (!TextUtils.isEmpty(storeId)) {
            ((TextView) findViewById(R.id.tv_title)).setText("店铺LOGO");
        }
        // Runs after the store check, so an enterprise user sees the enterprise title even when a
        // storeId was passed.
        if (isEnterPriseUser()) {
            ((TextView) findViewById(R.id.tv_title)).setText("企业LOGO");
        }

        findViewById(R.id.iv_left).setOnClickListener(this);

        findViewById(R.id.iv_right).setOnClickListener(this);
    }

    /**
     * 显示图片
     *
     * @param imagePath
     */
    private void showImage(String imagePath) {
        // A null or empty path shows nothing; otherwise one entry carries the same path as both
        // original and file path.
        if (!StringUtil.isEmpty(imagePath)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setOriginalPath(imagePath);
            uploadImage.setFilePath(imagePath);
            uploadImage.setStatus(3);
            List<UploadImage> uploadImageList = new ArrayList<UploadImage>();
            uploadImageList.add(uploadImage);
            mUploadFragment.addImageList(uploadImageList);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            exit();
        } else if (id == R.id.iv_right) {
            mUploadFragment.addPicture();
            mUploadFragment.showAddPictureDialog();
        }
    }

    private void uploadLogo() {
        // Nothing is sent until the fragment holds at least one key; multiple keys go out as one
        // comma-joined string.
        if (StringUtil.isEmpty(mUploadFragment.getObjectKeys(","))) {
            return;
        }
        mUploadFragment.showTip("正在修改头像");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String url;
        // Enterprise users post factory_id and logo. A personal screen posts userid and photo.
        // Otherwise storeId must be non-empty and numeric to post storeid and logo; a value such
        // as "12a" falls back to the personal photo edit.
        if (BaseActivity.isEnterPriseUser(this)) {
            url = Constants_Register.editFactoryBaseInfo;
            params.put("factory_id", FactoryCache.getFactoryid());
            params.put("logo", mUploadFragment.getObjectKeys(","));
        } else {
            // 个人店铺 还是 商家店铺

            if (isPersonal) {
                params.put("userid", AppTools.getReleaseFunctionUserId());
                url = UrlContainer.getPersonInfoEditUrl();// 个人头像
                params.put("photo", mUploadFragment.getObjectKeys(","));
            } else {
                if (AppTools.isEmptyString(storeId) || !AppTools.isInteger(storeId)) {
                    params.put("userid", AppTools.getReleaseFunctionUserId());
                    url = UrlContainer.getPersonInfoEditUrl();// 个人头像
                    params.put("photo", mUploadFragment.getObjectKeys(","));
                } else {
                    params.put("storeid", storeId);
                    url = Constants_ShopDetail.editStoreinfo;
                    params.put("logo", mUploadFragment.getObjectKeys(","));
                }
            }
        }
        // Runs only after every field is in the map, so it receives the complete parameter set.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, final Exception e) {
                // Both callbacks return early once the activity is finishing, so the fragment's
                // tip is not touched after the screen closes.
                if (isFinishing()) {
                    return;
                }
                mUploadFragment.showTip("头像修改失败");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                Logger.t(getClass().getSimpleName()).d("response:" + response);
                Gson gson = new Gson();
                ShopDetailEditStoreInfoResponse modifyBackGo = gson.fromJson(response, new TypeToken<ShopDetailEditStoreInfoResponse>() {
                }.getType());
                // Only a parsed response with meta.code 200 counts as success; any other outcome
                // does nothing further here.
                if (modifyBackGo != null && modifyBackGo.meta != null) {
                    if (modifyBackGo.meta.code == 200) {
                        AppTools.showToast(EditHeadActivity.this, "头像修改成功");
                        // Subscribers listening on the "update_personal_info" tag are told to
                        // refresh; the payload itself is an empty string.
                        EventBus.getDefault().post("", "update_personal_info");
                        mUploadFragment.showTip(null);
                        // 如果上传成功 就缓存到工厂信息里面去
                        String objectKeys = mUploadFragment.getObjectKeys(",");
                        if (!StringUtil.isEmpty(objectKeys)) {
                            if (isEnterPriseUser(EditHeadActivity.this)) {
                                // Only enterprise users get the cached logo updated, using the URL
                                // the fragment builds from the keys.
                                FactoryCache.setLogo(mUploadFragment.getOssObjectUrl(objectKeys));
                            }
                        }
                    }
                }
            }
        }, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so exit can set the result before
        // finishing.
        if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
            exit();
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        Intent i = new Intent();
        i.putExtra("alyAddr", mUploadFragment.getObjectKeys(","));
        // "alyAddr" is put in both branches, so even a canceled result carries the key string.
        // RESULT_OK is set only when keys exist, with the first image's file path added when the
        // list is non-empty.
        if (!StringUtil.isEmpty(mUploadFragment.getObjectKeys(","))) {
            if (mUploadFragment.getImageList().size() > 0) {
                i.putExtra("imagePath", mUploadFragment.getImageList().get(0).getFilePath());
            }
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED, i);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHeadPortraitImageUploadSuccess(String objectKeys) {
        uploadLogo();
    }
}

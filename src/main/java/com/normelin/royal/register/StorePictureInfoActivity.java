/*
 * Shows the store or factory photos, lets the user delete them one at a time, and saves the
 * uploaded set back to the server. On start it fetches the existing photos and hands them to the
 * upload fragment declared in the layout. A delete requested in that fragment comes back through
 * the delete callback and goes to the server, and the image leaves the fragment only after the
 * server confirms. Every request picks its endpoint and parameters by whether the user is an
 * enterprise user: factory id with picture dirs, or store id with store picture ids. The load and
 * save requests share one loading dialog.
 */
package com.normelin.royal.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.AddStorepicResponse;
import com.normelin.royal.okhttpengine.response.DelStorepicResponse;
import com.normelin.royal.okhttpengine.response.StorepicListResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.ui.fragments.uploads.StorePictureUploadFragment;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment's delete callback so that removals in the image grid become server
 * deletes.
 */
public class StorePictureInfoActivity extends BaseActivity implements
        View.OnClickListener, AbstractUploadFragment.ShopPhotoDeleteCallback {

    private TextView tvSave;
    private LoadingDialog loading;
    private Gson gson;
    /**
     * Holds the shown image list. LoadPhoto fills it, and it supplies the object keys that save
     * sends.
     */
    private StorePictureUploadFragment mUploadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_picture_info_activity);
        setTitle("店铺图片");
        gson = new Gson();
        // Must be found and wired before initData, because the photo load writes into this
        // fragment and its deletes come back through the callback set next.
        mUploadFragment = (StorePictureUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        mUploadFragment.setShopPhotoDeleteCallback(this);
        // initView must run first because it creates the loading dialog, and LoadPhoto uses that
        // dialog without a null check.
        initView();
        initData();
    }

    public void initView() {
        loading = new LoadingDialog(this, null);
        tvSave = (TextView) this.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
    }

    public void initData() {
        LoadPhoto();
    }

    @Override
    public void onClick(View view) {
        // topBar comes from the base activity, and its left icon closes the screen without saving.
        if (view.getId() == topBar.getIv_left().getId()) {
            this.finish();
        } else if (view.getId() == R.id.tv_save) {
            save();
        }
    }

    @Override
    public void onUploadedImageDelete(String imageId) {
        // Empty ids are dropped. The fragment keeps the image until del's request succeeds,
        // because parseJson removes it only on a 200 reply.
        if (!StringUtil.isEmpty(imageId)) {
            del(imageId);
        }
    }

    /**
     * 提交保存.
     */
    public void save() {
        // While any image in the fragment is still uploading, nothing is sent and no message is
        // shown.
        if (!mUploadFragment.isAllUploaded()) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        StringBuffer sBuffer = new StringBuffer();
        // Uploaded keys are joined with commas, so keys a and b give "a,b". An empty result means
        // there is nothing to send.
        String img_thumb = mUploadFragment.getObjectKeys(",");
        if (!TextUtils.isEmpty(img_thumb)) {
            String url;
            // Enterprise users save to the factory endpoint, keyed by factory id, with the key
            // list as pic_dirs. Others send the store id with the same list as storePic.
            if (isEnterPriseUser(this)) {
                url = Constants_Register.saveFactoryPics;
                params.put("factory_id", FactoryCache.getFactoryid());
                params.put("pic_dirs", img_thumb);
            } else {
                params.put("storeid", AppTools.getStoreid());
                params.put("storePic", img_thumb);
                url = Constants_ShopDetail.addStorepic;
            }
            // Every request in this class calls this on the filled map just before posting.
            Util.generateKey(params);
            if (loading != null) {
                loading.show();
            }

            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject meta = json.getJSONObject("meta");
                        // A meta with no code ends the callback silently, after the dialog has
                        // already been dismissed.
                        if (meta.isNull("code")) {
                            return;
                        }
                        int code = meta.getInt("code");
                        if (code == 200) {
                            // The reply is parsed a second time with Gson, and the screen closes
                            // only if this typed meta also reads 200.
                            AddStorepicResponse res = gson.fromJson(response, new TypeToken<AddStorepicResponse>() {
                            }.getType());
                            if (res == null || res.meta == null) {
                                return;
                            }
                            if (res.meta.code == 200) {
                                AppTools.showToast(StorePictureInfoActivity.this,
                                        "图片保存成功!");
                                // The calling screen receives result code 1 after a successful
                                // save.
                                StorePictureInfoActivity.this.setResult(1);
                                StorePictureInfoActivity.this.finish();
                            }


                        } else {
                            // Any code other than 200 shows the server's desc text.
                            String desc = meta.getString("desc");
                            AppTools.showToast(StorePictureInfoActivity.this, desc);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a reply with no meta object, ends here with only a
                        // stack trace, and the user sees no message.
                        e.printStackTrace();

                    }
                }
            }, params);
        } else {
            // With no uploaded keys, the screen reports success and closes without calling the
            // server.
            AppTools.showToast(this, "保存成功");
            this.finish();
        }
    }

    /**
     * Shows or hides the shared dialog only when its state would change, so repeated calls have no
     * further effect.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            if (loading != null && !loading.isShowing()) {
                loading.show();
            }
        } else {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    /**
     * 加载图片
     */
    public void LoadPhoto() {
        loading.setLoadtext("正在加载图片...");
        showLoading(true);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String url;
        if (isEnterPriseUser(this)) {
            url = Constants_Register.getFactoryPics;
            params.put("factory_id", FactoryCache.getFactoryid());
        } else {
            String id = AppTools.getStoreid();
            // The store id is sent only if it is non-empty and an integer. Otherwise the list
            // request goes out without any id.
            if (!AppTools.isEmptyString(id) && AppTools.isInteger(id)) {
                params.put("storeid", id);
            }
            url = Constants_ShopDetail.storePiclist;
        }
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showLoading(false);
                AppTools.showToast(StorePictureInfoActivity.this, "加载失败");

            }

            @Override
            public void onResponse(String response) {
                showLoading(false);
                StorepicListResponse res = gson.fromJson(response,
                        new TypeToken<StorepicListResponse>() {
                        }.getType());
                // A reply without meta, an empty body list, or code 202 ends with no change and no
                // message. Other non-200 codes show the server's desc.
                if (res == null || res.meta == null) {
                    return;
                }
                if (res.meta.code == 200) {
                    List<StorepicListResponse.Storepic> list = res.body;
                    if (list == null || list.size() < 1) {
                        return;
                    }
                    // Each server picture becomes an UploadImage with status 3 in both branches,
                    // and only the source fields differ.
                    List<UploadImage> data = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        StorepicListResponse.Storepic model = list.get(i);
                        UploadImage item = new UploadImage();
                        // The image id set here is what del later sends: pic_dir as pic_dirs for
                        // enterprise users, and spid for stores.
                        if (isEnterPriseUser(StorePictureInfoActivity.this)) {
                            item.setFilePath(model.pic_thumb);
                            item.setImageId(model.pic_dir);
                            item.setStatus(3);
                        } else {
                            item.setFilePath(model.getStoreimg());
                            item.setImageId(model.getSpid());
                            item.setImgThumb(model.getStoretumb());
                            item.setStatus(3);
                        }
                        data.add(item);
                    }

                    // The whole list goes to the fragment in one call after the loop.
                    mUploadFragment.addImageList(data);
                } else if (res.meta.code != 202) {
                    AppTools.showToast(StorePictureInfoActivity.this, res.meta.desc);
                }
            }

        }, params);

    }

    /**
     * 删除图片
     */
    public void del(final String id) {
        // Sends the delete for one image id. Enterprise users send the factory id with the id as
        // pic_dirs, and stores send it as spid. The fragment is not changed here.
        String url;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (isEnterPriseUser(this)) {
            url = Constants_Register.delFactoryPics;
            params.put("factory_id", FactoryCache.getFactoryid());
            params.put("pic_dirs", id);
        } else {
            url = Constants_ShopDetail.delStorepic;
            params.put("spid", id);
        }
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the image stays in the fragment.
                AppTools.showToast(StorePictureInfoActivity.this, "删除图片失败!");
            }

            @Override
            public void onResponse(String response) {
                parseJson(response, id);
            }
        }, params);

    }

    /**
     * Removes the image from the fragment only when the reply's meta code is 200. Any other reply,
     * or one without meta, leaves the image in place and shows no message.
     */
    private void parseJson(String json, String id) {
        DelStorepicResponse data = gson.fromJson(json, new TypeToken<DelStorepicResponse>() {
        }.getType());
        if (data == null || data.meta == null) {
            return;
        }
        if (data.meta.code == 200) {
            mUploadFragment.deleteImageByImageId(id);
        }
    }

}

/*
 * Validates and sends the forms that publish a new factory goods item or edit an existing one,
 * then reports the result as an event. editRequest and releaseRequest first check the inputs,
 * network state and image upload state on the caller's thread. On any failed check they show a
 * toast and return false without sending. Otherwise they build a comma-joined image list, send a
 * signed POST and return true. The server's answer arrives later, when postResult posts a new
 * instance of this class under "tags_factory_release_goods", carrying the isShow value as type,
 * the success flag and the caller's verificationTimillis.
 */
package com.normelin.models.requests.factories;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.models.beans.CommonRequestResult;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.utils.ToastUtil;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class FactoryReleaseGoodsRequest {

    /**
     * These three constants are strings, the same kind of value as type, which postResult fills
     * with the isShow argument unchanged.
     */
    public static final String TYPE_WAREHOURCE = "0";

    public static final String TYPE_RELEASE = "1";

    public static final String TYPE_EDIT = "3";

    /**
     * Echoed from the editRequest or releaseRequest argument so a subscriber can match the event
     * to its request.
     */
    private long verificationTimiliis;

    private boolean success;

    private String type;

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getVerificationTimiliis() {
        return verificationTimiliis;
    }

    public void setVerificationTimiliis(long verificationTimiliis) {
        this.verificationTimiliis = verificationTimiliis;
    }

    /**
     * 编辑商品
     *
     * @param goodsName
     * @param categoryId
     * @param parentId
     * @param goodsDesc
     * @param isShow
     * @param unit
     * @param uploadImages
     */
    public static boolean editRequest(String goodsid, String goodsName, String categoryId, String parentId, String discount, String goodsDesc, String unit, final String isShow,
                                   List<UploadImage> uploadImages, StringBuffer oldImage, final long verificationTimillis) {
        // The checks run in this order and stop at the first failure, so only one toast shows.
        // uploadImages must be non-null, and an empty list fails first.
        if (uploadImages.size() <= 0) {
            ToastUtil.show("请添加商品图片！");
            return false;
        }

        if (TextUtils.isEmpty(goodsName)) {
            ToastUtil.show("请输入商品名称！");
            return false;
        }

        if (TextUtils.isEmpty(categoryId)) {
            ToastUtil.show("请先选择商品类目！");
            return false;
        }

        if (TextUtils.isEmpty(discount)) {
            ToastUtil.show("请输入商品出售价格！");
            return false;
        }

        if (TextUtils.isEmpty(goodsDesc)) {
            ToastUtil.show("请填写商品描述");
            return false;
        }

        if (TextUtils.isEmpty(unit)) {
            ToastUtil.show("请输入商品单位！");
            return false;
        }

        boolean result = true;
        // An image counts as ready when its status is 3 or its file path starts with "drawable".
        // The first image that is neither stops the request with the uploading toast.
        for (UploadImage uploadImage : uploadImages) {
            if (!(uploadImage.getStatus() == 3 || uploadImage.getFilePath().startsWith("drawable"))) {
                result = false;
                break;
            }
        }

        if (!result) {
            AppTools.showToast(RoyalApplication.getInstance(), "正在上传图片");
            return false;
        }

        // Removes the last comma in the caller's own buffer, so the change stays visible to the
        // caller. For example, "12,13," becomes "12,13". A buffer with no comma is left alone.
        if (null != oldImage && oldImage.length() > 0 && oldImage.toString().contains(",")) {
            oldImage.deleteCharAt(oldImage.lastIndexOf(","));
        }
        //校验图片,先将图片的objectKey
        StringBuffer imagesObjectId = new StringBuffer();
        // Only images with an objectKey are added, and a comma follows each one that is not in the
        // last position. Keys [a, none, b] give "a,b"; keys [a, b, none] give "a,b,", which the
        // next step trims to "a,b".
        for (int i = 0; i < uploadImages.size(); i++) {
            UploadImage uploadImage = uploadImages.get(i);

            if (!TextUtils.isEmpty(uploadImage.getObjectKey())) {
                //NetImage
                imagesObjectId.append(uploadImage.getObjectKey());

                if (i != uploadImages.size() - 1) {
                    imagesObjectId.append(",");
                }
            }
        }
        String ossimgs = imagesObjectId.toString();
        if (ossimgs.endsWith(",")) {
            ossimgs = ossimgs.substring(0, ossimgs.length() - 1);
        }
        // Here the network is checked after the image checks, while releaseRequest checks it
        // before them, so with both problems at once the two methods show different toasts.
        if (!AppTools.checkNetworkEnable(RoyalApplication.getInstance())) {
            ToastUtil.show("网络异常");
            return false;
        }

        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Goods/editGoods";
        final Map<String, String> params = new HashMap<String, String>();
        // img_ids, goodsid and ossimgs are added only when non-empty, so the server receives no
        // empty values for them. The other fields are always put, because the checks above ensure
        // the required ones are not empty.
        if (!TextUtils.isEmpty(oldImage)) {
            params.put("img_ids", oldImage.toString());
        }
        if (!TextUtils.isEmpty(goodsid)) {
            params.put("goodsid", goodsid);
        }
        if (!TextUtils.isEmpty(imagesObjectId.toString())) {
            params.put("ossimgs", ossimgs);
        }
        params.put("goodsname", goodsName);
        params.put("category_id", categoryId);
        params.put("parent_id", parentId);
        params.put("goods_desc", goodsDesc);
        params.put("is_show", isShow);
        params.put("unit", unit);
        params.put("gdiscount", discount);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        // Util.generateOriginalKey is called after every field is in the map.
        Util.generateOriginalKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            // A network error shows a toast and posts a failed event, so the screen can send again.
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show("编辑失败");
                postResult(isShow, false, verificationTimillis);
            }

            @Override
            public void onResponse(String response) {
                // Stays false unless the meta code is 200. A null result or a missing meta shows
                // the edit-failure toast. Only JsonSyntaxException is caught here, and postResult
                // runs once after the parsing.
                boolean result = false;
                try {
                    CommonRequestResult result1 = new Gson().fromJson(response, CommonRequestResult.class);
                    if (result1 != null && result1.getMeta() != null) {
                        if (result1.getMeta().getCode() == 200) {
                            ToastUtil.show("编辑成功");
                            result = true;
                        } else {
                            ToastUtil.show(result1.getMeta().getDesc() + "");
                        }
                    } else {
                        ToastUtil.show("编辑失败");
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    ToastUtil.show("编辑失败");
                    e.printStackTrace();
                }
                postResult(isShow, result, verificationTimillis);
            }
        }, params);
        // true only means the request was sent; the outcome comes through the event that
        // postResult posts.
        return true;
    }

    /**
     * 发布商品
     *
     * @param goodsName
     * @param categoryId
     * @param parentId
     * @param goodsDesc
     * @param isShow
     * @param unit
     * @param uploadImages
     */
    public static boolean releaseRequest(String goodsName, String categoryId, String parentId, String discount, String goodsDesc, String unit, final String isShow,
                                      List<UploadImage> uploadImages, final long verificationTimillis) {
        // These are the same input checks as in editRequest, with the network check moved ahead of
        // the image upload check.
        if (uploadImages.size() <= 0) {
            ToastUtil.show("请添加商品图片！");
            return false;
        }

        if (TextUtils.isEmpty(goodsName)) {
            ToastUtil.show("请输入商品名称！");
            return false;
        }

        if (TextUtils.isEmpty(categoryId)) {
            ToastUtil.show("请先选择商品分类！");
            return false;
        }

        if (TextUtils.isEmpty(discount)) {
            ToastUtil.show("请输入商品出售价格！");
            return false;
        }

        if (TextUtils.isEmpty(goodsDesc)) {
            ToastUtil.show("请填写商品描述");
            return false;
        }

        if (TextUtils.isEmpty(unit)) {
            ToastUtil.show("请输入商品单位！");
            return false;
        }

        if (!AppTools.checkNetworkEnable(RoyalApplication.getInstance())) {
            ToastUtil.show("网络异常");
            return false;
        }

        boolean result = true;
        for (UploadImage uploadImage : uploadImages) {
            if (!(uploadImage.getStatus() == 3 || uploadImage.getFilePath().startsWith("drawable"))) {
                result = false;
                break;
            }
        }

        if (!result) {
            AppTools.showToast(RoyalApplication.getInstance(), "正在上传图片");
            return false;
        }

        //校验图片,先将图片的objectKey
        StringBuffer sb_string = new StringBuffer();
        // Each image adds its imageId if set, otherwise its objectKey, otherwise nothing. The
        // comma follows every position but the last, so ids [7, 8, none] give "7,8,", which the
        // next step trims to "7,8".
        for (int i = 0; i < uploadImages.size(); i++) {
            UploadImage uploadImage = uploadImages.get(i);

            if (!TextUtils.isEmpty(uploadImage.getImageId())) {
                sb_string.append(uploadImage.getImageId());

                if (i != uploadImages.size() - 1) {
                    sb_string.append(",");
                }
            } else if (!TextUtils.isEmpty(uploadImage.getObjectKey())) {
                sb_string.append(uploadImage.getObjectKey());

                if (i != uploadImages.size() - 1) {
                    sb_string.append(",");
                }
            }
        }

        // If only the last image has no id or key, a trailing comma is left behind, and this step
        // removes it.
        String ossimgs = sb_string.toString();
        if (ossimgs.endsWith(",")) {
            ossimgs = ossimgs.substring(0, ossimgs.length() - 1);
        }

        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Goods/releaseGoods";
        final Map<String, String> params = new HashMap<String, String>();
        // The factory id is read from FactoryCache at call time, not passed in by the caller.
        params.put("factoryid", FactoryCache.getFactoryid());
        params.put("goodsname", goodsName);
        params.put("category_id", categoryId);
        params.put("parent_id", parentId);
        params.put("goods_desc", goodsDesc);
        params.put("is_show", isShow);
        params.put("unit", unit);
        params.put("gdiscount", discount);
        // ossimgs is always sent, even as an empty string when no image has an imageId or
        // objectKey.
        params.put("ossimgs", ossimgs);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateOriginalKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show("发布失败");
                postResult(isShow, false, verificationTimillis);
            }

            @Override
            public void onResponse(String response) {
                // Set true only for meta code 200. Every other path shows a failure toast, or the
                // server's desc, before the single postResult call.
                boolean success = false;
                try {
                    CommonRequestResult result = new Gson().fromJson(response, CommonRequestResult.class);
                    if (result != null && result.getMeta() != null) {
                        if (result.getMeta().getCode() == 200) {
                            ToastUtil.show("发布成功");
                            success = true;
                        } else {
                            ToastUtil.show(result.getMeta().getDesc() + "");
                        }
                    } else {
                        ToastUtil.show("发布失败");
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    ToastUtil.show("发布失败");
                    e.printStackTrace();
                }
                postResult(isShow, success, verificationTimillis);
            }
        }, params);
        return true;
    }

    /** Tells the release screen how the request it sent with verificationTimillis ended. */
    private static void postResult(String isShow, boolean success, long verificationTimillis) {
        // Builds a fresh event object on every call; no instance of this class is shared between
        // requests.
        FactoryReleaseGoodsRequest model = new FactoryReleaseGoodsRequest();
        model.setType(isShow);
        model.setSuccess(success);
        model.setVerificationTimiliis(verificationTimillis);
        EventBus.getDefault().post(model, "tags_factory_release_goods");
    }
}

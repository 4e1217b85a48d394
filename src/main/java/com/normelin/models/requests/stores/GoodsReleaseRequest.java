/*
 * Checks a goods-release form in a fixed order, shows a toast and returns false at the first
 * failed check, then builds a flat string map of form parameters and posts it asynchronously to
 * the saveGoods endpoint. Custom attributes and spec combinations are turned into bean lists by
 * the two private helpers and serialized with Gson into JSON parameters. The images are added as a
 * comma-joined list of ids. Whether specificationCombinations is empty decides two things: whether
 * a sale price is required, and which price caps the coupon. A true return means only that the
 * request was sent; the server's answer reaches the caller through httpRequestCallback.
 */
package com.normelin.models.requests.stores;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.goods.GoodsAttributeBean;
import com.alrevex.bean.goods.GoodsCustomerAttributeBean;
import com.alrevex.bean.goods.GoodsDetailBean;
import com.alrevex.bean.goods.PropertyBean;
import com.alrevex.bean.goods.Spec;
import com.alrevex.bean.goods.SpecBean;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * 发布商品的网络请求
 */
public class GoodsReleaseRequest {

    /**
     * 发布商品的网络请求
     *
     * @param mode           发布模式，为1时不传goodsid
     * @param extraClassJson 商品分类信息
     * @return 校验通过并已发出请求时返回true
     */
    public static boolean request(String goodsName, String inventory, String salePrice,
                                  String inputSalePrice, String couponPrice, String salesUnit, String sharePercent, double highestOfSpecPrice,
                                  String goodsDescription, String swayIds, String categoryId, String parentId,
                                  String invoiceFlag, String isShow, int isBook, String mainVideo, String mainVideoImg,
                                  List<UploadImage> uploadImages, String categoryName, int mode,
                                  List<SpecificationCombinationBean> specificationCombinations, //多规格
                                  List<PropertyBean> customAttributes, //统规格自定义属性
                                  List<PropertyBean> productParameterList, GoodsDetailBean goodsDetailBean, String extraClassJson,
                                  OkHttpClientManager.ResultCallback<String> httpRequestCallback) {
        // The network check runs before any field check, so an offline user sees only the
        // connection message.
        if (!AppTools.checkNetworkEnable(RoyalApplication.getInstance())) {
            ToastUtil.show(RoyalApplication.getInstance().getString(R.string.connect_to_the_network));
            return false;
        }
        // uploadImages must not be null; an empty list is rejected before any text field is looked
        // at.
        if (uploadImages.size() <= 0) {
            ToastUtil.show("请添加商品图片！");
            return false;
        }
        if (AppTools.isEmptyString(goodsName)) {
            ToastUtil.show("请输入商品名称！");
            return false;
        }
        if (AppTools.isEmptyString(categoryName)) {
            ToastUtil.show("请先选择商品类目！");
            return false;
        }
        // The sale price may be empty when spec combinations exist, because each combination
        // carries its own price.
        if (AppTools.isEmptyString(salePrice) && (specificationCombinations == null || specificationCombinations.size() == 0)) {
            ToastUtil.show("请输入商品出售价格！");
            return false;
        }
        if (AppTools.isEmptyString(inputSalePrice)) {
            ToastUtil.show("请输入商品原价！");
            return false;
        }
        // 原价不能小于出售价格，当没有多规格的时候需要判断
        if (specificationCombinations == null || specificationCombinations.size() == 0) {
            // Compared only when both pass isMoney. Otherwise the isMoney checks below show the
            // error.
            if (AppTools.isMoney(inputSalePrice) && AppTools.isMoney(salePrice)
                    && Double.parseDouble(inputSalePrice) < Double.parseDouble(salePrice)) {
                ToastUtil.show("原价不能小于出售价格！");
                return false;
            }
        }

        // Inventory only has to be non-empty here; its positive-value rule comes later and depends
        // on isBook.
        if (AppTools.isEmptyString(inventory)) {
            ToastUtil.show("请输入商品库存数量！");
            return false;
        }
        if (AppTools.isEmptyString(salesUnit)) {
            ToastUtil.show("请输入商品单位！");
            return false;
        }
        // The sale price format is checked only for goods without specs, so with specs salePrice
        // may be empty; further down it is sent only when non-empty.
        if (!AppTools.isMoney(salePrice) && (specificationCombinations == null || specificationCombinations.size() == 0)) {
            ToastUtil.show("请输入正确出售价格！");
            return false;
        }
        if (!AppTools.isMoney(inputSalePrice)) {
            ToastUtil.show("请输入正确商品原价金额！");
            return false;
        }
        // A video without a cover image is rejected, while a cover without a video is allowed and
        // still sent.
        if (!AppTools.isEmpty(mainVideo) && AppTools.isEmpty(mainVideoImg)) {
            ToastUtil.show("商品描述视频封面上传失败，请删除视频或重新上传");
            return false;
        }

        //需要验证多规格的代金券不能大于最大规格价格的0.8
        if (AppTools.isEmptyString(couponPrice)) {
            // An empty coupon is sent as "0.00" rather than left out.
            couponPrice = "0.00";
        } else {
            //多规格时候代金券和出售价格关联的价格（最高规格需要*0.8）
            String saleAndCoupon = (specificationCombinations != null && specificationCombinations.size() != 0) ? highestOfSpecPrice * 0.8 + "" : Double.parseDouble(salePrice) * 0.8 + "";
            // A coupon string that does not parse as a number falls into the catch and is reported
            // as an invalid amount.
            try {
                if (Double.parseDouble(couponPrice) > Double.parseDouble(saleAndCoupon)) {
                    ToastUtil.show("代金卷不能超过出售价格的80%！");
                    return false;
                }
            } catch (NumberFormatException e) {
                ToastUtil.show("请输入正确代金卷金额！");
                return false;
            }
        }

        try {
            // An empty share percent skips the check and is still put into the map as it is; "100"
            // passes and "100.5" is rejected.
            if (!TextUtils.isEmpty(sharePercent) && Double.parseDouble(sharePercent) > 100) {
                ToastUtil.show("分享推广提成不能超过100%！");
                return false;
            }
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入正确分享推广提成！");
            return false;
        }

        // A positive stock is required only when isBook is 0; for any other isBook value a stock
        // of zero is accepted.
        if (isBook == 0 && Double.parseDouble(inventory) <= 0) {
            ToastUtil.show("商品库存数量必须大于0");
            return false;
        }
        if (!AppTools.isEmptyString(salesUnit)) {
            // The length is counted in Java chars, so a unit of 20 Chinese characters passes and
            // 21 is rejected.
            if (salesUnit.length() > 20) {
                ToastUtil.show("单位不能超过20个字！");
                return false;
            }
        }
        if (AppTools.isEmptyString(goodsDescription)) {
            ToastUtil.show("请填写商品描述");
            return false;
        }
        if (AppTools.isEmptyString(swayIds)) {
            ToastUtil.show("请选择配送方式");
            return false;
        }

        // 状态3为上传完成，状态2为上传失败
        for (UploadImage image : uploadImages) {
            // Images whose file path starts with "drawable" skip the status check; every other
            // image must have status 3, a status of 2 gives the failed-upload message, and any
            // other status gives the still-uploading message.
            if (image.getStatus() != 3 && !image.getFilePath().startsWith("drawable")) {
                if (image.getStatus() == 2) {
                    ToastUtil.show("有上传失败的图片，请先删除再试");
                } else {
                    ToastUtil.show("正在上传图片");
                }
                return false;
            }
        }

        String requestUrl = UrlContainer.getBaseHost().getServerUrl()+"v2/index.php/home/Product/saveGoods";
        Map<String, String> params = new HashMap<String, String>();
        // storeid is always sent as an empty string.
        params.put("userid", AppTools.getReleaseFunctionUserId());
        params.put("storeid", "");
        //商品名
        params.put("goodsname", goodsName);
        //商品分类
        params.put("category_id", categoryId);
        params.put("parent_id", parentId);
        //商品原价
        params.put("price", inputSalePrice);
        //商品出售价格
        if (!TextUtils.isEmpty(salePrice)) {
            params.put("gdiscount", salePrice);
        }
        params.put("goods_desc", goodsDescription);//商品描述
        params.put("coupons", couponPrice);
        params.put("is_book", String.valueOf(isBook));
        params.put("inventory", inventory);
        params.put("share_percent", sharePercent);
        params.put("is_invoice", invoiceFlag);
        params.put("is_show", isShow);
        params.put("swayids", swayIds);
        if (!AppTools.isEmptyString(salesUnit)) {
            params.put("unit", salesUnit);// 商品单位
        }
        if (!AppTools.isEmptyString(mainVideo)) {
            params.put("main_video", mainVideo);
        }
        if (!AppTools.isEmptyString(mainVideoImg)) {
            params.put("main_video_img", mainVideoImg);
        }

        //组合自定义属性数据
        GoodsAttributeBean compose = new GoodsAttributeBean();

        // 自定义标签
        if (customAttributes != null && customAttributes.size() > 0) {
            compose.setIs_clear("0");// 1:清空已有的自定义标签,0:不清空
        } else {
            compose.setIs_clear("1");
        }
        compose.setAttr_list(PropertyBeanToGoodsCustomerAttributeBean(customAttributes));//设置自定义商品标签列表
        Gson gson = new Gson();
        params.put("ud_attr_json", gson.toJson(compose));//设置自定义商品属性
        // 自定义标签
        if (customAttributes != null && customAttributes.size() > 0) {
            compose.setIs_clear("0");// 1:清空已有的自定义标签,0:不清空
        } else {
            compose.setIs_clear("1");
        }
        compose.setAttr_list(PropertyBeanToGoodsCustomerAttributeBean(customAttributes));//设置自定义商品标签列表

        params.put("ud_attr_json", gson.toJson(compose));//设置自定义商品属性
        //组合多规格的数据
        SpecBean spec = new SpecBean();
        // The same is_clear convention is used for spec combinations, and
        // SpecificationCombinationBeanToSpec returns null for an empty list.
        if (specificationCombinations != null && specificationCombinations.size() > 0) {
            spec.setIs_clear("0");//1 删除已有的多规格,0,不删除
        } else {
            spec.setIs_clear("1");//1 删除已有的多规格,0,不删除
        }
        spec.setSpec_list(SpecificationCombinationBeanToSpec(specificationCombinations));//多规格属性的组合数据

        // spec_json包含多规格信息
        if (specificationCombinations != null) {
            params.put("spec_json", gson.toJson(spec));
        }

        // ver and dvt are sent with every save, whatever the mode.
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        //生产参数
        if (productParameterList != null && productParameterList.size() > 0) {
            // Product parameters are serialized directly as PropertyBean JSON, unlike the custom
            // attributes, which are converted to GoodsCustomerAttributeBean first.
            params.put("attr_json", gson.toJson(productParameterList));
        }

        //mode为1时不传goodsid
        if (mode != 1 && goodsDetailBean != null) {
            // goodsid is added only when mode is not 1, a detail bean is given and its id is
            // non-empty.
            if (!TextUtils.isEmpty(goodsDetailBean.getGoodsId())) {
                params.put("goodsid", goodsDetailBean.getGoodsId());
            }
        }

        //图片ID（没有ID时用objectKey）用","拼接起来
        StringBuffer stringBuffer = new StringBuffer();
        // Each image adds its imageId, or its objectKey when it has no id; images with neither are
        // skipped, so ids "a" and "b" plus key "k" give "a,b,k," before the trimming below.
        for (UploadImage uploadImage : uploadImages) {
            if (!TextUtils.isEmpty(uploadImage.getImageId())) {
                stringBuffer.append(uploadImage.getImageId());
                stringBuffer.append(",");
            } else if (!TextUtils.isEmpty(uploadImage.getObjectKey())) {
                stringBuffer.append(uploadImage.getObjectKey());
                stringBuffer.append(",");
            }
        }
        // The trailing comma is removed, and img_sort is left out entirely when no image had an id
        // or a key.
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            params.put("img_sort", stringBuffer.toString());
        }

        //商品分类信息
        if (TextUtils.isEmpty(extraClassJson)) {
            // class_json is always sent, as an empty string when no category JSON is given.
            extraClassJson = "";
        }
        params.put("class_json", extraClassJson);
        Logger.t("GoodsReleaseRequest").d(extraClassJson);

        //发请求
        Util.generateKey(params);

        // The post runs only after generateKey has processed the finished map; the outcome reaches
        // only httpRequestCallback, and true is returned straight away.
        OkHttpClientManager.postAsyn(requestUrl, httpRequestCallback, params);
        return true;
    }

    /**
     * 将PropertyBean转成GoodsCustomerAttributeBean
     *
     * @param customAttributes
     * @return 列表为空时返回null
     */
    private static List<GoodsCustomerAttributeBean> PropertyBeanToGoodsCustomerAttributeBean(
            List<PropertyBean> customAttributes) {
        // Returns null rather than an empty list for null or empty input, which leaves attr_list
        // null in the serialized JSON.
        List<GoodsCustomerAttributeBean> goodsCustomerAttributeBeans = null;
        if (customAttributes != null && customAttributes.size() != 0) {
            goodsCustomerAttributeBeans = new ArrayList<>();
            for (PropertyBean propertyBean : customAttributes) {
                // Each key and value pair is copied in list order, one bean per PropertyBean.
                goodsCustomerAttributeBeans.add(new GoodsCustomerAttributeBean(propertyBean.getAttributesKey(), propertyBean.getAttributesValue()));
            }
        }
        return goodsCustomerAttributeBeans;
    }

    /**
     * 多规格属性的组合数据
     *
     * @param specificationCombinations
     * @return 列表为空时返回null
     */
    private static List<Spec> SpecificationCombinationBeanToSpec(
            List<SpecificationCombinationBean> specificationCombinations) {
        // Returns null for null or empty input, which leaves spec_list null in spec_json.
        List<Spec> specs = null;
        if (specificationCombinations != null && specificationCombinations.size() != 0) {
            specs = new ArrayList<>();
            for (SpecificationCombinationBean specificationCombinationBean : specificationCombinations) {
                // Each combination becomes one Spec made of its id, price and stock, in list
                // order.
                specs.add(new Spec(specificationCombinationBean.getCombinationId(),
                        specificationCombinationBean.getCombinationPrice(),
                        specificationCombinationBean.getCombinationStock()));
            }
        }
        return specs;
    }

}

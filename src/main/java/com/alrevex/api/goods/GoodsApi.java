/*
 * Builds and sends the goods-related requests of a store app: product detail, reviews, categories,
 * specifications, custom store classes, and publishing or editing a product. Each public static
 * method checks its required arguments and builds a fresh string-to-string HashMap of form fields.
 * Where needed it turns nested objects into JSON text with Gson, then calls the inherited
 * getResquest or postResquest with a URL from UrlContainer, the caller's callback and a cancel
 * tag. The server's answer reaches the caller only through that callback. releaseGoods and
 * editGoods run the same long validation chain and lean on the private number checks and list
 * converters at the end; no state is kept between calls.
 */
package com.alrevex.api.goods;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.AddStoreCategorySpeciResponse;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.bean.goods.GetEditGoodsInfoResponse;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GetGoodsCategoryAttrResponse;
import com.alrevex.bean.goods.GetStoreCategorySpeciResponse;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.bean.goods.GetStoreSendWayResponse;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsCustomerAttributeBean;
import com.alrevex.bean.goods.GoodsDetailResponse;
import com.alrevex.bean.goods.GoodsPromotionInfoResponse;
import com.alrevex.bean.goods.GoodsReviewResponse;
import com.alrevex.bean.goods.PropertyBean;
import com.alrevex.bean.goods.ReleaseGoodsResponse;
import com.alrevex.bean.goods.SearchCategoryResponse;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;
import com.alrevex.bean.goods.Spec;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.TakeAwayGoodsDetailResponse;
import com.alrevex.bean.promotion.DeviceParam;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.rules.StringRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public method returns an int code from ParamVerifyCodeContainer. A failed argument check
 * returns a specific error constant and no request is made. Otherwise the method returns
 * APP_CODE_VERIFY_SUCCESS once the request call has been made, which says nothing about the
 * server's reply.
 */
public class GoodsApi extends BaseApiImp {

    /**
     * Fetches one product by GET; gid must be non-empty, while userId is put as given even when
     * empty or null.
     */
    public static int getGoodsDetail(String userId, String gid, final BaseMetaCallBack<GoodsDetailResponse> mBaseMetaCallBack, Object cancleTag) {
        if (StringUtil.isEmpty(gid))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000003;
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("userid", userId);

        getResquest(UrlContainer.getGoodsDetail(), params,
                mBaseMetaCallBack, cancleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Pages through reviews of one product. The sku id travels under the gid field, and page,
     * pageSize and reviewType are sent as decimal text, so page 2 becomes "2".
     */
    public static int getGoodsReview(String skuId, int page, int pageSize, int reviewType, final BaseMetaCallBack<GoodsReviewResponse> mBaseMetaCallBack, Object cancleTag) {
        if (StringUtil.isEmpty(skuId))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000003;
        Map<String, String> params = new HashMap<>();
        params.put("gid", skuId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("review_type", String.valueOf(reviewType));

        getResquest(UrlContainer.getGoodsReview(), params,
                mBaseMetaCallBack, cancleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Fetches a takeaway product by GET together with a device description. Only goodsid is
     * required; userid is added only when non-empty, so a caller without a user can pass null or
     * an empty string.
     */
    public static int getTakeAwayGoodsDetail(String userid, String goodsid, String a_android_id, String a_device_id, String a_serial_number, String imei, String mac, String type, String wlwid, BaseMetaCallBack<TakeAwayGoodsDetailResponse> mBaseMetaCallBack, Object cancleTag) {

        if (StringUtil.isEmpty(goodsid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000003;
        }

        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goodsid);

        if (!StringUtil.isEmpty(userid)) {
            params.put("userid", userid);
        }

        // Packs the seven device values into one DeviceParam so they travel as a single JSON
        // field, device_json, rather than as separate form fields; Gson leaves out null fields by
        // default.
        DeviceParam dp = new DeviceParam();
        dp.setA_android_id(a_android_id);
        dp.setA_device_id(a_device_id);
        dp.setA_serial_number(a_serial_number);
        dp.setImei(imei);
        dp.setMac(mac);
        dp.setType(type);
        dp.setWlwid(wlwid);

        Gson gson = new Gson();
        String device_json = gson.toJson(dp);
        params.put("device_json", device_json);

        getResquest(UrlContainer.getTakeAwayGoodsDetail(), params,
                mBaseMetaCallBack, cancleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Lists child categories under parentId by POST; store_type is put even when it is empty or
     * null.
     */
    public static int getGoodsCategories(String parentId, String storeType, final BaseMetaCallBack<GetGoodsCategoriesResponse> mBaseMetaCallBack, Object cancleTag) {
        if (StringUtil.isEmpty(parentId))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000001;
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        params.put("store_type", storeType);
        postResquest(UrlContainer.getGoodsCategoriesUrl(), params,
                mBaseMetaCallBack, cancleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Searches categories by keyword; an empty keyword stops with 02000008 before any request. The
     * page size field is page_size here, unlike pageSize in getGoodsReview.
     */
    public static int searchGoodsCategories(String keywords, int page, int pageSize, String store_type, final BaseMetaCallBack<SearchCategoryResponse> mBaseMetaCallBack, Object cancleTag) {
        if (StringUtil.isEmpty(keywords))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000008;
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keywords);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("store_type", store_type);

        postResquest(UrlContainer.getSearchGoodsCategoriesUrl(), params,
                mBaseMetaCallBack, cancleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Asks for the store's delivery ways; the empty map means the request carries no fields of its
     * own.
     */
    public static int getStoreSendWay(final BaseMetaCallBack<GetStoreSendWayResponse> mBaseMetaCallBack, Object cancleTag) {

        Map<String, String> params = new HashMap<>();

        postResquest(UrlContainer.getStoreSendWayUrl(), params, mBaseMetaCallBack, cancleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Loads the specifications of a category; category_id is required (02000002) and goods_id is
     * added only when non-empty.
     */
    public static int getStoreCategorySpeci(String class_id, String goods_id, final BaseMetaCallBack<GetStoreCategorySpeciResponse> mBaseMetaCallBack, Object cancleTag) {

        if (StringUtil.isEmpty(class_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000002;
        }

        Map<String, String> params = new HashMap<>();
        params.put("category_id", class_id);
        if (!StringUtil.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }

        postResquest(UrlContainer.getStoreCategorySpeciUrl(), params, mBaseMetaCallBack, cancleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Creates a specification name under a category. The category is checked before the name, so
     * with both missing the caller sees 02000002.
     */
    public static int addStoreCategorySpecification(String class_id, String speci_name, BaseMetaCallBack<AddStoreCategorySpeciResponse> mBaseMetaCallBack, Object cancleTag) {

        if (StringUtil.isEmpty(class_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000002;
        }

        if (StringUtil.isEmpty(speci_name)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000004;
        }

        Map<String, String> params = new HashMap<>();
        params.put("category_id", class_id);
        params.put("speci_name", speci_name);

        postResquest(UrlContainer.getAddStoreCategorySpeciUrl(), params, mBaseMetaCallBack, cancleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Removes a specification by id; an empty id returns 02000005 and nothing is sent.
     */
    public static int deleteStoreCategorySpecification(String speci_id, BaseMetaCallBack<BaseMetaResponse> mBaseMetaCallBack, Object cancleTag) {

        if (StringUtil.isEmpty(speci_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000005;
        }

        Map<String, String> params = new HashMap<>();
        params.put("speci_id", speci_id);

        postResquest(UrlContainer.getDeleteStoreCategorySpeciUrl(), params, mBaseMetaCallBack, cancleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Adds a value under a specification. The id check runs first (02000005), then the value
     * (02000006), so the returned code names the first missing field.
     */
    public static int addStoreSpecificationValue(String speci_id, String speci_value, BaseMetaCallBack<AddStoreSpeciValueResponse> mBaseMetaCallBack, Object cancleTag) {

        if (StringUtil.isEmpty(speci_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000005;
        }

        if (StringUtil.isEmpty(speci_value)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000006;
        }

        Map<String, String> params = new HashMap<>();
        params.put("speci_value_name", speci_value);
        params.put("speci_id", speci_id);

        postResquest(UrlContainer.getAddStoreSpeciValueUrl(), params, mBaseMetaCallBack, cancleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Removes a single specification value; 02000007 marks an empty id.
     */
    public static int deleteStoreSpecificationValue(String speci_value_id, BaseMetaCallBack<BaseMetaResponse> mBaseMetaCallBack, Object cencleTag) {

        if (StringUtil.isEmpty(speci_value_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000007;
        }

        Map<String, String> params = new HashMap<>();
        params.put("speci_value_id", speci_value_id);

        postResquest(UrlContainer.getDeleteStoreSpeciValueUrl(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Loads the store's custom classes; store_id is required (02000031) and goods_id is optional.
     */
    public static int getStoreCustomCategory(String store_id, String goods_id, BaseMetaCallBack<GetStoreCustomCategoryResponse> mBaseMetaCallBack, Object cencleTag) {

        if (StringUtil.isEmpty(store_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000031;
        }

        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        if (!StringUtil.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }

        postResquest(UrlContainer.getStoreCustomCategoryUrl(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Same fields, checks and URL as getStoreCustomCategory; only the response type the callback
     * parses into differs.
     */
    public static int getCustomCategory(String store_id, String goods_id, BaseMetaCallBack<GetCustomCategoryResponse> mBaseMetaCallBack, Object cencleTag) {
        if (StringUtil.isEmpty(store_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000031;
        }

        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        if (!StringUtil.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }

        postResquest(UrlContainer.getStoreCustomCategoryUrl(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Sends the identical request to the getCustomCategory overload above, including the URL,
     * under another name.
     */
    public static int getStoreAllCategory(String store_id, String goods_id, BaseMetaCallBack<GetCustomCategoryResponse> mBaseMetaCallBack, Object cencleTag) {
        if (StringUtil.isEmpty(store_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000031;
        }

        Map<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        if (!StringUtil.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }

        postResquest(UrlContainer.getStoreCustomCategoryUrl(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Overload without arguments: posts an empty field map to a different URL, getAllStoreClass.
     */
    public static int getCustomCategory(BaseMetaCallBack<GetCustomCategoryResponse> mBaseMetaCallBack, Object cencleTag) {

        Map<String, String> params = new HashMap<>();

        postResquest(UrlContainer.getAllStoreClass(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Chooses between edit and add by class_id alone. With class_id "12" and name "Drinks" it
     * posts class_name and class_id to the edit URL and ignores parentId. With an empty class_id
     * it posts class_name and, when given, parent_id to the add URL. Nothing is validated, so the
     * success code comes back even when every argument is empty.
     */
    public static int addCustomCategory(String class_id, String classs_name, String parentId, BaseMetaCallBack<EmptyBodyResponse> mBaseMetaCallBack, Object cencleTag) {
        Map<String, String> params = new HashMap<>();
        //正真意义上得区分开添加和编辑
        if (!TextUtils.isEmpty(classs_name)) {
            params.put("class_name", classs_name);
        }
        if (!TextUtils.isEmpty(class_id)) {
            //分类id
            params.put("class_id", class_id);
            postResquest(UrlContainer.editCustomCategory(), params, mBaseMetaCallBack, cencleTag);
        } else {
            if (!TextUtils.isEmpty(parentId)) {
                params.put("parent_id", parentId);
            }
            postResquest(UrlContainer.addCustomCategory(), params, mBaseMetaCallBack, cencleTag);
        }
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * No argument is checked: with an empty class_id the delete URL still receives a request, just
     * without the class_id field.
     */
    public static int deleteCustomCategory(String class_id, BaseMetaCallBack<EmptyBodyResponse> mBaseMetaCallBack, Object cencleTag) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);
        }
        postResquest(UrlContainer.deleteCustomCategory(), params, mBaseMetaCallBack, cencleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Sends the new order as one string, class_ids, built by the caller; its format is not checked
     * here.
     */
    public static int sortCustomCategory(String class_ids, BaseMetaCallBack<EmptyBodyResponse> mBaseMetaCallBack, Object cencleTag) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(class_ids)) {
            params.put("class_ids", class_ids);
        }
        postResquest(UrlContainer.sortCustomCategory(), params, mBaseMetaCallBack, cencleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Loads the attribute template of a category; category_id is required and goods_id is added
     * only when non-empty.
     */
    public static int getGoodsCategoryAttr(String categoryid, String goodsid, BaseMetaCallBack<GetGoodsCategoryAttrResponse> mBaseMetaCallBack, Object cencleTag) {

        if (StringUtil.isEmpty(categoryid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000002;
        }

        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryid);
        if (!StringUtil.isEmpty(goodsid)) {
            params.put("goods_id", goodsid);
        }

        postResquest(UrlContainer.getGoodsCategoryAttrUrl(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * Validates a new product and posts it. Checks run in a fixed order and the first failure
     * returns its code, so a form with several problems reports only the earliest. A product has
     * either one selling price (gdiscount) or a list of specification combinations. When spec_json
     * is non-empty the single-price checks are skipped, and the bounds maxGspce and minSpec stand
     * in for it.
     */
    public static int releaseGoods(String canCopy, String goodsname, String inventory, String gdiscount,
                                   String price, String coupons, String unit,
                                   String shareProfitRatio, double maxGspce, double minSpec, String goodsDesc,
                                   String swayids, String category_id, String parent_id, String isInvoice,
                                   String isShow, int is_book, String main_video, String main_video_img, String img_sort, String img, int unusedInt, List<SpecificationCombinationBean> spec_json,
                                   List<PropertyBean> ud_attr_json, List<PropertyBean> attr_json,String class_json,
                                   String mealBoxFare,
                                   BaseMetaCallBack<ReleaseGoodsResponse> mBaseMetaCallBack, Object cencleTag) {
        if (StringUtil.isEmpty(img_sort)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000009;
        }

        if (StringUtil.isEmpty(goodsname)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000010;
        }

        if (StringUtil.isEmpty(img)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000011;
        }

        //价格为空
        if ((StringUtil.isEmpty(gdiscount) && ((spec_json == null || spec_json.size() == 0)))) {
            // Reached only when there is neither a selling price nor any specification
            // combination.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000012;
        }

        //原价为空
        if (StringUtil.isEmpty(price)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000013;
        }

        //原价小于价格
        if (spec_json != null && spec_json.size() != 0){
            // With specifications the original price must reach the lowest combination price:
            // price "50" with minSpec 59.9 returns 02000014. The isNumber guards keep parseDouble
            // from throwing; values that do not parse skip this comparison and are judged by the
            // isMoney checks below.
            if (isNumber(price) && Double.parseDouble(price) < minSpec)
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000014;
        }else {
            // Without specifications the original price is compared with the selling price: price
            // "9.9" and gdiscount "12" return 02000052, while equal values pass.
            if (isNumber(price) && isNumber(gdiscount) && Double.parseDouble(price) < Double.parseDouble(gdiscount))
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000052;
        }


        //库存为空
        if (StringUtil.isEmpty(inventory)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000015;
        }

        //价格为非法
        if (!StringUtil.isMoney(gdiscount) && ((spec_json == null || spec_json.size() == 0))) {
            // The selling price format matters only when there are no specification combinations.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000017;
        }

        //原价为非法
        if (!StringUtil.isMoney(price)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000018;
        }

        //券的金额判断
        if (StringUtil.isEmpty(coupons)) {
            // An empty coupon amount becomes "0.00", and that value is what gets sent below.
            coupons = "0.00";
        } else {
            boolean tootBig;
            // A coupon may be at most 80% of the highest price. With no specifications and
            // gdiscount "10.00", coupons "8.00" passes and "8.01" returns 02000019; with
            // specifications maxGspce plays the role of gdiscount. A coupon that is not a number
            // also returns 02000019.
            if (spec_json != null && spec_json.size() != 0 )
                tootBig = !isNumber(coupons) || Double.parseDouble(coupons) > 0.80 * maxGspce;
            else
                tootBig = !isNumber(coupons) || Double.parseDouble(coupons) > Double.parseDouble(gdiscount) * 0.80;
            if (tootBig) {
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000019;
            }
        }
        // The share ratio is optional; when given it must parse and be at most 100, so "100"
        // passes and "100.5" returns 02000020.
        if (!TextUtils.isEmpty(shareProfitRatio) && (!isNumber(shareProfitRatio) || Double.parseDouble(shareProfitRatio) > 100)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000020;
        }
        //是否可以售卖的逻辑判断
        if (is_book == 0 && (!isInteger(inventory) || Integer.parseInt(inventory) <= 0)) {
            // A product on sale (is_book 0) needs a whole stock above zero, so "0", "-3" or "2.5"
            // all end here. When is_book is 1 the stock only has to be non-empty.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000021;
        }
        //单位不能超过20个字符
        if (!StringUtil.isEmpty(unit) && unit.length() > 20) {
            // The limit counts Java chars, so a 20-character unit passes and 21 fails.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000022;
        }
        //商品描述为空
        if (StringUtil.isEmpty(goodsDesc)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000023;
        }

        // The delivery way ids must be present; their list format is not checked here.
        if (StringUtil.isEmpty(swayids)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000024;
        }
        // The meal box fee is optional; when present it must pass StringRules.checkDecimals or
        // 02000033 is returned.
        if(!StringUtil.isEmpty(mealBoxFare)){
                if(!StringRules.checkDecimals(mealBoxFare))
                    return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000033;
        }

        // From here on every check has passed and the request will be sent. Keys that may be empty
        // or null, such as share_percent and meal_box_fare, are still put.
        Map<String, String> params = new HashMap<>();

        params.put("can_copy", canCopy);
        params.put("goodsname", goodsname);
        params.put("category_id", category_id);
        params.put("parent_id", parent_id);
        params.put("price", price);
        // gdiscount is left out when empty, which by the checks above only happens for products
        // with specifications.
        if (!TextUtils.isEmpty(gdiscount)) {
            params.put("gdiscount", gdiscount);
        }
        params.put("goods_desc", goodsDesc);
        params.put("coupons", coupons);
        //1：售罄；0：正常
        params.put("is_book", is_book + "");
        params.put("inventory", inventory);
        params.put("share_percent", shareProfitRatio);
        params.put("is_invoice", isInvoice);
        params.put("is_show", isShow);
        params.put("swayids", swayids);

        //餐盒费
        params.put("meal_box_fare", mealBoxFare);


        if(!StringUtil.isEmpty(unit)) {
            params.put("unit", unit);
        }

        // Video fields are sent only when set, so a product without video carries no video fields.
        if (main_video != null&&!main_video.equals("")) {
            params.put("main_video",main_video);
        }
        if (main_video_img != null&&!main_video_img.equals("")) {
            params.put("main_video_img",main_video_img);
        }

        // One Gson instance serializes the three nested lists below.
        Gson gson = new Gson();
        // Custom attributes are sent whenever the list is not null, so an empty list still goes
        // out as the JSON text [].
        if (ud_attr_json != null) {
            String ud_attr_json_str = gson.toJson(PropertyBeanToGoodsCustomerAttributeBean(ud_attr_json));
            params.put("ud_attr_json", ud_attr_json_str);

        }

        // Combinations are reduced to id, price and stock before serializing, and the field is
        // left out when there are none.
        if (spec_json != null && spec_json.size() > 0) {
            String specsJsonStr = gson.toJson(SpecificationCombinationBeanToSpec(spec_json));
            params.put("spec_json", specsJsonStr);
        }

        //只提交填写了值的属性
        if (attr_json != null && attr_json.size() > 0) {
            // Copies only attributes with a non-empty value; if none remain, attr_json is left out
            // entirely rather than sent as [].
            List<PropertyBean> keepAttrJson = new ArrayList<>();
            for (PropertyBean propertyBean: attr_json) {
                if(!StringUtil.isEmpty(propertyBean.getAttributesValue())){
                    keepAttrJson.add(propertyBean);
                }
            }
            if(keepAttrJson.size()> 0){
                String attrJsonStr = gson.toJson(keepAttrJson);
                params.put("attr_json", attrJsonStr);
            }
        }

        params.put("img_sort",img_sort);

        // Falls back to an empty string so class_json is always present in the request, even when
        // no class was chosen.
        String className = "";
        params.put("class_json",(!TextUtils.isEmpty(class_json)) ? class_json : className);

        postResquest(UrlContainer.getReleaseGoodsUrl(), params,
                mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }


    /**
     * Loads a product's current values for editing by POST, using the goodsid field.
     */
    public static int getGoodsEditDetails(String goods_id, BaseMetaCallBack<GetEditGoodsInfoResponse> mBaseMetaCallBack, Object cencleTag){

        if (StringUtil.isEmpty(goods_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000003;
        }

        Map<String, String> params = new HashMap<>();

        params.put("goodsid", goods_id);

        postResquest(UrlContainer.getEditGoodsInfoUrl(), params, mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }


    /**
     * Runs the same validation chain and builds the same fields as releaseGoods, but first
     * requires goods_id (02000003) and posts to the edit URL. A change to the checks of either
     * method usually needs the same change in the other, so both paths accept the same products.
     */
    public static int editGoods(String canCopy, String goodsname, String inventory, String gdiscount,
                                String price, String coupons, String unit,
                                String shareProfitRatio, double maxGspce, double minSpec,String goodsDesc,
                                String swayids, String category_id, String parent_id, String isInvoice,
                                String isShow, int is_book, String main_video, String main_video_img,String img_sort, String img, int unusedInt, List<SpecificationCombinationBean> spec_json,
                                List<PropertyBean> ud_attr_json,List<PropertyBean> attr_json, String goods_id,String class_json,
                                String mealBoxFare,
                                BaseMetaCallBack<ReleaseGoodsResponse> mBaseMetaCallBack, Object cencleTag) {


        if (StringUtil.isEmpty(goods_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000003;
        }

        if (StringUtil.isEmpty(img_sort)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000009;
        }

        if (StringUtil.isEmpty(goodsname)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000010;
        }

        if (StringUtil.isEmpty(img)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000011;
        }

        //价格为空
        if ((StringUtil.isEmpty(gdiscount) && ((spec_json == null || spec_json.size() == 0)))) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000012;
        }

        //原价为空
        if (StringUtil.isEmpty(price)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000013;
        }

        //原价小于价格
        if (spec_json != null && spec_json.size() != 0) {
            // Same bound as in releaseGoods: price "50" below minSpec 59.9 returns 02000014.
            if (isNumber(price) && Double.parseDouble(price) < minSpec)
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000014;
        }else {
            //原价小于价格
            if (isNumber(price) && isNumber(gdiscount) && Double.parseDouble(price) < Double.parseDouble(gdiscount))
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000052;
        }

        //库存为空
        if (StringUtil.isEmpty(inventory)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000015;
        }

        //价格为非法
        if (!StringUtil.isMoney(gdiscount) && ((spec_json == null || spec_json.size() == 0))) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000017;
        }

        //原价为非法
        if (!StringUtil.isMoney(price)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000018;
        }

        //券的金额判断
        if (StringUtil.isEmpty(coupons)) {
            coupons = "0.00";
        } else {
            boolean tootBig ;
            // Same 80% cap as releaseGoods; with specifications and maxGspce 100.0, coupons "80.5"
            // returns 02000019.
            if (spec_json != null && spec_json.size() != 0 )
                tootBig = !isNumber(coupons) || Double.parseDouble(coupons) > 0.80 * maxGspce;
            else
                tootBig = !isNumber(coupons) || Double.parseDouble(coupons) > Double.parseDouble(gdiscount) * 0.80;

            if (tootBig) {
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000019;
            }
        }
        if (!TextUtils.isEmpty(shareProfitRatio) && (!isNumber(shareProfitRatio) || Double.parseDouble(shareProfitRatio) > 100)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000020;
        }
        //是否可以售卖的逻辑判断
        if (is_book == 0 && (!isInteger(inventory) || Integer.parseInt(inventory) <= 0)) {
            // With is_book 0, an inventory of "0" ends here with 02000021.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000021;
        }
        //单位不能超过20个字符
        if (!StringUtil.isEmpty(unit) && unit.length() > 20) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000022;
        }
        //商品描述为空
        if (StringUtil.isEmpty(goodsDesc)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000023;
        }

        if (StringUtil.isEmpty(swayids)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000024;
        }

        if(!StringUtil.isEmpty(mealBoxFare)){
                if(!StringRules.checkDecimals(mealBoxFare))
                    return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000033;
        }

        Map<String, String> params = new HashMap<>();

        params.put("goodsname", goodsname);
        params.put("can_copy", canCopy);
        params.put("category_id", category_id);
        params.put("parent_id", parent_id);
        params.put("price", price);
        if (!TextUtils.isEmpty(gdiscount)) {
            params.put("gdiscount", gdiscount);
        }
        params.put("goods_desc", goodsDesc);
        params.put("coupons", coupons);
        //1：售罄；0：正常
        params.put("is_book", is_book + "");
        params.put("inventory", inventory);
        params.put("share_percent", shareProfitRatio);
        params.put("is_invoice", isInvoice);
        params.put("is_show", isShow);
        params.put("swayids", swayids);

        //餐盒费
        params.put("meal_box_fare", mealBoxFare);


        if(!StringUtil.isEmpty(unit)) {
            params.put("unit", unit);
        }

        if (main_video != null&&!main_video.equals("")) {
            params.put("main_video",main_video);
        }
        if (main_video_img != null&&!main_video_img.equals("")) {
            params.put("main_video_img",main_video_img);
        }

        Gson gson = new Gson();
        if (ud_attr_json != null) {
            String ud_attr_json_str = gson.toJson(PropertyBeanToGoodsCustomerAttributeBean(ud_attr_json));
            params.put("ud_attr_json", ud_attr_json_str);

        }


        if (spec_json != null && spec_json.size() > 0) {
            String specsJsonStr = gson.toJson(SpecificationCombinationBeanToSpec(spec_json));
            params.put("spec_json", specsJsonStr);
        }


        //只提交填写了值的属性
        if (attr_json != null && attr_json.size() > 0) {
            List<PropertyBean> keepAttrJson = new ArrayList<>();
            for (PropertyBean propertyBean: attr_json) {
                if(!StringUtil.isEmpty(propertyBean.getAttributesValue())){
                    keepAttrJson.add(propertyBean);
                }
            }
            if(keepAttrJson.size()> 0){
                String attrJsonStr = gson.toJson(keepAttrJson);
                params.put("attr_json", attrJsonStr);
            }
        }

        // goodsid is the one field the release request lacks; it names the product being edited.
        params.put("goodsid",goods_id);

        params.put("img_sort",img_sort);

        String className = "";
        params.put("class_json",(!TextUtils.isEmpty(class_json)) ? class_json : className);

        postResquest(UrlContainer.getEditGoodsUrl(), params,
                mBaseMetaCallBack, cencleTag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * Treats a string as numeric when Double.parseDouble accepts it, so "12.5" and "1e3" count and
     * "12,5" does not. The parsed value is thrown away and callers parse again.
     */
    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Same pattern with Integer.parseInt: "7" and "-3" are integers, while "2.5" and "99999999999"
     * are not, the latter because it exceeds the int range.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Maps each PropertyBean to a GoodsCustomerAttributeBean holding only its key and value,
     * keeping list order; an empty list gives an empty list.
     */
    private static List<GoodsCustomerAttributeBean> PropertyBeanToGoodsCustomerAttributeBean(List<PropertyBean> mGoodsCustomerAttributeBeans){
        List<GoodsCustomerAttributeBean> goodsCustomerAttrs = new ArrayList<GoodsCustomerAttributeBean>();
        for (PropertyBean goods:mGoodsCustomerAttributeBeans) {
            goodsCustomerAttrs.add(new GoodsCustomerAttributeBean(goods.getAttributesKey(),goods.getAttributesValue()));
        }
        return goodsCustomerAttrs;
    }

    /**
     * Keeps only the combination id, price and stock of each SpecificationCombinationBean, in the
     * same order, so spec_json carries no other combination data.
     */
    private static List<Spec> SpecificationCombinationBeanToSpec(List<SpecificationCombinationBean> mSpecificationCombinationBeans){
        List<Spec> specs = new ArrayList<Spec>();
        for (SpecificationCombinationBean spec:mSpecificationCombinationBeans) {
            specs.add(new Spec(spec.getCombinationId(),spec.getCombinationPrice(),spec.getCombinationStock()));
        }
        return specs;
    }

    /*
    添加修改分类 商品
     */
    public static int saveCategoryGoods(String classId, String addGoodsIds, String deleteGoodsIds,
                                        BaseMetaCallBack<EmptyBodyResponse> mBaseMetaCallBack, String TAG) {
        // Links and unlinks goods for one class in a single request. classId is required, and each
        // id list is sent only when non-empty, so a call may add only, remove only, or neither.
        if (StringUtil.isEmpty(classId))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000002;
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);//分类id
        if (!StringUtil.isEmpty(addGoodsIds))
            params.put("add_class_goods_ids", addGoodsIds);//添加的id
        if (!StringUtil.isEmpty(deleteGoodsIds))
            params.put("dele_class_goods_ids", deleteGoodsIds);//删除的id
        postResquest(UrlContainer.saveCustomCategoryGoods(), params,
                mBaseMetaCallBack, TAG);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    //商品信息
    public static int getManageStoreGoodsList(HashMap<String, String> params, BaseMetaCallBack<GoodManagerBean> mBaseMetaCallBack) {
        // The caller builds the whole field map, which is passed on as is. The cancel tag is fixed
        // to the method name instead of coming from the caller.
        postResquest(UrlContainer.getManagerStoreGoodsList(), params,
                mBaseMetaCallBack, "getManageStoreGoodsList");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    //分类商品
    public static int getStoreGoodsList(HashMap<String, String> params, BaseMetaCallBack<SelectCategoryGoodsResponse> mBaseMetaCallBack) {
        // Like getManageStoreGoodsList, the field map comes entirely from the caller and the
        // cancel tag is fixed, here to "getStoreGoodsList".
        postResquest(UrlContainer.getStoreGoodsList(), params,
                mBaseMetaCallBack, "getStoreGoodsList");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Fetches promotions of one product by GET. skuId, storeId and storeType must all be
     * non-empty, and any missing one returns the single code 02000003. Device values travel as
     * device_json, built the same way as in getTakeAwayGoodsDetail.
     */
    public static int getGoodsPromotionInfo(String skuId, String storeId, String storeType, String a_android_id, String a_device_id, String a_serial_number, String imei, String mac, String type, String wlwid,final BaseMetaCallBack<GoodsPromotionInfoResponse> mBaseMetaCallBack, Object cancleTag) {
        if(StringUtil.isEmpty(skuId) || StringUtil.isEmpty(storeId) || StringUtil.isEmpty(storeType))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000003;

        Map<String, String> params = new HashMap<>();
        params.put("skuid", skuId);
        params.put("storeId", storeId);
        params.put("storeType", storeType);
        DeviceParam dp = new DeviceParam();
        dp.setA_android_id(a_android_id);
        dp.setA_device_id(a_device_id);
        dp.setA_serial_number(a_serial_number);
        dp.setImei(imei);
        dp.setMac(mac);
        dp.setType(type);
        dp.setWlwid(wlwid);
        Gson gson = new Gson();
        String device_json = gson.toJson(dp);
        params.put("device_json", device_json);
        getResquest(UrlContainer.getGoodsPromotionInfoUrl(), params, mBaseMetaCallBack, cancleTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}

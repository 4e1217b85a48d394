package com.alrevex.api;

import com.solveren.bean.login.AppUpgradeResponse;
import com.alrevex.api.goods.CollectApi;
import com.alrevex.api.goods.GoodsApi;
import com.alrevex.api.hotsale.HotsaleApi;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.api.scancodepay.ScanCodePayApi;
import com.alrevex.api.shoppingmall.ShoppingmallIMApi;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayConfirmOrderResponse;
import com.alrevex.api.takeaway.TakeawayHomeApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.api.verificationcode.VerificationCodeApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.SaveTakeoutStoreSendwayResponse;
import com.alrevex.bean.goods.AddCollectResponse;
import com.alrevex.bean.goods.AddStoreCategorySpeciResponse;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.DeleteCollectResponse;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.bean.goods.GetEditGoodsInfoResponse;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GetGoodsCategoryAttrResponse;
import com.alrevex.bean.goods.GetStoreCategorySpeciResponse;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.bean.goods.GetStoreSendWayResponse;
import com.alrevex.bean.goods.GoodsDetailResponse;
import com.alrevex.bean.goods.GoodsPromotionInfoResponse;
import com.alrevex.bean.goods.GoodsReviewResponse;
import com.alrevex.bean.goods.PropertyBean;
import com.alrevex.bean.goods.ReleaseGoodsResponse;
import com.alrevex.bean.goods.SearchCategoryResponse;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.TakeAwayGoodsDetailResponse;
import com.alrevex.bean.hotsale.GetHeadlineResponse;
import com.alrevex.bean.hotsale.HotCategoryResponse;
import com.alrevex.bean.hotsale.HotStoreResponse;
import com.alrevex.bean.hotsale.HotWelfareResponse;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.GetUserInfoResponse;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.bean.scancodepay.ScanPayWayResponse;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.bean.scancodepay.ScanSweepPayMentBean;
import com.alrevex.bean.scancodepay.StoreCreatePayCodeResponse;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.takeaway.AllShipListResponse;
import com.alrevex.bean.takeaway.ApplyOrderRefundResponse;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.bean.takeaway.GetEntranceCommentsPageInfoResponse;
import com.alrevex.bean.takeaway.GetRefundApplyRecordListResponse;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.GetStoreReviewCountResponse;
import com.alrevex.bean.takeaway.GetStoreReviewResponse;
import com.alrevex.bean.takeaway.GetStoreServiceTimesResponse;
import com.alrevex.bean.takeaway.GetStoreTypeResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.GetTakeawayRefundInfoResponse;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.StoreDetailInfoResponse;
import com.alrevex.bean.takeaway.StoreHomepageTagResponse;
import com.alrevex.bean.takeaway.StoreIndexTopInfoResponse;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDetailInfoResponse;
import com.alrevex.bean.takeaway.home.CarousellistResponse;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;
import com.alrevex.bean.takeaway.home.GetTkotChannelHomeClassResponse;
import com.alrevex.bean.takeaway.home.HomedisplaytypeResponse;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.bean.takeaway.home.LessskusResponse;
import com.alrevex.bean.takeaway.home.NearbylistResponse;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.bean.takeaway.home.QualityeslistResponse;
import com.alrevex.bean.takeaway.home.RecommendlistResponse;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.bean.takeaway.home.SortlistResponse;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.response.VerifyChangePhoneOrEmailResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BeanCallBack;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * Static front door for the network calls. Each method only forwards its arguments, in order, to
 * one of the feature API classes and returns whatever int that call returns. No argument is
 * checked or rewritten here, except that getGoodsCategories uses parentId as its tag. Methods that
 * take a tag let the caller cancel them later through cancel.
 */
public class ApiManager {

    /**
     * Cancels every pending request that OkHttpUtils holds under this tag. Methods that take a tag
     * pass it straight to the delegate, so this only reaches calls made with an equal tag.
     * getGoodsCategories is the exception: its tag is the parent id.
     */
    public static void cancel(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    //修改密码
    public static int modifyPwd(String userId, String oldPassword, String newPassword, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return AccountApiImp.modifyPwd(userId, oldPassword, newPassword, callBack, tag);
    }

    //注销登陆
    public static int loginOut(BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return AccountApiImp.loginOut(callBack, tag);
    }

    //注销账号
    public static void offAccount(String useId, String telnumber, String pwd, String reason, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Returns nothing, unlike the other account calls, so callers have no value back from it.
        AccountApiImp.offAccount(useId, telnumber, pwd, reason, callBack, tag);
    }

    //验证旧手机号码
    public static int verifyOldCellphone(String useId, String code, BaseMetaCallBack<VerifyChangePhoneOrEmailResponse> callBack, Object tag) {
        return AccountApiImp.verifyOldCellphone(useId, code, callBack, tag);
    }

    //获取手机登陆AccessKey
    public static int getAppKey(String deviceId, BaseMetaCallBack<GetAppKeyResponse> callBack, Object tag) {
        return AccountApiImp.getAppKey(deviceId, callBack, tag);
    }

    /**
     * Unlike every other method here, this one takes no callback and hands back the raw okhttp3
     * Response, or throws IOException. The caller owns that Response and has to close it, as
     * OkHttp requires of any Response it returns.
     */
    public static Response syncGetAppKey() throws IOException {
        return AccountApiImp.syncGetAppKey();
    }

    //获取升级配置
    public static int checkVersionUpdate(BeanCallBack<AppUpgradeResponse> callBack, Object tag) {
        return CommonApiImpl.checkVersionUpdate(callBack, tag);
    }

    /**
     * 新增会员合并收钱账单
     */
    public static int addMemberCollection(String storeId,String storeUserId, String userId, int type, BaseMetaCallBack<AddMemberCollection> response) {
        // Takes no tag; the response callback is the last argument. type is an int.
        return VipManagerApi.addMemberCollection(storeId,storeUserId, userId, type, response);
    }

    /**
     * 用户登录
     *
     * @param loginName
     * @param loginPwd
     * @param loginType
     * @param latitude
     * @param longitude
     * @param callBack
     */
    public static int userLogin(String loginName, String loginPwd, String loginType, String longitude, String latitude, String[] cityArray, BaseMetaCallBack<UserLoginResponse> callBack) {
        // longitude comes before latitude in the signature, though the Javadoc lists them
        // the other way round. Both are Strings, so callers must go by the signature order.
        // cityArray has no Javadoc entry and is forwarded as given.
        return AccountApiImp.userLogin(loginName, loginPwd, loginType, longitude, latitude, cityArray, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     * @param userType
     * @param callBack
     */
    public static int getUserInfo(String userId, String userType, BaseMetaCallBack<GetUserInfoResponse> callBack) {
        // No tag is accepted, so this request cannot be grouped under a caller's tag for cancel.
        return AccountApiImp.getUserInfo(userId, userType, callBack);
    }

    /**
     * 查询购物车商品数量
     *
     * @param userId
     */
    public static int getShopCartGoodsCount(String userId, BaseMetaCallBack<GetShopCartCountResponse> callBack, Object tag) {
        return ShopCartApi.getShopCartGoodsCount(userId, callBack, tag);
    }

    /**
     * 获取注册验证码
     *
     * @param phoneNum
     * @param type
     * @param callBack
     */
    public static int getPhoneAuthCode(String phoneNum, String type, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return AccountApiImp.getPhoneAuthCode(phoneNum, type, callBack, tag);
    }

    /**
     * 授权登录
     *
     * @param thirdPartyId
     * @param openId
     * @param verifyType
     * @param phone
     * @param pwd
     * @param headHost
     */
    public static int authLoginByWeChat(boolean isBindPhone, String thirdPartyId, String openId, String verifyType, String phone, String pwd, String headHost, String sex, String nickname, BaseMetaCallBack<AuthLoginResponse> callBack, Object tag) {
        // isBindPhone is the first argument and is forwarded as-is ahead of thirdPartyId. sex and nickname come
        // after headHost and are not in the Javadoc.
        return AccountApiImp.authLoginByWeChat(isBindPhone, thirdPartyId, openId, verifyType, phone, pwd, headHost, sex, nickname, callBack, tag);
    }

    /**
     * 添加购物车
     *
     * @param storeid
     * @param userid
     * @param com_specivalue_id
     * @param gid
     * @param count
     * @param callBack
     */
    public static int addShopCart(String storeid, String userid, String com_specivalue_id, String gid, String count, String isRebateCode, BaseMetaCallBack<AddShopCartResponse> callBack, Object tag) {
        // count is a String, unlike editCart, which takes quantity as an int. isRebateCode is forwarded
        // after gid and is not in the Javadoc.
        return ShopCartApi.addShopCart(storeid, userid, com_specivalue_id, gid, count, isRebateCode, callBack, tag);
    }

    /**
     * 购物车删除
     *
     * @param carIds
     * @param userid
     * @param callBack
     */
    public static int deleteCart(String carIds, String userid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        return ShopCartApi.deleteCart(carIds, userid, callBack);
    }

    /**
     * 修改购物车
     *
     * @param carid
     * @param quantity
     * @param userid
     * @param callBack
     */
    public static int editCart(String carid, int quantity, String userid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // quantity sits between carid and userid, and that is the order forwarded.
        return ShopCartApi.editCart(carid, quantity, userid, callBack);
    }

    /**
     * 获取购物车商品列表
     *
     * @param userId
     * @param callBack
     */
    public static int getCartList(String userId, BaseMetaCallBack<GetCartListResponse> callBack) {
        return ShopCartApi.getCartList(userId, callBack);
    }

    /**
     * 获取商品分类
     *
     * @param parentId
     * @param storeType
     * @param callBack
     */
    public static int getGoodsCategories(String parentId, String storeType, BaseMetaCallBack<GetGoodsCategoriesResponse> callBack) {
        // The parent id doubles as the request tag here, so cancel(parentId) cancels this category
        // request along with anything else tagged with that same parent id. No separate tag is
        // accepted.
        return GoodsApi.getGoodsCategories(parentId, storeType, callBack, parentId);
    }

    /**
     * 搜商品分类
     *
     * @param keywords
     * @param page
     * @param pageSize
     * @param store_type
     * @param callBack
     */
    public static int searchGoodsCategories(String keywords, int page, int pageSize, String store_type, BaseMetaCallBack<SearchCategoryResponse> callBack, Object tag) {
        // pageSize is an int while store_type is a String; both are forwarded as given.
        return GoodsApi.searchGoodsCategories(keywords, page, pageSize, store_type, callBack, tag);
    }

    /**
     * 获取配送方式
     *
     * @param callBack
     */
    public static int getStoreSendWay(BaseMetaCallBack<GetStoreSendWayResponse> callBack, Object tag) {
        return GoodsApi.getStoreSendWay(callBack, tag);
    }

    /**
     * 获取规格
     *
     * @param class_id
     * @param goods_id
     * @param callBack
     */
    public static int getStoreCategorySpeci(String class_id, String goods_id, BaseMetaCallBack<GetStoreCategorySpeciResponse> callBack, Object tag) {
        return GoodsApi.getStoreCategorySpeci(class_id, goods_id, callBack, tag);
    }

    /**
     * 新增规格组
     *
     * @param class_id
     * @param speci_name
     * @param callBack
     */
    public static int addStoreCategorySpecification(String class_id, String speci_name, BaseMetaCallBack<AddStoreCategorySpeciResponse> callBack, Object tag) {
        return GoodsApi.addStoreCategorySpecification(class_id, speci_name, callBack, tag);
    }

    /**
     * 删除规格组
     *
     * @param speci_id
     * @param callBack
     */
    public static int deleteStoreCategorySpecification(String speci_id, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return GoodsApi.deleteStoreCategorySpecification(speci_id, callBack, tag);

    }

    /**
     * 新增规格值
     *
     * @param speci_id
     * @param speci_value
     * @param callBack
     */
    public static int addStoreSpecificationValue(String speci_id, String speci_value, BaseMetaCallBack<AddStoreSpeciValueResponse> callBack, Object tag) {
        return GoodsApi.addStoreSpecificationValue(speci_id, speci_value, callBack, tag);
    }

    /**
     * 删除规格值
     *
     * @param speci_value_id
     * @param callBack
     */
    public static int deleteStoreSpecificationValue(String speci_value_id, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return GoodsApi.deleteStoreSpecificationValue(speci_value_id, callBack, tag);
    }

    /**
     * 获取商家自定义品牌
     *
     * @param store_id
     * @param goods_id
     * @param callBack
     */
    public static int getStoreCustomCategory(String store_id, String goods_id, BaseMetaCallBack<GetStoreCustomCategoryResponse> callBack, Object tag) {
        return GoodsApi.getStoreCustomCategory(store_id, goods_id, callBack, tag);
    }

    /**
     * 获取商家自定义分类
     *
     * @param store_id
     * @param goods_id
     * @param callBack
     */
    public static int getCustomCategory(String store_id, String goods_id, BaseMetaCallBack<GetCustomCategoryResponse> callBack, Object tag) {
        // Overloaded: the variant without store_id and goods_id returns the same
        // GetCustomCategoryResponse type.
        return GoodsApi.getCustomCategory(store_id, goods_id, callBack, tag);
    }

    /**
     * 获取商家所有分类
     *
     * @param store_id
     * @param goods_id
     * @param callBack
     */
    public static int getStoreAllCategory(String store_id, String goods_id, BaseMetaCallBack<GetCustomCategoryResponse> callBack, Object tag) {
        // Shares its response type with getCustomCategory.
        return GoodsApi.getStoreAllCategory(store_id, goods_id, callBack, tag);
    }

    /**
     * 查询二级分类
     *
     * @param callBack
     */
    public static int getCustomCategory(BaseMetaCallBack<GetCustomCategoryResponse> callBack, Object tag) {
        // Takes only a callback and a tag, with no store or category filter.
        return GoodsApi.getCustomCategory(callBack, tag);
    }

    /**
     * 添加自定义分类
     *
     * @param class_id
     * @param classs_name
     * @param parentId
     * @param callBack
     */
    public static int addCustomCategory(String class_id, String classs_name, String parentId, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        return GoodsApi.addCustomCategory(class_id, classs_name, parentId, callBack, tag);
    }

    /**
     * 删除自定义分类
     *
     * @param class_id
     * @param callBack
     */
    public static int deleteCustomCategory(String class_id, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        return GoodsApi.deleteCustomCategory(class_id, callBack, tag);
    }

    /**
     * 商家自定义分类排序
     *
     * @param class_ids
     * @param callBack
     */
    public static int sortCustomCategory(String class_ids, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        // class_ids is one String, forwarded without parsing.
        return GoodsApi.sortCustomCategory(class_ids, callBack, tag);
    }

    /**
     * 获取品类属性
     *
     * @param categoryid
     * @param goodsid
     * @param callBack
     */
    public static int getGoodsCategoryAttr(String categoryid, String goodsid, BaseMetaCallBack<GetGoodsCategoryAttrResponse> callBack, Object tag) {
        return GoodsApi.getGoodsCategoryAttr(categoryid, goodsid, callBack, tag);
    }

    /**
     * 新建商品
     * @param canCopy
     * @param goodsname
     * @param inventory
     * @param gdiscount
     * @param price
     * @param coupons
     * @param unit
     * @param shareProfitRatio
     * @param maxGspce
     * @param minSpec
     * @param goodsDesc
     * @param swayids
     * @param category_id
     * @param parent_id
     * @param isInvoice
     * @param isShow
     * @param is_book
     * @param main_video
     * @param main_video_img
     * @param img_sort
     * @param img
     * @param unusedInt
     * @param spec_json
     * @param ud_attr_json
     * @param attr_json
     * @param class_json
     * @param mealBoxFare
     * @param callBack
     * @param tag
     */
    public static int releaseGoods(String canCopy,String goodsname,String inventory, String gdiscount, String price, String coupons, String
            unit, String shareProfitRatio, double maxGspce, double minSpec,String goodsDesc, String swayids, String category_id, String parent_id, String isInvoice, String isShow,
                                   int is_book, String main_video, String main_video_img, String img_sort, String img, int unusedInt,
                                   List<SpecificationCombinationBean> spec_json, List<PropertyBean> ud_attr_json, List<PropertyBean> attr_json,
                                   String class_json, String mealBoxFare, BaseMetaCallBack<ReleaseGoodsResponse> callBack, Object tag) {
        // A long positional list of mostly Strings, interleaved with double prices, an int
        // is_book and an int unusedInt. It is forwarded in exactly the declared order, so any
        // change to GoodsApi.releaseGoods must be matched here field for field, or values land in
        // the wrong slot without a compile error.
        return GoodsApi.releaseGoods(canCopy,goodsname,inventory, gdiscount, price,coupons,unit,shareProfitRatio,maxGspce,minSpec,goodsDesc,
                swayids,category_id,parent_id,isInvoice,isShow,is_book,main_video,main_video_img,img_sort,img,unusedInt
                ,spec_json,ud_attr_json,attr_json,class_json,mealBoxFare,callBack, tag);
    }

    /**
     * 编辑商品信息
     *
     * @param canCopy
     * @param goodsname
     * @param inventory
     * @param gdiscount
     * @param price
     * @param coupons
     * @param unit
     * @param shareProfitRatio
     * @param maxGspce
     * @param minSpec
     * @param goodsDesc
     * @param swayids
     * @param category_id
     * @param parent_id
     * @param isInvoice
     * @param isShow
     * @param is_book
     * @param main_video
     * @param main_video_img
     * @param img_sort
     * @param img
     * @param unusedInt
     * @param spec_json
     * @param ud_attr_json
     * @param attr_json
     * @param goods_id
     * @param class_json
     * @param mealBoxFare
     * @param callBack
     * @param tag
     */
    public static int editGoods(String canCopy,String goodsname,String inventory, String gdiscount, String price, String coupons, String
            unit, String shareProfitRatio, double maxGspce, double minSpec, String goodsDesc, String swayids, String category_id,
                                String parent_id, String isInvoice, String isShow, int is_book, String main_video, String main_video_img, String
                                        img_sort, String img, int unusedInt, List<SpecificationCombinationBean> spec_json, List<PropertyBean>
                                        ud_attr_json, List<PropertyBean> attr_json, String goods_id, String class_json, String
                                        mealBoxFare, BaseMetaCallBack<ReleaseGoodsResponse> callBack, Object tag) {
        // Same layout as releaseGoods, except that goods_id is added
        // just before class_json. Swapping two neighbouring
        // String arguments still compiles, so the order has to match GoodsApi.editGoods by hand.
        return GoodsApi.editGoods( canCopy,goodsname,inventory, gdiscount, price,coupons, unit, shareProfitRatio, maxGspce, minSpec, goodsDesc, swayids,
                category_id, parent_id, isInvoice, isShow, is_book, main_video, main_video_img, img_sort, img, unusedInt,
                spec_json, ud_attr_json, attr_json, goods_id,  class_json, mealBoxFare, callBack, tag);
    }

    /**
     * 获取商品详情
     *
     * @param userId
     * @param goodsId
     * @param callBack
     */
    public static int getGoodsDetail(String userId, String goodsId, BaseMetaCallBack<GoodsDetailResponse> callBack, Object tag) {
        return GoodsApi.getGoodsDetail(userId, goodsId, callBack, tag);

    }

    /**
     * 同城快送-获取商品详情
     *
     * @param userid
     * @param goodsid
     * @param a_android_id
     * @param callBack
     */
    public static int getTakeAwayGoodsDetail(String userid, String goodsid, String a_android_id,String a_device_id,String
            a_serial_number,String imei,String mac,String type,String wlwid,BaseMetaCallBack<TakeAwayGoodsDetailResponse> callBack
            , Object tag) {
        // a_android_id through wlwid are the device fields, all Strings, and are forwarded
        // in the order shown.
        return GoodsApi.getTakeAwayGoodsDetail(userid, goodsid, a_android_id,a_device_id,a_serial_number,imei,mac,type,wlwid,callBack, tag);
    }

    /**
     * 获取编辑商品详情
     *
     * @param goodsId
     * @param callBack
     */
    public static int getGoodsEditDetails(String goodsId, BaseMetaCallBack<GetEditGoodsInfoResponse> callBack, Object tag) {
        return GoodsApi.getGoodsEditDetails(goodsId, callBack, tag);

    }

    /**
     * 商品评论列表
     *
     * @param skuId
     * @param page
     * @param pageSize
     * @param reviewType
     * @param callBack
     * @param tag
     */
    public static int getGoodsReview(String skuId, int page, int pageSize, int reviewType, BaseMetaCallBack<GoodsReviewResponse> callBack, Object tag) {
        return GoodsApi.getGoodsReview(skuId, page, pageSize, reviewType, callBack, tag);

    }

    /**
     * 收藏商品
     *
     * @param userId
     * @param ccid
     * @param someid
     * @param callBack
     */
    public static int addCollect(String userId, String ccid, String someid, BaseMetaCallBack<AddCollectResponse> callBack, Object tag) {
        return CollectApi.addCollect(userId, ccid, someid, callBack, tag);
    }

    /**
     * 取消收藏商品
     *
     * @param userId
     * @param collectids
     * @param callBack
     */
    public static int deleteCollect(String userId, String collectids, BaseMetaCallBack<DeleteCollectResponse> callBack, Object tag) {
        return CollectApi.deleteCollect(userId, collectids, callBack, tag);
    }


    /**
     * 删除商家配送信息
     *
     * @param req_swayid
     * @param callBack
     */
    public static int deleteTakeawayStoreSendway(String req_swayid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return TakeawayApi.deleteTakeawayStoreSendway(req_swayid, callBack, tag);
    }

    /**
     * 获取门店配送信息
     *
     * @param storeId
     * @param callBack
     */
    public static int getTakeawayStoreSendway(String storeId, BaseMetaCallBack<AllShipListResponse> callBack, Object tag) {
        return TakeawayApi.getTakeawayStoreSendway(storeId, callBack, tag);
    }

    /**
     * 获取商家配送方式
     *
     * @param callBack
     */
    public static int getTakeawaySendway(BaseMetaCallBack<AllShipListResponse> callBack, Object tag) {
        return TakeawayApi.getTakeawaySendway(callBack, tag);
    }

    /**
     * 获取同城速递配置
     *
     * @param storeId
     * @param callBack
     */
    public static int getTakeawayStoreConfig(String storeId, BaseMetaCallBack<GetTakeawayStoreConfigResponse> callBack, Object tag) {
        return TakeawayApi.getTakeawayStoreConfig(storeId, callBack, tag);
    }

    /**
     * 同程快递配置-保存信息
     *
     * @param req_confirm_way
     * @param req_distribution_hour_start
     * @param req_distribution_hour_end
     * @param req_distribution_range
     * @param req_min_order_price
     * @param req_service_status
     * @param req_storeid
     * @param callBack
     */
    public static int saveTakeawayStoreConfig(int req_confirm_way, String req_distribution_hour_start, String req_distribution_hour_end, int req_distribution_range,
                                              double req_min_order_price, int req_service_status, String req_storeid, String req_invoice_rate,
                                              String req_discount, String req_share_percent, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Mixes ints, a double and Strings. req_invoice_rate, req_discount and req_share_percent are
        // Strings that are not in the Javadoc. The order must match
        // TakeawayApi.saveTakeawayStoreConfig.
        return TakeawayApi.saveTakeawayStoreConfig(req_confirm_way, req_distribution_hour_start, req_distribution_hour_end, req_distribution_range, req_min_order_price, req_service_status,
                req_storeid, req_invoice_rate, req_discount, req_share_percent, callBack, tag);
    }

    /**
     * 同城快送-配送方式-自动排单-保存
     *
     * @param req_def_smid
     * @param req_fares
     * @param req_shippings
     * @param req_smids
     * @param req_storeid
     * @param callBack
     */
    public static int saveTakeAwaySendway(String req_def_smid, String req_fares, String req_shippings, String req_smids, String req_storeid, BaseMetaCallBack<SaveTakeoutStoreSendwayResponse> callBack, Object tag) {
        return TakeawayApi.saveTakeAwaySendway(req_def_smid, req_fares, req_shippings, req_smids, req_storeid, callBack, tag);
    }

    /**
     * 门店生成收款码
     *
     * @param storeId
     * @param amount
     * @param description
     * @param callBack
     */
    public static int createStoreReceivePayCode(String storeId, String amount, String description, BaseMetaCallBack<StoreCreatePayCodeResponse> callBack, Object tag) {
        return ScanCodePayApi.createStoreReceivePayCode(storeId, amount, description, callBack, tag);
    }

    /**
     * 付款前验证
     *
     * @param storeId
     * @param userId
     * @param callBack
     */
    public static int checkStorePayInfo(String storeId, String userId, BaseMetaCallBack<ScanStoreInfoBean> callBack) {
        // Takes no tag, so it cannot be cancelled by tag through this method.
        return ScanCodePayApi.checkStorePayInfo(storeId, userId, callBack);
    }

    /**
     * 查询门店支持的支付方式
     *
     * @param userId
     * @param callBack
     */
    public static int checkStorePayWay(String userId, BaseMetaCallBack<ScanPayWayResponse> callBack, Object tag) {
        return ScanCodePayApi.checkStorePayWay(userId, callBack, tag);
    }

    /**
     * Has no Javadoc and no tag. It shares ScanPayWayResponse with checkStorePayWay.
     */
    public static int getPayStatus(String userId, String storeId, String payState, BaseMetaCallBack<ScanPayWayResponse> callBack) {
        return ScanCodePayApi.getPayStatus(userId, storeId, payState, callBack);
    }

    /**
     * 扫码支付
     *
     * @param payWayId
     * @param tradeNo
     * @param money
     * @param pointDecrMoney
     * @param callBack
     */
    public static int getSweepPay(String payWayId, String tradeNo, String money, String pointDecrMoney, PointsRuleBean pointsRuleBean, int ruleByUser, String userId, String storeId, String payPwd, String description, BaseMetaCallBack<ScanSweepPayMentBean> callBack, Object tag) {
        // pointDecrMoney is a String, pointsRuleBean is a PointsRuleBean and ruleByUser is an int, in that order.
        // Everything, including payPwd, is forwarded unchanged.
        return ScanCodePayApi.getSweepPay(payWayId, tradeNo, money, pointDecrMoney,pointsRuleBean, ruleByUser, userId, storeId, payPwd, description, callBack, tag);
    }

    /**
     * 热销商家列表
     *
     * @param areaId
     * @param cityId
     * @param provId
     * @param page
     * @param callBack
     */
    public static int hotstore(String areaId, String cityId, String provId, String userId, int page, BaseMetaCallBack<HotStoreResponse> callBack) {
        // userId sits between provId and page, and is not in the Javadoc. page is an int.
        return HotsaleApi.hotstore(areaId, cityId, provId, userId, page, callBack);

    }

    /**
     * 获取手机图形验证码
     *
     * @param phone
     * @param type
     * @param callBack
     */
    public static int getImageCode(String phone, int type, BaseMetaCallBack<ImageCodeResponse> callBack) {
        return VerificationCodeApi.getImageCode(phone, type, callBack);
    }

    /**
     * 热销福利列表
     *
     * @param areaId
     * @param cityId
     * @param provId
     * @param callBack
     */
    public static int hotwelfare(String areaId, String cityId, String provId, int page, BaseMetaCallBack<HotWelfareResponse> callBack) {
        // cityId is a String while page is an int.
        return HotsaleApi.hotwelfare(areaId, cityId, provId, page, callBack);
    }


    /**
     * 热销头条
     *
     * @param province_id
     * @param city_id
     * @param area_id
     * @param callBack
     */
    public static int getHeadline(String province_id, String city_id, String area_id, String category, BaseMetaCallBack<GetHeadlineResponse> callBack) {
        return HotsaleApi.getHeadline(province_id, city_id, area_id, category, callBack);
    }

    /**
     * 热销-分类
     *
     * @param callBack
     */
    public static int hotCategory(BaseMetaCallBack<HotCategoryResponse> callBack) {
        return HotsaleApi.hotCategory(callBack);
    }

    /**
     * 同城快送-门店接单
     *
     * @param orderId
     * @param callBack
     */
    @Deprecated
    public static int storeConfirmReceiveOrder(String orderId, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Deprecated, with the same Javadoc as storeConfirmAcquire, but it forwards to a different
        // TakeawayApi method.
        return TakeawayApi.storeConfirmReceiveOrder(orderId, callBack, tag);
    }

    /**
     * 同城快送-门店接单
     *
     * @param orderId
     * @param callBack
     */
    @Deprecated
    public static int storeConfirmAcquire(String orderId, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Deprecated. It forwards to TakeawayApi.storeConfirmAcquire, not
        // storeConfirmReceiveOrder.
        return TakeawayApi.storeConfirmAcquire(orderId, callBack, tag);
    }

    /**
     * 获取同城快送订单详情
     *
     * @param orderId
     * @param requestRoleType
     * @param requestRoleid
     * @param callBack
     */
    public static int getTakeawayOrderDetails(String orderId, int requestRoleType, String requestRoleid, BaseMetaCallBack<GetTakeawayOrderDetailsResponse> callBack, Object tag) {
        // requestRoleType is an int placed between orderId and requestRoleid.
        return TakeawayApi.getTakeawayOrderDetails(orderId, requestRoleType, requestRoleid, callBack, tag);
    }

    /**
     * 切换配送方式
     *
     * @param orderId
     * @param callBack
     */
    public static int storeChangeStoreShipMethod(String orderId, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return TakeawayApi.storeChangeStoreShipMethod(orderId, callBack, tag);
    }

    /**
     * 用户确认收货
     *
     * @param orderId
     * @param callBack
     */
    public static int userConfirmReceive(String orderId, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return TakeawayApi.userConfirmReceive(orderId, callBack, tag);
    }

    /**
     * 获得订单状胎信息
     *
     * @param requestRoleType
     * @param order_no
     * @param callBack
     */
    public static int getOrderStateInfo(String order_no, int requestRoleType, BaseMetaCallBack<GetTakeawayOrderStateInfoResponse> callBack, Object tag) {
        // order_no comes first and requestRoleType is an int, although the Javadoc lists requestRoleType first.
        // The order shown here is the one forwarded.
        return TakeawayApi.getOrderStateInfo(order_no, requestRoleType, callBack, tag);
    }

    /**
     *  同城快送-商家接单 有取货码的订单
     * @param order_no
     * @param callBack
     */
    public static int merchantTakeOrder(String order_no, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return TakeawayApi.merchantTakeOrder(order_no, callBack, tag);
    }

    /**
     * 商家确认配送
     * @param order_no
     * @param callBack
     */
    public static int storeConfirmDelivery(String order_no, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        return TakeawayApi.storeConfirmDelivery(order_no, callBack, tag);
    }

    /**
     * 用户提醒接单
     * @param order_no
     * @param tag
     * @param callBack
     */
    public static int buyerReminder(String order_no, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // tag comes before callBack here, the reverse of most methods in this class, and is
        // forwarded in that same order.
        return TakeawayApi.buyerReminder(order_no, tag, callBack);
    }

    /**
     * 取消订单
     * @param order_no
     * @param requestRoleType
     * @param callBack
     */
    public static int cancelOrder( String order_no,int requestRoleType, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag){
        // requestRoleType is an int, forwarded as given.
        return TakeawayApi.cancelOrder(order_no,requestRoleType,callBack,tag);
    }

    /**
    * 获取退货原因列表
    * @param req_orderId
    * @param req_type
    * @param callBack
    */
    public static int getRefundReasonList(String req_orderId, int req_type, BaseMetaCallBack<GetRefundReasonListResponse> callBack,Object tag){
        return TakeawayApi.getRefundReasonList(req_orderId,req_type,callBack,tag);
    }
    /**
     * 申请退货
     * @param req_description
     * @param req_imgs
     * @param req_orderid
     * @param req_reason_id
     * @param req_sorder_no
     * @param callBack
     */
    public static int applyOrderRefund(String req_description, String req_imgs, String req_orderid, String req_reason_id, String req_sorder_no, BaseMetaCallBack<ApplyOrderRefundResponse> callBack, Object tag){
        return TakeawayApi.applyOrderRefund(req_description,req_imgs,req_orderid,req_reason_id,req_sorder_no,callBack,tag);
    }

    /**
     * 获取订单退款信息
     * @param userId
     * @param req_sale_order_number
     * @param callBack
     */
    public static int getTakeawayRefundInfo(String req_sale_order_number, String userId, BaseMetaCallBack<GetTakeawayRefundInfoResponse> callBack,Object tag){
        // req_sale_order_number comes before userId in both this signature and the forwarded call, even though
        // the Javadoc lists userId first.
        return TakeawayApi.getTakeawayRefundInfo(req_sale_order_number,userId,callBack,tag);
    }
    /**
     * 同城快送留言
     * @param req_sorder_no
     * @param req_imgs
     * @param req_content
     * @param req_type
     */
    public static int leaveWords(String req_sorder_no, String req_imgs, String req_content, int req_type, BaseMetaCallBack<BaseMetaResponse> callBack,Object tag){
        // req_type is an int, forwarded as given.
        return TakeawayApi.leaveWords(req_sorder_no,req_imgs,req_content,req_type,callBack,tag);
    }
    /**
     * 拒绝售后申请
     */
    public static int refuseRefundApply(String req_sorder_no, String req_reason_id, String req_explain, String req_imgs, BaseMetaCallBack<BaseMetaResponse> callBack,Object tag){
        return TakeawayApi.refuseRefundApply(req_sorder_no,req_reason_id,req_explain,req_imgs,callBack,tag);
    }
    /**
     * 提交售后申请(上门取件)
     * @param req_applyType
     * @param req_apply_amountStr
     * @param req_description
     * @param req_imgs
     * @param req_reason_id
     */
    public static int afterSaleSubmit(String req_applyType, String req_apply_amountStr, String req_description, String req_imgs, String req_orderid, String req_reason_id, BaseMetaCallBack<BaseMetaResponse> callBack,Object tag){
        return TakeawayApi.afterSaleSubmit(req_applyType,req_apply_amountStr,req_description,req_imgs,req_orderid,req_reason_id,callBack,tag);
    }

    /**
     * 退货申请记录
     * @param req_sale_order_number
     * @param callBack
     * @param tag
     */
    public static int getRefundApplyRecordList(String req_sale_order_number, BaseMetaCallBack<GetRefundApplyRecordListResponse> callBack,Object tag){
        return TakeawayApi.getRefundApplyRecordList(req_sale_order_number,callBack,tag);
    }

    /**
     * 取消退货申请
     * @param callBack
     * @param tag
     */
    public static int cancelRefundApply(String req_sorder_no, BaseMetaCallBack<BaseMetaResponse> callBack,Object tag){
        return TakeawayApi.cancelRefundApply(req_sorder_no,callBack,tag);
    }

    /**
     * 同意退货
     * @param req_sale_order_number
     * @param callBack
     * @param tag
     */
    public static int agreeRefundApply(String req_sale_order_number, BaseMetaCallBack<GetAfterSaleSubmitResponse> callBack,Object tag){
        return TakeawayApi.agreeRefundApply(req_sale_order_number,callBack,tag);
    }

    /**
     * 用户评论页面信息
     * @param orderId
     * @param callBack
     * @param tag
     */
    public static int getEntranceCommentsPageInfo(String orderId, BaseMetaCallBack<GetEntranceCommentsPageInfoResponse> callBack,Object tag){
        return TakeawayApi.getEntranceCommentsPageInfo(orderId,callBack,tag);
    }

    /**
     * 用户提交评价
     * @param req_role_type
     * @param req_arrivedTime
     * @param req_goodsJson
     * @param req_orderid
     * @param req_pics
     * @param req_riderComment
     * @param req_riderScore
     * @param req_riderTagIds
     * @param req_storeComment
     * @param req_storeScore
     */
    public static int buyerEvaluateOrder(int req_role_type, long req_arrivedTime, String req_goodsJson, String req_orderid, String req_pics, String req_riderComment, int req_riderScore, String req_riderTagIds, String req_storeComment, int req_storeScore, String req_storeTagIds, BaseMetaCallBack<BaseMetaResponse> callBack,Object tag){
        // The argument types are mixed: req_role_type is an int, req_arrivedTime a long, req_riderScore and
        // req_storeScore are ints, and the other fields are Strings. Every value
        // goes to TakeawayApi in the declared order, so the caller must build them in that shape.
        return TakeawayApi.buyerEvaluateOrder(req_role_type,req_arrivedTime,req_goodsJson,req_orderid,req_pics,req_riderComment,req_riderScore,req_riderTagIds,req_storeComment,req_storeScore,req_storeTagIds,callBack,tag);
    }



    /**
     * 同程快递配置-配送方式-账号保存
     *
     * @param req_fares
     * @param req_def_smid
     * @param req_shippings
     * @param req_smids
     * @param req_storeid
     * @param callBack
     */
    public static int saveTakeawayStoreSendway(String req_fares, String req_def_smid, String req_shippings, String req_smids, String req_storeid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Both this and saveTakeAwaySendway save send-way data, but this one returns
        // BaseMetaResponse and takes req_fares before req_def_smid.
        return TakeawayApi.saveTakeawayStoreSendway(req_fares, req_def_smid, req_shippings, req_smids, req_storeid, callBack, tag);
    }


    /**
     * 同城订单确认页
     *
     * @param req_sid
     * @param req_storeid
     * @param response
     */
   public static void confirmOrderApi(String req_sid, String req_goods_json, String req_smid, String req_storeid, String req_userid, String a_android_id,
                                      String a_device_id, String a_serial_number, String imei, String mac, String type, String
                                              wlwid, BaseMetaCallBack<TAOrderConfirmResponse> response, String tag) {
        // req_smid and req_storeid reach TakeawayApi in the opposite order from this method's own
        // parameters (req_storeid before req_smid). Both are Strings, so the compiler will not catch a
        // reorder; keep this order in step with TakeawayApi.confirmOrderApi. The String named
        // a_device_id is passed through as plain data; results arrive through response, and tag is a
        // String here.
        TakeawayApi.confirmOrderApi(req_sid, req_goods_json, req_storeid, req_smid, req_userid, a_android_id, a_device_id, a_serial_number, imei,
                mac, type, wlwid, response, tag);
    }

    /**
     * 确认订单（旧版外卖确认页）：不带地址、物流方式与设备信息
     */
    public static void confirmOrder(String goodsJson, String storeId, String userId,
                                    BaseMetaCallBack<TakeAwayConfirmOrderResponse> callBack, String tag) {
        TakeawayApi.confirmOrderApi("", goodsJson, storeId, "", userId, null, null, null, null, null, null, null,
                callBack, tag);
    }

    /**
     * 获取门店配送时间段
     *
     * @param req_storeid
     * @param callBack
     */
    public static void getStoreServiceTimes(String req_storeid, BaseMetaCallBack<GetStoreServiceTimesResponse> callBack, String tag) {
        // The tag is a String here, as in the other void store-info calls that follow.
        TakeawayApi.getStoreServiceTimes(req_storeid, callBack, tag);
    }

    /**
     * 获取门店详情信息
     *
     * @param req_storeid
     * @param req_userid
     * @param type
     * @param wlwid
     * @param callBack
     */
    public static void getStoreDetailInfo(String req_storeid, String req_userid, String a_android_id, String a_device_id, String a_serial_number, String imei, String mac, String type, String wlwid, BaseMetaCallBack<StoreDetailInfoResponse> callBack, String tag) {
        // Nine String parameters are forwarded positionally: the ids, a_android_id, a_device_id, a_serial_number,
        // imei and mac, then type before wlwid. Since all of them are
        // Strings, the order is the only thing that keeps coordinates and ids apart.
        TakeawayApi.getStoreDetailInfo(req_storeid, req_userid, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid, callBack, tag);
    }

    /**
     * 获取同城快送门店详情
     *
     * @param req_storeid
     * @param req_userid
     * @param callBack
     */
    public static void getStoreIndexTopInfo(String req_storeid, String req_userid, BaseMetaCallBack<StoreIndexTopInfoResponse> callBack, String tag) {
        TakeawayApi.getStoreIndexTopInfo(req_storeid, req_userid, callBack, tag);
    }


    /**
     * 获取同城快送门店主页
     *
     * @param storeId   门店id
     * @param user_id   用户id
     * @param pageNum 页码
     * @param pageSize  条数
     * @param callBack
     */
    public static void getStoreHomepageTag(String storeId, String user_id, int pageNum, int pageSize, BaseMetaCallBack<StoreHomepageTagResponse> callBack, String tag) {
        // pageNum is the page number and pageSize is the row count, both ints.
        TakeawayApi.getStoreHomepageTag(storeId, user_id, pageNum, pageSize, callBack, tag);
    }


    /**
     * 获取得门店评价分数
     *
     * @param req_storeid
     * @param req_pageNo
     * @param req_pageSize
     * @param req_reviewType
     * @param callBack
     */
    public static void getStoreReview(String req_storeid, String req_pageNo, String req_pageSize, String req_reviewType, BaseMetaCallBack<GetStoreReviewResponse> callBack, String tag) {
        TakeawayApi.getStoreReview(req_storeid, req_pageNo, req_pageSize, req_reviewType, callBack, tag);
    }


    /**
     * 获取门店评价标签
     *
     * @param storeId
     * @param callBack
     */
    public static void getStoreReviewCount(String storeId, BaseMetaCallBack<GetStoreReviewCountResponse> callBack, String tag) {
        TakeawayApi.getStoreReviewCount(storeId, callBack, tag);
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param userId
     * @param tag
     * @param callBack
     */
    public static int takeAwayCancelOrder(String orderId, String userId, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // The argument order is orderId, userId, tag.
        return TakeawayApi.takeAwayCancelOrder(orderId, userId, tag, callBack);
    }

    /**
     * 获取当前登录用户识别到的商家类型
     *
     * @param storeId
     * @param callBack
     */
    public static int getStoreType(String storeId, BaseMetaCallBack<GetStoreTypeResponse> callBack) {
        // Takes no tag; storeId is forwarded as the only key.
        return TakeawayApi.getStoreType(storeId, callBack);
    }

    /**
     * 获取商家类型
     *
     * @param ownerUserId
     * @param callBack
     */
    public static int getStoreTypeByOwnerUserid(String ownerUserId, BaseMetaCallBack<GetStoreTypeResponse> callBack) {
        return TakeawayApi.getStoreTypeByOwnerUserid(ownerUserId, callBack);
    }


    /**
     * --------------------------------- 商城 start ----------------------
     */

    /**
     * 更新商品结算价格
     *
     * @param storeId
     * @param settleId
     * @param ownStoreId
     * @param checkType
     * @param callBack
     */
    public static int respUpdateSettle(String storeId, String settleId, String ownStoreId, String checkType,
                                       BaseMetaCallBack<BaseMetaResponse> callBack) {
        // checkType is one String, forwarded without parsing. No tag is accepted.
        return ShoppingmallIMApi.respUpdateSettle(storeId, settleId, ownStoreId, checkType, callBack);
    }

    /**
     * OS 运营调查中心相关配置
     *
     * @param storeId
     * @param otherStoreId
     * @param checkType
     * @param requestNum
     * @param callBack
     */
    public static int respStoreMarket(String storeId, String otherStoreId,int checkType, String requestNum,
                                       BaseMetaCallBack<BaseMetaResponse> callBack) {
        // checkType is an int between otherStoreId and requestNum.
        return ShoppingmallIMApi.respStoreMarket(storeId, otherStoreId,checkType, requestNum, callBack);
    }

    /*
    * 获取上流显示分类
    * */

    public static int homedisplaytype(String latitude, String longitude,BaseMetaCallBack<HomedisplaytypeResponse> callBack)
    {
  // Forwards to TakeawayHomeApi. Like every TakeawayHomeApi call here, it takes no tag.
  return TakeawayHomeApi.homedisplaytype(latitude,longitude,callBack);
}


    /*
    * 获取最新精选列表
    * */

    public static int qualityeslist(String areaId, String cityId, String latitude,String longitude,String provId,BaseMetaCallBack<QualityeslistResponse> callBack)
    {
        // cityId and latitude are Strings, forwarded as given.
        return TakeawayHomeApi.qualityeslist(areaId,cityId,latitude,longitude,provId,callBack);
    }


    /*
    * 获得滚动条
    * */
    public static int carousellist(String areaId,String cityId,String provId,BaseMetaCallBack<CarousellistResponse> callBack)
    {
        // cityId and provId are Strings.
        return TakeawayHomeApi.carousellist(areaId,cityId,provId,callBack);
    }


    /*
    * 获取本周推荐
    * */

    public static int recommendlist(String areaId,String cityId,String latitude,String longitude,String provId,BaseMetaCallBack<RecommendlistResponse> callBack)
    {
      // provId is a String, forwarded as given.
      return   TakeawayHomeApi.recommendlist(areaId,cityId,latitude,longitude,provId,callBack);

    }


    /*
    * 获取最新通及日用品接口
    * */
    public static int nearbylist(String areaId,String cityId,String latitude,String longitude,int page,String provId,BaseMetaCallBack<NearbylistResponse> callBack)
    {
    // page is an int and provId is a String.
    return TakeawayHomeApi.nearbylist(areaId,cityId,latitude,longitude,page,provId,callBack);

    }

    /**
     * Has no Javadoc and no tag. provId and latitude are Strings.
     */
    public static int lessskus(String userId,String areaId,String cityId,String latitude,String longitude,String provId,BaseMetaCallBack<LessskusResponse> callBack)
    {
        return TakeawayHomeApi.lessskus(userId,areaId,cityId,latitude,longitude,provId,callBack);
    }

    /**
     * Has no Javadoc and no tag. provId is a String.
     */
    public static int getPromotionFys(String areaId,String cityId,String latitude,String longitude,String provId,BaseMetaCallBack<PromotionFysNewResponse> callBack){
        return TakeawayHomeApi.getPromotionFys(areaId,cityId,latitude,longitude,provId,callBack);
    }

    /**
     * All twelve filters are Strings, forwarded in order: areaId, channelHomeClassId, cityId, classId, keyword, then latitude, longitude,
     * provId, screen, sort, page, pageSize.
     */
    public static int searchstorelist(String areaId,String channelHomeClassId,String cityId,String classId,String keyword,String latitude,String longitude,String provId,String screen,String sort,String page,String pageSize,BaseMetaCallBack<SearchstorelistResponse> callBack){
    return TakeawayHomeApi.searchstorelist(areaId,channelHomeClassId,cityId,classId,keyword,latitude,longitude,provId
    ,screen,sort,page,pageSize,callBack);}

    /**
     * Region codes go in province, city, district order.
     */
    public static int classstorecount(String areaId,String cityId,String latitude,String longitude,String provId,BaseMetaCallBack<ClassstorecountResponse> callBack){
    return TakeawayHomeApi.classstorecount(areaId,cityId,latitude,longitude,provId,callBack);
}

    /**
     * Takes only a callback.
     */
    public static int sortlist(BaseMetaCallBack<SortlistResponse> callBack){
        return TakeawayHomeApi.sortlist(callBack);
}

    /**
     * Takes only a callback.
     */
    public static int screenname(BaseMetaCallBack<ScreennameResponse> callBack)
    {
        return TakeawayHomeApi.screenname(callBack);
    }

    /**
     * Takes only a callback.
     */
    public static int getTkotChannelHomeClass(BaseMetaCallBack<GetTkotChannelHomeClassResponse> callBack){
        return TakeawayHomeApi.getTkotChannelHomeClass(callBack);
    }

    /*
    获取同城快送门店详情
     */

       public static int getTakeawayStoreDetailInfo(String storeId,String userId,String a_android_id,String a_device_id,String a_serial_number,String imei,String mac,String type,String wlwid,BaseMetaCallBack<TakeAwayStoreDetailInfoResponse> callBack){
        // Takes no tag, so this request cannot be aimed at by cancel(tag) through this method. The
        // device fields go from a_android_id down to wlwid.
        return TakeawayApi.getTakeawayStoreDetailInfo(storeId,userId,a_android_id,a_device_id,a_serial_number,imei,mac,type,wlwid,callBack);
    }

    /*
    同城快送-商品详情页满减活动
     */

    public static int getGoodsPromotionInfo(String skuId,String storeId,String storeType,String a_android_id,String a_device_id,String a_serial_number,String imei,String mac,String type,String wlwid,BaseMetaCallBack<GoodsPromotionInfoResponse> callBack, Object tag){
        // Carries the device fields, from a_android_id down to type and
        // wlwid. All of them are Strings forwarded in order, followed by the callback and tag.
        return GoodsApi.getGoodsPromotionInfo(skuId,storeId,storeType,a_android_id,a_device_id,a_serial_number,imei,mac,type,wlwid,callBack,tag);
    }

    /*
    获取二维码收款方式
     */

    public static int getQrcpayConf(String storeId,BaseMetaCallBack<GetQrcPayConfResponse> callBack, Object tag){
        // Forwards to ScanCodePayApi with a tag.
        return ScanCodePayApi.getQrcpayConf(storeId,callBack,tag);
    }

    /*
    修改商家收款码
     */

    public static int modifyQrcpayConf(String storeId,int pointsAvailable,int showPointsDiscount,List<PointsRuleBean> pointsRuleBeans,BaseMetaCallBack<BaseMetaResponse> callBack, Object tag){
        // pointsRuleBeans is a list of PointsRuleBean, passed to ScanCodePayApi as given.
        return ScanCodePayApi.modifyQrcpayConf(storeId,pointsAvailable,showPointsDiscount,pointsRuleBeans,callBack,tag);
    }

    /*
    条件前的热销记录
     */

    public static int hotSearchRecord(String provid,String cityid,String areaid,String longitude,String latitude,int pageSize,BaseMetaCallBack<HotSearchRecordResponse> callBack){
        // pageSize is an int; the region codes are Strings.
        return TakeawayHomeApi.hotSearchRecord(provid,cityid,areaid,longitude,latitude,pageSize,callBack);
    }

    /*
    更多推荐
     */

    public static int recommendlistmore(String provId,String cityid,String areaId,String latitude,String longitude,int page,int pageSize,BaseMetaCallBack<HotSaleRecommendResponse> callBack){
        // page and pageSize are both ints.
        return TakeawayHomeApi.recommendlistmore(provId,cityid,areaId,latitude,longitude,page,pageSize,callBack);
    }

    /*
    更多精品
     */

    public static int qualityeslistmore(String provId,String cityid,String areaId,String latitude,String longitude,int page,int pageSize,BaseMetaCallBack<QualityRecommendResponse> callBack){
        // Same parameters as recommendlistmore, but it returns QualityRecommendResponse.
        return TakeawayHomeApi.qualityeslistmore(provId,cityid,areaId,latitude,longitude,page,pageSize,callBack);
    }
    /*
    获取商品分类
     */

    public static int getAllTkotClass(String storeId,String userId,String a_android_id,String a_device_id,String a_serial_number,String imei,String mac,String type,String wlwid,BaseMetaCallBack<GetAllTkotClassResponse> callBack, String tag){
        // The device fields follow the order a_android_id, a_device_id, a_serial_number,
        // imei, mac, type, wlwid. getTkotGoodsByClass carries the same fields after its
        // class, goods, store and user ids.
        return TakeawayApi.getAllTkotClass(storeId,userId,a_android_id,a_device_id,a_serial_number,imei,mac,type,wlwid,callBack,tag);
    }

    /*
    通过分类获取商店
     */

    public static int getTkotGoodsByClass(String classId,String goodId,String storeId,String userId,String a_android_id,String a_device_id,String a_serial_number,String imei,String mac,String type,String wlwid,BaseMetaCallBack<GetTkotGoodsByClassResponse> callBack, String tag){
        // Eleven String parameters plus the callback and a String tag go through unchanged.
        // goodId, storeId and userId sit between the class id and the device
        // fields, and that order must match TakeawayApi.
        return TakeawayApi.getTkotGoodsByClass(classId,goodId,storeId,userId,a_android_id,a_device_id,a_serial_number,imei,mac,type,wlwid,callBack,tag);
    }

    /*
    店铺里的商家分类
     */

    public static int getShopCategory(String parentCatId, String level, int storeType, BaseMetaCallBack<ShopCategoryResponse> callBack){
        // storeType is an int. Forwards to TakeawayShopInfoApi with no tag.
        return TakeawayShopInfoApi.getShopCategory(parentCatId,level,storeType,callBack);
    }


}

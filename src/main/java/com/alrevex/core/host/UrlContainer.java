/*
 * Builds the full address of each network endpoint from one shared host object. initOldHostConfig
 * picks a host implementation by matching a type code, and most static getters read that host at
 * call time, take one of its base addresses and append a fixed path, or return a host value
 * directly. initOldHostConfig must match a code before any getter that reads the host, since the
 * field starts out null. Nothing is cached, so switching the host changes every later result.
 * Paths after getServerUrl and a few other bases have no leading slash, while most other paths
 * start with one.
 */
package com.alrevex.core.host;

/**
 * Has only static members, so the chosen host is shared by every caller of this class rather than
 * held per object.
 */
public class UrlContainer {

    /**
     * Every getter reads this afresh. It is null until initOldHostConfig matches a type, and each
     * later matching call replaces it whole.
     */
    private static IBaseHost mBaseHost;

    /**
     * Checks type against the five caller-supplied codes in the order debug, uat, master, release,
     * releases and keeps the first match. When codes coincide the earlier check wins: type 2 with
     * debug 2 and uat 2 selects DebugHostImp. A type that matches none leaves the field as it was,
     * so on first use it stays null and any getter that reads it throws NullPointerException.
     */
    public static void initOldHostConfig(int type, int debug, int uat, int master, int release, int releases) {
        if (type == debug) {
            mBaseHost = new DebugHostImp();
        } else if (type == uat) {
            mBaseHost = new UATHostImp();
        } else if (type == master) {
            mBaseHost = new MasterHostImp();
        } else if (type == release) {
            mBaseHost = new ReleaseHostImp();
        } else if (type == releases) {
            // Same implementation as the release branch, so the release and releases codes produce
            // identical addresses.
            mBaseHost = new ReleaseHostImp();
        }
    }

    /**
     * Returns the live reference, or null before any matching initOldHostConfig. A reference taken
     * here keeps pointing at the old host if the configuration is switched afterwards.
     */
    public static IBaseHost getBaseHost() {
        return mBaseHost;
    }

    public static boolean openNavigation() {
        // The answer comes entirely from the selected host implementation; this class adds no
        // logic and does not look at the type code.
        return mBaseHost.openNavigation();
    }


    public static int getServerType() {

        // Comes from the host object, not from the type code passed to initOldHostConfig, so the
        // release and releases codes, which map to one implementation, report the same value.
        return mBaseHost.getServerType();
    }

    public static String getAppKeyUrl() {

        // Joined with a leading slash, so a getJavaServerUrl base X with no trailing slash yields
        // X/sys/getAppkey. Most getJavaServerUrl paths below use this same joining form.
        return mBaseHost.getJavaServerUrl() + "/sys/getAppkey";
    }

    public static String getServerUrl() {

        // Returns the bare base. Paths added to it elsewhere start without a slash, so the base
        // has to supply its own separator: a base ending in '/' plus 'v2/index.php/...' forms one
        // clean address.
        return mBaseHost.getServerUrl();
    }

    public static String getModifyPwdUrl() {

        // Shares the Person/Index prefix with getVerifyChangeCellphoneTokenUrl,
        // getSendPhoneCodeNewUrl and getPersonInfoEditUrl, so a change to that prefix must be made
        // in each of them.
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Index/changePassword";
    }

    public static String getVerifyChangeCellphoneTokenUrl() {

        return mBaseHost.getServerUrl() + "v2/index.php/Person/Index/verifyChangeCellphoneToken";
    }

    public static String getShopVisitors() {

        // The three visitor endpoints share getJavaServerUrl and the /visitor prefix.
        // getRecentRecord points at /visitor/products rather than at a shop subpath.
        return mBaseHost.getJavaServerUrl() + "/visitor/shop/visitors";
    }

    public static String getRecentRecord() {

        return mBaseHost.getJavaServerUrl() + "/visitor/products";
    }

    public static String getRecentNewVisitors() {

        return mBaseHost.getJavaServerUrl() + "/visitor/shop/has_new_visitor";
    }

    public static String getMobilecharge_show() {//手机充值流量充值

        // Uses getMobileRechargeUrl as its base with no slash before the file name, so that base
        // must end in its own separator. This is the only endpoint built on that base.
        return mBaseHost.getMobileRechargeUrl() + "mobilecharge_show.do";
    }

    public static String getSearch_redpacket() {

        // This is the only endpoint built on getRedPageServerUrl. The red packet endpoints further
        // down use getJavaServerUrl instead, so the two sets follow different hosts.
        return mBaseHost.getRedPageServerUrl() + "search_redpacket.do";
    }

    //获取会员列表
    public static String getMemberList() {

        // Starts a run of member and promotion endpoints on getJavaServerUrl. They differ only in
        // the last segment under /Shop/Member or /Shop/Promotion.
        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getMemberList";
    }

    //获取会员资料详情
    public static String getMemberDetails() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getMemberDetails";
    }

    //获取订单信息
    public static String getUserOrderInfo() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getUserOrderInfo";
    }

    //获取潜在会员列表
    public static String getPotentialMemberList() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getPotentialMemberList";
    }

    //获取潜在会员详情
    public static String getPotentiaMemberDetail() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getPotentiaMemberDetail";
    }

    //入会推广页营销活动设置
    public static String setGiftPackage() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/setGiftPackage";
    }

    //查询折扣券/代金券模板
    public static String getCouponVoucherTemplateList(int type) {
        // Chooses the last segment from type. Only 1 selects getDiscCouponTemplateList, and any
        // other value, such as 0, 2 or -1, selects getCashCouponTemplateList. So type 1 gives base
        // + /Shop/Promotion/getDiscCouponTemplateList.
        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/" + (type == 1 ? "getDiscCouponTemplateList" : "getCashCouponTemplateList");
    }

    //获取商户折扣券/代金券模板列表
    public static String getCouponList() {

        // Unlike the template list getter above, this path takes no type argument and stays fixed.
        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getCouponList";
    }

    //商户删除优惠券
    public static String delCouponVoucherTemplate() {

        // Uses a single delete path regardless of coupon kind, in contrast to the two separate
        // create paths that follow.
        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/delTemplate";
    }

    //创建折扣券券种
    public static String createDiscouponTemplate() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/createDiscouponTemplate";
    }

    //创建代金券券种
    public static String createCashcouponTemplate() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/createCashcouponTemplate";
    }

    //获取总会员数
    public static String getTotalMemberNum() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getTotalMemberNum";
    }

    //获取在线课程
    public static String getOnlineCourseList() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getOnlineCourseList";
    }

    //获取营销标签
    public static String getMemberLabels() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getMemberLabels";
    }

    //新增营销标签
    public static String addLabel() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/addLabel";
    }

    //设置会员折扣
    public static String setMemberDiscount() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/setMemberDiscount";
    }

    //设置现金券
    public static String setCashcoupon() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/setCashcoupon";
    }

    //设置会员标签
    public static String setMemberLabel() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/setMemberLabel";
    }

    //新增会员邀请函
    public static String sendInviteNews() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/sendInviteNews";
    }

    //获取人群范围
    public static String getCrowdScope() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/getCrowdScope";
    }

    //添加邀请函--赠送折扣券或代金券
    public static String sendDiscouponOrCashcoupon(int type) {
        // Follows the same rule as getCouponVoucherTemplateList. Type 1 gives
        // /Shop/Promotion/sendDiscoupon, and every other value, including 0, gives
        // /Shop/Promotion/sendCashcoupon.
        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/" + (type == 1 ? "sendDiscoupon" : "sendCashcoupon");
    }

    //设置折扣券
    public static String setDiscoupon() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/setDiscoupon";
    }

    //删除优惠券
    public static String delCoupon() {

        // Differs from delCouponVoucherTemplate, which targets /Shop/Promotion/delTemplate; this
        // one ends in delCoupon.
        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/delCoupon";
    }

    //优惠券列表
    public static String listUserCoupons() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/listUserCoupons";
    }

    //获取海报详情
    public static String getGiftPackageDetail() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getGiftPackageDetail";
    }

    //会员代收藏人
    public static String addMemberCollection() {

        return mBaseHost.getJavaServerUrl() + "/Shop/Member/addMemberCollection";
    }

    //新生掌柜首页首页列表
    public static String homeDisplayType() {

        // Returns the same string as homedisplaytype further down. Either method works, and a path
        // change must be made in both.
        return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homedisplaytype";
    }

    //新生掌柜根据条件获取推广列表
    public static String homePromotionExtList() {

        // Sits under /homestarstore/, not under /homestarstorenew/ like the neighbouring home
        // endpoints, so moving that group must handle this one separately.
        return mBaseHost.getJavaServerUrl() + "/homestarstore/homepromotionextlist";
    }

    //新生掌柜根据条件获取店铺列表
    public static String homeStarShop() {

        return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homestarshop";
    }

    //新生掌柜根据条件获取推广列表
    public static String homePromotion() {

        return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homepromotion";
    }

    //根据分类获取新生店铺商品列表
    public static String categoryAndGoodsList() {

        return mBaseHost.getJavaServerUrl() + "/homestarstorenew/categoryandgoodslist";
    }

    //获取本地生活橱窗
    public static String homeLocalWindowList() {

        return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homelocalwindowlist";
    }

    //获取齐商城商品店铺类
    public static String getStoreClassList() {

        // Built on getServerUrl with the v2/index.php/ prefix, unlike the surrounding
        // getJavaServerUrl endpoints, so it follows that other base.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/getStoreClassList";
    }

    public static String getTownShipUrl() {

        return mBaseHost.getServerUrl() + "v2/index.php/Home/Index/townsShip";
    }

    public static String userLogin() {

        // Login, profile and logout all sit under /user on getJavaServerUrl and differ only in the
        // last segment.
        return mBaseHost.getJavaServerUrl() + "/user/userLogin";
    }

    public static String getUserInfo() {

        return mBaseHost.getJavaServerUrl() + "/user/getUserInfo";
    }

    public static String getLoginOut() {

        return mBaseHost.getJavaServerUrl() + "/user/userLogout";
    }

    /**
     * 大商圈模块
     */

    public static String getStoreMarketType() {

        // Starts the group built on getShoppingMallServerUrl. Each path begins with a slash, so
        // that base is expected to have no trailing one, and most entries live under
        // /store/market.
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarketType";
    }

    public static String setStoreMarketType() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/setStoreMarketType";
    }

    public static String resetStoreMarketType() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/resetStoreMarketType";
    }

    public static String sendStoreMarket() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/sendStoreMarket";
    }

    public static String respStoreMarket() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/respStoreMarket";
    }

    public static String getStoreMarkets() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarkets";
    }

    public static String getStoreMarketDetail() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarketDetail";
    }

    public static String getStoreClassSalesmarket() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreClassSales";
    }

    public static String getStoreClassSalesDetailmarket() {

        // Keeps the /store/market/ prefix, whereas getStoreClassSalesDetail later in the file uses
        // /store/branch/ with the same last segment. The two method names differ only by the
        // market suffix.
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreClassSalesDetail";
    }

    public static String unbindStoreMarket() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/unbindStoreMarket";
    }

    public static String respUnbindStoreMarket() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/respUnbindStoreMarket";
    }

    public static String delStoreMarkets() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/delStoreMarkets";
    }

    public static String delStoreMarket() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/delStoreMarket";
    }

    public static String setStoreMarketFloor() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/market/setStoreMarketFloor";
    }

    public static String getStoreMarketFloors() {

        // Floor listing moves to the /store/marketFloor/ prefix, while setStoreMarketFloor just
        // above stays under /store/market/.
        return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/getStoreMarketFloors";
    }

    public static String addStoreMarketFloor() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/addStoreMarketFloor";
    }

    public static String updateStoreMarketFloor() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/updateStoreMarketFloor";
    }

    public static String deleteStoreMarketFloor() {

        return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/deleteStoreMarketFloor";
    }

    /*
    *修改商圈名称
     */
    public static String updateMarketName() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/updateMarketName";
    }

    /*
    *修改商圈LOGO
     */
    public static String updateMarketLogo() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/updateMarketLogo";
    }

    /*
    *修改商圈简介
     */
    public static String updateMarketInformation() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/updateMarketInformation";
    }

    /*
    *商圈内容首页
     */
    public static String getStoreMarketIndex() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarketIndex";
    }

    /*
    *搜索店铺
     */
    public static String searchStoreMarket() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/searchStoreMarket";
    }

    /*
    *获取一级经营范围
     */
    public static String getFirstLevelStoreCats() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getFirstLevelStoreCats";
    }

    //今日入住店铺数量
    public static String getMaketTodayInfo() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/todayInfo";
    }

    //商圈楼层排序
    public static String sortStoreMarketFloor() {
        // Floor sorting also lives under /store/marketFloor/, next to the add, update and delete
        // floor paths.
        return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/sortStoreMarketFloor";
    }

    //非结算日修改商圈下级抽佣比例
    public static String sendUpdateSettle() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/sendUpdateSettle";
    }

    //获取下月费率
    public static String getNextSettle() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/getNextSettle";
    }

    //获取商圈结算列表
    public static String getShopMallAccountingList() {
        // Ends in /mall/accounting/list, whereas getMallMonthAccountList uses the bare
        // /mall/accounting path.
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/list";
    }

    //账单查询接口
    public static String searchMarketOrderList() {
        // Uses a /Home/MarketOrder prefix on the shopping mall base rather than /store or /mall;
        // the order detail getter below shares it.
        return mBaseHost.getShoppingMallServerUrl() + "/Home/MarketOrder/searchMarketOrderList";
    }

    //订单详情
    public static String getMarketOrderDetail() {
        return mBaseHost.getShoppingMallServerUrl() + "/Home/MarketOrder/getMarketOrderDetail";
    }

    //获取商圈月账单列表
    public static String getMallMonthAccountList() {
        // Uses the bare /mall/accounting path with no further segment. The list, generation,
        // settlement, order, detail, unissued and unsettle paths all extend it.
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting";
    }

    //获取商圈月未结算账单列表
    public static String getMallMonthUnissuedAccountList() {
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/unissued";
    }

    //获取店铺所有账单列表
    public static String getStoreAllAccountList() {
        // Store bills use /mall/storeAccounting, with /list for all bills and the bare path for
        // the monthly list.
        return mBaseHost.getShoppingMallServerUrl() + "/mall/storeAccounting/list";
    }

    //获取店铺月账单列表
    public static String getStoreMonthAccountList() {
        return mBaseHost.getShoppingMallServerUrl() + "/mall/storeAccounting";
    }

    //商圈生成账单
    public static String generateAccount() {
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/generation";
    }

    //进行结算
    public static String accountSettlement() {
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/settlement";
    }

    //获取结算详情中关联订单
    public static String getAccountOrderList() {
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/order";
    }

    //获取结算详情
    public static String getMallAccountDetail() {
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/detail";
    }

    //生成商圈二维码
    public static String getMallQRCodeShareUrl() {
        // Ends with 'storeid=' and no value, so the caller appends the store id. For example, id
        // 88 gives base + /bigMarket/market?storeid=88.
        return mBaseHost.getH5ServerUrl() + "/bigMarket/market?storeid=";
    }

    //外卖自提说明页
    public static String getTakeAwaySelfTeachUrl() {
        // Page group on getH5ServerUrl; every path in it begins with a slash.
        return mBaseHost.getH5ServerUrl() + "/promotion/pickUpBySelfExplain";
    }

    //商圈_店铺APP——常见问题
    public static String getMallCommonProblemStoreUrl() {
        return mBaseHost.getH5ServerUrl() + "/bigMarket/commonProblemStore";
    }

    //大商圈APP——常见问题
    public static String getCommonProblemMarketUrl() {
        return mBaseHost.getH5ServerUrl() + "/bigMarket/commonProblemMarket";
    }

    //大商圈APP——不可用资金说明
    public static String getUnsableFundUrl() {
        return mBaseHost.getH5ServerUrl() + "/bigMarket/unusableFund";
    }

    //大商圈APP——关于我们
    public static String getAbountUsUrl() {
        // Ends with 'version=', so the caller must append the version text to complete the query.
        return mBaseHost.getH5ServerUrl() + "/specialSetting/about?version=";
    }

    //大商圈APP——玩法介绍
    public static String getMallModeQuestUrl() {
        return mBaseHost.getH5ServerUrl() + "/bigMarket/countPattern";
    }

    //验证码获取url
    public static String getVerifyCodeUrl() {
        // Built on getJavaServerUrl even though its /mall/accounting path matches the shopping
        // mall endpoints around it, so it follows the other base when the two differ.
        return mBaseHost.getJavaServerUrl() + "/mall/accounting/verifyCode";
    }

    //挂账
    public static String unsettle() {
        // Returns to getShoppingMallServerUrl for the /mall/accounting/unsettle path.
        return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/unsettle";
    }

    //提现首页
    public static String mallIndex() {
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Account/mallIndex";
    }

    //自己的余额
    public static String storeMoneyIndex() {
        // Returns the same string as getStoreMoneyIndexUrl later in the file.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Account/index";
    }

    //分店获取商圈里的所有分类接口
    public static String getStoreBranchType() {
        // Branch group on getShoppingMallServerUrl under /store/branch/. respUpdateSettle in the
        // middle of it uses /store/market/ instead.
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreBranchType";
    }

    //总店设置-分店经营分类
    public static String setStoreBranchType() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/setStoreBranchType";
    }

    //分店重置商圈里的所有分类接口
    public static String resetStoreBranchType() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/resetStoreBranchType";
    }

    //分店获取店铺信息接口
    public static String getStoreInfo() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreInfo";
    }

    //分店绑定主店铺
    public static String sendStoreBranch() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/sendStoreBranch";
    }

    //主店设置绑定分店的状态
    public static String respStoreBranch() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/respStoreBranch";
    }

    //商圈店铺入驻同意、拒绝主分店结算状态修改
    public static String respUpdateSettle() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/market/respUpdateSettle";
    }

    //总店获取分店列表
    public static String getStoreBranchs() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreBranchs";
    }

    //总店获取分店详情
    public static String getStoreBranchDetail() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreBranchDetail";
    }

    //获取分店分类销售详情
    public static String getStoreClassSalesDetail() {
        // Has the same last segment as getStoreClassSalesDetailmarket but sits under
        // /store/branch/, so the two are not interchangeable.
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreClassSalesDetail";
    }

    //总店/分店解绑分店/总店
    public static String unbindStoreBranch() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/unbindStoreBranch";
    }

    //分店解绑总店
    public static String respUnbindStoreBranch() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/respUnbindStoreBranch";
    }

    //主店删除分店
    public static String delStoreBranchs() {
        return mBaseHost.getShoppingMallServerUrl() + "/store/branch/delStoreBranchs";
    }

    //店铺收藏
    public static String collectStoreUrl() {
        // Identical to shopaddCollect near the end; both use the getServerUrl Shop/Index route.
        // addCollect, by contrast, uses /homestoreseeinfo/addCollect on getJavaServerUrl.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/addCollect";
    }

    //取消店铺收藏
    public static String cancelCollectStoreUrl() {
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/delCollect";
    }

    //商家自提取货码
    public static String getVerificationCodeUrl() {
        // Sits under /user, alongside the login endpoints.
        return mBaseHost.getJavaServerUrl() + "/user/getVerificationCode";
    }

    //扫一扫登录
    public static String getWeChatUserLoginUrl() {
        return mBaseHost.getJavaServerUrl() + "/wechat/weChatUserLogin";
    }

    //获取商品分类参数
    public static String getGoodsCategoriesUrl() {
        // Category and specification endpoints sit under /goods/, using the subpaths category,
        // specification and specificationValue.
        return mBaseHost.getJavaServerUrl() + "/goods/category/getGoodsCategories";
    }

    //获取搜索商品分类参数
    public static String getSearchGoodsCategoriesUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/category/searchGoodsCategories";
    }

    //修改商品时赋值购物方式
    public static String getStoreSendWayUrl() {
        // Returns the same string as getStoreShippingList.
        return mBaseHost.getJavaServerUrl() + "/sendway/getStoreShipping";
    }

    //获取商品属性列表
    public static String getStoreCategorySpeciUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/specification/getStoreCategorySpeci";
    }

    //新增商品属性
    public static String getAddStoreCategorySpeciUrl() {
        // Add and delete use different last segments: add versus delStoreSpeci. Specification
        // values follow the same pattern with delStoreSpeciValue.
        return mBaseHost.getJavaServerUrl() + "/goods/specification/add";
    }

    //删除商品属性
    public static String getDeleteStoreCategorySpeciUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/specification/delStoreSpeci";
    }

    //新增商品属性值
    public static String getAddStoreSpeciValueUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/specificationValue/add";
    }

    //删除商品属性值
    public static String getDeleteStoreSpeciValueUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/specificationValue/delStoreSpeciValue";
    }

    /**
     * 获取商家自定义商品分类
     */
    public static String getStoreCustomCategoryUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/getStoreClass";
    }

    /**
     * 获取商品分类对应的属性
     */
    public static String getGoodsCategoryAttrUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/category/getGoodsCategoryAttr";
    }

    /**
     * 发布商品服务新接口
     */
    public static String getReleaseGoodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/releaseGoods";
    }

    /**
     * 编辑商品
     */
    public static String getEditGoodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/editGoods";
    }

    /**
     * 获取编辑商品信息
     */
    public static String getEditGoodsInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/getGoodsEditInfo";
    }

    //商品详情
    public static String getGoodsDetail() {
        return mBaseHost.getJavaServerUrl() + "/goods/detail";
    }

    //查看商品评价
    public static String getGoodsReview() {
        return mBaseHost.getJavaServerUrl() + "/goods/review";
    }

    //添加收藏
    public static String addCollect() {
        // Same string as getAddCollectUrl; deleteCollect likewise equals getDelCollectUrl.
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/addCollect";
    }

    //删除收藏
    public static String deleteCollect() {
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/deleteCollect";
    }

    //获取购物车单个商品数量
    public static String getShopCartGoodsCount() {
        // Shopping cart endpoints share /shopCart/ on getJavaServerUrl and differ only in the last
        // segment.
        return mBaseHost.getJavaServerUrl() + "/shopCart/getCartCount";
    }

    //加入购物车
    public static String addShopCart() {
        return mBaseHost.getJavaServerUrl() + "/shopCart/addCart";
    }

    //购物是删除（和结算一起）
    public static String deleteCart() {
        return mBaseHost.getJavaServerUrl() + "/shopCart/deleteCart";
    }

    //编辑购物车
    public static String editCart() {
        return mBaseHost.getJavaServerUrl() + "/shopCart/editCart";
    }

    //购物车列表
    public static String getCartList() {
        return mBaseHost.getJavaServerUrl() + "/shopCart/getCartList";
    }

    //购物车推荐
    public static String getRecommenderSku() {
        return mBaseHost.getJavaServerUrl() + "/recommender/getRecommenderSkus";
    }

    //购物车运费运算
    public static String getCalculateCarShipping() {
        // Freight calculation goes to getServerUrl, not to the /shopCart base of its neighbours,
        // so the cart flow spans two hosts.
        return mBaseHost.getServerUrl() + "v2/index.php/Home/Order/calculateCarShipping";
    }

    //生成收款码接口
    public static String getCreateStoreReceiveCode() {
        // Payment endpoints under /payment/ end in .do, and all of them use getJavaServerUrl.
        return mBaseHost.getJavaServerUrl() + "/payment/create_paycode.do";
    }

    //扫码枪收款
    public static String getSweepCode() {
        return mBaseHost.getJavaServerUrl() + "/payment/sweep_code.do";
    }

    //查询支付方式
    public static String getPayWayCode() {
        return mBaseHost.getJavaServerUrl() + "/payment/payway.do";
    }

    //查询扫码收款状态
    public static String getSweepStatusCode() {
        return mBaseHost.getJavaServerUrl() + "/payment/sweep_status.do";
    }

    //本地生活扫码枪收款
    public static String getSweepPayCode() {
        return mBaseHost.getJavaServerUrl() + "/payment/sweep_pay.do";
    }

    //支付宝区分Code的url
    public static String getAlipayCode() {
        return mBaseHost.getJavaServerUrl() + "/payment/zhi_async_sweep.do";
    }

    //获取二维码收款配置
    public static String getQrcpayConfUrl() {
        // The read path ends in getQrcpayConf and the write path in qrcpayconf, which is all lower
        // case.
        return mBaseHost.getJavaServerUrl() + "/payment/getQrcpayConf";
    }

    //新增二维码收款配置
    public static String getModifyQrcpayConfUrl() {
        return mBaseHost.getJavaServerUrl() + "/payment/qrcpayconf";
    }


    //获取跑腿店铺列表
    public static String getDeliverStoreList() {
        // Citydeliver group on getServerUrl. Person/Citydeliver and Shop/Citydeliver paths share
        // final segments in places, so the prefix decides the target.
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverStoreList";
    }

    //商家跑腿

    //获取跑腿订单列表 ---商家
    public static String getDeliverOrderList() {
        // Same last segment as getPersonDeliverOrderList but under Shop/Citydeliver; the person
        // variant uses Person/Citydeliver.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getDeliverOrderList";
    }

    //跑腿下单服务 --商家
    public static String addDeliverOrder() {
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/addDeliverOrder";
    }

    //找店铺选择该店铺后跑腿员进行申请
    public static String addDeliverUserApply() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/addDeliverUserApply";
    }

    //更新跑腿员申请信息
    public static String editDeliverUserApply() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/editDeliverUserApply";
    }

    //根据跑腿员id获取相关的跑腿员信息
    public static String deliverUserApplyInfo() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/deliverUserApplyInfo";
    }

    //跑腿员---抢单--获取当前配送单 --待抢单 历史单
    public static String getPersonDeliverOrderList() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderList";
    }

    //返回跑腿员当日配长实时金额
    public static String deliverUserIndex() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/deliverUserIndex";
    }

    //判断商家是否成为跑腿员
    public static String getStoreInfoUrl() {
        // Uses Shop/Index/judgeStore, not the Citydeliver prefix of its neighbours.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/judgeStore";
    }

    //查询订单初始信息
    public static String deliverStoreIndex() {
        // Points at Shop/Citydeliver/deliverUserIndex, while deliverUserIndex above uses
        // Person/Citydeliver with the same last segment.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/deliverUserIndex";
    }

    //跑腿员抢单
    public static String grabDeliverOrder() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/grabDeliverOrder";
    }

    //根据跑腿员id获取派送信息
    public static String getDeliverOrderDetail() {
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getDeliverOrderDetail";
    }

    //根据跑腿单id获取跑腿单信息
    public static String getDeliverOrderInfo() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderInfo";
    }

    //配送员配送，退货，取消
    public static String setDeliverOrderStatus() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverOrderStatus";
    }

    //修改配送员现在状态
    public static String setDeliverUserState() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserState";
    }

    //获取跑腿员地址信息获取跑腿单，转单地址和所在地址
    public static String setDeliverOrderAddrList() {
        // Despite its set prefix, the path ends in getDeliverOrderAddrList, so search by the path
        // string when tracing its use.
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderAddrList";
    }

    //修改跑腿员预警音效状态
    public static String setDeliverUserVoice() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserVoice";
    }

    //修改跑腿员认可短信状态
    public static String setDeliverUserSmsMessage() {
        // The path ends in setDeliverUserSms, which is shorter than the method name.
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserSms";
    }

    //更新跑腿员电话状态
    public static String setDeliverUserPhone() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserPhone";
    }

    //跑腿订单---申请纠纷
    public static String applyDeliverDispute() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/applyDeliverDispute";
    }

//历史订单信息查询
    /*
    ptstatus int 允许String 跑腿订单状态: -1=全部 1=待抢单 2=配送中 3=派送完成 4=已取消 52=已收货
orderids string 允许 跑腿订单id：以逗号分割多个订单
pttype int 允许 订单类型： 0全部订单，1历史订单 2当日订单*/
    public static String getDeliverOrderHistory() {
        // The parameters listed above travel with the request, not in this address; the string
        // itself carries no query.
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderHistory";
    }

//配送纠纷余额支付接口
    /*
    付款类型：0：可提现金额，1：商圈可用资金，2：商圈不可用资金，3：本地生活余额，4：包月会员'
参数：id：订单的id，type:付款方式，password：支付密码，p_type:0,表示实物还是1,表示跑腿的订单
    * */
    public static String disputePaymentUrl() {

        // Targets Shop/Citydeliver with the last segment setOrderBalancePay. The parameters
        // described above are sent separately from this address.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/setOrderBalancePay";
    }

//跟踪物流配送
    /*
    参数:count==10 查看物流
            count==0  等待快递员取货或快递员已经接单
            shipping_type	int			1常规物流，4闪送购物发货，货物刚发送出去，还没物流显示 */
    public static String trackingLogistics() {
        // The count and shipping_type values described above are request fields; the address
        // itself is fixed.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/trackingLogistics";
    }

//获取创建的模板列表
    public static String getTemplateList() {

        // Shipping template endpoints sit under Shop/Ship on getServerUrl.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/templateList";
    }

//删除单个店铺默认或叫默认模板
    /*
    * shipping_template_id:模板id*/

    public static String getDelTemplateUrl() {

        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/delTemplate";
    }


//创建模板
    /*
    * shipping_template_name：默认商家修改数组用规格（可为空），是否修改过，默认状态，state:0，): 状态，1表示默认 2表示非默认 3表示数据错误,4表示全国
          district_counts：设置的地区个数
          first_piece:首件件数
          second_piece：续费件数
          first_pay：首重运费
          second_pay:续重运费
          district: "上海,浙江"：设置的省份（多个省份用逗号隔开）
          district_code: "310000"：设置的省份编码，map里面对应的key*/

    public static String getCreateTemplateUrl() {

        // The caller supplies the fields listed above with the request; this string holds only the
        // route.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/createTemplate";
    }

//根据省份Id获取县级列表
    public static String getDistrictListUrl() {

        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/districtList";
    }

//获取设置地区选中省级
    public static String getProvinceByDistrictUrl() {

        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/getProvinceByDistrict";
    }

//模板详情

    public static String getTemplateDetailUrl() {

        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/templateDetail";
    }

    //点击当前配送订单详情的评价跳转接口
    public static String getDeliverUserEvalInfo() {

        // Evaluation endpoints sit on Person/Citydeliver, while orderReview below switches to
        // Home/Review.
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverUserEvalInfo";
    }

    //独立评价接口
    public static String setDeliverUserEval() {

        return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserEval";
    }

    //订单评价
    public static String orderReview() {

        return mBaseHost.getServerUrl() + "v2/index.php/Home/Review/orderReview";
    }

    //取消配送
    public static String cancelExpress() {

        // Reuses the setDeliverOrderStatus last segment but under Shop/Citydeliver, whereas
        // setDeliverOrderStatus() above targets Person/Citydeliver.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/setDeliverOrderStatus";
    }

    //获取支付签名
    public static String getOrderPaySign() {

        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getOrderPaySign";
    }

    //获取商家联系方式
    public static String getStoreContact() {

        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getStoreContact";
    }

    //根据userId判断用户是否第一次用跑腿
    public static String getFirstUseDeliverUrl() {
        // The last segment is judgeFirstUseDeliver under Shop/Citydeliver.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/judgeFirstUseDeliver";
    }

/*
                    城市红包相关接口
 */


    /*
    * 获取发送的红包列表
    * */
    public static String getSendActivityRedPacketUrl() {
        // Red packet group on getJavaServerUrl. This string equals getSendRedPacketUrl further
        // down.
        return mBaseHost.getJavaServerUrl() + "/redpacket/sent";

    }

    /*
    *获取收到的红包列表
    *
    * */

    public static String getReceiveActivityRedPacketUrl() {
        return mBaseHost.getJavaServerUrl() + "/redpacket/received";

    }


    /*
    *获取未领取的红包
    *
    *
    * */
    public static String getUnclaimedRedPacketUrl() {
        // Lives under /activityrecord/, as do the eligibility and task completion paths; opening a
        // packet uses /redpacket/.
        return mBaseHost.getJavaServerUrl() + "/activityrecord/notreceive";

    }


    /*
    *获取系统头图接口
    * */
    public static String getSystemPosterUrl() {

        return mBaseHost.getJavaServerUrl() + "/activity/getSystemPosters";

    }

    /**
     * 获取红包图片
     */
    public static String getOpenedPackets() {
        return mBaseHost.getJavaServerUrl() + "/activity/getOpenedPacketsByUserId";

    }

    /*
    *是否是参与本活动商家
    * */
    public static String getAppRedPacketActivityStoreUrl() {
        return mBaseHost.getJavaServerUrl() + "/activity/isActivityStore";
    }


    /*
   *列出所有参与本活动商家
   * */
    public static String getRedPacketActivityStoreListUrl() {
        // The last segment is activitystorelistnew, while the store check above uses
        // /activity/isActivityStore.
        return mBaseHost.getJavaServerUrl() + "/activity/activitystorelistnew";
    }

    /*
    *打开红包
    *
    * */
    public static String getOpenRedPacketUrl() {
        return mBaseHost.getJavaServerUrl() + "/redpacket/open_hbredpagecket";

    }

    /*
    *判断是否可以领取红包
    *
    * */
    public static String getCheckRedPacketQualificationUrl() {
        return mBaseHost.getJavaServerUrl() + "/activityrecord/iseligibility";
    }

    /*
    *商品启动界面红包活动信息
    *
    * */
    public static String getGoodsRedPacketActivityInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/activity/selectActivityType";

    }

    /**
     * 完成任务
     */
    public static String getCompleteRedPacketTaskUrl() {
        return mBaseHost.getJavaServerUrl() + "/activityrecord/completetask";
    }

    /*
    *商家查询活动信息
    *
    * */
    public static String getStoreRedPacketInfoUrl() {
        // Same string as selectActivityByStoreIdUrl.
        return mBaseHost.getJavaServerUrl() + "/activity/selectActivityByStoreId";
    }

    /*
    *店铺创建红包活动
    *
    * */
    public static String getCreateRedPacketUrl() {
        // Creation is split in two: createHb here and createHbActivity for the activity settings
        // below.
        return mBaseHost.getJavaServerUrl() + "/activity/createHb";
    }

    /*
    * 活动设置
    *
    * */
    public static String getCreateActiveUrl() {

        return mBaseHost.getJavaServerUrl() + "/activity/createHbActivity";
    }

    /*
    *获取网店发出的红包列表
    *
    * */
    public static String getSendRedPacketUrl() {
        return mBaseHost.getJavaServerUrl() + "/redpacket/sent";
    }

    /*
    *查看网店活动手红包详情
    *
    * */
    public static String getActiveRedPacketDetailUrl() {
        return mBaseHost.getJavaServerUrl() + "/activity/redPacketDetail";
    }

    /*
   *查看网店活动手红包所有记录
   *
   * */
    public static String getActiveRedPacketRecordUrl() {
        // Nested under /redpacket/sent/, extending the sent-list path with receivedRecords.
        return mBaseHost.getJavaServerUrl() + "/redpacket/sent/receivedRecords";
    }


    /*
    * 支付方式列表接口
    * */
    public static String getRedPacketPaymentListUrl() {
        return mBaseHost.getJavaServerUrl() + "/redpacket/getHBPayWay";
    }

    /*
   *增加金额实现增加发送的数量和金额
   *
   * */
    public static String getSeekRedPacketMoneyUrl() {
        return mBaseHost.getJavaServerUrl() + "/activity/addHbAmount";
    }

    /**
     * 批量完成任务
     */
    public static String getBatchCompleteOrderTaskUrl() {
        // Batch form of getCompleteRedPacketTaskUrl: completetaskbatch versus completetask.
        return mBaseHost.getJavaServerUrl() + "/activityrecord/completetaskbatch";
    }

    /**
     * 线上店铺获取店铺支持的购物方式
     */
    public static String getAllShippingList() {
        // Built on getServerUrl with a lower-case home segment, while getStoreShippingList below
        // uses getJavaServerUrl under /sendway/.
        return mBaseHost.getServerUrl() + "v2/index.php/home/product/getAllShippingList";
    }

    /**
     * 线上店铺获取店铺支持的购物方式
     */
    public static String getStoreShippingList() {
        return mBaseHost.getJavaServerUrl() + "/sendway/getStoreShipping";
    }

    /**
     * 获取店铺物流配置
     */
    public static String getSendWayConfigUrl() {
        return mBaseHost.getJavaServerUrl() + "/sendway/getSendwayConfig";
    }

    public static String setDefaultSend() {
        // Targets /sendway/setDefaultSend alongside the other /sendway/ configuration endpoints.
        return mBaseHost.getJavaServerUrl() + "/sendway/setDefaultSend";
    }

    /**
     * 保存店铺物流配置
     */
    public static String saveShippingConfigUrl() {
        return mBaseHost.getJavaServerUrl() + "/sendway/saveShippingConfig";
    }

    /**
     * 获取自定义物流模板和通用模板列表
     */
    public static String getShipTemplates() {
        // Lives under /storeinfo/, not /sendway/.
        return mBaseHost.getJavaServerUrl() + "/storeinfo/getShipTemplates";
    }

    /**
     * 更新店铺购物方式
     */
    public static String saveStoreShipping() {
        return mBaseHost.getJavaServerUrl() + "/sendway/saveStoreShipping";
    }


    /**
     * 保存店铺多接单配置
     */
    public static String getSaveTakeawayStoreConfigUrl() {
        // Saving goes to /takeoutstore/setTakeoutStoreConfig while the read uses
        // /takeoutstorev2/getStoreSendConfigV21, so read and write use different prefixes.
        return mBaseHost.getJavaServerUrl() + "/takeoutstore/setTakeoutStoreConfig";
    }

    /**
     * 新版获取外卖店铺接单配置
     */
    public static String getTakeawayStoreConfigUrl() {
        // Same string as getStoreDistributionConfigUrl.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreSendConfigV21";
    }

    /**
     * 新版获取店铺支持接单方式
     */
    public static String getTakeAwayStoreSendWayUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstore/takeoutStoreSendway";
    }

    /**
     * 新版获取店铺选择接单列表
     */
    public static String getTakeAwayShipMethodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstore/takeoutShipMethods";
    }

    /**
     * 新版保存外卖店铺选中的物流方式
     */
    public static String getSaveTakeAwaySendwayUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstore/saveTakeoutStoreSendway";
    }

    /**
     * 新版删除外卖店铺选中的物流方式
     */
    public static String getDeleteTakeAwaySendwayUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstore/deleteTakeoutStoreSendway";
    }

    /**
     * 获取外卖订单详情
     */
    public static String getTakeawayOrderDetailsUrl() {
        // Takeout order endpoints mix the /Home/Order/takeout/v2/ and /Home/Takeout/ prefixes, and
        // each method fixes one of them.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getWmOrderDetail";
    }

    /**
     * 商家确认接单
     */
    public static String getStoreConfirmReceiveOrderUrl() {
        // Uses /Home/Takeout/, while the deliver confirmation below uses /Home/Order/takeout/v2/.
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/sellerConfirmOrder";
    }

    /**
     * 商家确认配送、自提
     */
    public static String getStoreConfirmDeliveryUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantConfirmDeliver";
    }

    /**
     * 商家确认自提
     */
    public static String getStoreConfirmAcquireUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/sellerConfirmAcquire";
    }

    /**
     * 商家变更配送方式
     */
    public static String getStoreChangeStoreShipMethodUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantChangeMethod";
    }

    /**
     * 用户确认收货
     */
    public static String getUserConfirmReceiveUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/buyerConfirmReceipt";
    }


    /**
     * 获取订单状态流程
     */
    public static String getOrderStateInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOrderStateInfoList";
    }


    /**
     * 商家派单
     */
    public static String getMerchantTakeOrderUrl() {
        // Same string as merchantTakeOrder further down.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantTakeOrder";
    }

    /**
     * 商家取消订单
     */
    public static String getCancelOrderUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/cancelOrder";
    }

    /**
     * 获取订单列表
     */
    public static String getOrderList() {
        // A plain /Home/Order path without the takeout/v2 part.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/getOrderList";
    }

    /**
     * 获取退款原因列表
     */
    public static String getOrderRefundReasonListUrl() {
        // Refund and after-sale endpoints share /Home/Takeout/ and differ only in the last
        // segment.
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/getReasonList";
    }

    /**
     * 申请售后
     */
    public static String getApplyOrderRefundUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/applyAfterSale";
    }

    /**
     * 提交申请售后
     */
    public static String getAfterSaleSubmitUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/afterSaleSubmit";
    }

    /**
     * 获取退款申请详情
     */
    public static String getOrderRefundInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/getApplyInfo";
    }

    /**
     * 拒绝退款申请
     */
    public static String getRefuseRefundApplyUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/refuseApply";
    }

    /**
     * 同意退款申请
     */
    public static String getAgreeRefundApplyUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/agreeApply";
    }

    /**
     * 留言
     */
    public static String getLeaveWordsUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/leaveWords";
    }

    /**
     * 取消退款申请
     */
    public static String getCancelRefundApplyUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/cancelApply";
    }

    /**
     * 获取退款申请记录列表
     */
    public static String getRefundApplyRecordListUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Takeout/getApplyRecordList";
    }

    /**
     * 页面的概括信息（评价标签和评论数量）
     */
    public static String getEntranceCommentsPageInfoUrl() {
        // Comment endpoints use /tkotComment/ on getJavaServerUrl.
        return mBaseHost.getJavaServerUrl() + "/tkotComment/getEntranceCommentsPageInfo";
    }

    /**
     * 买家完成订单评价
     */
    public static String getBuyerEvaluateOrderUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/buyerEvaluateOrder";
    }

    /**
     * 外卖下单
     */
    public static String getAddTakeawayOrderUrl() {
        // Ordering uses /tkorder/, with addOrder here and confirmOrder next.
        return mBaseHost.getJavaServerUrl() + "/tkorder/addOrder";
    }

    /**
     * 确认下单
     */
    public static String confirmOrderUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkorder/confirmOrder";
    }

    /**
     * 外卖店铺升级验证
     */
    public static String getStoreUpgradeStutusCheckUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/storeUpgradeStutusCheck";
    }

    /**
     * 查询商家开店提交资料
     */
    public static String getOpenShopSubmitDataUrl() {
        // Sits under /storeinfo/ rather than the /takeoutstorev2/ prefix of the upgrade check
        // above.
        return mBaseHost.getJavaServerUrl() + "/storeinfo/openshopsubmitdata";
    }

    /**
     * 获取外卖店铺经营类型
     */
    public static String getTakewayShopBusinessTypeUrl() {
        // Host-based version; its last segment getTakeWayShopBusinessType is in mixed case.
        return mBaseHost.getJavaServerUrl() + "/storeinfo/getTakeWayShopBusinessType";
    }

    /**
     * 获取店铺业务类型
     */
    public static String getTakewayShopBusinessType() {
        // Returns a fixed absolute string that never reads mBaseHost, so it works before
        // initOldHostConfig and does not change with the selected host.
        // getTakewayShopBusinessTypeUrl above is the host-based counterpart.
        return "http://203.0.113.10:8080/web_server/storeinfo/gettakewayshopbusinesstype";
    }

    /**
     * 店铺升级为外卖店铺
     */
    public static String getUpgradeStoreToTakeoutStoreUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/upgradeStoreToTakeoutStore";
    }

    /**
     * 根据ID删除相关的店铺营业时间
     */
    public static String deleteStoreServiceTimeById() {
        // Service time endpoints sit under /servicetime/.
        return mBaseHost.getJavaServerUrl() + "/servicetime/deleteStoreServiceTimeById";
    }

    /**
     * 新增店铺营业时间
     */
    public static String saveStoreServiceTime() {
        return mBaseHost.getJavaServerUrl() + "/servicetime/saveStoreServiceTime";
    }

    /**
     * 更新店铺营业时间
     */
    public static String updateStoreServiceTime() {
        return mBaseHost.getJavaServerUrl() + "/servicetime/updateStoreServiceTime";
    }

    /**
     * 获取店铺营业时间
     */
    public static String getStoreServiceTimes() {
        // Same string as getStoreServiceTimesUrl below.
        return mBaseHost.getJavaServerUrl() + "/servicetime/getStoreServiceTimes";
    }

    /**
     * 获取店铺营业信息
     */
    public static String getStoreServiceInfoTimes() {
        // Open-time settings use /takeoutstorev2/, separate from the /servicetime/ entries above.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreOpenTimeSetting";
    }

    /**
     * 保存店铺营业信息
     */
    public static String updateStoreServiceInfoTimes() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/saveStoreOpenTimeSetting";
    }

    /**
     * 店铺营时间段列表
     */
    public static String getStoreServiceTimesUrl() {
        return mBaseHost.getJavaServerUrl() + "/servicetime/getStoreServiceTimes";
    }

    /**
     * 判断店铺当前是否营业
     */
    public static String getIsSupportBusinessTimeUrl() {
        // Sits under /tkorder/ although the method concerns store state.
        return mBaseHost.getJavaServerUrl() + "/tkorder/checkOrderStoreState";
    }

    public static String getStoreDetailInfoUrl() {
        // Store page info sits under /homestoreseeinfo/, shared by the top info and homepage tag
        // getters.
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/storeDetailInfo";
    }

    public static String getStoreIndexTopInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/storeIndexTopInfo";
    }

    public static String getStoreHomepageTagUrl() {
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/storeHomepageTag";
    }

    /**
     * 查询店铺类别和商品
     */
    public static String getAllClassAndGoods() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getAllClassAndGoods";
    }

    /**
     * 搜索订单列表
     */
    public static String searchOrderList() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/searchOrderList";
    }

    /**
     * 获取店铺评价列表概要和数量
     */
    public static String getStoreReviewUrl() {
        // The review summary sits under /goods/, with getStoreReviewCountUrl as the count variant.
        return mBaseHost.getJavaServerUrl() + "/goods/getStoreReview";
    }

    /**
     * 取消订单
     */
    public static String takeAwayCancelOrder() {
        // Plain /Home/Order/cancelOrder, distinct from getCancelOrderUrl, which uses the
        // takeout/v2 path.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/cancelOrder";
    }

    /**
     * 提交订单费用信息
     */
    public static String getPayInfo() {
        // The pay info and goToPay endpoints share /tkorder/.
        return mBaseHost.getJavaServerUrl() + "/tkorder/getPayInfo";
    }

    /**
     * 去支付
     */
    public static String goToPay() {
        return mBaseHost.getJavaServerUrl() + "/tkorder/goToPay";
    }

    /**
     * 买家评价订单商品
     */
    public static String buyerReviewOrderGoods() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/buyerReviewOrderGoods";
    }

    /**
     * 获取商圈信息
     */
    public static String getStoreMarketByStoreIdUrl() {
        // The path is under /store/market/ but is built on getJavaServerUrl rather than
        // getShoppingMallServerUrl.
        return mBaseHost.getJavaServerUrl() + "/store/market/getStoreMarketByOtherStoreid";
    }

    /**
     * 获取收货地址列表
     */
    public static String getShippingAddressList() {
        // Address book endpoints sit under /shippingAddress/ on getJavaServerUrl.
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/getShippingAddressList";
    }

    /**
     * 删除收货地址
     */
    public static String deleteShippingAddressUrl() {
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/deleteShippingAddress";
    }

    /**
     * 操作默认收货地址
     */
    public static String operateDefaultShippingAddressUrl() {
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/operateDefaultShippingAddress";
    }

    /**
     * 获取所有市
     *
     */
    public static String getShippingAllCitys() {
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/getAllCitys";
    }

    /**
     * 获取省市区Id
     */
    public static String getPCAIdUrl() {
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/getPCAId";
    }

    /**
     * 新增收货地址
     *
     */
    public static String addShippingAddress() {
        // The last segment addShippingAddress2 is used exactly as written.
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/addShippingAddress2";
    }

    /**
     * 修改收货地址
     */
    public static String updateShippingAddressUrl() {
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/updateShippingAddress";
    }

    /**
     * 获取店铺评论总数
     */
    public static String getStoreReviewCountUrl() {
        return mBaseHost.getJavaServerUrl() + "/goods/getStoreReviewCount";
    }

    /**
     * 获取店铺的类别
     */
    public static String getStoreTypeUrl() {
        // Uses /takeoutstore/getStoreType, while getStoreType below uses
        // /takeoutstorev2/getStoreType, so the two addresses differ.
        return mBaseHost.getJavaServerUrl() + "/takeoutstore/getStoreType";
    }

    /**
     * 获取外卖清除缓存
     */
    public static String getClearTakeawayCacheUrl() {
        // The path evictStoreClassGoodsCache sits under /homestoreseeinfo/.
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/evictStoreClassGoodsCache";
    }

    /**
     * 获取店铺的类别
     */
    public static String getStoreType() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreType";
    }

    /**
     * 根据店主用户ID获取店铺类别
     */
    public static String getStoreTypeByOwnerUserid() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreTypeByOwnerUserid";
    }

    /**
     * 获取订单量
     */
    public static String getOrderCount() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/getOrderCount";
    }

    /**
     * 获取外卖商品管理列表
     */
    public static String getTakeAwayGoodsManageListUrl() {
        // Goods management endpoints share /tkotgoods/. Edit and old-goods lookups use nested
        // segments such as /edit/info and /oldgoods/info.
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/listToManage";
    }

    /**
     * 获取编辑外卖商品信息
     */
    public static String getTakeAwayGoodsInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/edit/info";
    }

    /**
     * 获取编辑外卖旧商品信息
     */
    public static String getTakeAwayOldGoodsInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/oldgoods/info";
    }

    /**
     * 获取外卖旧的商品列表
     */
    public static String getTakeAwayOldGoodsListUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/oldgoods/list";
    }

    /**
     * 删除外卖旧商品列表
     */
    public static String getDeleteTakeAwayOldGoodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/deleOldGoods";
    }

    /**
     * 添加外卖商品
     */
    public static String getAddTakeAwayGoodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/addGoods";
    }

    /**
     * 编辑外卖商品服务
     */
    public static String getEditTakeAwayGoodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/editGoods";
    }

    /**
     * 获取外卖商品的标签列表
     */
    public static String getTakeAwayGoodsTagListUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/goodstags";
    }

    /**
     * 添加商品标签
     */
    public static String getAddGoodsTagUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/addTkotGoodsTag";
    }

    /**
     * 删除商品标签
     */
    public static String getDeleteGoodsTagUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/deleteTkotTag";
    }

    /**
     * 外卖商品删除服务
     */
    public static String getDeleteTakeAwayGoodsUrl() {
        // Delete uses /tkotgoods/dele and stop-sale uses /tkotgoods/stopsale.
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/dele";
    }

    /**
     * 外卖商品下架服务
     */
    public static String getStopSaleTakeAwayGoodsUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/stopsale";
    }

    /**
     * 获取商品排序列表
     */
    public static String getTakeAwayGoodsSortInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/sort/list";
    }

    /**
     * 商品排序服务
     */
    public static String getTakeAwayGoodsSortUrl() {
        // Sorting writes to /tkotgoods/sort and reads from /tkotgoods/sort/list.
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/sort";
    }

    /**
     * 获取外卖商品详情
     */
    public static String getTakeAwayGoodsDetail() {
        return mBaseHost.getJavaServerUrl() + "/tkotgoods/detail";
    }

    /**
     * 获取店铺外卖分类列表
     */
    public static String getTakeAwayStoreGoodsListUrl() {
        // Category endpoints share the /tkotGoodsClass/ prefix.
        return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/allClass";
    }

    /**
     * 外卖商品商品分类排序
     */
    public static String getTakeAwayGoodsCategorySortUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/sort";
    }


    /**
     * 删除外卖商品分类
     */
    public static String getDeleteTakeAwayGoodsCategoryUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/deleteClass";
    }

    /**
     * 添加外卖商品分类
     */
    public static String getAddTakeAwayGoodsCategoryUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/addClass";
    }

    /**
     * 编辑外卖商品分类
     */
    public static String getEditTakeAwayGoodsCategoryUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/editCalss";
    }

    /**
     * 获取店铺配送方式配置
     */
    public static String getStoreDistributionConfigUrl() {
        // Same string as getTakeawayStoreConfigUrl; updates go to updateStoreSendConfigV21.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreSendConfigV21";
    }

    /**
     * 更新店铺配送方式配置
     */
    public static String getUpdateStoreDistributionConfigUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateStoreSendConfigV21";
    }

    /**
     * 获取店铺管理订单列表
     */
    public static String getStoreManageOrderDataUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkorder/getStoreOrderData";
    }

    /**
     * 获取店铺当前营业状态
     */
    public static String getStoreBusinessStatusUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreServiceStatus";
    }

    /**
     * 更新店铺当前营业状态
     */
    public static String updateStoreBusinessStatusUrl() {
        // The update path carries an extra /v2 segment that the read path lacks.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateStoreServiceStatus/v2";
    }

    /**
     * 获取外卖店铺数据
     */
    public static String getTakeAwayStoreDataUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreInfoDataV3";
    }

    /**
     * 获取店铺支持的配送类型
     */
    public static String getStoreAvailableSendTypeUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getAvailableSendTypes";
    }

    /**
     * 搜索外卖订单列表
     */
    public static String searchWmOrderList() {
        // The takeout v2 search, detail, reminder and notice endpoints differ only in the last
        // segment.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/searchWmOrderList";
    }

    /**
     * 手机端获取订单详情
     */
    public static String searchWmOrderDetailList() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/searchWmOrderDetailList";
    }

    /**
     * 外卖订单催单
     */
    public static String buyerReminder() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/buyerReminder";
    }

    /**
     * 商家端获取外卖提醒数量
     */
    public static String getWmNoticeCount() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getWmNoticeCount";
    }

    /**
     * 商家端派单
     */
    public static String merchantTakeOrder() {
        // Same string as getMerchantTakeOrderUrl.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantTakeOrder";
    }

    /**
     * 打印外卖小票
     */
    public static String sellerWriteTicket() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/sellerWriteTicket";
    }

    /**
     * 获取外卖所有类别的商品信息
     */
    public static String getStoregoodsClass() {
        // Same as getTakeawayStoreGoodsClassUrl. getShopCategoryUrl adds a /v2 segment to this
        // path.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoregoodsClass";
    }

    /**
     * 获取外卖店铺详情服务
     */
    public static String getStoreDetailInfo() {
        // Same string as getTakeawayStoreDetailInfo.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreDetailInfoV21";
    }

    /**
     * 提交店铺修改心服务
     */
    public static String editStoreinfoPhp() {
        // The edit is sent to the Shop/Index route on getServerUrl, not to the base used by the
        // neighbouring store endpoints.
        return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo";
    }

    /**
     * 获取店铺认证类型
     */
    public static String getCertTypes() {
        // Same string as getTakeawayStoreCertTypeUrl.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getCertTypes";
    }

    /**
     * 提交店铺变更记录
     */
    public static String updateCertData() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateCertData";
    }

    /**
     * 开店提交保存资料
     */
    public static String improvestoreinfodisplay() {
        return mBaseHost.getJavaServerUrl() + "/storeinfo/improvestoreinfodisplay";
    }

    /**
     * 修改店铺外卖确认订单方式
     */
    public static String updateOrderConfirmWay() {
        // Reading and updating the confirm way share /takeoutstorev2/.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateOrderConfirmWay";
    }

    /**
     * 获取店铺外卖确认订单方式
     */
    public static String getOrderConfirmWay() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getOrderConfirmWay";
    }

    /**
     * 查询 App 类目
     */
    public static String getAllTkotClassUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getAllTkotClass";
    }

    /**
     * 查询单个 App 类目 的商品
     */
    public static String getTkotGoodsByClassUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getTkotGoodsByClass";
    }

    /**
     * 支付成功界面后台获取的数据接口
     */
    public static String getOrderPaySuccess() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOrderPaySuccess";
    }

    /**
     * 获取外卖语音免打扰
     */
    public static String getNoDisturbTimeUrl() {
        // Do-not-disturb endpoints share /tkotPromptVoice/, with getDndTime, delDndTime and
        // setDndTime as the last segments.
        return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/getDndTime";
    }

    /**
     * 删除外卖语音免打扰时间段
     */
    public static String deleteNoDisturbTimeUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/delDndTime";
    }

    /**
     * 编辑和设置外卖语音免打扰时间段
     */
    public static String editOrSetNoDisturbTimeUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/setDndTime";
    }

    /**
     * 获取附近有红包的区域
     */
    public static String getRedPacketSpecialAreaUrl() {
        // City-wide area endpoints mix the /citywide/, /promotion/ and /store/ prefixes on
        // getJavaServerUrl.
        return mBaseHost.getJavaServerUrl() + "/citywide/nearredpacket";
    }

    /**
     * 获取城市热销的区域
     */
    public static String getRedPacketSpecialHotAreaUrl() {
        return mBaseHost.getJavaServerUrl() + "/promotion/hotwelfare";
    }

    /**
     * 获取城市精品商圈区域
     */
    public static String getCityWideAreaUrl() {
        return mBaseHost.getJavaServerUrl() + "/store/cityboutique";
    }

    /**
     * 获取全城推广广告数量
     */
    public static String getCityWideAdvertiseUrl() {
        return mBaseHost.getJavaServerUrl() + "/store/citypromotion";
    }

    /**
     * 获取员附近营销活动的区域
     */
    public static String getCityWideNearActiveUrl() {
        return mBaseHost.getJavaServerUrl() + "/citywide/nearactivity";
    }

    /**
     * 获员附近给我优惠的区域
     */
    public static String getCityWideNearPreferUrl() {
        return mBaseHost.getJavaServerUrl() + "/citywide/citygoods";
    }

    /**
     * 获取附近营业的店铺
     */
    public static String getCityWideNearStoreUrl() {
        return mBaseHost.getJavaServerUrl() + "/store/nearstore";
    }

    /**
     * 查询热销的商家
     */
    public static String hotstore() {
        return mBaseHost.getJavaServerUrl() + "/store/hotstore";
    }


    /**
     * 查询头条数据
     */
    public static String getHeadline() {
        // Headline and hot category use Home/Hotsale routes on getServerUrl.
        return mBaseHost.getServerUrl() + "v2/index.php/Home/Hotsale/getHeadline";
    }

    /**
     * 热门分类查询
     */
    public static String hotCategory() {
        return mBaseHost.getServerUrl() + "v2/index.php/Home/Hotsale/hotCategory";
    }

    /**
     * 热销商品查询
     */
    public static String hotsale() {
        return mBaseHost.getServerUrl() + "hotsale.php";
    }

    /**
     * 获取图形验证码
     */
    public static String getImageCodeUrl() {
        // The lower-case home segment and the Sendimagescode segment are used exactly as written.
        return mBaseHost.getServerUrl() + "v2/index.php/home/Sendimagescode/getimagecode";
    }

    /**
     * 获取手机验证码
     */
    public static String getSendPhoneCodeNewUrl() {
        return mBaseHost.getServerUrl() + "v2/index.php/Person/Index/sendPhoneCodeNew";
    }

    /**
     * h获取店铺的招募码
     */
    public static String getInviteCodeInfoUrl() {

        // Invite code endpoints split by user kind: /user/ for personal users and /factory/ for
        // factory registration and captcha.
        return mBaseHost.getJavaServerUrl() + "/user/getInviteCodeInfo";
    }

    /**
     * 校验注册验证码
     */
    public static String getCheckInviteCodeUrl() {
        return mBaseHost.getJavaServerUrl() + "/user/checkInviteCode";
    }

    /**
     * 通过邀请码注册个人用户
     */
    public static String getInviteRegisterPersonalUrl() {
        return mBaseHost.getJavaServerUrl() + "/user/registerForInviteCode";
    }

    /**
     * 通过邀请码注册工厂用户
     */
    public static String getInviteRegisterFactoryUrl() {
        return mBaseHost.getJavaServerUrl() + "/factory/registerForInviteCode";
    }

    /**
     * 获取邀请码图形验证码（个人用户）
     */
    public static String getInvitePersonalImgCaptchaUrl() {
        return mBaseHost.getJavaServerUrl() + "/user/getImgCaptcha";
    }

    /**
     * 获取邀请码图形验证码（工厂用户）
     */
    public static String getInviteFactoryImgCaptchaUrl() {
        return mBaseHost.getJavaServerUrl() + "/factory/getImgCaptcha";
    }

    /**
     * 保存分类商品
     */
    public static String saveCustomCategoryGoods() {
        // The relevance save and goods list endpoints share /goods/storeClass/relevance/.
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/relevance/save";
    }

    /**
     * 获取店铺列表和商品列表
     */
    public static String getStoreGoodsList() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/relevance/goodsList";
    }

    /**
     * 已有的商品列表
     */
    public static String getStoreList() {
        // Uses /goods/getStoreGoodsList, which is distinct from getManagerStoreGoodsList's
        // /goods/storeGoodsList.
        return mBaseHost.getJavaServerUrl() + "/goods/getStoreGoodsList";
    }

    //获取总积分
    public static String getTotal() {
        return mBaseHost.getJavaServerUrl() + "/user/getUserPointsAndJf";
    }

    //获取店铺自定义分类列表
    public static String getAllStoreClass() {
        // Custom category endpoints share /goods/storeClass/ with the add, dele, save and sort
        // segments; save is used for editing.
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/getAllStoreClass";
    }

    /**
     * 新增自定义分类
     */
    public static String addCustomCategory() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/add";
    }

    /**
     * 删除自定义分类
     */
    public static String deleteCustomCategory() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/dele";
    }


    /**
     * 编辑自定义分类
     */
    public static String editCustomCategory() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/save";
    }

    /**
     * 自定义分类排序
     */
    public static String sortCustomCategory() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeClass/sort";
    }

    //获取店铺商品列表
    public static String getManagerStoreGoodsList() {
        return mBaseHost.getJavaServerUrl() + "/goods/storeGoodsList";
    }

    /**
     * 页面活动信息查询
     */
    public static String selectActivityByStoreIdUrl() {
        // Same string as getStoreRedPacketInfoUrl.
        return mBaseHost.getJavaServerUrl() + "/activity/selectActivityByStoreId";
    }

    /*商家推广_查询满减商品列表*/
    public static String getPromotionInfoByReducedTosendUrl() {
        // Starts the getPromotionServerUrl group. Its paths begin with a slash, so that base is
        // expected to have no trailing one.
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/promotionInfoByReducedTosend";
    }

    /*商家推广_查询限时抢商品列表*/
    public static String getPromotionInfoByFlashToSaleUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/promotionInfoByFlashToSale";
    }

    /*发布营销--创建满减或限时抢,创建前，获取单品数据（通过skuId获取单品信息）*/
    public static String getSingleUsrDefUrl() {
        return mBaseHost.getPromotionServerUrl() + "/comm/getSingleUsrDef";
    }

    /*发布营销--创建满减或限时抢, 获取商品标签*/
    public static String getUsrTagsUrl() {
        return mBaseHost.getPromotionServerUrl() + "/comm/getUsrTags";
    }


    /* 创建满赠营销*/
    public static String createFullInFullPromotionUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotion/create";
    }


    /* 小店内营销--创建限时特价*/
    public static String createTimeLimitSaleUrl() {
        // There are two creation paths: /promotion_web/timelimitsale/create here and
        // /timelimitsale/create next, differing only by the /promotion_web prefix.
        return mBaseHost.getPromotionServerUrl() + "/promotion_web/timelimitsale/create";
    }

    /* 发布营销--创建限时特价*/
    public static String createSalePromotionUrl() {
        return mBaseHost.getPromotionServerUrl() + "/timelimitsale/create";
    }

    /*商家推广_查询满减列表*/
    public static String getFullInFullToSendDataListUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryPByReducedTosend";
    }

    /*商家推广_查询限时抢列表*/
    public static String queryPByFlashToSaleUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryPByFlashToSale";
    }

    /*根据满减Id或限时抢Id及活动类型ID，查询参加活动的商品列表*/
    public static String getPromotionGoodsListUrl() {
        // The goods list for an activity comes from /sku/querySkus.
        return mBaseHost.getPromotionServerUrl() + "/sku/querySkus";
    }

    /*根据活动类型ID、促销（营销）活动Id或限时抢Id，删除对应活动*/
    public static String deletePromotionInfoUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/deletePromotionInfo";
    }

    /*根据活动类型、营销ID或限时抢ID，结束营销或限时抢*/
    public static String finishPromotionInfoUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/finishPromotionInfo";
    }

    //获取店铺活动数量
    public static String getPromotionInfoCountUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryPromotionInfoCount";
    }

    //获取店铺内进行的活动数量
    public static String getStoreActivityCountUrl() {
        // Built on getJavaServerUrl under /activity/, not on the promotion base used by
        // getPromotionInfoCountUrl above.
        return mBaseHost.getJavaServerUrl() + "/activity/queryStoreActivityCount";
    }

    /*查询商品正在进行的营销及限时抢*/
    public static String getGoodsPromotionInfoUrl() {
        return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryskuidPromotionInfo";
    }

    /* 平台资质*/
    public static String getTakeawayStoreCertTypeUrl() {
        // Same as getCertTypes. The next two methods likewise repeat getStoregoodsClass and
        // getStoreDetailInfo.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getCertTypes";
    }

    /* 获取店铺所有类别的商品信息*/
    public static String getTakeawayStoreGoodsClassUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoregoodsClass";
    }

    /* 获取店铺详情*/
    public static String getTakeawayStoreDetailInfo() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreDetailInfoV21";
    }

    /**
     * 新版获取评论得分和常用标签
     */
    public static String getScoreAndPopularTagsUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotComment/getScoreAndPopularTags";
    }

    /**
     * 查询店铺评论列表
     */
    public static String getListCommentsOnTKOrdersUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotComment/listCommentsOnTKOrders";
    }

    /**
     * 获取某一条外卖订单评论
     */
    public static String getCommentOnTKOrdersUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotComment/getCommentOnTKOrders";
    }

    /**
     * 商家回复评论
     */
    public static String getMerchantReplyUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantReply";
    }

    /**
     * 老店铺判断是否能申请外卖
     */
    public static String getNeedMoreDataForTakeoutv2Url() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/needMoreDataForTakeoutv2";
    }

    /**
     * 补充店铺资料通过后升级为外卖
     */
    public static String getTakeawaySupplyStoreInfoDataUrl() {
        // The V21 supply path; the next method uses the V3 variant with the same prefix.
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/supplyStoreInfoDataV21";
    }

    /**
     * 补充店铺资料通过后升级为外卖
     */
    public static String getNewTakeawaySupplyStoreInfoDataUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/supplyStoreInfoDataV3";
    }

    /**
     * 更新店铺营业信息(没有营业时间)
     */
    public static String getSupportNoBusinessUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateSupportNoBusiness";
    }

    /**
     * 商城首页新增类目
     */
    public static String getTkotChannelHomeClass() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getTkotChannelHomeClass";
    }

    /**
     * 商城首页质检店铺列表
     */
    public static String qualityeslist() {
        // Store listing endpoints sit under /storees/. The variants near the end of the file add a
        // more suffix to the last segment.
        return mBaseHost.getJavaServerUrl() + "/storees/qualityeslist";
    }

    /**
     * 轮播列表
     */
    public static String carousellist() {
        return mBaseHost.getJavaServerUrl() + "/storees/carousellist";
    }

    /**
     * 推荐店铺列表
     */
    public static String recommendlist() {
        return mBaseHost.getJavaServerUrl() + "/storees/recommendlist";
    }

    /**
     * 周边店铺列表
     */
    public static String nearbylist() {
        return mBaseHost.getJavaServerUrl() + "/storees/nearbylist";
    }

    /**
     * 店铺内限时特价活动详情
     */
    public static String tkoutoverview() {
        // Returns to getPromotionServerUrl for the limited-time sale overview and list.
        return mBaseHost.getPromotionServerUrl() + "/timelimitsale/tkoutoverview";
    }

    /**
     * 限时特价活动列表
     */
    public static String promotionFys() {
        return mBaseHost.getPromotionServerUrl() + "/promotion/fys";
    }

    /**
     * 搜索店铺列表
     */
    public static String searchstorelist() {
        return mBaseHost.getJavaServerUrl() + "/storees/searchstorelist";
    }

    /**
     * 分类店铺数量
     */
    public static String classstorecount() {
        return mBaseHost.getJavaServerUrl() + "/storees/classstorecount";
    }

    /**
     * 排序列表
     */
    public static String sortlist() {
        return mBaseHost.getJavaServerUrl() + "/storees/sortlist";
    }

    /**
     * 筛选名称
     */
    public static String screenname() {
        return mBaseHost.getJavaServerUrl() + "/storees/screenname";
    }

    /**
     * 首页列表
     */
    public static String homedisplaytype() {
        // Same string as homeDisplayType near the top.
        return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homedisplaytype";
    }

    /**
     * 开始接单
     */
    public static String getOpenTakeoutStoreUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/openTakeoutStore";
    }

    /**
     * 获取店铺支持支付方式列表
     */
    public static String getPayPatternUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getPayPattern";
    }

    /**
     * 店内搜索菜品
     */
    public static String searchGoodsInStoreUrl() {
        return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/searchGoodsInStore";
    }

    //收藏店铺
    public static String getAddCollectUrl() {

        // Same as addCollect; the cancel counterpart equals deleteCollect.
        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/addCollect";
    }

    //取消收藏店铺
    public static String getDelCollectUrl() {

        return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/deleteCollect";
    }

    /**
     * 获取当前的定位
     */
    public static String getLocationUrl() {

        // Location sits under /applocation/.
        return mBaseHost.getJavaServerUrl() + "/applocation/location";

    }

    /**
     * 新版根据标签ID获取评论列表
     */
    public static String getListCommentsOnTKOrdersByTagIdUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotComment/listCommentsOnTKOrdersByTagId";
    }

    /**
     * 配送账单查询
     */
    public static String getDeliveryBillUrl() {
        // Delivery bill and fee payment endpoints share /Home/Order/takeout/v2/.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getDeliveryBill";
    }

    /**
     * 获取商家未支付配送费的订单列表
     */
    public static String getSellerNotYetPayFareOrderListUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getSellerNotYetPayFareOrderList";
    }

    /**
     * 账单信息
     */
    public static String getOneDayBillUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOneDayBill";
    }

    /**
     * 获取配送账单支付信息
     */
    public static String getDispatchingBillPayInfoUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOrderPayInfo";
    }

    /**
     * 商家支付配送费
     */
    public static String getDispatchingBillGotoPayFareUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/sellerGotoPayFare";
    }

    /**
     * 获取骑手摘取码列表
     */
    public static String getDeliverCodeListUrl() {
        // Deliver code endpoints use plain /Home/Order/ without the takeout/v2 part.
        return mBaseHost.getJavaServerUrl() + "/Home/Order/getDeliverCodeList";
    }

    /**
     * 验证骑手提取码
     */
    public static String getVaildateDeliverCodeUrl() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/validateDeliverCode";
    }

    /**
     * 根据取件码查询订单详情
     */
    public static String getOrderDetailByDeliverCode() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/getOrderDetailByDeliverCode";
    }

    /**
     * 获取配送码详情
     */
    public static String getDeliverCodeInfo() {
        return mBaseHost.getJavaServerUrl() + "/Home/Order/getDeliverCodeInfo";
    }

    /**
     * 同步支付结果
     */
    public static String syncOrderPayState() {
        // Nested under /payment/order/.
        return mBaseHost.getJavaServerUrl() + "/payment/order/sync_order_pay_state";
    }

    //电话语音提醒
    public static String getSetTelephonyUrl() {
        // The telephony set and get endpoints share /tkotPromptVoice/.
        return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/setTelephony";
    }

    public static String getTelephonyUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/getTelephony";
    }

    //获取二维码
    public static String getQRCodeUrl(){
        // A getServerUrl route with lower-case home and index segments.
        return mBaseHost.getServerUrl()+ "v2/index.php/home/index/getTwoDimensionCode";
    }
    //获取外卖店铺预告
    public static String getStoreCityWideAdvanceUrl(){
        return mBaseHost.getJavaServerUrl()+"/Home/Citywide/getAdvanceOfStore";
    }
    //判断是否弹窗提示超时未自提的外卖订单
    public static String getOvertimeTakeselfOrderUrl(){
        return mBaseHost.getJavaServerUrl()+"/Home/Order/takeout/v2/overdueOrderWarning";
    }
    //获取老店铺超时未自提订单列表
    public static String getNormalStoreOvertimeTakeselfOrderListUrl(){
        // The old store overdue list uses /Home/Order/overdueOrders; the takeout store version
        // adds takeout/v2.
        return mBaseHost.getJavaServerUrl()+"/Home/Order/overdueOrders";
    }

    //获取外卖店铺超市未自提订单列表
    public static String getTakeAwayStoreOvertimeTakeselfOrderListUrl(){
        return mBaseHost.getJavaServerUrl()+"/Home/Order/takeout/v2/overdueOrders";
    }

    //获取本地生活所有分类
    public static String getAllCityCategoryUrl(){
        // A getServerUrl route under Shop/City.
        return mBaseHost.getServerUrl()+"v2/index.php/Shop/City/getAllCityCategory";
    }

    //分店复制商品
    public static String copyGoods(){
        // Branch goods endpoints use /store/branch/ on getJavaServerUrl, while the branch
        // management group above uses the same prefix on getShoppingMallServerUrl.
        return mBaseHost.getJavaServerUrl()+"/store/branch/copyGoods";
    }

    //主店获取本地生活商品
    public static String goodsList(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/goodsList";
    }

    //商圈分店获取本地生活商品
    public static String getMyGoodsList(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/getMyGoodsList";
    }

    //获取商家绑定的分店
    public static String getBranchStoreList(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/getBranchStoreList";
    }

    //总店复制商品到分店
    public static String mainToBranchCopy(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/mainToBranchCopy";
    }

    //总店转移商品到分店
    public static String mainToBranchMoveGoods(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/mainToBranchMoveGoods";
    }
    //主店或分店搜索自己的店铺和商品
    public static String searchGoodsList(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/searchGoodsList";
    }
    //分店转移主店商品到自己店铺
    public static String moveGoods(){
        return mBaseHost.getJavaServerUrl()+"/store/branch/moveGoods";
    }

    public static String getFileUploadGroupPhotoUrl() {
        // Uses getChatMsgWebServer with no slash before file/upload.do, so that base must end with
        // one. This is the only endpoint built on that base.
        return mBaseHost.getChatMsgWebServer() + "file/upload.do";
    }

    //摇一摇
    public static String getActivityUrl() {
        // The shake activity sits under /shake/activity/ on the promotion base.
        return mBaseHost.getPromotionServerUrl() + "/shake/activity/getActivity";

    }

    //自己摇到的红包查看界面
    public static String getShakeH5Url(){
        // The four shake page addresses differ only in the direct value, which is fixed in each
        // string, so the caller adds nothing.
        return mBaseHost.getH5ServerUrl()+"/active?direct=1";
    }

    //店铺参与活动的申请界面
    public static String getShakeH5UrlStore(){
        return mBaseHost.getH5ServerUrl()+"/active?direct=2";
    }

    //参与活动的活动界面
    public static String getShakeH5ActivtyUrl(){
        // Ends with 'activityId=', so the caller appends the id. For example, id 5 gives base +
        // /active?direct=3&activityId=5.
        return mBaseHost.getH5ServerUrl()+"/active?direct=3&activityId=";
    }

    //获取本地的中奖纪录
    public static String getShakeH5WinningUrl(){
        return mBaseHost.getH5ServerUrl()+"/active?direct=4";
    }

    //获取阿里云商品图片空间名称
    public static String getAliYunGoodsBucketName(){
        // Returns a name from the host, not an address; nothing is appended.
        return mBaseHost.getGoodsBucketName();
    }

    //获取阿里云IM图片空间名称
    public static String getAliYunIMBucketname(){
        return mBaseHost.getImBucketName();
    }

    //获取热门搜索
    public static String getHotSearchRecordUrl(){
        return mBaseHost.getJavaServerUrl()+"/store/hotSearchRecord";
    }

    public static String getCustomerHelpUrl(){
        // Built on getCustomerHelpUrl, the same base used by getFeedBackDetail.
        return mBaseHost.getCustomerHelpUrl()+"/customerService/faqPage";
    }

    public static String getRecommendlistmoreUrl(){
        // Adds a more suffix to /storees/recommendlist; getQualityeslistmoreUrl does the same for
        // qualityeslist.
        return mBaseHost.getJavaServerUrl()+"/storees/recommendlistmore";
    }

    public static String getQualityeslistmoreUrl(){
        return mBaseHost.getJavaServerUrl()+"/storees/qualityeslistmore";
    }

    public static String getPostLogisticsUrl(){
        // There are two logistics routes on getServerUrl: home/Order/lacklogistics with a
        // lower-case home, and Home/Order/logisticsList.
        return mBaseHost.getServerUrl()+"v2/index.php/home/Order/lacklogistics";
    }

    public static String getLogisticsListUrl(){
        return mBaseHost.getServerUrl()+"v2/index.php/Home/Order/logisticsList";
    }

    public static String getPlaceOrderAgain(){
        // The reorder endpoint sits under /tkorder/.
        return mBaseHost.getJavaServerUrl()+"/tkorder/placeOrderAgain";
    }

    public static String getFeedBackDetail(String userId, String quesId, int type){
        // Values are inserted verbatim in the order quesid, userid, type, which is not the order
        // of the parameters. userId "7", quesId "12" and type 2 give base +
        // /customerService/feedbackDetail?quesid=12&userid=7&type=2, and a null string appears as
        // the text null.
        return mBaseHost.getCustomerHelpUrl()+"/customerService/feedbackDetail?quesid="+quesId+"&userid="+userId+"&type="+type;
    }

public static String getBluetoothHelperUrl(){
    // An H5 page under /promotion/.
    return mBaseHost.getH5ServerUrl()+"/promotion/PrinterManuals";
}
//本地生活和商圈新增商品分类
    public static String getShopCategoryUrl(){
        // Adds /v2 to the getStoregoodsClass path.
        return mBaseHost.getJavaServerUrl()+"/takeoutstorev2/getStoregoodsClass/v2";
    }
    public static String getCanPushPromotionImUrl(){
        return mBaseHost.getJavaServerUrl()+"/storeinfo/canPushPromotionIm";
    }

    public static String getPromotionUseExplainH5Url(){
        // The full address comes from the host unchanged and no path is added, as with the
        // discount variant below.
        return mBaseHost.getPromotionUseExplainH5Url();
    }

    public static String getPromotionDiscountUseExplainH5Url(){
        return mBaseHost.getPromotionDiscountUseExplainH5Url();
    }

    public static String getFeedbackUrl(){
        // Ends with 'userid=', so the caller appends the user id. getFeedbackUrl2 has the same
        // ending on the showqueback route.
        return mBaseHost.getServerUrl()+ "v2/index.php/Setting/Question/questionIndex?userid=";
    }

    public static String getFeedbackUrl2(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Setting/Question/showqueback?userid=";
    }

    public static String getCouponrechargeUrl(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/couponRecharge";
    }

    public static String getStsTokenUrl(){
        // Targets the Setting/Sts/credentials route on getServerUrl.
        return mBaseHost.getServerUrl()+ "v2/index.php/Setting/Sts/credentials";
    }

    public static String getPersonInfoEditUrl(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Index/personInfoEdit";
    }

    public static String getStoreMoneyIndexUrl(){
        // Same string as storeMoneyIndex.
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/index";
    }

    public static String setPayPassword(){
        // Shop account password and trade endpoints share Shop/Account. Several person versions
        // below reuse these last segments under Person/Account.
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/setPayPassword";
    }

    public static String validatePayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/validatePayPassword";
    }

    public static String modifyPayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/modifyPayPassword";
    }

    public static String validateBusinessInfo(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/validateBusinessInfo";
    }

    public static String validateCode(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/validateCode";
    }

    public static String resetPayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/resetPayPassword";
    }

    public static String getTradeList(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/getTradeList";
    }

    public static String getTradeDetail(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/getTradeDetail";
    }

    public static String recharge(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/recharge";
    }

    public static String getPayRecord(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/getPayRecord";
    }

    public static String transfer(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/transfer";
    }

    public static String doTransfer(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Account/doTransfer";
    }

    public static String persontransfer(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/transfer";
    }

    public static String persondoTransfer(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/doTransfer";
    }

    public static String imTransfer(){
        // imTransfer exists only under Person/Account.
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/imTransfer";
    }

    public static String personvalidatePayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/validatePayPassword";
    }

    public static String personsetPayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/setPayPassword";
    }

    public static String personmodifyPayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/modifyPayPassword";
    }

    public static String personvalidateCode(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/validateCode";
    }

    public static String personresetPayPassword(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/resetPayPassword";
    }

    public static String persongetTradeList(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/getTradeList";
    }

    public static String persongetTradeDetail(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/getTradeDetail";
    }

    public static String personcheckPayPassword(){
        // checkPayPassword exists only under Person/Account; the Shop side has
        // validatePayPassword.
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/checkPayPassword";
    }

    public static String persontransferV2(){
        // The V2 transfer variants sit under Person/Account.
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/transferV2";
    }

    public static String persondoTransferV2(){
        return mBaseHost.getServerUrl()+ "v2/index.php/Person/Account/doTransferV2";
    }

    public static String payonline(){
        // A standalone payonline.php on getServerUrl, outside the v2/index.php routes.
        return mBaseHost.getServerUrl()+ "payonline.php";
    }
    public static String shopaddCollect(){
        // Same string as collectStoreUrl.
        return mBaseHost.getServerUrl()+ "v2/index.php/Shop/Index/addCollect";
    }

    public static String getLianLianPaySmsCodeUrl(){

        // Wallet group: each path is joined with a slash to the host's dedicated base for this
        // group, and the last segments are dotted names such as wallet.smssend.
        return mBaseHost.getLianLianPayUrl()+"/wallet.smssend";
    }

    public static String checkLianLianPaySmsCodeUrl(){

        return mBaseHost.getLianLianPayUrl()+"/wallet.smscheck";
    }

    public static String openLianLianPayAccountUrl(){

        return mBaseHost.getLianLianPayUrl()+"/wallet.openuser";
    }

    public static String openUnituser(){

        return mBaseHost.getLianLianPayUrl()+"/wallet.openunituser";
    }

    public static String queryLianLianPayAccountUrl(){

        // The dotted names switch from wallet. to account.user. for the query and setinfo calls.
        return mBaseHost.getLianLianPayUrl()+"/account.user.query";
    }

    public static String editLianLianPayIdCardInfoUrl(){

        return mBaseHost.getLianLianPayUrl()+"/account.user.setinfo";
    }

    public static String openLianLianWalletUrl(){

        return mBaseHost.getLianLianPayUrl()+"/wallet.open";
    }

    public static String getLianLianAgreementUrl(){

        // Appends a '#/' fragment route to getWebPayServerUrl, so the fragment selects the page.
        // Base X gives X#/walletProtocol, so the base should not already carry a fragment.
        return mBaseHost.getWebPayServerUrl()+"#/walletProtocol";
    }
    public static String getOldCashOutH5Url(){

        return mBaseHost.getWebPayServerUrl()+"#/oldFeeExplain";
    }
    public static String getProtocol(){

        return mBaseHost.getWebPayServerUrl()+"#/privacyPolicy";
    }
    public static String getServiceAgreement(){

        return mBaseHost.getWebPayServerUrl()+"#/serviceAgreement";
    }

    public static int getLianLianPayUrlType() {
        // Returns the constant 1 without reading mBaseHost, so it works before initOldHostConfig
        // and ignores the selected host.
        return 1;
    }

    public static String payOpenLianLianUrl(){

        return mBaseHost.getLianLianPayUrl()+"/pay.open";
    }

    public static String appgetBalanceUrl(){

        // The last segment appgetbalance has no dot, unlike the wallet.* names.
        return mBaseHost.getLianLianPayUrl()+"/appgetbalance";
    }

    public static String getMultiOrderPayUrl() {

        // A getServerUrl route at home/Pay/multiOrderPay, while getMultiOrderPay below uses
        // getJavaServerUrl and /Home/MultiOrderPay/isRecharge.
        return mBaseHost.getServerUrl()+"v2/index.php/home/Pay/multiOrderPay";
    }

    public static String getNormalMergePayUrl() {
        // Normal merge pay goes to getServerUrl, and takeout merge pay goes to getJavaServerUrl
        // under /tkorder/.
        return mBaseHost.getServerUrl() + "v2/index.php/home/Order/normalMergePay";
    }

    public static String getTakeAwayMergePayUrl() {
        return mBaseHost.getJavaServerUrl() + "/tkorder/tkorderMergePay";
    }

    public static String getLlPaySweepCodeUrl() {
        // Sits under /llpayment/, separate from getSweepCode's /payment/sweep_code.do.
        return mBaseHost.getJavaServerUrl() + "/llpayment/sweep_code.do";
    }

    public static  String getselectRegisterType(){
        // A fragment route on getWebPayServerUrl, like the agreement pages above.
        return mBaseHost.getWebPayServerUrl()+"#/selectRegisterType";
    }

    public static  String getMultiOrderPay(){
        return mBaseHost.getJavaServerUrl()+"/Home/MultiOrderPay/isRecharge";
    }
    /**抽奖**/
    public static String getTestDraw(){
        // Ends with '/', so the caller appends the next path segment.
        return mBaseHost.getJavaServerUrl() + "/lottery/draw/";
    }

    public static String getLottery(){
        // A fixed path ending in /activite/1; nothing is appended.
        return mBaseHost.getJavaServerUrl() + "/lottery/activite/1";
    }

    public static String getAddLotteryNumber(){
        // There is a trailing slash after addLotteryNumber1, so the caller adds the next segment.
        return mBaseHost.getJavaServerUrl() + "/lottery/addLotteryNumber1/";
    }

    public static String getQueryAllActivitie(){
        return mBaseHost.getJavaServerUrl() + "/lottery/queryAllActivitie";
    }

    public static String getPrize(){
        // Has a trailing slash, so the caller appends a further path segment.
        return mBaseHost.getJavaServerUrl() + "/lottery/queryUserPrizeByUserId/";
    }

    public static String getPrizeSetAdd(){
        return mBaseHost.getJavaServerUrl() + "/lottery/updateUserPrizeSetAddsAndPhoneById";
    }

    public static String getShippingAddress(){
        // An address lookup under /shippingAddress/, next to the other address book endpoints.
        return mBaseHost.getJavaServerUrl() + "/shippingAddress/getUserAddsByUserId";
    }

    public static String getRouteInfo(){
        // Ends with 'billCode=', so the caller appends the bill code. The next method uses a
        // different last segment and has no query.
        return mBaseHost.getJavaServerUrl() + "/zto/getRouteInfo?billCode=";
    }

    public static String getRouteInfoZtoOrKuaiDiNiao(){
        return mBaseHost.getJavaServerUrl() + "/zto/getRouteInfoZtoOrKuaiDiNiao";
    }

}

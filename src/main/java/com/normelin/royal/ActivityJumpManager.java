/*
 * Static helpers that build Android intents and open the app's screens, from account pages through
 * goods, promotions, takeaway orders, payments and town services. Each method takes a Context or
 * Activity, puts its arguments into extras under fixed string keys, and starts the target with
 * startActivity, or with startActivityForResult where a requestCode is given. Many methods first
 * check AppTools.isLogin() or ConsumerApplication.isLogin(); when logged out they open login
 * instead, through an implicit intent with the LOGIN action whose boolean extra depends on the
 * entry point. The main tab screen is reached through a second implicit action, MAIN. The static
 * field intent is shared state, reassigned by the methods that do not declare their own local
 * intent.
 */
package com.normelin.royal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.normelin.royal.activity.DeliverGoodsActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Home_activity_Recharge;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_BalanceActivity;
import com.normelin.royal.activity.Mine_activity_CollectNewActivity;
import com.normelin.royal.activity.Mine_activity_IntegrationActivity;
import com.normelin.royal.activity.Mine_activity_LogisticsManagementActivity;
import com.normelin.royal.activity.Mine_activity_PersonalActivity;
import com.normelin.royal.activity.Mine_activity_SystemSetActivity;
import com.normelin.royal.activity.Mine_activity_VouchersActivity;
import com.normelin.royal.activity.OrderAdditionalCommentActivity;
import com.normelin.royal.activity.OrderFollowActivity;
import com.normelin.royal.activity.ShopCartActivity;
import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.activity.citywide.SearchResultSingleMoreActivity;
import com.normelin.royal.activity.goods.ConfirmGoodsListActivity;
import com.normelin.royal.activity.goods.GoodsSearchActivity;
import com.normelin.royal.activity.goods.GoodsSettingActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.activity.goods.SelectSendRangeActivity;
import com.normelin.royal.activity.gps.GPSCheckPositionActivity;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.activity.mine.ChoseBankActivity;
import com.normelin.royal.activity.mine.MyDistributorsActivity;
import com.normelin.royal.activity.mine.MyOrdersActivity;
import com.normelin.royal.activity.mine.MyWalletActivity;
import com.normelin.royal.activity.mine.ReturnGoodsActivity;
import com.normelin.royal.activity.mine.WithdrawalsActivity;
import com.normelin.royal.activity.promotion.PromotionActivity;
import com.normelin.royal.activity.store.AnswerCommentActivity;
import com.normelin.royal.activity.store.CommentManagementActivity;
import com.normelin.royal.activity.storedata.StoreGoodsRecordsAndRecentVisitors;
import com.normelin.royal.activity.yingyong.LoadMoreHtmlActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.goods.GoodsManageActivity;
import com.normelin.royal.goods.GoodsManagerEditActivity;
import com.normelin.royal.goods.PublicGoodsToSubbranchActivity;
import com.normelin.royal.home.index.star.IndexStarRecommendStoreActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailBaseInfoActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailPersonalActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.store.StoreManageActivity;
import com.normelin.royal.storeuserreview.StoreUserReviewActivity;
import com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.ui.activities.recommends.RecommendWoLianActivity;
import com.normelin.ui.activities.stores.promotion.CreateTakeAwayFlashSaleActivity;
import com.normelin.ui.activities.stores.promotion.CreateTakeAwayFullInFullActivity;
import com.normelin.ui.activities.stores.promotion.MarketingCenterActivity;
import com.normelin.ui.activities.stores.promotion.TakeAwayFullInFullActivity;
import com.normelin.ui.activities.takeaways.TakeAwayDefaultDeliverWay;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.TakeawayApplyRefundActivity;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSettingActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderApplyRefundActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderEvaluateActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderLeavingMessageActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayRefundMessageActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreCancelOrderActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreOrderRefundActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreRefuseRefundActivity;
import com.normelin.ui.activities.takeaways.order.LookingCouponCodeActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayPersonalOrderDetailActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayStoreOrderDetailActivity;
import com.elsabex.cityexpress.CityExpressMyTemplatesActivity;
import com.elsabex.cityexpress.DefaultDeliveryWayActivity;
import com.elsabex.cityexpress.TemplateInfoActivity;
import com.elsabex.cityexpress.TemplateOfFreightActivity;
import com.elsabex.scancodepay.ScanCodeOfflineVoucherSettingActivity;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.elsabex.shake.ShakeActivity;
import com.elsabex.shareredpacket.EnterActiveRedPacketActivity;
import com.elsabex.shareredpacket.MyRedPacketActivity;
import com.elsabex.shareredpacket.StuffIntoMoneyActivity;
import com.elsabex.shoppingmall.ShopkeeperActivity;
import com.elsabex.store.vip.VipDetailActivity;
import com.elsabex.store.vip.manager.VipManagerActivity;
import com.elsabex.store.vip.manager.VipPotentialMemberActivity;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.Utils;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.takeaway.neworder.TakeAwayPlaceOrderAgainBean;
import com.alrevex.core.host.UrlContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ActivityJumpManager {
    /**
     * Holds the intent last built by any method that assigns "intent = new Intent(...)"; each such
     * method overwrites it and reads it back at once to start the activity. Methods that declare a
     * local Intent named intent or i shadow this field and leave it holding whatever the last
     * assigning call put there, extras included.
     */
    private static Intent intent;

    /**
     * @Description: 跳到登入界面
     */
    public static void toMine_activity_LoginActivity(Context context) {
        // Delegates entirely to toJustLogin, so every login redirect in this class that goes
        // through this method carries intent_key_just_login and inherits toJustLogin's fallback to
        // the application context when context is null.
        toJustLogin(context);
    }

    public static void toMainTabActivity(Context context) {
        // The local variable shadows the static field. The target is found by implicit resolution
        // on the action string plus CATEGORY_DEFAULT; startActivity treats implicit intents as
        // being in the default category, so a matching filter must declare it. NEW_TASK lets a
        // non-Activity context start it. There is no null check, so a null context throws
        // NullPointerException at startActivity.
        Intent intent = new Intent();
        //组装过滤条件
        intent.setAction("com.solveren.consumer.action.MAIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toLoginToMinePersonal(Context context) {
        // Uses the same LOGIN action, category and NEW_TASK flag as toLoginRefreshTab and
        // toJustLogin; the three differ only in which boolean key is set to true in the bundle,
        // here isJumpHome.
        Intent intent = new Intent();
        //组装过滤条件
        intent.setAction("com.solveren.consumer.action.LOGIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isJumpHome", true);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null context falls back to the application context from Utils; that start is allowed
        // because FLAG_ACTIVITY_NEW_TASK is set just above, which Android requires when starting
        // an activity from a non-Activity context.
        if (context != null) {
            context.startActivity(intent);
        } else {
            Utils.getApplicationContext().startActivity(intent);
        }
    }

    public static void toLoginRefreshTab(Context context) {
        Intent intent = new Intent();
        //组装过滤条件
        intent.setAction("com.solveren.consumer.action.LOGIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Bundle bundle = new Bundle();
        // The tag_login_refresh_tab_name key set to true is the only thing that separates this
        // launch from the other two LOGIN launchers.
        bundle.putBoolean("tag_login_refresh_tab_name", true);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        } else {
            Utils.getApplicationContext().startActivity(intent);
        }
    }

    public static void toJustLogin(Context context) {
        // Reached by every AppTools.isLogin() gate in this class, through
        // toMine_activity_LoginActivity; it sets intent_key_just_login to true and keeps the same
        // null-context fallback as the other LOGIN launchers.
        Intent intent = new Intent();
        intent.setAction("com.solveren.consumer.action.LOGIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_just_login", true);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        } else {
            Utils.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * @Description: 跳到系统设置界面
     */
    public static void toMine_activity_SystemSetActivity(Context context) {
        // No login gate and no null check here: the screen opens for logged-out users too, and a
        // null context throws while the intent is built.
        intent = new Intent(context, Mine_activity_SystemSetActivity.class);
        context.startActivity(intent);
    }

    /**
     * @Description: 跳到会员个人界面
     */
    public static void toMine_activity_PersonalActivity(Context context, String userId) {
        // Gated on ConsumerApplication.isLogin() rather than AppTools.isLogin(); a logged-out user
        // goes through toLoginToMinePersonal, so the login intent carries isJumpHome instead of
        // intent_key_just_login.
        if (!ConsumerApplication.isLogin()) {
            toLoginToMinePersonal(context);
        } else {
            intent = new Intent(context, Mine_activity_PersonalActivity.class);
            // userId is forwarded without checks; a null value is stored as a null String extra
            // under "userId".
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 跳转到代金券界面
     */
    public static void toMine_activity_VouchersActivity(Context context) {
        // Standard gate: when AppTools.isLogin() is false only the login screen is opened in this
        // call, and the voucher screen is not started.
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, Mine_activity_VouchersActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 跳到积分
     */
    public static void toMine_activity_IntegrationActivity(Context context) {
        // Same gate as the voucher method; a logged-in user opens the integration screen with no
        // extras.
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, Mine_activity_IntegrationActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 跳到支付货余额界面
     */
    public static void toMine_activity_BalanceActivity(Context context) {
        // Same gate; the balance screen is opened with no extras when logged in.
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, Mine_activity_BalanceActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 跳到我的收藏界面
     */
    public static void toMine_activity_CollectActivity(Context context, String type) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, Mine_activity_CollectNewActivity.class);
            // type is forwarded verbatim under "type" with no validation; a null string is stored
            // as null.
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    public static void toMine_activity_Register_StoreActivity(Context context, int type) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            // type goes as an int under isbaseinfo. toTakeawayOpenStorePayActivity opens this same
            // activity with isbaseinfo fixed at 2 and isTakeaway true, but without this login
            // gate.
            intent = new Intent(context, com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity.class);
            intent.putExtra("isbaseinfo", type);
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 跳到我的订单界面
     */
    public static void toMyOrdersActivity(Context context, int type, int status) {
        // Defaults isFromLaunch to false; for example toMyOrdersActivity(ctx, 1, 0) behaves
        // exactly like toMyOrdersActivity(ctx, 1, 0, false).
        toMyOrdersActivity(context, type, status, false);
    }

    public static void toMyOrdersActivity(Context context, int type, int status, boolean isFromLaunch) {
        // Returns silently on a null context before the login check, so such a call opens neither
        // the orders screen nor the login screen.
        if (context == null) {
            return;
        }
        if (AppTools.isLogin()) {
            // Intent building is handed to MyOrdersActivity.gotoMyOrderActivity, so the static
            // intent field is not touched on this path.
            MyOrdersActivity.gotoMyOrderActivity(context, type, status, isFromLaunch);
        } else {
            toMine_activity_LoginActivity(context);
        }
    }

    /**
     * @Description: 跳到购物车
     */
    public static void toMine_activity_ShoppingCart(Context context) {
        // Opens the cart without a login gate, unlike most of the neighbouring account screens.
        intent = new Intent(context, ShopCartActivity.class);
        context.startActivity(intent);
    }

    /**
     * @Description: 收货地址管理界面
     */
    public static void toTakeDeliveryManageAddressActivity(Context context) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, TakeDeliveryManageAddressActivity.class);
            // addressType is the String "1", not an int; reading it with getIntExtra would find a
            // String value and return the default instead.
            intent.putExtra("addressType", "1");
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 我信界面
     */
    public static void toMine_fragment_chat_main(Context context) {
        // The null check comes before the login check, so a null context results in no navigation
        // at all rather than a login redirect.
        if (context == null) {
            return;
        }
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, WoXinActivity.class);
            // Logs the intent in intent: URI form at debug level before starting it; the log call
            // does not change the navigation.
            Logger.d(intent.toUri(Intent.URI_INTENT_SCHEME));
            context.startActivity(intent);
        }
    }

    /**
     * 推送快捷跳转
     */
    public static void toMineFragmentChatMainShotCut(Context context) {
        if (context == null) {
            return;
        }
        // Checked with ConsumerApplication.isLogin(). FLAG_ACTIVITY_CLEAR_TOP means that if
        // WoXinActivity is already in the task, the activities above it are finished when it is
        // brought forward.
        if (ConsumerApplication.isLogin()) {
            intent = new Intent(context, WoXinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // Builds its own LOGIN intent rather than calling toJustLogin so it can set
            // key_jump_chat. It sets no launch flags and uses the passed context directly; the
            // null guard above means no application-context fallback is needed here.
            Intent intent = new Intent();
            intent.setAction("com.solveren.consumer.action.LOGIN");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_jump_chat", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * @Description: 跳到我的黄甲界面
     */
    public static void toMine_activity_MyHuangJia(Context context) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            // The screen opened behind the AppTools login gate is RecommendWoLianActivity, with no
            // extras.
            intent = new Intent(context, RecommendWoLianActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * @param context
     * @Description: 我的会员
     */
    public static void toMine_activity_MyMemberActivity(Context context) {
        // No login gate; VipManagerActivity opens directly with no extras.
        intent = new Intent(context, VipManagerActivity.class);
        context.startActivity(intent);
    }


    /**
     * @Description: 发布商品
     */
    public static void toReleaseGoodsActivity(Context context) {
        // Returns early on a null context; the neighbouring goods methods have no such guard and
        // would throw on null.
        if (context == null) return;
        intent = new Intent(context, ReleaseGoodsActivity.class);
        context.startActivity(intent);
    }

    /**
     * @Description: 商品管理
     */
    public static void toGoodsManagementActivity(Context context) {
        // Same target as toGoodsCategoryManager, but without the is_add_category extra.
        intent = new Intent(context, GoodsManageActivity.class);
        context.startActivity(intent);
    }

    /**
     * @Description: 商品分类管理
     */
    public static void toGoodsCategoryManager(Context context) {
        // Same target as toGoodsManagementActivity; the only difference is is_add_category set to
        // true, so the two entry points are told apart by that extra.
        intent = new Intent(context, GoodsManageActivity.class);
        intent.putExtra("is_add_category", true);
        context.startActivity(intent);
    }

    /**
     * @Description: 商品设置
     */
    public static void toGoodsSettingActivity(Context context) {
        // The settings screen is chosen by RoyalApplication.getInstance().isTakeaway(): true opens
        // TakeawayGoodsSettingActivity, false opens GoodsSettingActivity, and neither branch adds
        // extras.
        if (RoyalApplication.getInstance().isTakeaway()) {
            intent = new Intent(context, TakeawayGoodsSettingActivity.class);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, GoodsSettingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 初始化店铺评价管理页面
     *
     * @param context
     */
    public static void toStoreUserReviewActivity(Context context) {
        // No extras and no gate; the review management screen opens as is.
        intent = new Intent(context, StoreUserReviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 店铺评价详情页面
     *
     * @param context
     * @param bean
     */
    public static void toStoreUserReviewDetailActivity(Context context, StoreUserReviewBean bean) {
        intent = new Intent(context, StoreUserReviewDetailActivity.class);
        // bean must not be null or getStoreid() throws; only the store id is forwarded, under
        // "storeid".
        intent.putExtra("storeid", bean.getStoreid());
        context.startActivity(intent);
    }

    /**
     * 检索商品
     *
     * @param context
     */
    public static void toGoodsSearchActivity(Context context) {
        intent = new Intent(context, GoodsSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 商品管理编辑界面
     *
     * @param context 界面
     * @param type    类型
     * @param classId 类目id
     */
    public static void toGoodsEditActivity(Context context, int type, String classId) {
        intent = new Intent(context, GoodsManagerEditActivity.class);
        // type is sent as an int and classId as a String; neither is checked here.
        intent.putExtra("type", type);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * 选择配送方式
     *
     * @param context
     * @param isAdd   是否是添加或编辑配送方式
     */
    public static void toSelectSendWayActivity(Context context, boolean isAdd, int requestCode) {
        // The next line casts context to Activity so the result comes back to that activity's
        // onActivityResult with requestCode; an application or service context throws
        // ClassCastException at the cast.
        intent = new Intent(context, TakeAwayDefaultDeliverWay.class);
        intent.putExtra("isAdd", isAdd);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 选择配送范围
     *
     * @param context
     * @param range
     */
    public static void toSendRangeActivity(Activity context, int range, int requestCode) {
        // Takes an Activity parameter, so no cast is needed; range travels as an int and the
        // result returns with requestCode.
        intent = new Intent(context, SelectSendRangeActivity.class);
        intent.putExtra("range", range);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 查看店铺合并列表
     *
     * @param context
     */
    public static void toShopkeeperActivity(Context context) {
        // No gate and no extras.
        intent = new Intent(context, ShopkeeperActivity.class);
        context.startActivity(intent);
    }

    /**
     * 查看我的经销商
     *
     * @param context
     */
    public static void toMyDistributorsActivity(Context context, int limit) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, MyDistributorsActivity.class);
            // The limit parameter is stored under the key "type", so the target reads it by that
            // key.
            intent.putExtra("type", limit);
            context.startActivity(intent);
        }
    }

    public static void toShopDetailPersonalActivity(Context context, String storeId) {
        // Same AppTools gate as the others, written with the logged-in branch first; storeId goes
        // under "storeid".
        if (AppTools.isLogin()) {
            intent = new Intent(context, ShopDetailPersonalActivity.class);
            intent.putExtra("storeid", storeId);
            context.startActivity(intent);
        } else {
            toMine_activity_LoginActivity(context);
        }
    }

    public static void toShopDetailBaseInfoActivity(Context context, String storeId) {
        if (AppTools.isLogin()) {
            // Two checks must both pass: AppTools.isLogin() and a non-empty login token from
            // RoyalApplication. A logged-in state with an empty token still ends at the login
            // screen.
            String token = RoyalApplication.getInstance().getLoginToken();
            if (AppTools.isEmptyString(token)) {
                toMine_activity_LoginActivity(context);
            } else {
                intent = new Intent(context, ShopDetailBaseInfoActivity.class);
                intent.putExtra("storeid", storeId);
                context.startActivity(intent);
            }
        } else {
            toMine_activity_LoginActivity(context);
        }
    }

    /**
     * 跳转到营销中心
     */
    public static void toMinePromotionsManager(Context context, String storeid) {
        // Opens MarketingCenterActivity with a fresh intent and no extras; the static field is not
        // assigned.
        context.startActivity(new Intent(context, MarketingCenterActivity.class));
    }

    /***
     * 满减管理
     */
    public static void toPromotionFullInFull(Context context, int promotionType, boolean canPushPromotionIX) {
        Intent intent = new Intent(context, TakeAwayFullInFullActivity.class);
        // promotionType is stored under "type" and the boolean under canPushPromotionIm, a key
        // spelled differently from the parameter.
        intent.putExtra("type", promotionType);
        intent.putExtra("canPushPromotionIm", canPushPromotionIX);
        context.startActivity(intent);
    }

    /**
     * 线下代金券设置
     */
    public static void toOfflineVoucherSetting(Context context) {
        context.startActivity(new Intent(context, ScanCodeOfflineVoucherSettingActivity.class));
    }

    /***
     * 满减创建
     */
    public static void toCreatePromotionFullInFull(Context context, int isCreate, String promotionId, boolean canPushPromotionIX) {
        // Puts the same three extras under the same keys as toCreatePromotionFlashsSale; only the
        // target activity differs. isCreate is an int, not a boolean.
        Intent intent = new Intent(context, CreateTakeAwayFullInFullActivity.class);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("promotionId", promotionId);
        intent.putExtra("canPushPromotionIm", canPushPromotionIX);
        context.startActivity(intent);
    }

    /**
     * 创建秒杀
     */
    public static void toCreatePromotionFlashsSale(Context context, int isCreate, String promotionId, boolean canPushPromotionIX) {
        // Same extras as the full-in-full creator, opening the flash sale creation screen instead.
        Intent intent = new Intent(context, CreateTakeAwayFlashSaleActivity.class);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("promotionId", promotionId);
        intent.putExtra("canPushPromotionIm", canPushPromotionIX);
        context.startActivity(intent);
    }

    /**
     * @Description: 跳到店铺促销界面
     */
    public static void toMine_activity_Promotions(Context context, String storeid) {
        Intent intent = new Intent(context, PromotionActivity.class);
        intent.putExtra("storeid", storeid);
        // homePageType is fixed at 0 for this entry point, alongside the store id.
        intent.putExtra("homePageType", 0);
        context.startActivity(intent);
    }

    /**
     * 物流管理
     */
    public static void toMine_activity_LogisticsManagementActivity(Context context, String name) {
        intent = new Intent(context, Mine_activity_LogisticsManagementActivity.class);
        // The name parameter is stored under the key "storeid".
        intent.putExtra("storeid", name);
        context.startActivity(intent);
    }

    public static void toMyWalletActivity(Context context) {
        // Gated with AppTools.isLogin(); the wallet opens with no extras.
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, MyWalletActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳到编辑分享红包界面
     */
    public static void toEditActiveRedPacketActivity(Context context) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            // Behind the login gate the screen opened is MyRedPacketActivity.
            intent = new Intent(context, MyRedPacketActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳到输入红包金额界面
     */
    public static void toEnterActiveRedPacketActivity(Context context) {
        // No login gate, unlike toEditActiveRedPacketActivity.
        intent = new Intent(context, EnterActiveRedPacketActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到输入红包金额界面
     */
    public static void toStuffIntoMoneyActivity(Context context) {
        // No gate and no extras.
        intent = new Intent(context, StuffIntoMoneyActivity.class);
        context.startActivity(intent);
    }

    /**
     * 转到充值中心界面
     */
    public static void toHome_activity_Recharge(Context context, String mobile) {
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, Home_activity_Recharge.class);
            // mobile is forwarded under "mobile" once the login gate passes.
            intent.putExtra("mobile", mobile);
            context.startActivity(intent);
        }
    }

    /**
     * 提现
     */
    public static void toWithdrawalsActivity(Context context) {
        // Opens withdrawals without a login gate.
        intent = new Intent(context, WithdrawalsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 选择银行卡
     */
    public static void toChoseBankActivity(Context context, int requestCode) {
        // The following cast requires an Activity context so the chosen bank returns with
        // requestCode; any other Context type throws ClassCastException.
        intent = new Intent(context, ChoseBankActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 百度地图
     */
    public static void toBNInitActivity(Context context, double targetLongitude, double targetLatitude) {
        intent = new Intent(context, BNInitActivity.class);
        // Arguments arrive longitude first, then latitude, and both are stored as doubles, so they
        // must be read with getDoubleExtra.
        intent.putExtra("needToGoLongitude", targetLongitude);
        intent.putExtra("needToGoLatitude", targetLatitude);
        context.startActivity(intent);
    }

    /**
     * 跳转到h5界面
     */
    public static void toLoadHtmlActivity(Context context, String url,
                                          boolean isShowMorePop, boolean isFinish) {
        // Uses the same three keys as toLoadMoreHtmlActivity; the two methods differ only in the
        // activity they open.
        intent = new Intent(context, LoadHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowMorePop", isShowMorePop);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    /**
     * 跳转到h5界面
     */
    public static void toLoadMoreHtmlActivity(Context context, String url,
                                              boolean isShowMorePop, boolean isFinish) {
        // Same url, isShowMorePop and isFinish extras as toLoadHtmlActivity, aimed at
        // LoadMoreHtmlActivity.
        intent = new Intent(context, LoadMoreHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowMorePop", isShowMorePop);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }


    /**
     * 店铺管理
     */
    public static void toMine_activity_StoreManageActivity(Context context) {
        if (AppTools.isLogin() == false) {
            // AppTools gate before opening store management with no extras.
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, StoreManageActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 地址验证
     *
     * @param context
     * @param pca
     * @param addr
     */
    public static void toVerifyAddress(Context context, String pca, String addr) {
        intent = new Intent(context, GPSCheckPositionActivity.class);
        // pca goes under "pca" and addr under "detail_addr"; toSelectPositionCheckActivity uses
        // the same two keys for a different screen.
        intent.putExtra("pca", pca);
        intent.putExtra("detail_addr", addr);
        context.startActivity(intent);
    }

    /**
     * 选择位置
     *
     * @param context
     * @param pca
     * @param addr
     */
    public static void toSelectPositionCheckActivity(Context context, String pca, String addr) {
        // Same two extras as toVerifyAddress, opening SelectPositionCheckActivity instead.
        intent = new Intent(context, SelectPositionCheckActivity.class);
        intent.putExtra("pca", pca);
        intent.putExtra("detail_addr", addr);
        context.startActivity(intent);
    }


    /**
     * 更改分店信息
     *
     * @param context
     */
    public static void toShopDetailChangeAddrActivity(Context context, String storeid, String pca, String detail_addr, String back_areaid
    ) {
        intent = new Intent(context, ShopDetailChangeAddrActivity.class);
        intent.putExtra("storeid", storeid);
        intent.putExtra("pca", pca);
        intent.putExtra("detail_addr", detail_addr);
        // back_areaid is stored under the key "areaid", next to storeid, pca and detail_addr.
        intent.putExtra("areaid", back_areaid);
        context.startActivity(intent);
    }


    public static void toOrderFollowActivity(Context context, String shipNo, String sendway, String ship_name) {
        // One of two overloads for the same screen: this one sends shipping number, send way and
        // shipper name, the other only sale_order_number, so the target receives one set of keys
        // or the other.
        intent = new Intent(context, OrderFollowActivity.class);
        intent.putExtra("shipNo", shipNo);
        intent.putExtra("sendway", sendway);
        intent.putExtra("ship_name", ship_name);
        context.startActivity(intent);
    }

    public static void toOrderFollowActivity(Context context, String sale_order_number) {
        intent = new Intent(context, OrderFollowActivity.class);
        // Sends only the sale order number; the shipping keys of the other overload are absent.
        intent.putExtra("sale_order_number", sale_order_number);
        context.startActivity(intent);
    }

    public static void toOrderAdditionalCommentActivity(Context context, int type, OrdersBean obj, OrderDetailBean orderDetailBean, int requestCode) {
        // Uses a local intent. type is always put; each bean is added only when non-null, so a
        // null bean leaves its key absent rather than stored as null. The cast below needs an
        // Activity context.
        Intent intent = new Intent(context, OrderAdditionalCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (obj != null)
            bundle.putSerializable("orderBean", obj);
        if (orderDetailBean != null)
            bundle.putSerializable("orderDetailBean", orderDetailBean);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void toDeliverGoodsActivity(Context context, String orderId, int requestCode) {
        // orderId goes under "orderid"; the cast on the next line requires an Activity so the
        // result returns with requestCode.
        intent = new Intent(context, DeliverGoodsActivity.class);
        intent.putExtra("orderid", orderId);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }

    /**
     * 进入评论管理界面
     *
     * @param context
     */
    public static void toCommentManagementActivity(Context context) {
        // No extras; opens comment management directly.
        intent = new Intent(context, CommentManagementActivity.class);
        context.startActivity(intent);
    }

    /**
     * 回复评论界面
     *
     * @param context
     * @param bean
     */
    public static void toAnswerCommentActivity(Context context, StoreCommentBean.Goodslist bean) {
        intent = new Intent(context, AnswerCommentActivity.class);
        Bundle bundle = new Bundle();
        // The bean is stored as Serializable under goodBean, so its class must implement
        // Serializable for the bundle to be written when the activity starts.
        bundle.putSerializable("goodBean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toNewStoreInfoActivity(Context context, String userId) {
        // The null argument resolves to the (Context, String, String) overload, because null fits
        // neither boolean nor int; the result is a bundle with storeUserId and a null storeid.
        toNewStoreInfoActivity(context, userId, null);
    }

    public static void toNewStoreInfoActivity(Context context, String userId, boolean isShakeWin) {
        Bundle bundle = new Bundle();
        bundle.putString("storeUserId", userId);
        // Both values go into one bundle handed to the Bundle overload, which applies the
        // enterprise check and copies the bundle onto the intent.
        bundle.putBoolean("key_shake_winning_goods", isShakeWin);
        toNewStoreInfoActivity(context, bundle);
    }

    public static void toNewStoreInfoActivity(Context context, String userId, String storeId) {
        Bundle bundle = new Bundle();
        bundle.putString("storeUserId", userId);
        bundle.putString("storeid", storeId);
        // storeUserId and storeid go into a bundle passed to the Bundle overload.
        toNewStoreInfoActivity(context, bundle);
    }

    public static void toNewStoreInfoActivity(Context context, String userId, int showType) {
        Bundle bundle = new Bundle();
        bundle.putString("storeUserId", userId);
        // showType travels as an int next to storeUserId.
        bundle.putInt("showType", showType);
        toNewStoreInfoActivity(context, bundle);
    }

    /**
     * 【新店铺客户端】店铺首页新界面
     *
     * @param context
     * @param bundle  key storeUserId,storeid
     */
    public static void toNewStoreInfoActivity(Context context, Bundle bundle) {
        // Every toNewStoreInfoActivity overload funnels here: enterprise users get the factory_tip
        // toast and no screen opens. A null bundle is tolerated and simply adds no extras.
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            AppTools.showToast(R.string.factory_tip);
            return;
        }
        intent = new Intent(context, StoreInfoActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 退款，退货界面
     */
    public static void toReturnGoodsActivity(Context context, String sale_order_number, int detailType, int requestCode) {
        intent = new Intent(context, ReturnGoodsActivity.class);
        // detailType goes under "detailtype"; the cast on the next line needs an Activity context
        // for the result to return with requestCode.
        intent.putExtra("sale_order_number", sale_order_number);
        intent.putExtra("detailtype", detailType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void toStoreDataActiviy(Context context, String store_id) {
        // AppTools gate; store_id uses the snake_case key here, unlike "storeid" elsewhere.
        if (AppTools.isLogin() == false) {
            toMine_activity_LoginActivity(context);
        } else {
            intent = new Intent(context, StoreGoodsRecordsAndRecentVisitors.class);
            intent.putExtra("store_id", store_id);
            context.startActivity(intent);
        }
    }

    public static void toStarStoreListActivity(Context context, String promId) {
        // promId is forwarded without a gate.
        intent = new Intent(context, IndexStarRecommendStoreActivity.class);
        intent.putExtra("promId", promId);
        context.startActivity(intent);
    }

    public static void toVipUserDetail(Context context, int type, String storeId, String userId) {
        // type as int plus store_id and user_id; the local intent shadows the static field.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("store_id", storeId);
        bundle.putString("user_id", userId);
        Intent intent = new Intent(context, VipDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toPotentialVipUserDetail(Context context, String storeId, String userId) {
        Bundle bundle = new Bundle();
        // Same store_id and user_id keys as toVipUserDetail but no type, opening the potential
        // member screen.
        bundle.putString("store_id", storeId);
        bundle.putString("user_id", userId);
        Intent intent = new Intent(context, VipPotentialMemberActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void toDefaultDeliveryWayActivity(Context context) {
        // No extras.
        intent = new Intent(context, DefaultDeliveryWayActivity.class);
        context.startActivity(intent);
    }

    public static void toCityExpressMyTemplatesActivity(Context context, boolean backToRefresh) {
        intent = new Intent(context, CityExpressMyTemplatesActivity.class);
        // backToRefresh is stored as a boolean.
        intent.putExtra("backToRefresh", backToRefresh);
        context.startActivity(intent);
    }


    public static void toTemplateOfFreightActivity(Context context, boolean backToRefresh, ArrayList<TemplatesResponse.Body> templateList) {
        intent = new Intent(context, TemplateOfFreightActivity.class);
        intent.putExtra("backToRefresh", backToRefresh);
        // templateList is sent as a parcelable ArrayList. The cast on the next line means a
        // non-Activity context throws ClassCastException.
        intent.putParcelableArrayListExtra("templateList", templateList);
        ((Activity) context).startActivity(intent);
    }

    public static void toTemplateInfoActivity(Context context, String shipTemplateId, String templateName) {
        // Template id and name both go as Strings.
        intent = new Intent(context, TemplateInfoActivity.class);
        intent.putExtra("shipTemplateId", shipTemplateId);
        intent.putExtra("templateName", templateName);
        context.startActivity(intent);
    }

    // 外卖相关
    public static void toTakeawayLeaveWord(Context context, String saleOrderNumber, int detailType) {
        // Local intent i; no login gate and no null check.
        Intent i = new Intent(context, TakeawayOrderLeavingMessageActivity.class);
        i.putExtra("sale_order_number", saleOrderNumber);
        i.putExtra("detailtype", detailType);
        context.startActivity(i);
    }

    // 外卖相关
    @Deprecated
    public static void toTakeawayApplyRefund(Context context, String orderId, int detailType, int refundType) {
        // Deprecated overload aimed at TakeawayApplyRefundActivity; it fixes key_is_edit to false
        // and adds refundtype as an int.
        Intent i = new Intent(context, TakeawayApplyRefundActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("detailtype", detailType);
        i.putExtra("refundtype", refundType);
        i.putExtra("key_is_edit", false);
        context.startActivity(i);
    }

    // 外卖相关
    public static void toTakeawayOrderEvaluate(Context context, String orderId, String storeId, String imageurl, int leftTime) {
        Intent i = new Intent(context, TakeawayOrderEvaluateActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("key_bundle_data_1", storeId);
        i.putExtra("store_name", imageurl);
        i.putExtra("key_send_way_type", leftTime);
        context.startActivity(i);
    }

    // 外卖相关
    public static void toTakeawayApplyRefund(Context context, String sale_order_number) {
        // Same target as toTakeawayModifyApplyRefund; this entry stores the number under
        // "order_id" while the modify entry uses "sale_order_number", so the key present tells the
        // two flows apart.
        Intent i = new Intent(context, TakeawayOrderApplyRefundActivity.class);
        i.putExtra("order_id", sale_order_number);
        context.startActivity(i);
    }

    //外卖订单修改退款相关
    public static void toTakeawayModifyApplyRefund(Context context, String sale_order_number) {
        // Uses the sale_order_number key, not order_id, for the same activity as
        // toTakeawayApplyRefund(context, String).
        Intent i = new Intent(context, TakeawayOrderApplyRefundActivity.class);
        i.putExtra("sale_order_number", sale_order_number);
        context.startActivity(i);
    }

    // 外卖商家取消订单
    public static void toTakeawayStoreCancelOrder(Context context, String sale_order_number) {
        Intent i = new Intent(context, TakeawayStoreCancelOrderActivity.class);
        // The sale_order_number parameter is stored under "order_id".
        i.putExtra("order_id", sale_order_number);
        context.startActivity(i);
    }

    public static void toTakeawayStoreOrderRefund(Context context, String orderId) {
        Intent i = new Intent(context, TakeawayStoreOrderRefundActivity.class);
        i.putExtra("order_id", orderId);
        context.startActivity(i);
    }

    /**
     * 外卖商家主动拒绝
     */
    public static void toTakeawayRefuseRefund(Context context, String order_id, String sale_order_number) {
        Intent i = new Intent(context, TakeawayStoreRefuseRefundActivity.class);
        // Both identifiers are sent, each under its own key.
        i.putExtra("sale_order_number", sale_order_number);
        i.putExtra("order_id", order_id);
        context.startActivity(i);
    }

    // 外卖相关
    public static void toTakeawayRefundInfo(Context context, String saleOrderNumber, int detailType) {
        // Same sale_order_number and detailtype keys as toTakeawayLeaveWord, aimed at the refund
        // message screen.
        Intent i = new Intent(context, TakeawayRefundMessageActivity.class);
        i.putExtra("sale_order_number", saleOrderNumber);
        i.putExtra("detailtype", detailType);
        context.startActivity(i);
    }

    // 根据身份外卖相关
    public static void toTakeawayOrderDetails(Context context, String saleOrderNumber, int type, String orderType) {
        // Only type 1 opens the personal detail screen; any other value, e.g. 0 or 2, opens the
        // store detail screen. orderType is passed through in both branches.
        if (type == 1) {
            toTakeawayPersonalOrderDetails(context, saleOrderNumber, orderType);
        } else {
            toTakeawayStoreOrderDetails(context, saleOrderNumber, orderType);
        }
    }

    // 商家身份外卖相关
    public static void toTakeawayStoreOrderDetails(Context context, String saleOrderNumber, String orderType) {
        Intent i = new Intent(context, TakeawayStoreOrderDetailActivity.class);
        // The order number travels under "order_id" and orderType under "title".
        i.putExtra("order_id", saleOrderNumber);
        i.putExtra("title", orderType);
        context.startActivity(i);
    }

    // 商家身份外卖相关
    public static void toTakeawayStoreOrderDetails(Context context, String saleOrderNumber, String balance, String orderType) {
        Intent i = new Intent(context, TakeawayStoreOrderDetailActivity.class);
        i.putExtra("order_id", saleOrderNumber);
        // balance is stored under seller_pay_fare; otherwise this matches the three-argument
        // overload.
        i.putExtra("seller_pay_fare", balance);
        i.putExtra("title", orderType);
        context.startActivity(i);
    }

    public static void toTakeawayPersonalOrderDetails(Context context, String saleOrderNumber, String orderType) {
        Intent i = new Intent(context, TakeawayPersonalOrderDetailActivity.class);
        // Same order_id and title keys as the store overload, for the personal detail screen.
        i.putExtra("order_id", saleOrderNumber);
        i.putExtra("title", orderType);
        context.startActivity(i);
    }

    public static void toTakeawayShopDetails(Context context, String storeId) {
        Intent i = new Intent(context, TakeAwayShopDetailActivity.class);
        // All three toTakeawayShopDetails overloads share the key_store_id key and differ only in
        // the extra data they add.
        i.putExtra("key_store_id", storeId);
        context.startActivity(i);
    }

    /**
     * 再来一单
     *
     * @param context
     * @param storeId
     * @param orderAgainBean
     */
    public static void toTakeawayShopDetails(Context context, String storeId, TakeAwayPlaceOrderAgainBean orderAgainBean) {
        Intent i = new Intent(context, TakeAwayShopDetailActivity.class);
        // orderAgainBean must not be null, and its body must be an ArrayList of Parcelable items,
        // as putParcelableArrayListExtra requires.
        i.putExtra("key_store_id", storeId);
        // 真实携带的数据
        i.putParcelableArrayListExtra("key_order_again", orderAgainBean.body);
        context.startActivity(i);
    }

    public static void toTakeawayShopDetails(Context context, String storeId, String goodId) {
        Intent i = new Intent(context, TakeAwayShopDetailActivity.class);
        i.putExtra("key_store_id", storeId);
        // Adds key_good_id next to the store id.
        i.putExtra("key_good_id", goodId);
        context.startActivity(i);
    }

    /**
     * 【外卖】查看优惠码
     *
     * @param context    上下文对象
     * @param orderId    订单id
     * @param isTakeaway 是否外卖
     */
    public static void toLookingCouponCodeActivity(Context context, String orderId, boolean isTakeaway) {
        Intent i = new Intent(context, LookingCouponCodeActivity.class);
        // isTakeaway is stored under is_takeaway and the order id under orderId.
        i.putExtra("is_takeaway", isTakeaway);
        i.putExtra("orderId", orderId);
        context.startActivity(i);
    }

    /**
     * 跳转到首页商家中心
     */
    public static void toHomeStoreCenter(Context context) {
        // Delegates to toMainTabActivity, so this launches the implicit MAIN action with
        // FLAG_ACTIVITY_NEW_TASK.
        toMainTabActivity(context);
    }

    /**
     * 外卖应用里去外卖商家中心
     *
     * @param context
     */
    public static void toTakeawayMerChantCenter(Context context) {
        // An empty-string event is posted on the default EventBus under this tag before the
        // activity starts. SINGLE_TOP together with CLEAR_TOP means an existing instance in the
        // task has the activities above it cleared and gets the intent through onNewIntent instead
        // of being recreated.
        EventBus.getDefault().post("", "tag_take_away_new_notice_merchant_select");
        Intent intent = new Intent(context, TakeawayMerchantCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toGoodDetail(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("GoodsId", goodsId);
        context.startActivity(intent);
    }

    public static void toScanCodePayActivity(Context context, QRCodeInfoBean bean) {
        // The intent and its extras come entirely from ScanCodePaymentV2Activity.obtainIntent;
        // this method only starts it.
        Intent intent = ScanCodePaymentV2Activity.obtainIntent(context, bean);
        context.startActivity(intent);
    }


    /**
     * 在商品列表 跳转到 公共商品转分店:
     * 因属于公共方法，跳转的时候尽量传上下文参数context
     *
     * @param context      上下文对象
     * @param isCopyOrMove 复制或者移动操作的标记
     */
    public static void gotoPublicGoodsToSubbranchActivity(Context context, boolean isCopyOrMove, String selectedGoodIds) {
        // Returns silently on a null context.
        if (null == context) return;
        Intent goodsToSubbranchIntent = new Intent(context, PublicGoodsToSubbranchActivity.class);
        // The copy-or-move boolean and the selected ids go under their own keys; the ids travel as
        // one String, not a list.
        goodsToSubbranchIntent.putExtra("GoodsCopyMoveFlagKey", isCopyOrMove);
        goodsToSubbranchIntent.putExtra("SelectGoodsIdKey", selectedGoodIds);
        context.startActivity(goodsToSubbranchIntent);
    }


    /**
     * 【客户端公共方法】详情更多搜索:
     * 因属于公共方法，跳转的时候尽量传上下文参数context
     *
     * @param context       上下文参数
     * @param searchType    搜索类型
     * @param searchContent 搜索内容
     */
    public static void toSearchResultSingleMoreActivity(Context context, int searchType, String searchContent) {
        // Returns silently on a null context; searchType goes as an int and searchContent as a
        // String.
        if (null == context) return;
        Intent searchIntent = new Intent(context, SearchResultSingleMoreActivity.class);
        searchIntent.putExtra("searchType", searchType);
        searchIntent.putExtra("searchContent", searchContent);
        context.startActivity(searchIntent);
    }


    /**
     * 【摇一摇】跳转到摇一摇界面
     */
    public static void toShakeActivtys(Context context, String storelogo, String storeid) {
        if (context != null) {
            // The URL is built by plain concatenation onto the UrlContainer base; for example
            // storelogo "a.png" and storeid "9" append "a.png&storeid=9". Nothing happens when
            // context is null.
            ShakeActivity.gotoShakeActivity(context, UrlContainer.getShakeH5ActivtyUrl() + storelogo + "&storeid=" + storeid);
        }
    }

    /**
     * 【商品管理】商品清单 提交界面
     */
    public static void toGoodsListActivity(Context context, List<ConfirmCartOrderResponse.Goods> goodLists) {
        if (context != null) {
            Intent submitGoodsIntent = new Intent(context, ConfirmGoodsListActivity.class);
            Bundle bundle = new Bundle();
            // The cast to Serializable needs a list implementation that is Serializable, such as
            // ArrayList; any other implementation throws ClassCastException here.
            bundle.putSerializable("goods_list", (Serializable) goodLists);
            submitGoodsIntent.putExtras(bundle);
            context.startActivity(submitGoodsIntent);
        }
    }

    /**
     * 跳转到添加地址页面
     *
     * @param mContext
     * @param amapLocation
     */
    public static void toAddAddress(Context mContext, AMapLocation amapLocation) {

        // AppTools gate; logged-out users go to login and no address screen opens.
        if (AppTools.isLogin()) {
            Intent intent = new Intent(mContext, AddNewDeliveryAddressActivity.class);
            // The bundle is created only for a non-null location; with a null location the address
            // screen starts with no extras.
            Bundle bundle = null;
            if (null != amapLocation) {
                bundle = new Bundle();
                bundle.putParcelable(AddNewDeliveryAddressActivity.AMAP_LOCATION_MSG, amapLocation);
                intent.putExtras(bundle);
            }
            mContext.startActivity(intent);

        } else {
            toMine_activity_LoginActivity(mContext);
        }
    }

    public static void toStoreMoneyActivity(Context context) {
        // No gate and no extras.
        context.startActivity(new Intent(context, com.normelin.royal.storemoney.StoreMoneyActivity.class));
    }

    public static void toTakeawayOpenStorePayActivity(Context context) {
        // 开店支付: 注册页的支付步骤(isbaseinfo 2), 外卖店铺
        Intent intent = new Intent(context, com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity.class);
        intent.putExtra("isbaseinfo", 2);
        // isTakeaway true sets this apart from toMine_activity_Register_StoreActivity(context, 2),
        // which opens the same screen behind an AppTools login gate that this method does not
        // have.
        intent.putExtra("isTakeaway", true);
        context.startActivity(intent);
    }

    /** 生活缴费: 选择城市, 结果以 "city" 返回 */
    public static void toSelectCityActivity(Activity activity, int requestCode) {
        // The result comes back to the given activity's onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, com.normelin.royal.smarttown.SelectCityActivity.class), requestCode);
    }

    public static void toFactoryRecommend(Context context) {
        // No gate and no extras.
        context.startActivity(new Intent(context, com.normelin.royal.activity.factory.FactoryRecommendActivity.class));
    }

    public static void toTakeawayPayActivity(Context context, String orderId) {
        Intent intent = new Intent(context, com.normelin.ui.activities.takeaways.TakeawayPayActivity.class);
        // orderId is the only extra.
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void toQueryResultActivity(Context context, int type, String itemId, String unitName, String number,
            String detail, String provinceVid, String cityVid, java.util.ArrayList<com.normelin.royal.smarttown.bean.QueryResultBean> resultList) {
        // Every scalar argument goes under a key equal to its parameter name. resultList is added
        // only when non-null, through the Serializable putExtra overload, since ArrayList is
        // Serializable.
        Intent intent = new Intent(context, com.normelin.royal.smarttown.QueryResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("itemId", itemId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("number", number);
        intent.putExtra("detail", detail);
        intent.putExtra("provinceVid", provinceVid);
        intent.putExtra("cityVid", cityVid);
        if (resultList != null) {
            intent.putExtra("resultList", resultList);
        }
        context.startActivity(intent);
    }

    /** 邀请码注册：registerType 0=个人，1=商户，2=厂家 */
    public static void toInviteCodeActivity(Activity activity, int registerType) {
        Intent intent = new Intent(activity, com.normelin.ui.activities.registers.InviteCodeNewActivity.class);
        // registerType is stored under the key "detailtype".
        intent.putExtra("detailtype", registerType);
        activity.startActivity(intent);
    }

    /** 智慧城镇查询：1、2、3 缴费单位查询，4、5 城市服务查询 */
    public static void toAllQueryActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, com.normelin.royal.smarttown.AllQueryActivity.class);
        // type is forwarded as an int under "type".
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void toGascardQueryActivity(Activity activity) {
        // No extras.
        activity.startActivity(new Intent(activity, com.normelin.royal.smarttown.GascardQueryActivity.class));
    }

    /** 同城快递：到店取件 */
    public static void toCourierToStoreDeliveryActivity(Activity activity, com.normelin.royal.bean.deliver.DeliverStoreListBean storeBean) {
        Intent intent = new Intent(activity, com.normelin.royal.activity.deliver.CourierToStoreDeliveryActivity.class);
        // storeBean must not be null; its order count, store id, distance and seller user id map
        // to order_num, store_id, distance and store_user_id.
        intent.putExtra("order_num", storeBean.getOrder_count());
        intent.putExtra("store_id", storeBean.getStore_id());
        intent.putExtra("distance", storeBean.getDistance());
        intent.putExtra("store_user_id", storeBean.getS_user_id());
        activity.startActivity(intent);
    }

    /** 同城分类店铺地图/列表，classTypeId 为同城一级分类 id */
    public static void gotoCityWideClassStoreMapAndListActivity(Context context, String classTypeId) {
        Intent intent = new Intent(context, com.normelin.ui.activities.citywide.CityWideClassStoreMapAndListActivity.class);
        // classTypeId is stored under key_city_wide_class_type_id.
        intent.putExtra("key_city_wide_class_type_id", classTypeId);
        context.startActivity(intent);
    }
}

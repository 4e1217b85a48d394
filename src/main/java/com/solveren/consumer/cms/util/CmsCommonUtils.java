/*
 * Turns CMS configuration into Android views and navigation. getPatternView builds a view class by
 * reflection from a pattern code. jumpForIntActionType maps numeric action types 1 to 5 onto the
 * string action codes of CmsConstants and passes them to jumpForStringActionType. That method
 * either opens another CMS frame, opens an in-app web page, or hands a native page code to
 * goToAppPagerActivity, which starts the matching screen. getNavigationView builds a styled
 * TextView for a navigation button id. The remaining helpers classify tab ids, modules and pattern
 * codes.
 */
package com.solveren.consumer.cms.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.home.TakeawayHomeActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.module.CmsModulePath;
import com.solveren.consumer.cms.ui.CmsFrameActivity;
import com.solveren.consumer.cms.ui.CmsHtmlLoadingActivity;
import com.solveren.consumer.cms.ui.CmsStoreMarketActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.solveren.utils.ToastUtils;

import java.lang.reflect.Constructor;
import java.util.List;

public class CmsCommonUtils {

    /**
     * Values 1 to 5 line up with the cases in jumpForIntActionType: store, goods, CMS page, native
     * page and web link.
     */
    public static final int CMS_STORE_TAG = 1;
    public static final int CMS_GOODS_TAG = 2;
    public static final int CMS_NORMAL_TAG = 3;
    public static final int CMS_NATIVE_TAG = 4;
    public static final int CMS_OUTSIDE_TAG = 5;

    /**
     * Returns null for an empty code. It also returns null when the class is absent, lacks a
     * public Context constructor, fails to construct, or is not a CmsBaseView; such failures are
     * only printed.
     */
    public static CmsBaseView getPatternView(Context context, String patternCode){
        if (StringUtils.isEmpty(patternCode)){
            return null;
        }

        String packageName = CmsModulePath.class.getPackage().getName(); // 获取cms包名
        // For example, code "0401010101" resolves to View0401010101 inside the package of
        // CmsModulePath.
        String className = String.format("%1$s.View%2$s", packageName, patternCode); // 组装真实的类名
        CmsBaseView cmsBaseView = null; // 声明view

        try {
            Class<?> targetClazz = Class.forName(className); // 解析class
            Constructor<?> constructor = targetClazz.getConstructor(Context.class); // 获取单参数的构造函数
            cmsBaseView = (CmsBaseView)constructor.newInstance(context); // 创建android自定义view
        }catch (Exception e){
            e.printStackTrace();
        }

        return cmsBaseView;
    }

    /**
     * Unmatched action types do nothing. Types 3 to 5 read detailBean fields directly, so the bean
     * must be non-null for them.
     */
    public static void jumpForIntActionType(Context context, int actionType, CmsDetailBean detailBean){
        switch (actionType){
            case 1: // 店铺跳转
                jumpForStringActionType(context, CmsConstants.NATIVE_PAGE, CmsConstants.STORE_HOME, detailBean);
                break;
            case 2: // 商品跳转
                jumpForStringActionType(context, CmsConstants.NATIVE_PAGE, CmsConstants.GOODS_DETAIL, detailBean);
                break;
            case 3: // 页面跳转
                // The bean's viewId is the CMS page to open.
                jumpForStringActionType(context, CmsConstants.CMS_NEW_PAGE, detailBean.viewId, detailBean);
                break;
            case 4: // 原生页面跳转
                // A native jump without a page id is dropped rather than passed on.
                if (!StringUtils.isEmpty(detailBean.pageId)){
                    jumpForStringActionType(context, CmsConstants.NATIVE_PAGE, detailBean.pageId, detailBean);
                }
                break;
            case 5:
                // Routes the bean's url through the LOAD_HTML branch, which opens it in the in-app
                // web page.
                jumpForStringActionType(context, CmsConstants.LOAD_HTML, detailBean.url, detailBean);
                break;
        }
    }

    /**
     * actionType selects the branch, and actionData is read as a CMS view id, a native page code
     * or a URL accordingly. Blank or unknown action types are ignored.
     */
    public static void jumpForStringActionType(Context context, String actionType, String actionData, CmsDetailBean detailBean){
        if (StringUtils.isTrimEmpty(actionType)){
            return;
        }

        if (actionType.equals(CmsConstants.CMS_NEW_PAGE)){ // wlcms内部跳转
            if (!StringUtils.isTrimEmpty(actionData)){
                // Opens a new CMS frame for that view id, along with the most recently visited
                // city info.
                CmsFrameActivity.intentTo(context, actionData, ConsumerApplication.getLatelyVisitCityInfoBean());
            }
        }else if (actionType.equals(CmsConstants.NATIVE_PAGE)){ // native跳转
            goToAppPagerActivity(context, actionData, detailBean);
        }else if (actionType.equals(CmsConstants.LOAD_HTML)){ // 跳转内链网页
            String url = actionData;
            // A non-blank url on the bean takes precedence over actionData. For example,
            // actionData "a" with bean url "b" loads "b".
            if (detailBean != null && !StringUtils.isTrimEmpty(detailBean.url)){
                url = detailBean.url;
            }
            if (!StringUtils.isEmpty(url)){
                Intent intentHtml = new Intent(context, CmsHtmlLoadingActivity.class);
                intentHtml.putExtra("web_url", url);
                // Passes the URL under "web_url" and sets is_finish to false.
                intentHtml.putExtra("is_finish", false);
                context.startActivity(intentHtml);
            }
        }
    }

    /**
     * Starts the screen for a native page code. Blank codes, codes without a case, and
     * LOCATION_PAGE do nothing.
     */
    private static void goToAppPagerActivity(Context context, String nativePageCode, CmsDetailBean detailBean){
        if (StringUtils.isTrimEmpty(nativePageCode)){
            return;
        }

        switch (nativePageCode){
            case CmsConstants.SEARCH_PAGE: // "P0102000023":商城搜索
                Intent searchIntent = new Intent();
                // Search is started by an implicit action rather than a class, so whichever
                // activity declares that action handles it. FLAG_ACTIVITY_NEW_TASK lets this start
                // even when the context is not an activity.
                searchIntent.setAction("com.solveren.consumer.action.SEARCH");
                searchIntent.addCategory(Intent.CATEGORY_DEFAULT);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(searchIntent);
                break;
            case CmsConstants.SHOPING_CAR_PAGE: // "P0102000029": 购物车
                ActivityJumpManager.toMine_activity_ShoppingCart(context);
                break;
            case CmsConstants.CHATBYME_PAGE: // "P0102000026": 私信
                // Enterprise users get a toast and stop here, before the login check runs.
                if (BaseActivity.isEnterPriseUser(context)){
                    ToastUtils.showShort(R.string.factory_tip);
                    return;
                }
                // A blank token counts as logged out and sends the user to the login screen
                // instead.
                if (!StringUtils.isTrimEmpty(ConsumerApplication.getToken())){
                    Intent intent = new Intent(context, WoXinActivity.class);
                    context.startActivity(intent);
                }else {
                    ActivityJumpManager.toMine_activity_LoginActivity(context);
                }
                break;
            case CmsConstants.SCAN_PAGE: // "P0102000025": 扫一扫
                Intent intent = new Intent(context,
                        CaptureActivity.class);
                context.startActivity(intent);
                break;
            case CmsConstants.TAKE_AWAY_PAGE: // "P0102000002": 外卖
                // This enterprise check uses the application instance rather than the passed
                // context.
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtils.showShort("该账号无访问权限");
                    return;
                }
                context.startActivity(new Intent(context, TakeawayHomeActivity.class));
                break;
            case CmsConstants.STORE_HOME: // "S0100000000": 店铺主页
                // Store jumps need a non-blank user id. storeType 1 passes the fixed value 100400
                // in place of a store id; any other type needs a non-blank storeId or nothing
                // happens.
                if (detailBean != null && !StringUtils.isTrimEmpty(detailBean.userId)){
                    if (detailBean.storeType == 1){
                        ActivityJumpManager.toNewStoreInfoActivity(context, detailBean.userId, 100400);
                    }else if (!StringUtils.isTrimEmpty(detailBean.storeId)){
                        ActivityJumpManager.toNewStoreInfoActivity(context, detailBean.userId, detailBean.storeId);
                    }
                }
                break;
            case CmsConstants.GOODS_DETAIL: // "G0100000000": 商品详情
                if (detailBean != null && detailBean.goodsId != null){
                    // goodsType 1 opens the takeaway goods screen with "key_goods_id"; any other
                    // type opens the general goods detail.
                    if (detailBean.goodsType == 1){ // 外卖商品
                        Intent takeAwayGoodsIntent = new Intent(context, TakeAwayFoodDetailActivity.class);
                        takeAwayGoodsIntent.putExtra("key_goods_id", detailBean.goodsId);
                        context.startActivity(takeAwayGoodsIntent);
                    }else {
                        ActivityJumpManager.toGoodDetail(context, detailBean.goodsId);
                    }
                }

                break;
            case CmsConstants.LOCATION_PAGE: // "P0102000024": 定位城市切换
                break;
            case CmsConstants.STORE_MARKET_LIST_PAGE: // "P0102000035": 店铺市场列表页
                Intent categoryIntent = new Intent(context, CmsStoreMarketActivity.class);
                // Passes the whole bean under the same string as CmsBundleKey.KEY_BUNDLE_DATA_1.
                categoryIntent.putExtra("key_bundle_data_1", detailBean);
                context.startActivity(categoryIntent);
                break;
            case CmsConstants.STORE_MARKET_INDEX_PAGE:
                if (detailBean != null){
                    Intent marketIntent = new Intent(context, StoreMaketIndexActivity.class);
                    marketIntent.putExtra("store_id", detailBean.storeId);
                    context.startActivity(marketIntent);
                }
                break;
        }
    }

    /**
     * Builds a single-line, centred label at 16 text size, capped at 5 ems and ellipsized at the
     * end.
     */
    public static TextView getNavigationView(Context context, String navConfigId){
        TextView view = new TextView(context);
        view.setTextSize(16f);
        view.setMaxEms(5);
        view.setLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(context.getResources().getColor(R.color.color_black));
        view.setGravity(Gravity.CENTER);

        Drawable leftDrawable = null;
        // navConfigId must be non-null, because a switch on a null String throws. Unknown ids
        // yield a blank view with no icon, and only BTN_MORE sets any text.
        switch (navConfigId){
            case CmsConstants.BTN_WOLIAN_SEARCH: // b0100000001:我联搜索
            case CmsConstants.BTN_HOTSALE_SEARCH: // b0100000002:热卖搜索
                leftDrawable = context.getResources().getDrawable(R.drawable.mall_button_search);
                // Sizes are given in dp and converted to pixels, e.g. 18 by 18 for the search
                // icon.
                leftDrawable.setBounds(0, 0, SizeUtils.dp2px(18f), SizeUtils.dp2px(18f));
                break;
            case CmsConstants.BTN_LOCATION: // b0100000003:定位
                leftDrawable = context.getResources().getDrawable(R.drawable.app_nav_down_arrow);
                leftDrawable.setBounds(0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(5f));
                break;
            case CmsConstants.BTN_SCAN_CODE: // b0100000004:扫一扫
                leftDrawable = context.getResources().getDrawable(R.drawable.app_nav_scan);
                leftDrawable.setBounds(0, 0, SizeUtils.dp2px(30f), SizeUtils.dp2px(30f));
                break;
            case CmsConstants.BTN_SHOPCART: // b0100000005:购物车
                leftDrawable = context.getResources().getDrawable(R.drawable.app_nav_shopping_cart);
                leftDrawable.setBounds(0, 0, SizeUtils.dp2px(30f), SizeUtils.dp2px(30f));
                break;
            case CmsConstants.BTN_WOXIN: // b0100000010:我信
                leftDrawable = context.getResources().getDrawable(R.drawable.app_nav_message);
                leftDrawable.setBounds(0, 0, SizeUtils.dp2px(30f), SizeUtils.dp2px(30f));
                break;
            case CmsConstants.BTN_MAP: // b0100000011:地图
                leftDrawable = context.getResources().getDrawable(R.drawable.cms_map_icon);
                leftDrawable.setBounds(0, 0, SizeUtils.dp2px(18f), SizeUtils.dp2px(18f));
                break;
            case CmsConstants.BTN_MORE: // b0100000012:更多
                view.setText("更多");
                break;
        }

        if (leftDrawable != null){
            // The third slot places the icon after the text. Bounds must already be set, because
            // setCompoundDrawables draws the drawables with the bounds they have.
            view.setCompoundDrawables(null, null, leftDrawable, null);
            view.setCompoundDrawablePadding(SizeUtils.dp2px(4f));
        }

        return view;
    }

    /**
     * True only for the three main CMS tab ids; tabId must not be null, since equals is called on
     * it.
     */
    public static boolean needHideBackArrow(String tabId) {
        boolean isNeed = false;

        if (tabId.equals(CmsConstants.CMS_CITY_VIEW_ID) || tabId.equals(CmsConstants.CMS_CLASSIFY_VIEW_ID)
                || tabId.equals(CmsConstants.CMS_EVENT_VIEW_ID)){
            isNeed = true;
        }

        return isNeed;
    }

    /**
     * A module counts as multi-column when it has at least one sub-module; a null module or an
     * empty or null list gives false.
     */
    public static boolean isMultiColumnModule(CmsModuleBean moduleBean){
        boolean isMultiColumn = false;

        if (moduleBean != null){
            List<CmsModuleBean> subModuleBeanList = moduleBean.subModules;
            if (subModuleBeanList != null && subModuleBeanList.size() > 0){
                isMultiColumn = true;
            }
        }

        return isMultiColumn;
    }

    /**
     * True for codes starting with "030002" or equal to "0401010101"; null gives false.
     */
    public static boolean isListPatternModule(String viewPatternCode){
        boolean isList = false;

        if (viewPatternCode != null) {
            // 是否列表
            if (viewPatternCode.startsWith(CmsConstants.LISTPATTERNSTARTWITH)
                    || "0401010101".equals(viewPatternCode)) {
                isList = true;
            }
        }

        return isList;
    }
}

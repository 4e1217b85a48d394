/*
 * Helpers for starting Android components and for routing URLs to in-app screens. Most methods
 * build an Intent, attach an optional Bundle and start an activity, service or broadcast. The
 * central piece is checkHtmlUrl, which matches a URL against fixed patterns and stored URL
 * prefixes and opens the matching native screen. loadUrl falls back to LoadHtmlActivity when
 * nothing matches. jumpToAddGroupActivity handles group-join links and is reused by checkHtmlUrl.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.activity.ScanGroupInfoActivity;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.shake.ShakeActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.solveren.utils.StringUtils;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.UrlUtils;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class IntentUtil {
    /**
     * 点击商家名片   进入个人页面
     */
    public static final int TYPE_CLICK_STORE_CARD = 2;

    /**
     * 扫描二维码进入
     */
    public static final int TYPE_SCAN = 1;
    /**
     * The TYPE_ values are forwarded unchanged as the "type" extra to StoreInfoActivity by
     * checkHtmlUrl. loadUrl always passes TYPE_CLICK_STORE_CARD.
     */
    public static final int TYPE_NONE = 0;

    private static final String TAG = "IntentUtil";

    /**
     * Sends an implicit broadcast identified only by its action. A null bundle simply means no
     * extras.
     */
    public static void sendBroadcast(Context context,String action,Bundle bundle){

        Intent intent = new Intent();
        intent.setAction(action);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);

    }

    public static void startActivity(Context context,Class<?> cls,Bundle bundle){
        Intent intent = new Intent(context,cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    /**
     * The intent names both the service class and an action, so the service can tell apart the
     * reasons it was started.
     */
    public static void startService(Context context,Class<?> cls,String action,Bundle bundle){
        Intent intent = new Intent(context,cls);
        intent.setAction(action);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startService(intent);
    }

    /**
     * This is an implicit service intent resolved by action alone. Any exception from startService
     * is printed and swallowed, so the caller gets no signal of failure.
     */
    public static void startService(Context context,String action,Bundle bundle){
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(action);
            if(bundle != null){
                intent.putExtras(bundle);
            }
            context.startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the package has no launch intent or cannot be started, the exception is swallowed and the
     * call does nothing visible.
     */
    public static void launchIntentForPackage(Context ctx, String packagename){
        PackageManager pm = ctx.getPackageManager();
        Intent intent = new Intent();
        try {
            intent = pm.getLaunchIntentForPackage(packagename);
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Flags are added only when flag is greater than 0, so 0 or any negative value leaves the
     * intent's flags untouched.
     */
    public static void startActivity(Context context,Class<?> cls,Bundle bundle,int flag){
        Intent intent = new Intent(context,cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        if(flag > 0){
            intent.addFlags(flag);
        }
        context.startActivity(intent);
    }

    /**
     * The string is used as an intent action, not as a class name. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it. If no activity handles the action, the exception is
     * swallowed.
     */
    public static void jumpActivity(Context context,String activityPath,Bundle bundle){
        try{
            Intent intent = new Intent(activityPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(bundle != null){
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }catch(Exception ex){
        }
    }

    /**
     * The started screen's result comes back to this activity's onActivityResult under
     * requestCode.
     */
    public static void startActivityForResult(Activity activity,Class<?> cls,Bundle bundle,int requestCode){
        Intent intent = new Intent(activity,cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent,requestCode);


    }

    /**
     * Enables JavaScript and UTF-8 decoding, and makes the background transparent so the host
     * layout shows through pages that draw none.
     */
    public static void initWebView(WebView webView){
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setDefaultTextEncodingName("UTF-8");
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Push initialization runs even when context is null. Only the ChatService start needs a
     * context.
     */
    public static void startChatService(Context context){
        PushManager.initPushService();
        if(context != null){
            ChatService.startService(context, null);
        }


    }

    public static void stopChatService(){
        ChatService.stopService();

    }


    /**
     * 跳转到群二维码的地方
     * @param context
     * @param url
     * @return
     */
    public static boolean jumpToAddGroupActivity(Context context, String url) {
        // Both markers must appear. Otherwise, or when the url is empty, the method returns false
        // and starts nothing.
        if (!AppTools.isEmptyString(url) && url.contains("addgroupInterface") && url.contains("gchatid")) {
            String groupCardCode = url.substring(url.indexOf("gchatid"));
            // The group id is the text after the last '=' in the first '&' segment counted from
            // gchatid. For "…/addgroupInterface?from=qr&gchatid=123" that is "123", wherever
            // gchatid stands. A first segment with no '=' is taken whole (lastIndexOf gives -1,
            // plus 1 gives 0).
            String[] splits = groupCardCode.split("&");
            String data = null;
            if (splits != null && splits.length >= 1) {
                if (splits[0] != null) {
                    data = splits[0].substring(splits[0].lastIndexOf("=") + 1);
                }
                // An empty id, as from a url ending in "gchatid=", also returns false.
                if (!AppTools.isEmptyString(data)) {
                    Intent intent = null;
                    intent = new Intent(context, ScanGroupInfoActivity.class);
                    intent.putExtra("gchatid", data);
                    context.startActivity(intent);
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 加载webView
     *
     * @param activity
     * @param url
     */
    public static void loadUrl(Activity activity, String url) {
        // A native screen takes priority. The web page opens only when checkHtmlUrl started
        // nothing.
        if (checkHtmlUrl(activity, url, TYPE_CLICK_STORE_CARD)) {
            return;
        }
        // LoadHtmlActivity receives the url with both isFinish and isScan set to true.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isFinish", true);
        bundle.putBoolean("isScan", true);
        Intent intent = new Intent(activity, LoadHtmlActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 校验URL
     *
     * @param activity
     * @param url
     * @param type
     * @return
     */
    public static boolean checkHtmlUrl(final Activity activity, String url, int type) {
        // Branches are tried in order and the first match decides. A URL containing
        // "goodsInfo?goodsid" takes the first branch, even if a later pattern matches too, unless
        // it is a takeaway "outbuy/store/goodsInfo" link.
        // Returns true only when a screen was started.
        boolean result = false;
        // The three configurable prefixes are read from system settings on every call, with
        // QRCodeUrlConfigManager values as defaults, so a changed setting applies to the next
        // check.
        String goodsDetailUrl = SystemSettingSharedPrefer.getInstance().getString("goods_detail_url", QRCodeUrlConfigManager.GOODS_DETAIL_URL);
        String addFriendUrl = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL);
        String storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);

        // Any exception is printed and leaves result as it was. A null url, for example, fails at
        // the first contains and returns false.
        try {
            // If goodsid is empty here, the method returns false without trying the later
            // branches, even if one of them would match.
            if (url.contains("goodsInfo?goodsid") && !url.contains("outbuy/store/goodsInfo")) {
                String goodsId = StringUtils.parseUrlForParamsMap(url).get("goodsid");
                if (!StringUtils.isEmpty(goodsId)) {
                    Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", goodsId);
                    activity.startActivity(intent);
                    result = true;
                }

            } else if (url.contains("addgroupInterface")) {
                // The group check returns its own result, which is false when no gchatid value can
                // be extracted.
                result = jumpToAddGroupActivity(activity, url);

            } else if (url.contains("outbuy/store/goodsInfo")) {
                // 跳转到外卖商品详情
                String goodId = StringUtils.parseUrlForParamsMap(url).get("goodsid");
                // This branch starts the screen without checking goodId, so it returns true even
                // when the goodsid parameter is absent.
                Intent intent = new Intent(activity, TakeAwayFoodDetailActivity.class);
                intent.putExtra("key_goods_id", goodId);
                activity.startActivity(intent);

                result = true;
            } else if (url.contains("outbuy/store?storeid")) {
                // isTrimEmpty also rejects an id made only of whitespace.
                String storeId = StringUtils.parseUrlForParamsMap(url).get("storeid");
                if (!StringUtils.isTrimEmpty(storeId)) {
                    Intent intent = new Intent();
                    // 跳转到外卖店铺详情
                    intent.setClass(activity, TakeAwayShopDetailActivity.class);
                    intent.putExtra("key_store_id", storeId);
                    activity.startActivity(intent);

                    result = true;
                }
            } else if (url.contains(storeUrl)) {
                // This branch is checked before the goods-detail and add-friend prefixes, so a url
                // matching several configured prefixes opens the store page.
                String storeUserId = UrlUtils.getParamMap(url).get("userid");
                if (!AppTools.isEmptyString(storeUserId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("storeUserId", storeUserId);
                    bundle.putBoolean("isScanEwm", false);
                    bundle.putInt("type", type);
                    Intent intent = new Intent(activity, StoreInfoActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    result = true;
                }
            } else if (url.contains(goodsDetailUrl) || url.contains("detail.php?gid=")) {
                // The id is read from the gid parameter, whether the url matched the configured
                // prefix or the literal "detail.php?gid=".
                Map<String, String> map = UrlUtils.getParamMap(url);
                String goodsId = map.get("gid");
                if (!AppTools.isEmptyString(goodsId)) {
                    Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", goodsId);
                    activity.startActivity(intent);
                    result = true;
                }
            } else if (url.contains(addFriendUrl)) {
                Map<String, String> paramMap = UrlUtils.getParamMap(url);
                String userId = paramMap.get("userid");
                if (!AppTools.isEmptyString(userId)) {
                    Intent intent = new Intent(activity, PeopleInformationActivity.class);
                    intent.putExtra("userid", userId);
                    activity.startActivity(intent);
                    result = true;
                }
            } else if (//商品分享及返利码的扫码
                    url.contains(SettingUtil.debugGoodsShare + SettingUtil.goodsShareUrl)
                            || url.contains(SettingUtil.uatGoodsShare + SettingUtil.goodsShareUrl)
                            || url.contains(SettingUtil.releaseGoodsShare + SettingUtil.goodsShareUrl)
                            || url.contains("app/goodsInfo?rebate_code")) {
                // Both rebate_code and goodsid must be present. Otherwise nothing is opened and
                // the method returns false.
                Map<String, String> paramMap = UrlUtils.getParamMap(url);
                String rebate_code = paramMap.get("rebate_code");
                if (!AppTools.isEmptyString(rebate_code)) {
                    String goodsId = paramMap.get("goodsid");
                    if (!AppTools.isEmptyString(goodsId)) {
                        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", goodsId);
                        intent.putExtra("rebate_code", rebate_code);
                        activity.startActivity(intent);
                        result = true;
                    }
                }
            } else if (url.contains("redPacket/redPacketDetail?activityid")) {//添加一个活动红包名片的扫码
                // For example, "…/redPacket/redPacketDetail?activityid=42&x=1" gives the first
                // segment "…?activityid=42". Splitting it on "=" gives two parts, so the id is
                // "42" and the whole first segment is passed as the URL extra.
                String redpacketurlmp = "";
                String[] strings = url.split("&");
                if (strings.length > 0) {
                    redpacketurlmp = strings[0];
                } else {
                    return result;
                }

                strings = redpacketurlmp.split("=");
                String redpacketid = "";

                // A first segment with any number of '=' other than one is rejected and returns
                // false.
                if (strings.length == 2) {
                    redpacketid = strings[1];
                } else {
                    return result;
                }

                try {
                    // The event with an empty payload is posted before the screen opens.
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_from_wo_xin_chat_to_red_packet_detail");
                    Intent intent = new Intent(activity, RedPacketActivityDetailActivity.class);
                    intent.putExtra("red_packet_activity_detail_activity_id", redpacketid);
                    intent.putExtra("red_packet_activity_detail_url", redpacketurlmp);
                    intent.putExtra("red_packet_activity_detail_from_chat", true);
                    activity.startActivity(intent);
                    result = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
       } else if (url.contains("bigMarket/market?storeid=")) {//进入大集店铺详情
            	// isStrictEmpty decides whether the extracted storeid is present. Without one,
            	// nothing is started.
            	String storeId = UrlUtils.getUrlParamValue(url, "storeid");
                if (!StringUtil.isStrictEmpty(storeId)) {
                    Intent intent = new Intent(activity, StoreMaketIndexActivity.class);
                    intent.putExtra("store_id", storeId);
                    activity.startActivity(intent);
                    result=true;
                }
           } else if (url.contains("/shake/actionPage?storeType=1")) {//进入摇一摇
        	    // The scanned url is used only as a trigger. The page opened comes from
        	    // UrlContainer, and the branch always reports true.
        	    ShakeActivity.gotoShakeActivity(activity, UrlContainer.getShakeH5Url());
        	    result = true;
            }

      } catch (Exception ex) {
           ex.printStackTrace();
        }
        return result;
    }

}

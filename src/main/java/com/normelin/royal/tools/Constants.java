/*
 * Gathers the string keys, request action names, external-storage folders, broadcast actions and
 * server URLs that the app shares. Most keys are final literals. The URL fields are plain statics
 * filled at class load from the host object returned by UrlContainer.getBaseHost, and each falls
 * back to an empty string when no host is set. updateUrl later rebuilds serverUrl, indexPhpUrl and
 * the two transfer URLs from a new host address, while every other host-derived field keeps its
 * class-load value.
 */
package com.normelin.royal.tools;

import android.os.Environment;

import com.alrevex.core.host.IBaseHost;
import com.alrevex.core.host.UrlContainer;

public class Constants {

    public static final String HOME_PAGE_PHP = "homenav.php";
    /**
     * Holds the same value as NewHomenav_PHP below, so either name gives the same request target.
     */
    public static final String HOME_PAGE_NEW_PHP = "newHomenav.php";
    public static final String NewHomenav_PHP = "newHomenav.php";
    public static final String CHINA_PHP = "china.php";
    public static final String Hot_Sale_Php = "hotsale.php";
    public static final String OneCity_PHP = "oneCity.php";
    public static final String PersonCenter = "personcenter.php";

    //    <!--轮播图或者楼层ID请求请求-->
    public static final String Home_Page_STORE = "app_open_default"; //动态表
    public static final String Home_Page_Class = "storeCategory";//分类
    public static final String Home_Page_FenLei_action = "kinds";


    public static final String Method_China = "china";
    public static final String redPageKey = "1234567890aAbBcCdDeEfFgGhHiIjJkKmMnNoOpPqQrRsStTuUvVwWxXyYzZ";

    public static final String Withdrawals_Key = "YOUR_WITHDRAWALS_KEY";// 提现秘钥

    /**
     * Read once when the class loads. Each folder path below ends with a slash, so a file name can
     * be appended directly, for example Photo_PATH + "a.jpg".
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String BASE_PATH = SD_PATH + "/royal_home/";
    public static final String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";
    public static final String CODE_PATH = BASE_PATH + "code/";
    public static final String Photo_PATH = BASE_PATH + "photo/";
    public static final String Video_PATH = BASE_PATH + "video/";
    public static final String Log_PATH = BASE_PATH + "log/";
    public static final String TEMP_PATH = BASE_PATH + "temp/";
    /**
     * These start at 0 and are not final; nothing in this class assigns them.
     */
    public static int scrrenWidth = 0;
    public static int scrrenHeight = 0;
    public static final String serverKey = "YOUR_SERVER_KEY";
    public static final String ACTION_GPS_UPDATE = "com.normelin.royal_home.GPS_UPDATE";
    public static final String ACTION_AUTO_TO_LOGIN_SUCCESS = "com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS";
    public static final String ACTION_AUTO_TO_LOGIN = "com.normelin.royal_home.ATUO_TO_LOGIN";
    public static int CHAT_PORT = 3100;

    public static final String RECHARGE_CALL_CHARGE = "call_charge";
    public static final String RECHARGE_MONEY = "recharge_money";
    public static final String RECHARGE_TYPE = "recharge_type";

    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String CancelOrderFunction = "cancelorder";//取消订单

    public static final String DeleteOrderFunction = "delorder";//删除订单

    public static final String FLOW = "flow";//流量
    public static final String NOTICE = "notice";//通知
    public static final String MOBILE = "mobile";//手机...

    //服务模块保存ADPost 的Key

    public static final String promotional_information = "promotional_information";


    public static String PaymentRecord = "payment_record";

    public static final String PersonParam = "personparam";//个人数据

    public static final String PROMOTION = "store_cxSale" ;


    public static int HOME_POSITION = 0;
    public static final String ACTIVE = "store_active";
    public static final String StoreSale = "memberSale";

    /**
     * 服务器地址：类加载时取自 UrlContainer.getBaseHost()，导航成功后由 UrlNavigationManager 改写
     */
    public static String serverUrl = host() == null ? "" : host().getServerUrl();
    /**
     * Joined without a separator, so serverUrl is expected to end with a slash; when there is no
     * host the result is just v2/index.php.
     */
    public static String indexPhpUrl = serverUrl + "v2/index.php";
    public static String JAVA_serverUrl = host() == null ? "" : host().getJavaServerUrl();
    /**
     * Drops a trailing /web_server from the Java server URL, so x/web_server becomes x. A URL
     * without that suffix passes through unchanged.
     */
    public static String INDEX_STAR_URL = JAVA_serverUrl.endsWith("/web_server")
            ? JAVA_serverUrl.substring(0, JAVA_serverUrl.length() - "/web_server".length()) : JAVA_serverUrl;
    /**
     * Copied once at class load, so later changes to INDEX_STAR_URL do not reach it.
     */
    public static String FACTORY_RECOMMEND = INDEX_STAR_URL;
    /**
     * host() is looked up again for each field, so every field reflects the host present when the
     * class initialises.
     */
    public static String StsTokenUrl = host() == null ? "" : host().getStsTokenUrl();
    public static String RedPageServerUrl = host() == null ? "" : host().getRedPageServerUrl();
    public static String WithdrawalsUrl = host() == null ? "" : host().getWithdrawalsUrl();
    public static String factoryUrl = host() == null ? "" : host().getFactoryUrl();
    public static String CHAT_MSG_WEB_SERVER = host() == null ? "" : host().getChatMsgWebServer();
    public static String URL_MOBILE_RECHARGE = host() == null ? "" : host().getMobileRechargeUrl();
    public static String SearchUrl = host() == null ? "" : host().getSearchUrl();
    public static String CHAT_IP = host() == null ? "" : host().getChatIp();
    public static String IMBUCKETNAME = host() == null ? "" : host().getImBucketName();
    /** 导航地址（域名形式与 IP 形式） */
    public static String navigationUrl = "http://navigation.mall.example/navigation/getServerList?param=";
    /**
     * Starts equal to navigationUrl; both are non-final and can be reassigned.
     */
    public static String navigationUrlIP = navigationUrl;
    /** 个人余额转账信息、聊天转账 */
    public static String USERMONEY_TRANSFER = indexPhpUrl + "/Person/Account/transfer";
    /**
     * Static initialisers run from top to bottom, so indexPhpUrl is already built when this line
     * and the one above read it.
     */
    public static String USERMONEY_IMTRANSFER = indexPhpUrl + "/Person/Account/imTransfer";
    /** payonline.php 的话费充值 action */
    public static final String PhoneRecharge = "phonerecharge";

    /**
     * Can be called during static initialisation because it only reads UrlContainer. It may return
     * null, and every caller checks for that.
     */
    private static IBaseHost host() {
        return UrlContainer.getBaseHost();
    }

    /**
     * 服务器地址改变后重建依赖它的地址，hostUrl 以 "/" 结尾
     */
    public static void updateUrl(String hostUrl) {
        // The four assignments must stay in this order because the transfer URLs read the newly
        // set indexPhpUrl. For hostUrl h/, the transfer URL becomes
        // h/v2/index.php/Person/Account/transfer.
        serverUrl = hostUrl;
        indexPhpUrl = hostUrl + "v2/index.php";
        USERMONEY_TRANSFER = indexPhpUrl + "/Person/Account/transfer";
        USERMONEY_IMTRANSFER = indexPhpUrl + "/Person/Account/imTransfer";
    }
}

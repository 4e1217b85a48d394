/*
 * Collects static helpers used across the app: a single reusable toast, string checks and masks,
 * money rounding and formatting through BigDecimal, price-input limiting, date parsing and
 * comparison, lookups of the logged-in user and store, device and window helpers, and bitmap
 * loading, compression and saving. The shared pieces are the mToast field, which every showToast
 * overload goes through, the DATE_FORMATS list behind the date parsers, and writeBitmap, which the
 * save methods use after building a path under Constants.Photo_PATH or TEMP_PATH. Many methods
 * return an empty string, zero or false for null or unparseable input instead of throwing.
 */
package com.normelin.royal.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.BaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用公共工具类
 */
public class AppTools {

    /**
     * One toast shared by all calls; updating its text instead of making a new one makes a fresh
     * message replace the one on screen rather than queue behind it.
     */
    private static Toast mToast;

    /**
     * Tried in this order by parseDate; since parse accepts a string with unread characters after
     * a match, the longest pattern must come first, otherwise a full timestamp would match
     * yyyy-MM-dd and lose its time.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /************************** Toast **************************/

    public static void showToast(Context context, String msg) {
        // A null context or message does nothing.
        if (context == null || msg == null) {
            return;
        }
        // The application context is used because the toast lives in a static field and would
        // otherwise keep an Activity alive.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mToast == null) {
            mToast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(String msg) {
        // Uses the application instance from ConsumerApplication, so it works from code without a
        // Context.
        showToast(ConsumerApplication.getInstance(), msg);
    }

    public static void showToast(int resId) {
        Context context = ConsumerApplication.getInstance();
        // Skipped when no application instance is available; a bad resource id still throws from
        // getString.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /************************** 字符串 **************************/

    /** null、""、"null" 都当作空 */
    public static boolean isEmptyString(String str) {
        // Trims first and ignores case, so "  ", "null" and " NULL " all count as empty, unlike
        // isEmpty below, which takes only null, "" and exactly "null".
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static String toTrim(String str) {
        // Removes every whitespace character, inner ones too: "a b\tc" becomes "abc"; null becomes
        // "".
        return str == null ? "" : str.replaceAll("\\s*", "");
    }

    /** 去掉服务器返回内容开头的 UTF-8 BOM */
    public static String removeUtf8_BOM(String data) {
        if (data == null) {
            return null;
        }
        String s = data;
        // Loops so several leading BOM characters are all removed.
        while (s.startsWith("\ufeff")) {
            s = s.substring(1);
        }
        return s;
    }

    public static int stringChangeInt(String str) {
        // Returns 0 for empty, "null", decimals or values beyond int range: " 42 " gives 42, "4.2"
        // gives 0.
        if (isEmptyString(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 左侧补0到指定长度 */
    public static String filledLength(String str, int length) {
        // Null counts as empty, so ("7", 3) gives "007", (null, 2) gives "00", and input already
        // long enough is returned unchanged.
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        while (sb.length() < length) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    public static boolean isInteger(String str) {
        if (isEmptyString(str)) {
            return false;
        }
        // After trimming, an optional sign then digits only: "+12" passes, "1.0" fails.
        return Pattern.compile("^[-+]?\\d+$").matcher(str.trim()).matches();
    }

    /** 坐标这类带小数点的数字 */
    public static boolean isIntegerPoint(String str) {
        if (isEmptyString(str)) {
            return false;
        }
        // A decimal part needs at least one digit: "-3.5" passes, "3." fails.
        return Pattern.compile("^[-+]?\\d+(\\.\\d+)?$").matcher(str.trim()).matches();
    }

    /** 金额：整数或最多两位小数 */
    public static boolean isMoney(String str) {
        if (isEmptyString(str)) {
            return false;
        }
        // No sign, no leading zeros and at most two decimals: "0.5" and "10.25" pass; "01",
        // "1.234" and "-1" fail.
        return Pattern.compile("^(([1-9]\\d*)|0)(\\.\\d{1,2})?$").matcher(str.trim()).matches();
    }

    public static boolean checkPhoneNum(String phone) {
        if (isEmptyString(phone)) {
            return false;
        }
        // Exactly eleven digits starting with 1, after trimming.
        return Pattern.compile("^1\\d{10}$").matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        if (isEmptyString(email)) {
            return false;
        }
        return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email.trim()).matches();
    }

    /** 支付密码：6-20位字母或字母数字组合，不能为纯数字（调用处的提示） */
    public static boolean checkPaymentPassword(String password) {
        // Not trimmed, so spaces fail. Six to twenty letters or digits, and the lookahead rejects
        // all-digit input: "123456" fails, "abcdef" and "abc123" pass.
        return password != null && Pattern.compile("^(?![0-9]+$)[0-9A-Za-z]{6,20}$").matcher(password).matches();
    }

    public static boolean isContainSpecialChar(String str) {
        if (str == null) {
            return false;
        }
        // True when any character of the bracket class appears, or when containsEmoji finds one.
        Matcher m = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]").matcher(str);
        return m.find() || containsEmoji(str);
    }

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Returns on the first char outside the allowed ranges.
            if (!isNotEmojiCharacter(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotEmojiCharacter(char c) {
        // Allowed are NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Every surrogate half
        // falls outside, so any character above U+FFFF counts as emoji, as do other control
        // characters and 0xFFFE and 0xFFFF.
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD));
    }

    /** 138****8888 */
    public static String getHidePhone(String phone) {
        // Input shorter than seven characters is returned as is. Longer input keeps its first
        // three and last four characters with exactly four stars between, whatever the number of
        // hidden characters.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 138 8888 8888 */
    public static String formatMobile(String mobile) {
        // Only exactly eleven characters are split 3-4-4; any other length, or null, comes back
        // unchanged.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /** a***@xx.com */
    public static String getHideEmail(String email) {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        // No '@', or '@' first, returns the address unchanged.
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String showName = name.length() <= 1 ? name : name.substring(0, 1);
        return showName + "***" + email.substring(at);
    }

    /** 邮箱按 getHideEmail 隐藏，其余账号（手机号）按 getHidePhone 隐藏 */
    public static String getHideEmail2(String account) {
        if (account == null) {
            return null;
        }
        // Any '@' in the account selects the email mask; everything else gets the phone mask.
        if (account.contains("@")) {
            return getHideEmail(account);
        }
        return getHidePhone(account);
    }

    /** 好友显示名：备注名、店铺名、昵称、用户名依次取第一个不为空的 */
    public static String getShowName(ChatFriendBean bean) {
        if (bean == null) {
            return "";
        }
        // isEmptyString also skips the text "null" here, so a field holding that string falls
        // through to the next name.
        if (!isEmptyString(bean.getFname())) {
            return bean.getFname();
        }
        if (!isEmptyString(bean.getStoreName())) {
            return bean.getStoreName();
        }
        if (!isEmptyString(bean.getName())) {
            return bean.getName();
        }
        return isEmptyString(bean.getUsername()) ? "" : bean.getUsername();
    }

    /************************** 数字、金额 **************************/

    public static double round(double value, int scale) {
        if (scale < 0) {
            scale = 0;
        }
        // Going through Double.toString keeps the short decimal form: 2.675 becomes "2.675" and
        // rounds half-up to 2.68, while new BigDecimal(2.675) would see 2.67499... and give 2.67.
        // A negative scale is treated as 0.
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double douSubDou(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        // Subtracts the decimal forms, so 0.3 minus 0.1 gives 0.2 instead of the double result
        // 0.19999999999999998.
        return b1.subtract(b2).doubleValue();
    }

    /** 保留两位小数，去掉末尾无用的0 */
    public static String doubleFormatMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.##");
        // Rounds half-up first, then "0.##" drops trailing zeros: 12.50 gives "12.5", 3.0 gives
        // "3", 2.675 gives "2.68".
        return df.format(round(money, 2));
    }

    public static String doubleFormatMoney(String money) {
        try {
            return doubleFormatMoney(Double.parseDouble(money));
        } catch (Exception e) {
            // Null or unparseable text gives "0".
            return "0";
        }
    }

    /** 固定两位小数 */
    public static String doubleFormatMoney2(double money) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Always two decimals: 3 gives "3.00".
        return df.format(round(money, 2));
    }

    public static String doubleFormatMoney2(String money) {
        try {
            return doubleFormatMoney2(Double.parseDouble(money));
        } catch (Exception e) {
            // Null or unparseable text gives "0.00".
            return "0.00";
        }
    }

    /** 价格输入：最多两位小数 */
    public static void setPricePoint(EditText editText) {
        // Double.MAX_VALUE as the limit leaves only the two-decimal rule in effect.
        setPricePoint(editText, Double.MAX_VALUE, 2);
    }

    /** 价格输入：最多两位小数，不超过 max */
    public static void setPricePoint(EditText editText, double max) {
        setPricePoint(editText, max, 2);
    }

    public static void setPricePoint(final EditText editText, final double max, final int digits) {
        // Each setText below fires this watcher again, so every branch returns after one
        // correction and the next call checks the corrected text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Cuts extra decimals: with digits 2, "12.345" becomes "12.34" and the caret goes
                // to the end.
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > digits) {
                    text = text.substring(0, text.indexOf(".") + digits + 1);
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                // A leading point gets a zero: ".5" becomes "0.5" with the caret after the point.
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    editText.setSelection(2);
                    return;
                }
                // Drops one leading zero not followed by a point per pass: "05" becomes "5", "005"
                // becomes "05" and then "5".
                if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    editText.setText(text.substring(1));
                    editText.setSelection(1);
                    return;
                }
                // A lone point is skipped since it cannot be parsed; over the limit the text is
                // replaced by the maximum, so max 100 turns "150" into "100". Text that cannot be
                // parsed, like "-", is left alone.
                if (text.length() > 0 && !".".equals(text)) {
                    try {
                        if (Double.parseDouble(text) > max) {
                            String maxText = new DecimalFormat("0.##").format(max);
                            editText.setText(maxText);
                            editText.setSelection(maxText.length());
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 两个坐标是否相同 */
    public static boolean equalPosition(double lat1, double lat2, double lng1, double lng2) {
        // Equal when both latitude and longitude differ by less than 0.000001; the argument order
        // puts the two latitudes first.
        return Math.abs(lat1 - lat2) < 0.000001 && Math.abs(lng1 - lng2) < 0.000001;
    }

    public static boolean equalPosition(double lat1, String lat2, double lng1, String lng2) {
        try {
            // Null or non-numeric strings make the positions unequal.
            return equalPosition(lat1, Double.parseDouble(lat2), lng1, Double.parseDouble(lng2));
        } catch (Exception e) {
            return false;
        }
    }

    /************************** 时间 **************************/

    public static String nowDateFrom() {
        // Current time in the default time zone. A new formatter per call means no
        // SimpleDateFormat instance is used by several threads at once.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static Date parseDate(String time) {
        if (time == null) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            try {
                // The first format that parses wins; a failure moves to the next, and null is
                // returned when none fits. Surrounding spaces are trimmed first.
                return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static long parseDateTime(String time) {
        Date date = parseDate(time);
        // An unparseable time gives 0 instead of an exception.
        return date == null ? 0 : date.getTime();
    }

    /** 后一个时间减前一个时间，单位分钟 */
    public static double dateCompare(String time1, String time2) {
        Date d1 = parseDate(time1);
        Date d2 = parseDate(time2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Minutes as a fraction: times 90 seconds apart give 1.5, and a later time1 gives a
        // negative value. Either time unparseable gives 0.
        return (d2.getTime() - d1.getTime()) / 60000.0;
    }

    /** date1 晚于 date2 返回 1，早于返回 -1，相同返回 0 */
    public static int compare_date(String date1, String date2) {
        Date d1 = parseDate(date1);
        Date d2 = parseDate(date2);
        if (d1 == null || d2 == null) {
            // An unparseable date gives 0, the same as equal dates, so the result alone cannot
            // tell the two apart.
            return 0;
        }
        if (d1.getTime() > d2.getTime()) {
            return 1;
        } else if (d1.getTime() < d2.getTime()) {
            return -1;
        }
        return 0;
    }

    /** 与 compare_date 相同的比较，供开始/结束时间校验 */
    public static int compareDate(String date1, String date2) {
        return compare_date(date1, date2);
    }

    public static String transferLongToDate(String dateFormat, long millSec) {
        // Formats with the given pattern in the default time zone; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(dateFormat, Locale.CHINA).format(new Date(millSec));
    }

    public static String transferLongToDate(String dateFormat, String millSec) {
        try {
            // Null or non-numeric text gives "", and the catch also covers a bad pattern.
            return transferLongToDate(dateFormat, Long.parseLong(millSec.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /** 毫秒转成 x天x小时x分x秒 */
    public static String formatTime(long ms) {
        // Negative durations print as "0秒".
        if (ms < 0) {
            ms = 0;
        }
        // Units are cut from whole seconds, leftover milliseconds dropped: 3,725,000 ms gives
        // "1小时2分5秒". Once a larger unit is present the smaller ones print even when zero, so
        // 86,405,000 ms gives "1天0小时0分5秒"; seconds always appear.
        long second = ms / 1000;
        long day = second / 86400;
        long hour = second % 86400 / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(sec).append("秒");
        return sb.toString();
    }

    /************************** 用户 **************************/

    public static boolean isLogin() {
        return ConsumerApplication.isLogin();
    }

    public static String getLoginId() {
        // Prefers the id from ConsumerApplication; only when it is empty by isEmptyString does the
        // user info of RoyalApplication supply one.
        String userId = ConsumerApplication.getUserId_2();
        if (isEmptyString(userId)) {
            RoyalApplication app = RoyalApplication.getInstance();
            UserInfoBean info = app == null ? null : app.getUserInfoBean();
            if (info != null && !isEmptyString(info.getUserid())) {
                return info.getUserid();
            }
        }
        // With no fallback id the first value comes back as it was, except null, which becomes "",
        // so a blank or "null" id passes through unchanged.
        return userId == null ? "" : userId;
    }

    /** 发布、下单等功能使用的用户id：登录用户的id */
    public static String getReleaseFunctionUserId() {
        return getLoginId();
    }

    public static String getStoreid() {
        RoyalApplication app = RoyalApplication.getInstance();
        if (app != null) {
            UserStoreBean storeBean = app.getUserStoreBean();
            // The store bean on the application comes first, then the one inside the user info;
            // with neither, or an empty storeid, the result is "".
            if (storeBean == null && app.getUserInfoBean() != null) {
                storeBean = app.getUserInfoBean().getUserStoreBean();
            }
            if (storeBean != null && !isEmptyString(storeBean.getStoreid())) {
                return storeBean.getStoreid();
            }
        }
        return "";
    }

    public static String getStoreType() {
        RoyalApplication app = RoyalApplication.getInstance();
        Integer type = app == null ? null : app.getStoreType();
        // A null application or type gives "", otherwise the number as text.
        return type == null ? "" : String.valueOf(type);
    }

    /** 是否以子账户（客户管理）身份登录 */
    public static boolean isCustom() {
        return BaseActivity.isCustomUser();
    }

    /************************** 分享文案 **************************/

    public static String getShareInfoOfNormalStore(Context context) {
        return "好店推荐，品质商品，优惠多多，快来看看吧！";
    }

    public static String getShareInfoOfTakeawayStore(Context context, String storeName) {
        return (isEmptyString(storeName) ? "" : storeName) + "，美味外卖，下单即送，快来看看吧！";
    }

    public static String getShareInfoOfGoodsDetail(Context context) {
        return "好物推荐，优惠购买，快来看看吧！";
    }

    /************************** 设备、屏幕 **************************/

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean checkNetworkEnable(Context context) {
        if (context == null) {
            return false;
        }
        // A null context, a missing service or no connected active network all give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // True when either the GPS or the network location provider is on.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void hiddenSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hides the keyboard for the view's window; a null view does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view gets focus first so the input method has a target.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 震动 */
    public static void setShock(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Nothing happens when no vibrator service exists.
            vibrator.vibrate(milliseconds);
        }
    }

    /** 打开拨号界面 */
    public static void toPhone(Context context, String phone) {
        if (isEmptyString(phone)) {
            showToast(context, "电话号码为空");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getLoacalDeviceID(Context context) {
        // ANDROID_ID from secure settings; null becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 设备标识 */
    public static String getPhoneInfo(Context context) {
        return context == null ? "" : getLoacalDeviceID(context);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // Reads the framework's config_showNavigationBar boolean; an id of 0 means the resource is
        // absent and gives false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The framework's navigation_bar_height dimension in pixels, 0 when absent.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static void setScreenDark(Activity activity) {
        setScreenAlpha(activity, 0.5f);
    }

    public static void setScreenBright(Activity activity) {
        setScreenAlpha(activity, 1.0f);
    }

    public static void setScreenDark(Context context) {
        // Non-Activity contexts are ignored, as a plain Context has no window to dim.
        if (context instanceof Activity) {
            setScreenDark((Activity) context);
        }
    }

    public static void setScreenBright(Context context) {
        if (context instanceof Activity) {
            setScreenBright((Activity) context);
        }
    }

    private static void setScreenAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha covers the whole window: 0.5 dims it, 1.0 restores it, so each dimming call needs
        // a matching setScreenBright.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static int getResourcesId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        // Looks the name up in this app's package; 0 means not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getAssetsFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            // readLine strips line breaks, so lines are joined with no separator; on an error
            // whatever was read so far is returned, possibly "".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** 是否为长按：按下后在 longPressTime 内没有移动 */
    public static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY,
                                        long lastDownTime, long thisEventTime, long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        // A touch counts as long only if it stayed within 10 px on each axis and lasted at least
        // longPressTime: moving 8 px after 600 ms with a 500 ms limit is long, 12 px is not.
        return offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime;
    }

    /************************** 图片、文件 **************************/

    public static String systemPhotoName() {
        // The name comes from the current second, so two photos within one second get the same
        // name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /** 调用系统相机拍照，照片存到 Photo_PATH/photoName */
    public static void takePhoto(Activity activity, int requestCode, String photoName) {
        File dir = new File(Constants.Photo_PATH);
        if (!dir.exists()) {
            // The folder is created first so the camera can write the file named in EXTRA_OUTPUT.
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoName)));
        // The result comes back to onActivityResult under requestCode, and the photo is at the
        // file path given above.
        activity.startActivityForResult(intent, requestCode);
    }

    /** 相册返回的 uri 对应的本地路径 */
    public static String photoLoactionPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // file URIs already hold a path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Other URIs are asked for the media DATA column; the cursor is closed in finally
            // whatever happens.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no row, no column or an error, the URI's own path is returned as a last resort.
        return path == null ? uri.getPath() : path;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        // Text after the last '/', or the whole path when there is none.
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /** Photo_PATH 下的文件路径，fileName 为空时按时间生成 */
    public static String buildFileName(String fileName) {
        File dir = new File(Constants.Photo_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Plain string concatenation with Photo_PATH; an empty name gets a time-based one from
        // systemPhotoName.
        return Constants.Photo_PATH + (isEmptyString(fileName) ? systemPhotoName() : fileName);
    }

    /** TEMP_PATH 下的临时图片路径 */
    public static String buildTempImageFileName(String fileName) {
        File dir = new File(Constants.TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Same as buildFileName, but under TEMP_PATH.
        return Constants.TEMP_PATH + (isEmptyString(fileName) ? systemPhotoName() : fileName);
    }

    private static String writeBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            // Missing parent folders are created before opening the stream.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            // Always JPEG, whatever the extension in path; returns the absolute path, or null on a
            // null bitmap or any write error.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String saveTempImage(Bitmap bitmap, String fileName) {
        return writeBitmap(bitmap, buildTempImageFileName(fileName), 100);
    }

    /** 保存到相册目录，context 不为空时通知媒体库 */
    public static String saveImage(Bitmap bitmap, String fileName, Context context) {
        String path = writeBitmap(bitmap, buildFileName(fileName), 100);
        if (path != null && context != null) {
            // Asks the media scanner to index the new file so it shows in galleries.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    public static String saveRorateTempImage(Bitmap bitmap, String fileName, Context context, int x, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Crops x pixels off the left edge, then rotates by degree; x must stay below the bitmap
        // width or createBitmap throws.
        Bitmap rotated = Bitmap.createBitmap(bitmap, x, 0, bitmap.getWidth() - x, bitmap.getHeight(), matrix, true);
        return saveTempImage(rotated, fileName);
    }

    /** 按 480x800 采样读取图片 */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // The first pass with inJustDecodeBounds reads only the size, no pixels; a missing or
        // undecodable file makes the second decode return null.
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample factor comes from the longer side: 2000 x 1000 gives 2000 / 480 = 4, 1080 x
        // 1920 gives 1920 / 800 = 2; images within 480 x 800 stay at 1.
        if (w >= h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    private static Bitmap compressImage(Bitmap image, int maxKb) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 while the size in whole kilobytes exceeds maxKb, stopping at 10, so
        // at most ten encodings run; integer division treats 100.9 KB as 100, which passes a 100
        // KB limit. The result may still exceed maxKb at quality 10.
        while (baos.toByteArray().length / 1024 > maxKb && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the final JPEG bytes, so it carries that quality's
        // artefacts.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /** 压缩到 100KB 以内 */
    public static Bitmap compressImage(Bitmap image) {
        return compressImage(image, 100);
    }

    /** 压缩到 200KB 以内 */
    public static Bitmap compressImage200(Bitmap image) {
        return compressImage(image, 200);
    }

    public static InputStream Bitmap2InputStream(Bitmap bm, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null bitmap gives an empty stream.
        if (bm != null) {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }
}

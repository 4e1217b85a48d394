/*
 * Static helpers for request signing and app services. Parameter maps are signed by joining their
 * non-null values in sorted key order, appending KEY_SALT and storing the MD5 under key.
 * generateKey first injects ver, dvt and imei; generateOriginalKey signs only what the map already
 * holds, such as classToMap's fields plus the ver and dvt that javaAddVersionNum adds. The static
 * map ties category names to default images, and the other methods give a bounded random number or
 * start and stop the auto-login service.
 */
package net.sourceforge.simcpux;

import android.content.Context;
import android.content.Intent;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;
import com.normelin.royal.service.AutoLoginService;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * 接口参数签名、自动登录服务等公共方法
 */
public class Util {

    private static final String KEY_SALT = "YOUR_KEY_SALT";

    public static final String ACTION_AUTO_LOGIN = "com.normelin.royal_home.ATUO_TO_LOGIN";

    private static final Random RANDOM = new Random();

    /**
     * 高德分类名 -> 默认图片：前面的是 logo，最后一个是海报
     */
    public static final Map<String, Integer[]> map = new HashMap<String, Integer[]>();

    static {
        String[] types = {"餐饮服务", "道路附属设施", "地名地址信息", "风景名胜", "公共设施", "公司企业", "购物服务", "交通设施服务",
                "金融保险服务", "科教文化服务", "摩托车服务", "汽车服务", "汽车维修", "汽车销售", "商务住宅", "生活服务",
                "体育休闲服务", "医疗保健服务", "政府机构及社会团体", "住宿服务", "服装鞋帽", "手机数码", "农牧渔"};
        Integer[] resources = {R.drawable.default_shop_logo, R.drawable.default_shop_logo_over, R.drawable.default_store,
                R.drawable.default_icon_shop01, R.drawable.shop_defaultround_head, R.drawable.city_wide_near_activity_default_poster};
        // Every category gets the same Integer array instance, so changing one entry's array
        // changes them all.
        for (String type : types) {
            map.put(type, resources);
        }
    }

    /**
     * PHP 接口签名（与 ParamHelper.generateKey 相同）：加入 ver、dvt、imei，按参数名排序拼接参数值加盐取 MD5 放入 key。
     * 参数值可以是任意类型，按 String.valueOf 参与计算；值为 null 的参数去掉。
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void generateKey(Map<String, ?> params) {
        // The raw view lets String values be put into a Map<String, ?>; the caller's map is
        // changed in place and must accept puts and removes.
        Map map = params;
        Context context = OldBaseApplication.getInstance().getApplicationContext();
        map.put("ver", "" + AppUtil.getVersionCode(context));
        map.put("dvt", "2");
        map.put("imei", DeviceUtils.getIMEI(context));
        // key is removed before sorting, so an old signature never feeds into the new one.
        map.remove("key");
        StringBuilder sb = new StringBuilder();
        Object[] keys = map.keySet().toArray();
        // Example: {b=2, a=1} plus the added entries sorts as a, b, dvt, imei, ver, so the hashed
        // text is "1" + "2" + "2" + the imei value + the version + KEY_SALT; the keys must be
        // mutually comparable for the sort.
        Arrays.sort(keys);
        for (Object key : keys) {
            Object value = map.get(key);
            // Removing inside the loop is allowed because the loop walks a copied key array, not
            // the map; a null entry, including a null imei, leaves both the map and the signature.
            if (value == null) {
                map.remove(key);
            } else {
                sb.append(String.valueOf(value));
            }
        }
        sb.append(KEY_SALT);
        map.put("key", MD5.getInstance().getMD5String(sb.toString()));
    }

    /**
     * 只按现有参数计算 key（调用方已放好 ver、dvt）
     */
    public static void generateOriginalKey(Map<String, String> params) {
        params.remove("key");
        params.put("key", generateKeyClass(params));
    }

    /**
     * 按参数名排序拼接参数值加盐，返回 MD5；值为 null 的参数去掉，不参与计算
     */
    public static String generateKeyClass(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            // key is skipped here rather than removed, so calling this directly on a signed map
            // leaves its old key in place but outside the hash.
            if ("key".equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (value == null) {
                params.remove(key);
            } else {
                sb.append(value);
            }
        }
        sb.append(KEY_SALT);
        return MD5.getInstance().getMD5String(sb.toString());
    }

    /**
     * 请求对象的字段（含父类）转为参数表，null 字段和 key 不放入
     */
    public static Map<String, String> classToMap(Object object) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (object == null) {
            return result;
        }
        Class<?> clazz = object.getClass();
        // Walks from the object's class up through its superclasses; the first field seen for a
        // name wins, so a subclass field hides a parent field of the same name.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                // Static, synthetic and key fields are left out, so an object's own signature
                // field never enters the parameters.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || "key".equals(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    // Null fields are omitted, and other values are stored with String.valueOf, so
                    // an Integer 5 becomes "5".
                    if (value != null && !result.containsKey(field.getName())) {
                        result.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return result;
    }

    /**
     * Java 接口的版本参数
     */
    public static void javaAddVersionNum(Map<String, String> params) {
        // Fills the same ver and dvt fields as generateKey, reading the version through another
        // application object; the signature covers them only if this runs before signing.
        params.put("ver", "" + AppTools.getVersionCode(com.normelin.royal.RoyalApplication.getInstance()));
        params.put("dvt", "2");
    }

    /** 0 到 max（含）之间的随机数 */
    public static int getRand(int max) {
        if (max <= 0) {
            return 0;
        }
        // nextInt's bound is exclusive, hence max + 1; for Integer.MAX_VALUE the sum overflows to
        // a negative bound, which nextInt rejects with IllegalArgumentException.
        return RANDOM.nextInt(max + 1);
    }

    public static void startAutoLoginService(Context context) {
        Intent intent = new Intent(context, AutoLoginService.class);
        // The service receives ACTION_AUTO_LOGIN as the intent action; stopService matches on the
        // component, so the stop intent carries no action.
        intent.setAction(ACTION_AUTO_LOGIN);
        context.startService(intent);
    }

    public static void stopAutoLoginService(Context context) {
        Intent intent = new Intent(context, AutoLoginService.class);
        context.stopService(intent);
    }
}

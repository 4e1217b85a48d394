/*
 * Maps the fixed city-wide category ids below to display names, AMap search keywords and type
 * names, map icons, and default AMap logo and poster images. It also persists one cached category
 * string in private SharedPreferences. Instances come from getInstance, whose double-checked lazy
 * creation relies on the volatile instance field; the constructor calls
 * RoyalApplication.getInstance(), so the application object must exist first. The static amapType
 * table is filled once at class load and feeds both getGaoDeMapSearchType and the fallback in
 * getAmapDataResource. The keyword lookup falls back to the display-name lookup, so editing a name
 * also changes that category's search keyword.
 */
package com.normelin.ui.activities.citywide;

import android.content.Context;
import android.content.SharedPreferences;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.membermanagers.HashMapNotNull;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

/**
 * 同城的管理类，专门处理同城加载的数据
 * 此类为单例
 * 此类完成三级分类数据的缓存，以及根据三级分类请求数据中需要的一些需要特殊处理
 * 的非常规数据
 */
public class CityWideClassManager {
    /**
     * Category ids compared as strings in every switch below; an id not listed here, such as "13",
     * gets each switch's default result.
     */
    public static final String FURNISHING = "1";//居家
    public static final String SOCIALCONTACT = "2";//社交
    public static final String CATE = "3";//美食
    public static final String HEALTHCARE = "4";//医疗健康
    public static final String RECRUITMENT = "5";//招聘
    public static final String RECREATION = "6";//娱乐
    public static final String HOURSE = "7";//住宿
    public static final String DAILYLIFE = "8";//日常生活
    public static final String HAIRDRESSING = "9";//美容美发
    public static final String VEHICLELIFE = "10";//车生活
    public static final String TRIPHOTEL = "11";//酒店，出行，住宿
    public static final String FACTORY = "12";//工厂
    public static final String SYNTHESIZE = "14";//综合
    public static final String AGRICULTURE = "15";//农牧渔
    public static final String SUPERMARKET = "16";//商超
    public static final String CLOTHINGSHOES = "17";//服装鞋包
    public static final String MOBILEDIGITAL = "18";//手机数码

    /**
     * volatile so a thread that sees a non-null instance in the unlocked first check also sees it
     * fully constructed.
     */
    private static volatile CityWideClassManager instance;
    private final String CITY_WIDE_STORAGE = "city_wide_storage";
    private final String THREE_LEVEL_CLASS = "threeLevelClass";
    private SharedPreferences preferences;

    /**
     * Category id to AMap type name(s), filled by the static block at the end of the class;
     * SOCIALCONTACT, RECRUITMENT, RECREATION and FACTORY have no entry, so getGaoDeMapSearchType
     * returns an empty string for them.
     */
    private static HashMap<String, String> amapType = new HashMapNotNull<>();

    public CityWideClassManager() {
        preferences = RoyalApplication.getInstance().getSharedPreferences(CITY_WIDE_STORAGE, Context.MODE_PRIVATE);
    }

    public static CityWideClassManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CityWideClassManager.class) {
                if (instance == null) {
                    instance = new CityWideClassManager();
                }
            }
        }
        return instance;
    }

    public String getThreeLevelClassStorage(String defaultStr) {
        // Returns defaultStr when nothing has been stored under THREE_LEVEL_CLASS yet.
        return preferences.getString(THREE_LEVEL_CLASS, defaultStr);
    }

    public void putThreeLevelClassStorage(String classString) {
        try {
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a following read already sees the new value.
            preferences.edit().putString(THREE_LEVEL_CLASS, classString).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据同城三级分类获取高德关联的title数据
     *
     * @param classTypeId 分类id
     * @return 关联字符串
     */
    public String getGaoDeMapSearchType(String classTypeId) {
        // An id without a table entry yields an empty string rather than null, e.g. SOCIALCONTACT
        // "2" gives "".
        return amapType.containsKey(classTypeId) ? amapType.get(classTypeId) : "";
    }

    /**
     * 根据同城三级分类获取高德的搜索关键字
     *
     * @param classTypeId 分类id
     * @return 搜索关键字
     */
    public String getGaoDeMapSearchKeyWord(String classTypeId) {
        String realKeyword;
        // Switching on a String throws NullPointerException for a null id. DAILYLIFE and TRIPHOTEL
        // search with an empty keyword and four ids get fixed keywords that differ from their
        // display names; the rest reuse the display name, so FACTORY "12", HOURSE "7" and
        // RECRUITMENT "5" also end up with an empty keyword.
        switch (classTypeId) {
            case DAILYLIFE://日常生活
            case TRIPHOTEL://酒店 出行 住宿
                realKeyword = "";
                break;
            case SYNTHESIZE://综合 
                realKeyword = "电子数码";
                break;
            case AGRICULTURE://农牧渔
                realKeyword = "农产品";
                break;
            case CLOTHINGSHOES://服装鞋包
                realKeyword = "服装";
                break;
            case MOBILEDIGITAL://手机数码
                realKeyword = "手机";
                break;
            default:
                realKeyword = getCityWideClassNameById(classTypeId);
                break;
        }
        return realKeyword;
    }

    /**
     * 根据同城三级分类获取分类名称
     *
     * @param classTypeId 三级分类id
     * @return 名称
     */
    public String getCityWideClassNameById(String classTypeId) {
        String name = "";
        // FACTORY, HOURSE, RECRUITMENT and any unlisted id keep the empty default, which also
        // empties their search keyword through the default branch of getGaoDeMapSearchKeyWord.
        switch (classTypeId) {
            case FURNISHING://居家
                name = "家居";
                break;
            case FACTORY://工厂

                break;
            case HOURSE://住宿
                break;
            case SYNTHESIZE://综合
                name = "综合";
                break;
            case AGRICULTURE:// 农牧渔
                name = "农牧渔";
                break;
            case CLOTHINGSHOES: //服装鞋包
                name = "服装鞋包";
                break;
            case RECRUITMENT://招聘
                break;
            case RECREATION://娱乐
                name = "娱乐";
                break;
            case HEALTHCARE://医疗健康
                name = "医疗健康";
                break;
            case DAILYLIFE://日常生活
                name = "日常生活";
                break;
            case HAIRDRESSING://美容美发
                name = "美容";
                break;
            case VEHICLELIFE://车生活
                name = "车生活";
                break;
            case TRIPHOTEL://酒店出行
                name = "酒店出行";
                break;
            case CATE://美食
                name = "美食";
                break;
            case SOCIALCONTACT://社交
                name = "社交";
                break;
            case SUPERMARKET://商超
                name = "商场超市";
                break;
            case MOBILEDIGITAL://手机数码
                name = "手机数码";
                break;
        }
        return name;

    }

    /**
     * 根据同城三级获取具体图片数据
     *
     * @param classTypeId 分类id
     * @return 具体图片数据
     */
    public int getCityWideClassResourceById(String classTypeId) {
        // The food icon is the default, so FACTORY, HOURSE, RECRUITMENT, SOCIALCONTACT and
        // unlisted ids all show icon_map_cate; a null id throws NullPointerException at the
        // switch.
        int resource = R.drawable.icon_map_cate;
        switch (classTypeId) {
            case FURNISHING://居家
                resource = R.drawable.icon_map_furnishing;
                break;
            case FACTORY://工厂

                break;
            case HOURSE://住宿

                break;
            case SYNTHESIZE://综合
                resource = R.drawable.icon_map_synthesize;
                break;
            case CLOTHINGSHOES: //服装鞋包
                resource = R.drawable.icon_map_clothing;
                break;
            case AGRICULTURE:// 农牧渔
                resource = R.drawable.icon_map_agriculture;
                break;
            case RECRUITMENT://招聘

                break;
            case RECREATION://娱乐
                resource = R.drawable.icon_map_recreation;
                break;
            case HEALTHCARE://医疗健康
                resource = R.drawable.icon_map_healthcare;
                break;
            case DAILYLIFE://日常生活
                resource = R.drawable.icon_map_daily_life;
                break;
            case SOCIALCONTACT://社交

                break;
            case HAIRDRESSING://美容美发
                resource = R.drawable.icon_map_hairdressing;
                break;
            case VEHICLELIFE://车生活
                resource = R.drawable.icon_map_vehiclelife;
                break;
            case TRIPHOTEL://酒店出行
                resource = R.drawable.icon_map_trip_hotel;
                break;
            case CATE://美食
                resource = R.drawable.icon_map_cate;
                break;
            case SUPERMARKET://商超
                resource = R.drawable.icon_map_supermarket;
                break;
            case MOBILEDIGITAL://手机数码
                resource = R.drawable.icon_map_mobiledigital;
                break;
        }
        return resource;
    }

    /**
     * 获取高德默认数据（图片）
     * 如果官方关联的分类为空时，根据分类id获取到高德的分类名地址
     *
     * @param typeDesc    高德类型描述
     * @param classTypeId 分类id
     * @return int[2] 0默认logo ， 1默认海报
     */
    public int[] getAmapDataResource(String typeDesc, String classTypeId) {
        int[] tmpResId = new int[2];
        // AMap top-level type names that, once matched, serve as keys into Util.map.
        String[] allTypes = new String[]{"餐饮服务", "道路附属设施", "地名地址信息", "风景名胜", "公共设施", "公司企业", "购物服务", "交通设施服务",
                "金融保险服务", "科教文化服务", "摩托车服务", "汽车服务", "汽车维修", "汽车销售", "商务住宅", "生活服务",
                "体育休闲服务", "医疗保健服务", "政府机构及社会团体", "住宿服务"};
        String type = null;

        if (!AppTools.isEmptyString(typeDesc)) {
            // The first name in array order that typeDesc contains wins, e.g. a typeDesc of
            // "购物服务;专卖店" picks "购物服务"; an empty typeDesc skips the scan.
            for (String s : allTypes) {
                if (typeDesc.contains(s)) {
                    type = s;
                    break;
                }
            }
        }

        // Without a match the category's amapType value is used as is, which may be a pipe-joined
        // value such as "住宿服务|商务住宅" for HOURSE, or "" for ids without an entry.
        if (type == null) {
            type = getGaoDeMapSearchType(classTypeId);
        }

        // These three categories override any type found above, so their image set depends only on
        // classTypeId, not on the POI's own type description.
        if (CLOTHINGSHOES.equals(classTypeId)) {
            type = "服装鞋帽";
        }
        if (MOBILEDIGITAL.equals(classTypeId)) {
            type = "手机数码";
        }
        if (AGRICULTURE.equals(classTypeId)) {
            type = "农牧渔";
        }

        Integer[] resourceid = Util.map.get(type);

        // A missing entry, or one with fewer than two ids, falls back to the generic shop logo and
        // ad poster.
        if (resourceid == null || resourceid.length <= 1) {
            tmpResId[0] = R.drawable.default_shop_logo_over;
            tmpResId[1] = R.drawable.ad_default;
        } else {
            // The last element is always the poster; the logo index comes from Util.getRand given
            // length - 2, e.g. a five-element entry passes 3 and uses element 4 as the poster.
            tmpResId[0] = resourceid[Util.getRand(resourceid.length - 2)];
            tmpResId[1] = resourceid[resourceid.length - 1];
        }
        return tmpResId;
    }

    static {
        // Runs once at class load, after the amapType initializer above, since static initializers
        // execute in textual order; values containing "|" list several AMap type names for one
        // category.
        amapType.put(CityWideClassManager.FURNISHING, "购物服务");
        amapType.put(CityWideClassManager.CATE, "餐饮服务");
        amapType.put(CityWideClassManager.HEALTHCARE, "医疗保健服务");
        amapType.put(CityWideClassManager.HOURSE, "住宿服务|商务住宅");
        amapType.put(CityWideClassManager.DAILYLIFE, "购物服务|生活服务");
        amapType.put(CityWideClassManager.HAIRDRESSING, "生活服务");
        amapType.put(CityWideClassManager.VEHICLELIFE, "汽车服务|汽车维修|汽车销售");
        amapType.put(CityWideClassManager.TRIPHOTEL, "住宿服务|交通设施服务|汽车服务");
        amapType.put(CityWideClassManager.SYNTHESIZE, "购物服务");
        amapType.put(CityWideClassManager.AGRICULTURE, "购物服务");
        amapType.put(CityWideClassManager.CLOTHINGSHOES, "生活服务|购物服务");
        amapType.put(CityWideClassManager.SUPERMARKET, "购物服务");
        amapType.put(CityWideClassManager.MOBILEDIGITAL, "购物服务");
    }


}

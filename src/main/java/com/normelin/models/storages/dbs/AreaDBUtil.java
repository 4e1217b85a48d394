/*
 * Reads and writes the province, city and area tables of a local database through the
 * DatabaseHelper singleton. Reads fill bean lists: provinces are sorted by their upperCase letter
 * and kept in a soft-reference cache, while cities and areas are filtered by parent id and carry
 * parent names copied from the caller. saveProvince parses a JSON response with Gson and replaces
 * the three tables in order (provinces, then cities, then areas), each in its own transaction. The
 * name lookups return a new, unfilled item (or "0" for getCityId) when nothing matches, rather
 * than null.
 */
package com.normelin.models.storages.dbs;

import android.database.Cursor;

import com.google.gson.Gson;
import com.normelin.royal.bean.ProvinceIdBean;
import com.normelin.royal.tools.DatabaseHelper;
import com.normelin.royal.util.SignUtil;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class AreaDBUtil {
    /**
     * Only getProvinceList reads or writes this cache; being soft, the list may be reclaimed under
     * memory pressure, after which the next call reloads it from the database.
     */
    private static SoftReference<List<ProvinceItem>> provinceCache;
    /**
     * 获取省数据
     */
    public static List<ProvinceItem> getProvinceList() {
        DatabaseHelper db = DatabaseHelper.getInstance();
        List<ProvinceItem> list = null;
        // 先查询内存中是否有缓存
        if (provinceCache != null && (list = provinceCache.get()) != null
                && list.size() > 0) {
            // 如果有缓存集合，且集合也有数据，则直接返回集合内容，而不从数据库读取
            return list;
        }
        // Reached when there is no cache, the cache was reclaimed, or the cached list was empty,
        // so an empty province table is re-queried on every call.
        list = new ArrayList<ProvinceItem>();
        String sql = "select * from royal_province";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // adds nothing and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProvinceItem item = new ProvinceItem();
                // Columns are read by position: 0 is the id and 1 the name, matching the order
                // saveProvince binds them in.
                item.provinceId = cursor.getString(0);
                item.provinceName = cursor.getString(1);
                item.initUpperCase();//初始化此字段
                list.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Orders by the letter set by initUpperCase: "@" goes before every other letter, "#" after
        // every other letter, the rest use String.compareTo. Example: C, #, A, @ sorts to @, A, C,
        // #. Collections.sort is stable, so provinces with the same letter keep query order.
        Collections.sort(list, new Comparator<ProvinceItem>() {

            @Override
            public int compare(ProvinceItem lhs, ProvinceItem rhs) {
                if (lhs.upperCase.equals(rhs.upperCase)) {
                    return 0;
                } else if (lhs.upperCase.equals("@") || rhs.upperCase.equals("#")) {
                    return -1;
                } else if (lhs.upperCase.equals("#") || rhs.upperCase.equals("@")) {
                    return 1;
                }
                return lhs.upperCase.compareTo(rhs.upperCase);
            }
        });
        // 将集合以软引用缓存到内存，内存不足时可被回收
        provinceCache = new SoftReference<List<ProvinceItem>>(list);
        return list;
    }

    /**
     * 获取城市数据
     */
    public static List<CityItem> getCityList(String provinceId, String provinceName) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        List<CityItem> list = new ArrayList<CityItem>();
        String sql = "select * from royal_city where provid =?";
        // String.valueOf turns a null provinceId into the text "null", which is then used as the
        // query value.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(provinceId)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CityItem item = new CityItem();
                item.cityId = cursor.getString(0);
                item.cityName = cursor.getString(1);
                // Parent fields come from the arguments, not the database, so callers must pass
                // the name that belongs to provinceId.
                item.provinceId = provinceId;
                item.provinceName = provinceName;
                list.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取地区数据
     */
    public static List<AreaItem> getAreaList(CityItem cityItem) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        List<AreaItem> list = new ArrayList<AreaItem>();
        String sql = "select * from royal_area where cityid =?";
        // cityItem must not be null; its id selects the rows and its other fields are copied into
        // each AreaItem.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cityItem.cityId)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AreaItem item = new AreaItem();
                item.areaId = cursor.getString(0);
                item.areaName = cursor.getString(1);
                item.provinceId = cityItem.provinceId;
                item.provinceName = cityItem.provinceName;
                item.cityId = cityItem.cityId;
                item.cityName = cityItem.cityName;
                list.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 解析json省数据将其保存到数据库
     */
    public static void saveProvince(String str) throws JSONException {
        // Anything SignUtil does not accept as successful is ignored, leaving all three tables
        // unchanged.
        if (SignUtil.isSuccessful(str)) {
            DatabaseHelper db = DatabaseHelper.getInstance();
            SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
            SQLiteStatement stat = null;
            ProvinceIdBean provinceIdBeans = new Gson().fromJson(str, ProvinceIdBean.class);
            if (null != provinceIdBeans) {
                List<ProvinceIdBean.Prov> newProvince = provinceIdBeans.getProv();
                // Provinces are replaced only when the response has at least one; an empty or
                // missing list keeps the stored rows.
                if (null != newProvince && newProvince.size() > 0) {
                    try {
                        stat = database
                                .compileStatement("insert into royal_province values(?,?,?,?,?)");
                        // If any insert throws, setTransactionSuccessful is skipped and the
                        // endTransaction in finally rolls back the work done in this transaction.
                        database.beginTransaction();
                        db.delete("delete from royal_province");
                        for (ProvinceIdBean.Prov prov : newProvince) {
                            stat.bindString(1, prov.getProvid());
                            stat.bindString(2, prov.getProvince());
                            // A missing map code, longitude or latitude is bound as an empty
                            // string instead of null.
                            stat.bindString(3, prov.getAmap_code() == null ? "" : prov.getAmap_code());
                            stat.bindString(4, prov.getAmap_lng() == null ? "" : prov.getAmap_lng());
                            stat.bindString(5, prov.getAmap_lat() == null ? "" : prov.getAmap_lat());
                            stat.executeInsert();
                        }
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrowing as JSONException gives callers a single checked type, and it
                        // also skips saving cities and areas.
                        throw new JSONException(String.valueOf(e));
                    } finally {
                        if (stat != null) {
                            stat.close();
                        }
                        database.endTransaction();
                    }
                }

                // Cities and areas are saved whenever they are present, even if the province list
                // was empty and left unchanged.
                List<ProvinceIdBean.City> city = provinceIdBeans.getCity();
                if (city != null) {
                    saveCity(city);
                }
                List<ProvinceIdBean.Area> area = provinceIdBeans.getArea();
                if (area != null) {
                    saveArea(area);
                }
            }
        }
    }

    /**
     * Replaces royal_city with the given rows, in column order cityid, city, provid, then map
     * code, longitude and latitude. Unlike the province step, failures are only printed and not
     * rethrown, so saveProvince goes on to save areas.
     */
    private static void saveCity(List<ProvinceIdBean.City> city) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
        SQLiteStatement stat = null;
        try {
            stat = database
                    .compileStatement("insert into royal_city values(?,?,?,?,?,?) ");
            database.beginTransaction();
            db.delete("delete from royal_city");
            for (ProvinceIdBean.City city1 : city) {
                stat.bindString(1, city1.getCityid());
                stat.bindString(2, city1.getCity());
                stat.bindString(3, city1.getProvid());
                stat.bindString(4, city1.getAmap_code() == null ? "" : city1.getAmap_code());
                stat.bindString(5, city1.getAmap_lng() == null ? "" : city1.getAmap_lng());
                stat.bindString(6, city1.getAmap_lat() == null ? "" : city1.getAmap_lat());
                stat.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stat != null) {
                stat.close();
            }
            // Runs even after an exception, so the transaction opened above is always ended.
            database.endTransaction();
        }
    }


    /**
     * Replaces royal_area the same way saveCity replaces cities, keyed by areaid with cityid as
     * the parent column; errors are printed and swallowed.
     */
    private static void saveArea(List<ProvinceIdBean.Area> area) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
        SQLiteStatement stat = null;
        try {
            // Gets its statement from the helper's getStatement instead of compileStatement, but
            // closes it in finally just like the other save methods.
            stat = db.getStatement("insert into royal_area values(?,?,?,?,?,?)");
            database.beginTransaction();
            db.delete("delete from royal_area");
            for (ProvinceIdBean.Area area1 : area) {
                stat.bindString(1, area1.getAreaid());
                stat.bindString(2, area1.getArea());
                stat.bindString(3, area1.getCityid());
                stat.bindString(4, area1.getAmap_code() == null ? "" : area1.getAmap_code());
                stat.bindString(5, area1.getAmap_lng() == null ? "" : area1.getAmap_lng());
                stat.bindString(6, area1.getAmap_lat() == null ? "" : area1.getAmap_lat());
                stat.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stat != null) {
                stat.close();
            }
            database.endTransaction();
        }
    }

    /**
     * Matches any city whose name contains cityName: "Su" matches every city with "Su" in its
     * name, and % or _ inside the argument act as wildcards. Only the first row returned is used;
     * with no match the CityItem comes back with its fields unset.
     */
    public static CityItem getCityByName(String cityName) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        Cursor cursor = db
                .rawQuery(
                        "select b.provid,a.cityid,a.city,b.province from royal_city a inner join royal_province b on a.provid = b.provid where a.city like ?",
                        new String[]{"%" + cityName + "%"});
        CityItem cityItem = new CityItem();
        if (cursor != null) {
            // getCount guards the empty result before the first row is read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                cityItem.provinceId = cursor.getString(0);
                cityItem.cityId = cursor.getString(1);
                cityItem.cityName = cursor.getString(2);
                cityItem.provinceName = cursor.getString(3);
            }
            cursor.close();
        }
        return cityItem;
    }


    /**
     * Needs an exact province name; with no match, a new ProvinceItem with unset fields is
     * returned. initUpperCase is not called here.
     */
    public static ProvinceItem getProvinceByName(String name) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        Cursor cursor = db.rawQuery("select * from royal_province where province=?",
                new String[]{String.valueOf(name)});
        ProvinceItem provinceItem = new ProvinceItem();
        if (cursor != null) {
            // For a select * the column count is positive, so in practice moveToFirst alone
            // decides whether the item is filled.
            if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                provinceItem.provinceId = cursor.getString(0);
                provinceItem.provinceName = cursor.getString(1);
            }
            cursor.close();
        }
        return provinceItem;
    }

    /**
     * Joins area to city and province so a single exact area name within the given city fills
     * every field of the AreaItem. Any exception is swallowed, and the item is returned with
     * whatever fields were set.
     */
    public static AreaItem getAreaByNameAndCityId(String name, String cityid) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        AreaItem areaItem = new AreaItem();
        try {
            Cursor cursor = db
                    .rawQuery(
                            "select a.city, a.cityid, b.province, b.provid, c.area, c.areaid from royal_city a inner join royal_area c on a.cityid = c.cityid inner join royal_province b on a.provid = b.provid  where c.cityid =? and c.area=?",
                            new String[]{String.valueOf(cityid), String.valueOf(name)});
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                    areaItem.cityName = cursor.getString(0);
                    areaItem.cityId = cursor.getString(1);
                    areaItem.provinceName = cursor.getString(2);
                    areaItem.provinceId = cursor.getString(3);
                    areaItem.areaName = cursor.getString(4);
                    areaItem.areaId = cursor.getString(5);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return areaItem;
    }

    public static String getCityId(String cityName) {
        // "0" is returned when no city has exactly this name or the query throws.
        String result = "0";
        DatabaseHelper db = DatabaseHelper.getInstance();
        try {
            Cursor cursor = db.rawQuery("select cityid from royal_city where city=?",
                    new String[]{String.valueOf(cityName)});
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                    result = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

/*
 * Keeps an in-memory takeaway shopping cart for each store id in two static lists. The main list
 * has one entry per goods id and specification, and that entry carries a count. The per-unit list
 * gets one element for each unit added, in the order added. addFood and minusFood change both
 * lists together and post a tag_takeaway_cart_change event on the default EventBus, as do both
 * clear methods. Count, box-fare and shipping queries read the main list, while the total price
 * walks the per-unit list so promotional limits can price early units at the discount and later
 * ones at the common price. The refresh methods copy server prices, stock, limits and category ids
 * onto cached entries, and the price refreshes also drop entries the server no longer lists.
 */
package com.normelin.models.storages.caches;

import android.text.TextUtils;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.simple.eventbus.EventBus;

public class TakeAwayShopCartCache {
    /**
     * Main cart per store: each element is one goods id and specification pair whose count holds
     * the quantity, and entries are matched with StringUtil.equals on gid and specificationsId.
     */
    private static Map<String, List<TakeAwayFood>> mCaches = new HashMap<String, List<TakeAwayFood>>();
    /**
     * Per-unit cart per store: adding a unit of a pair already present appends foodB again, so
     * three units of one pair appear as three elements, and pricing walks this list one unit at a
     * time.
     */
    private static Map<String, List<TakeAwayFood>> mCachesSort = new HashMap<String, List<TakeAwayFood>>();

    /**
     * Empties the store's two lists in place but keeps them in the maps, so a list already
     * returned by getShopCarts or getSortShopCarts is the same object and now reads as empty.
     */
    public static void clear(String storeid) {
        List<TakeAwayFood> list = mCaches.get(storeid);
        if (list != null) {
            list.clear();
        }
        List<TakeAwayFood> list1 = mCachesSort.get(storeid);
        if (list1 != null) {
            list1.clear();
        }
        EventBus.getDefault().post(true, "tag_takeaway_cart_change");
    }

    /**
     * Drops every store's lists from both maps; lists returned earlier keep their contents but are
     * no longer linked, and the next getShopCarts call for a store creates a fresh empty list.
     */
    public static void clear() {
        if (mCaches != null) {
            mCaches.clear();
            mCachesSort.clear();
        }
        EventBus.getDefault().post(true, "tag_takeaway_cart_change");
    }

    /**
     * Matches cached entries to server goods by comparing gid with the goods id as text, e.g.
     * goods id 105 matches gid "105"; when several goods match one entry, the last one in data
     * wins. Only the main list is walked.
     */
    public static void refreshStoreCacheDataCategory(List<StoreGoodsBean> data, String storeId) { // 刷新缓存中食品对应的分类id
        if (data == null || data.size() == 0) {
            return;
        }
        List<TakeAwayFood> caches = getShopCarts(storeId);
        if (caches == null || caches.size() == 0) {
            return;
        }
        for (int i = 0; i < caches.size(); i++) { // 食品id
            String foodGid = caches.get(i).getGid();
            for (int j = 0; j < data.size(); j++) {
                StoreGoodsBean storeGoodsBean = data.get(j);
                if ((storeGoodsBean.getGoodsid() + "").equals(foodGid)) {
                    caches.get(i).setLocatedClasses(storeGoodsBean.getLocatedClasses());
                }
            }
        }
    }

    /**
     * Same matching as refreshStoreCacheDataCategory, fed by the goods-by-class response type
     * instead of store goods beans.
     */
    public static void refreshNoScrollStoreCacheDataCategory(List<GetTkotGoodsByClassResponse.Goods> data, String storeId) { // 刷新缓存食品对应的分类id
        if (data == null || data.size() == 0) {
            return;
        }
        List<TakeAwayFood> caches = getShopCarts(storeId);
        if (caches == null || caches.size() == 0) {
            return;
        }
        for (int i = 0; i < caches.size(); i++) {
            String foodGid = caches.get(i).getGid();
            for (int j = 0; j < data.size(); j++) {
                GetTkotGoodsByClassResponse.Goods storeGoodsBean = data.get(j);
                if ((storeGoodsBean.getGoodsid() + "").equals(foodGid)) {
                    caches.get(i).setLocatedClasses(storeGoodsBean.getLocatedClasses());
                }
            }
        }
    }

    /**
     * Returns the live main list, creating and storing an empty one on first use, so the result is
     * never null and callers that change it change the cache; a lookup for an unknown store id
     * also adds an entry to the map.
     */
    public static List<TakeAwayFood> getShopCarts(String storeid) {
        List<TakeAwayFood> list = mCaches.get(storeid);
        if (list == null) {
            list = new ArrayList<TakeAwayFood>();
            mCaches.put(storeid, list);
        }
        return list;
    }

    //分组排序商品
    public static List<TakeAwayFood> getSortShopCarts(String storeid) {
        // Same lazy creation as getShopCarts, but for the per-unit list.
        List<TakeAwayFood> list = mCachesSort.get(storeid);
        if (list == null) {
            list = new ArrayList<TakeAwayFood>();
            mCachesSort.put(storeid, list);
        }
        return list;
    }

    /**
     * 获得某件商品（对应某一个规格）的数量
     *
     * @param storeid
     * @param gid
     * @param specificationsId
     * @return
     */
    public static int getCount(String storeid, String gid, String specificationsId) {
        int total = 0;
        List<TakeAwayFood> list = getShopCarts(storeid);
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood food = list.get(i);
            if (StringUtil.equals(food.getGid(), gid)
                    && StringUtil.equals(food.getSpecificationsId(), specificationsId)) {
                // Invalid and sold-out entries are left out of every count, so a cart holding only
                // such entries reports 0, as does a store with no matching entry.
                if (!food.invalid && !food.sellOut)
                    total += food.getCount();
            }
        }
        return total;
    }


    /**
     * 获得某商品（某一类商品）的数量
     *
     * @param storeid
     * @param gid
     * @return
     */
    public static int getCount(String storeid, String gid) {
        int total = 0;
        List<TakeAwayFood> list = getShopCarts(storeid);
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood food = list.get(i);
            // Matches gid alone, so the counts of all specifications of one goods are added
            // together.
            if (StringUtil.equals(food.getGid(), gid)) {
                if (!food.invalid && !food.sellOut)
                    total += food.getCount();
            }
        }
        return total;
    }

    /**
     * 获取商店购物车的数量
     *
     * @param storeid
     * @return
     */
    public static int getCount(String storeid) {
        int total = 0;
        List<TakeAwayFood> list = getShopCarts(storeid);
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood team = list.get(i);
            if (!team.invalid && !team.sellOut)
                total += team.getCount();
        }
        return total;
    }

    public static int getStoreCategoryCount(String storeid, String categoryId) {
        // An empty store or category id returns 0 before the cache is touched; otherwise entries
        // are matched through the located class ids set by the category refresh methods, and
        // entries without class ids never count.
        if (TextUtils.isEmpty(storeid) || TextUtils.isEmpty(categoryId)) {
            return 0;
        }
        int total = 0;
        List<TakeAwayFood> list = getShopCarts(storeid);
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).invalid && !list.get(i).sellOut) {
                List<String> goodClasses = list.get(i).getLocatedClasses();
                if (goodClasses == null || goodClasses.size() == 0) {
                    continue;
                }
                if (goodClasses.contains(categoryId)) { // 包含食品所属分类id
                    total += list.get(i).getCount();
                }
            }
        }
        return total;
    }

    /**
     * 购物车的总价格 （分组排序后计算后的总价）
     *
     * @param storeid
     * @return
     */
    public static double getTotalPriceFromSort(String storeid) {
        // Prices come from the per-unit list, while the invalid and sellOut flags are read from
        // the main list.
        ConcurrentHashMap<String, Double> map = getGoodsPriceFromSort(storeid);
        List<TakeAwayFood> list = getShopCarts(storeid);
        //去除map中无效或售罄商品的价格
        if (map != null && map.size() > 0) {
            // Removing from a ConcurrentHashMap while iterating its key set does not throw. The
            // whole key is compared, so only the invalid or sold-out specification is dropped.
            Set<String> treeSet = map.keySet();
            for (String key : treeSet) {
                // A key with no matching entry in the main list keeps its price in the total.
                for (TakeAwayFood j : list) {
                    if (key.equals(getGoodsPriceMapKey(j))) {
                        if (j.invalid || j.sellOut) {
                            map.remove(key);
                            break;
                        }
                    }
                }
            }
        }

        Collection<Double> collection = null;
        // Sums what is left; an empty cart, or one whose keys were all removed, gives 0.
        double changePrice = 0;
        if (map != null && map.size() > 0) {
            collection = map.values();
            if (collection != null && collection.size() > 0) {
                for (Double a : collection) {
                    changePrice += a;
                }
            }
        }
        return changePrice;
    }

    //根据排序得到的总价
    public static ConcurrentHashMap<String, Double> getGoodsPriceFromSort(String storeid) {
        // Builds a map from gid-specificationsId to total price by walking the per-unit list one
        // unit at a time.
        ConcurrentHashMap<String, Double> goodsPriceMap = new ConcurrentHashMap<String, Double>();
        List<TakeAwayFood> list = getSortShopCarts(storeid);
        ConcurrentHashMap<String, Integer> goodsCountMap = new ConcurrentHashMap<String, Integer>();//不同规格限量之商品的数量
        for (int i = 0; i < list.size(); i++) {
            double actuallySaleTotal = 0;
            TakeAwayFood team = list.get(i);
            double commonPrice = team.getCommonPrice();// 优惠前的单价
            double price = team.getPrice(); // 优惠后的单价
            // Discount applies only when the common price is higher than price and the promotion
            // is running; otherwise each unit simply costs price.
            if (commonPrice > price && team.isInPromotionSale()) { // 有活动且在活动时间内
                int actuallyGoodsCount = 0;
                // Units already priced at the discount are counted per gid, across all
                // specifications, so different specifications of one goods share a single limit.
                if (goodsCountMap.containsKey(team.getGid())) {
                    actuallyGoodsCount = goodsCountMap.get(team.getGid());
                }
                // The limit is the smaller of limitNum and stock. A limitNum of -2, which the
                // refresh methods set when no time-limited sale info exists, always gives a limit
                // below zero, so every unit is charged the common price.
                int limit_num = (team.getLimitNum() > team.getStock() ? team.getStock() : team.getLimitNum());
                if (team.getLimitNum() == 0 && team.getStock() > 0) { //0则表示限制数就是商品的库存数
                    limit_num = team.getStock();
                }
                // Worked example: price 8, common price 10, limitNum 2, stock 10 and three units
                // of one pair give 8 + 8 + 10 = 26.
                if (actuallyGoodsCount < limit_num) { // 限制数以内按优惠价计算
                    actuallyGoodsCount++;
                    goodsCountMap.put(team.getGid(), actuallyGoodsCount);
                    actuallySaleTotal += team.getPrice();
                } else {
                    actuallySaleTotal += team.getCommonPrice();
                }
            } else {
                actuallySaleTotal += team.getPrice();
            }
            double temp = 0;
            if (goodsPriceMap.containsKey(getGoodsPriceMapKey(team))) {
                temp = goodsPriceMap.get(getGoodsPriceMapKey(team)); //key=商品id-规格值
            }
            // The running total for the key is rounded to two decimals before this unit is added;
            // the last addition is not rounded, so the stored value can carry more decimals.
            actuallySaleTotal += Double.parseDouble(String.format(Locale.US, "%.2f", temp));
            goodsPriceMap.put(getGoodsPriceMapKey(team), actuallySaleTotal);
        }
        return goodsPriceMap;
    }

    /**
     * Key is gid-specificationsId; getTotalPriceFromSort compares whole keys with the cart
     * entries. A null food gives an empty string.
     */
    public static String getGoodsPriceMapKey(TakeAwayFood team) {
        // A null gid or specificationsId is concatenated as the text null, e.g. gid "7" with no
        // specification gives "7-null".
        if (team == null) {
            return "";
        }
        return team.getGid() + "-" + team.getSpecificationsId();
    }

    /**
     * 购物车的运费
     *
     * @param storeid
     * @return
     */
    public static double getShippingPrice(String storeid) {
        List<TakeAwayFood> list = getShopCarts(storeid);
        // Fare is charged once per distinct delivery method id, taken from the first food that
        // carries it; entries with an empty swayid add nothing, and the invalid and sellOut flags
        // play no part here.
        List<String> swayids = new ArrayList<String>();
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood food = list.get(i);

            String swayid = food.getSwayid();
            if (!StringUtil.isEmpty(swayid)) { // 如果配送方式id不为空
                // Example: swayids A, A, B with fares 5, 5, 3 give 5 + 3 = 8.
                if (!swayids.contains(swayid)) { //交错计算方式：如果开始的数组中没有配送id则加入到数组中并计算运费，否则不在计算运费
                    swayids.add(swayid);
                    total += food.getFare();
                }
            }
        }
        return total;
    }

    /**
     * 购物车的飯盒費
     *
     * @return
     */
    public static double getBoxFare(String storeId) {
        List<TakeAwayFood> list = getShopCarts(storeId);
        double total = 0;
        for (int i = 0; i < list.size(); i++) {

            TakeAwayFood food = list.get(i);
            // Box fare scales with quantity: count 3 at a fare of 1.5 adds 4.5, and invalid or
            // sold-out entries add nothing.
            if (!list.get(i).invalid && !list.get(i).sellOut)
                total += food.getCount() * food.getMeal_box_fare();
        }
        return total;
    }

    /**
     * 从默认集合 和排序集合中 同时删除食品
     *
     * @param storeid
     * @param foodB
     */
    public static void minusFood(String storeid, TakeAwayFood foodB) {
        // The change event is posted before anything changes, so it fires even when no entry
        // matches.
        EventBus.getDefault().post(true, "tag_takeaway_cart_change");
        List<TakeAwayFood> list = getShopCarts(storeid);
        // Drops only the last matching unit from the per-unit list.
        minusSortFood(storeid, foodB); //排序删除
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood foodA = list.get(i);
            // 找到的為同一份食物，比如KFC的雞翅膀，同圖片、標題。
            if (StringUtil.equals(foodA.getGid(), foodB.getGid())
                    && StringUtil.equals(foodA.getSpecificationsId(), foodB.getSpecificationsId())) {
                // 此處採用foodA的形式來刪除，而非foodB
                if (foodA.getCount() <= 1) {
                    // A count of 1 or less removes the whole entry instead of leaving it at 0.
                    list.remove(foodA);
                } else {
                    foodA.setCount(foodA.getCount() - 1);
                }

                // Only the first matching entry is changed.
                break;
            }
        }
    }


    /**
     * 排序集合中删除食品
     * A.equals(B)     A 被调
     *
     * @param storeid
     * @param foodB
     */
    public static void minusSortFood(String storeid, TakeAwayFood foodB) {
        List<TakeAwayFood> list = getSortShopCarts(storeid);
        int size = list.size();
        // Scans from the end so the most recently added unit of the pair is removed; at most one
        // element goes, and no match leaves the list as is.
        for (int i = size - 1; i >= 0; i--) {
            TakeAwayFood foodA = list.get(i);
            // 找到的為同一份食物，比如KFC的雞翅膀，同圖片、標題。
            if (StringUtil.equals(foodA.getGid(), foodB.getGid())
                    && StringUtil.equals(foodA.getSpecificationsId(), foodB.getSpecificationsId())) {
                list.remove(foodA);
                break;
            }
        }
    }

    /**
     * 向默认集合和排序集合中添加食品
     *
     * @param storeid
     * @param foodB
     * @return
     */
    public static boolean addFood(String storeid, TakeAwayFood foodB) {
        // The change event is posted first, so it fires even for a null food or when stock stops
        // the add.
        EventBus.getDefault().post(true, "tag_takeaway_cart_change");
        if (foodB == null) {
            return false;
        }
        List<TakeAwayFood> list = getShopCarts(storeid);
        // The per-unit list is updated before the main list's stock check below, and posts its own
        // change event.
        addSortFood(storeid, foodB); //同时加入排序集合
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood foodA = list.get(i);
            // 找到的為同一份食物，比如KFC的雞翅膀，同圖片、標題。
            if (StringUtil.equals(foodA.getGid(), foodB.getGid())
                    && StringUtil.equals(foodA.getSpecificationsId(), foodB.getSpecificationsId())) {
                // Stock is checked against foodB's inventory: an entry at count 5 with inventory 5
                // is refused with a toast, and false is returned.
                if (foodA.getCount() + 1 > foodB.getInventory()) {
                    AppTools.showToast("\u5e93\u5b58\u4e0d\u8db3");
                    return false;
                }
                foodA.setCount(foodA.getCount() + 1);
                return true;
            }
        }

        // On a first add, where neither list holds the pair, the same foodB object goes into both
        // lists with count 1.
        foodB.setCount(1);
        list.add(foodB);
        return true;
    }

    /**
     * 缓存集合排序
     *
     * @param storeid
     * @param foodB
     */
    private static void addSortFood(String storeid, TakeAwayFood foodB) {
        EventBus.getDefault().post(true, "tag_takeaway_cart_change");
        List<TakeAwayFood> list = getSortShopCarts(storeid);

        int size = list.size();
        for (int i = 0; i < size; i++) {
            TakeAwayFood foodA = list.get(i);
            // 找到的為同一份食物，比如雞翅膀，同圖片、標題。
            if (StringUtil.equals(foodA.getGid(), foodB.getGid())) {
                if (StringUtil.equals(foodA.getSpecificationsId(), foodB.getSpecificationsId())) {
                    break;
                }
            }
        }

        // For a pair already present, foodB is appended again as one more unit after the stock
        // check, leaving counts unchanged; a new pair is appended with its count set to 1.
        for (int i = 0; i < list.size(); i++) {
            TakeAwayFood foodA = list.get(i);
            // 找到的為同一份食物，比如雞翅膀，同圖片、標題。
            if (StringUtil.equals(foodA.getGid(), foodB.getGid())
                    && StringUtil.equals(foodA.getSpecificationsId(), foodB.getSpecificationsId())) {
                if (foodA.getCount() + 1 > foodB.getInventory()) {
                    AppTools.showToast("\u5e93\u5b58\u4e0d\u8db3");
                    return;
                }
                list.add(foodB);
                return;
            }
        }

        foodB.setCount(1);
        list.add(foodB);

        return;
    }

    private static void removeSortFoods(String storeid, TakeAwayFood food) {
        List<TakeAwayFood> list = getSortShopCarts(storeid);
        // Removes every unit of the pair, scanning backwards so removing index i does not shift
        // elements not yet visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            TakeAwayFood foodA = list.get(i);
            if (StringUtil.equals(foodA.getGid(), food.getGid())
                    && StringUtil.equals(foodA.getSpecificationsId(), food.getSpecificationsId())) {
                list.remove(i);
            }
        }
    }

    /**
     * Updates price, common price, inventory and limit from server goods. Entries whose goods or
     * specification no longer match are removed unless already marked invalid, from the main list
     * and the per-unit list.
     */
    public static void refreshFoodPrice(String storeid, List<StoreGoodsBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        List<TakeAwayFood> caches = TakeAwayShopCartCache.getShopCarts(storeid);
        if (null != caches && caches.size() > 0) {
            // An entry counts as found only when a server goods has the same gid and either
            // exactly one specification, whose id is then not compared, or a specification whose
            // id equals specificationsId.
            for (int i = 0; i < caches.size(); i++) {
                TakeAwayFood food = caches.get(i);
                boolean finde = false;
                for (int j = 0; j < list.size(); j++) {
                    StoreGoodsBean good = list.get(j);
                    if (StringUtil.equals(food.getGid(), String.valueOf(good.getGoodsid()))) {
                        List<StoreGoodsBean.Spec> speciList = good.getSpeciList();
                        if (speciList == null || speciList.size() != 1) {
                            for (int k = 0; speciList != null && k < speciList.size(); k++) {
                                StoreGoodsBean.Spec spec = speciList.get(k);
                                if (StringUtil.equals(String.valueOf(spec.getGoodsspeciid()), food.getSpecificationsId())) {
                                    // Only main-list entries are updated here; per-unit elements
                                    // pick up the new prices only where they are the same objects.
                                    food.setPrice(spec.getDiscountPrice());
                                    food.setCommonPrice(spec.getUnitPrice());
                                    food.setInventory(spec.getInventory());
                                    finde = true;
                                    break;
                                }
                            }
                        } else {
                            //只有一项规格时
                            food.setPrice(speciList.get(0).getDiscountPrice());
                            food.setCommonPrice(speciList.get(0).getUnitPrice());
                            food.setInventory(speciList.get(0).getInventory());
                            finde = true;
                        }

                        // limitNum is set whenever the goods id matches, even if no specification
                        // matched; without time-limited sale info it becomes -2, which the
                        // per-unit pricing turns into common price for every unit.
                        if (good.getGoodsTimeLimitSaleInfo() != null) { //限时购限制数
                            food.setLimitNum(good.getGoodsTimeLimitSaleInfo().getLimitNum()); //限制数
                        } else {
                            food.setLimitNum(-2);
                        }
                        break;
                    }
                }
                // Entries already marked invalid stay in the cart even when unmatched; removing
                // index i and stepping i back keeps the next entry from being skipped.
                if (!finde && !food.invalid) {
                    removeSortFoods(storeid, food);
                    caches.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Same refresh as refreshFoodPrice, fed by the goods-by-class response; matching, the -2 limit
     * default and the removal of unmatched entries work the same way.
     */
    public static void refreshFoodPriceInScrol(String storeid, List<GetTkotGoodsByClassResponse.Goods> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        List<TakeAwayFood> caches = TakeAwayShopCartCache.getShopCarts(storeid);
        if (caches != null && caches.size() > 0) {
            for (int i = 0; i < caches.size(); i++) {
                TakeAwayFood food = caches.get(i);
                boolean finde = false;
                for (int j = 0; j < list.size(); j++) {
                    GetTkotGoodsByClassResponse.Goods good = list.get(j);
                    if (StringUtil.equals(food.getGid(), String.valueOf(good.getGoodsid()))) {
                        List<GetTkotGoodsByClassResponse.Spec> speciList = good.getSpeciList();

                        if (speciList == null || speciList.size() != 1) {
                            for (int k = 0; speciList != null && k < speciList.size(); k++) {
                                GetTkotGoodsByClassResponse.Spec spec = speciList.get(k);
                                if (StringUtil.equals(String.valueOf(spec.getGoodsspeciid()), food.getSpecificationsId())) {
                                    food.setPrice(spec.getDiscountPrice());
                                    food.setCommonPrice(spec.getUnitPrice());
                                    food.setInventory(spec.getInventory());
                                    finde = true;
                                    break;
                                }
                            }
                        } else {
                            //只有一项规格时
                            food.setPrice(speciList.get(0).getDiscountPrice());
                            food.setCommonPrice(speciList.get(0).getUnitPrice());
                            food.setInventory(speciList.get(0).getInventory());
                            finde = true;
                        }

                        if (good.getGoodsTimeLimitSaleInfo() != null) { //限时购限制数
                            food.setLimitNum(good.getGoodsTimeLimitSaleInfo().getLimitNum()); //限制数
                        } else {
                            food.setLimitNum(-2);
                        }
                        break;
                    }
                }
                if (!finde && !food.invalid) {
                    removeSortFoods(storeid, food);
                    caches.remove(i);
                    i--;
                }
            }
        }
    }
}

/*
 * Stateless static helpers for the store screens. They parse a floor category id, join the ids of
 * selected stores into a comma-separated string, format the straight-line distance between two
 * coordinates, shorten large counts with a ten-thousands suffix, and format a score with one
 * decimal place. The others build the pull-to-refresh colour scheme and open a web page that
 * explains the settlement mode. Only the colour helper reads the application instance.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreUtil {

    public interface IgetSelectDatas {
        void getSelectIds(String id, List<StoreInfoBean> selectlist);
    }

    /**
     * Blank or unparseable input gives -1: "12" gives 12, while "" or "abc" gives -1.
     */
    public static int getFloorCatsId(String floorCats) {
        int id = -1;
        if (!StringUtil.isBlank(floorCats))
            try {
                id = Integer.parseInt(floorCats);
            } catch (Exception e) {
            }
        return id;
    }

    /**
     * 获取商超id集合
     *
     * @param beans
     * @param listener
     */
    public static void getStoreIds(List<StoreInfoBean> beans, StoreUtil.IgetSelectDatas listener) {
        // ids stays null unless at least one bean is selected. Null beans are skipped, but a null
        // list throws.
        boolean isHavaSelect = false;
        StringBuilder stringBuilder = new StringBuilder();
        String ids = null;
        List<StoreInfoBean> selectlist = new ArrayList<StoreInfoBean>();
        for (StoreInfoBean merchantInfo : beans) {
            if (merchantInfo != null) {
                if (merchantInfo.isSelect) {
                    if (!isHavaSelect) {
                        isHavaSelect = true;
                    }
                    selectlist.add(merchantInfo);
                    // Each id is followed by a comma, and the last comma is cut off below: ids 3
                    // and 7 give "3,7," and then "3,7".
                    stringBuilder.append(merchantInfo.storeid + ",");
                }
            }
        }
        if (isHavaSelect) {
            String str = stringBuilder.toString();
            ids = str.substring(0, str.length() - 1);
        }
        // With no selection the listener gets a null id string and an empty list.
        if (listener != null) {
            listener.getSelectIds(ids, selectlist);
        }
    }
    /**
     * 计算两个经纬度之间的距离
     *
     * @return
     */
    public static String setTextDistance(double ln2, double la2, String logStr, String latStr) {

        String distance = "";
        LatLng des = new LatLng(ln2, la2);// 目的位置

        double ln1 = 0;
        double la1 = 0;

        // A parse failure only resets la1. If the first string fails, ln1 keeps 0, the pair is
        // (0,0) and the result is "0米". If only the second fails, ln1 keeps its parsed value.
        try {
            if (!StringUtil.isBlank(logStr))
                ln1 = Double.parseDouble(logStr);
            else
                ln1 = 0;
            if (!StringUtil.isBlank(latStr))
                la1 = Double.parseDouble(latStr);
            else
                la1 = 0;
        } catch (Exception e) {
            la1 = 0;
        }

        // These origin pairs, or a zero coordinate in the destination, skip the distance call and
        // return the zero-metre text.
        if ((ln1 == 0 && la1 == 0)
                || (ln1 == -360 && la1 == -360)
                || (ln1 == 1 && la1 == 1)
                || (ln1 == -1 && la1 == -1)
                || (ln2 == 0)
                || (la2 == 0)) {
            distance = "0米";
        } else {
            LatLng or = new LatLng(ln1, la1);// 起点位置
            float d = AMapUtils.calculateLineDistance(or, des);//方法返回同一坐标系下两个经纬度坐标之间的直线距离
            // Only distances strictly above 1000 m are shown in kilometres with one decimal: 2345
            // m gives 2.345 before formatting. Exactly 1000 m stays in metres with no decimals.
            if (d > 1000) {
                distance = com.alrevex.utils.StringUtil.moneyFormat(d / 1000, 1) + "公里";
            } else {
                distance = com.alrevex.utils.StringUtil.moneyFormat(d, 0) + "米";
            }
        }
        return distance;
    }

    /**
     * 获取字符串型的万级数值
     *
     * @param defaltCount 待处理的数字
     * @param isdouble    是否是浮点类型
     * @return
     */
    public static String getWanNumStr(String defaltCount, boolean isdouble) {
        // "0" is returned when parsing fails or the input is null.
        String countStr = "0";
        try {
            if (isdouble) {
                double count = Double.parseDouble(defaltCount);
                // Counts above 10000 are divided by 10000 and formatted with one decimal: 25000
                // gives "2.5万". Exactly 10000 is printed in full, as "10000.0" on the double path
                // and "10000" on the int path.
                if (count > 10000) {
                    countStr = new DecimalFormat("0.0").format((count + 0d) / 10000d) + "万";
                } else {
                    countStr = "" + count;
                }
            } else {
                int count = Integer.parseInt(defaltCount);
                if (count > 10000) {
                    countStr = new DecimalFormat("0.0").format(((double) count + 0d) / 10000d) + "万";
                } else {
                    countStr = "" + count;
                }
            }
        } catch (Exception e) {

        }

        return countStr;
    }

    /**
     * 获取评分
     *
     * @return
     */
    public static String getStarScore(float star) {
        // DecimalFormat always keeps one decimal, so 4 gives "4.0" and 4.25 gives "4.2" under its
        // default half-even rounding.
        return new DecimalFormat("0.0").format(star);
    }


    public static int[] getRefreshDefaltColors() {
        // When the application instance exists, the colours are resolved to ARGB values. Otherwise
        // the array holds the raw resource ids instead.
        int[] COLOR_SCHEME = null;
        Context mContext = RoyalApplication.getInstance();
        if (mContext != null) {
            COLOR_SCHEME = new int[]{
                    mContext.getResources().getColor(R.color.blue3),
                    mContext.getResources().getColor(R.color.red),
                    mContext.getResources().getColor(R.color.blue3),
                    mContext.getResources().getColor(R.color.red),
            };
        } else {
            COLOR_SCHEME = new int[]{
                    R.color.blue3,
                    R.color.red,
                    R.color.blue3,
                    R.color.red,
            };
        }

        return COLOR_SCHEME;
    }


    /**
     * 跳转到结算模式说明页面
     * @param context
     */
    public static void gotoLianyingTip(Context context) {
        // A null context makes the call do nothing.
        if(context==null){
            return;
        }
        // The page URL and its title are passed as intent extras.
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("web_url", UrlContainer.getMallModeQuestUrl());
        intent.putExtra("title", "结算模式说明");
        context.startActivity(intent);
    }
}

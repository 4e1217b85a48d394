/*
 * Computes the great-circle distance in meters between two latitude/longitude points with the
 * haversine formula on a sphere of radius 6378.137 km, rounded to two decimals. The same distance
 * decides whether a point lies within a delivery range. The String overloads parse the coordinates
 * first, and empty strings or parse failures produce -1.
 */
package com.alrevex.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 处理与计算经纬度距离等相关工具
 */
public class PositionUtils {

    /**
     * Shared formatter used to cut distances to two decimals by formatting and then parsing back.
     */
    private static DecimalFormat df = new DecimalFormat("#.00");

    // 地球半径，单位: km
    private static double EARTH_RADIUS = 6378.137;

    /**
     * @param lat1 第一个点的纬度
     * @param lng1 第一个点的经度
     * @param lat2 第二个点的纬度
     * @param lng2 第二个点的经度
     * @return 根据第一、第二点经纬度，求出 第一、二点距离（米），出错返回 -1
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        try {
            double radLat1 = rad(lat1);
            double radLat2 = rad(lat2);
            double a = radLat1 - radLat2;
            double b = rad(lng1) - rad(lng2);
            // a and b are the latitude and longitude differences in radians, and s is the central
            // angle. For example, (0,0) to (0,1) gives about 0.017453 rad, which times 6378137 m
            // is about 111319.49 m.
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                    Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
            s = s * EARTH_RADIUS;
            s = s * 1000d;
            // "#.00" prints values below 1 without a leading zero, such as ".50", which Double
            // still parses.
            Double marginb = new Double(df.format(s));
            return marginb;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    public static double GetDistance(String lat1Str, String lng1Str, String lat2Str, String lng2Str) {

        // Any null or empty coordinate returns -1 before parsing.
        if (TextUtils.isEmpty(lat1Str) || TextUtils.isEmpty(lng1Str) ||
                TextUtils.isEmpty(lat2Str) || TextUtils.isEmpty(lng2Str)) {
            return -1;
        }
        double lat1 = 0;
        double lng1 = 0;
        double lat2 = 0;
        double lng2 = 0;
        try {
            lat1 = new Double(lat1Str);
            lng1 = new Double(lng1Str);
            lat2 = new Double(lat2Str);
            lng2 = new Double(lng2Str);
            return GetDistance(lat1, lng1, lat2, lng2);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 两个经纬度之间的距离是否在配送范围内
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @param range
     * @return
     */
    public static boolean isDeliveryDistance(double lat1, double lng1, double lat2, double lng2, int range) {
        boolean isDelivery = true;
        double distance = GetDistance(lat1, lng1, lat2, lng2);
        // A distance equal to range still counts as in range. An error result of -1 also passes
        // for any non-negative range.
        if (distance > range) {
            isDelivery = false;
        }
        return isDelivery;
    }

    public static boolean isDeliveryDistance(String lat1Str, String lng1Str, String lat2Str, String lng2Str, int range) {
        boolean isDelivery = true;
        double distance = GetDistance(lat1Str, lng1Str, lat2Str, lng2Str);
        if (distance > range) {
            isDelivery = false;
        }
        return isDelivery;
    }


    private static double rad(double d) {
        // Degrees to radians; for example, 180 gives π.
        return d * Math.PI / 180.0;
    }

}

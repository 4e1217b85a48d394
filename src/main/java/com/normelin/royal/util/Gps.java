/*
 * Computes the great-circle distance in metres between two points given in degrees, using the
 * haversine formula with 2R taken as 12,756,274 m.
 */
package com.normelin.royal.util;

 public class Gps { 
                
	 //计算两个经纬度之间的距离（单位：米）
	 public static double Distance(double lat1, double lng1, double lat2,  
	            double lng2) {  
	        double radLat1 = lat1 * Math.PI / 180.0;
	        double radLat2 = lat2 * Math.PI / 180.0;
	        // a and b are the sines of half the latitude and longitude differences, both in
	        // radians.
	        double a = Math.sin((radLat1 - radLat2) / 2.0);
	        double b = Math.sin((lng1 - lng2) * Math.PI / 180.0 / 2.0);
	        // 12756274 为地球直径
	        return 12756274.0 * Math.asin(Math.sqrt(a * a
	                + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
	    }  
     
  }

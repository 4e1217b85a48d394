/*
 * Keeps four separate pairs of a cache key and a JSON string in static fields, so every caller in
 * the process sees the same values. Nothing is persisted. The values live only in memory, start as
 * null, and change only through the plain setters. A caller stores a key with its JSON and can
 * later compare the key before using the JSON. clearCache drops all eight values at once.
 */
package com.alrevex.core.storages.caches;

/**
 * 分销缓存
 */
public class BusinessDistributeCache {

	/**
	 * 对接订货
	 */
	private static String cache_key_1;
	/**
	 * Set independently of cache_key_1. The class never checks that the two belong together, so a
	 * caller should update both at the same time.
	 */
	private static String cache_json_1;

	/**
	 * 入驻申请
	 */
	private static String cache_key_2;
	private static String cache_json_2;

	/**
	 * 代开店申请列表
	 */
	private static String cache_key_3;
	private static String cache_json_3;

	/**
	 * 分销首页详情
	 */
	private static String cache_key_4;
	private static String cache_json_4;

	public static String getCache_key_1() {
		return cache_key_1;
	}

	public static String getCache_json_1() {
		return cache_json_1;
	}

	public static String getCache_key_2() {
		return cache_key_2;
	}

	public static String getCache_json_2() {
		return cache_json_2;
	}

	public static String getCache_key_3() {
		return cache_key_3;
	}

	public static String getCache_json_3() {
		return cache_json_3;
	}

	public static String getCache_key_4() {
		return cache_key_4;
	}

	public static String getCache_json_4() {
		return cache_json_4;
	}

	public static void setCache_key_1(String cache_key_1) {
		BusinessDistributeCache.cache_key_1 = cache_key_1;
	}

	public static void setCache_json_1(String cache_json_1) {
		BusinessDistributeCache.cache_json_1 = cache_json_1;
	}

	public static void setCache_key_2(String cache_key_2) {
		BusinessDistributeCache.cache_key_2 = cache_key_2;
	}

	public static void setCache_json_2(String cache_json_2) {
		BusinessDistributeCache.cache_json_2 = cache_json_2;
	}

	public static void setCache_key_3(String cache_key_3) {
		BusinessDistributeCache.cache_key_3 = cache_key_3;
	}

	public static void setCache_json_3(String cache_json_3) {
		BusinessDistributeCache.cache_json_3 = cache_json_3;
	}

	public static void setCache_key_4(String cache_key_4) {
		BusinessDistributeCache.cache_key_4 = cache_key_4;
	}

	public static void setCache_json_4(String cache_json_4) {
		BusinessDistributeCache.cache_json_4 = cache_json_4;
	}

	/**
	 * After this every getter returns null until its setter runs again.
	 */
	public static void clearCache() {
		cache_key_1 = null;
		cache_json_1 = null;

		cache_key_2 = null;
		cache_json_2 = null;

		cache_key_3 = null;
		cache_json_3 = null;

		cache_key_4 = null;
		cache_json_4 = null;
	}
}

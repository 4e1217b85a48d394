/*
 * Holds five public static maps from string to string; none is initialized here, so each reads as
 * null until some code assigns it.
 */
package com.normelin.models.storages.caches;

import java.util.Map;

public class TakeawayOpenStoreCache {

	public static Map<String, String> OpenTakeawayStoreOneActivityParams;
	public static Map<String, String> OpenTakeawayStoreTwoActivityParams;
	public static Map<String, String> OpenTakeawayStoreThreeActivityParams;
	
	public static Map<String, String> OpenTakeawayStoreFourActivityParams;
	public static Map<String, String> OpenTakeawayStoreFiveActivityParams;
}

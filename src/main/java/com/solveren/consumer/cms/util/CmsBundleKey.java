/*
 * Intent extra key strings; the first matches the key used for the store-market list intent.
 */
package com.solveren.consumer.cms.util;

public class CmsBundleKey {
    public static final String KEY_BUNDLE_DATA_1 = "key_bundle_data_1";
    public static final String KEY_BUNDLE_DATA_2 = "key_bundle_data_2";
}

/*
 * Enumerates four intent source kinds, with NONE as one of them.
 */
package com.elsabex.scan.android;

enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE

}

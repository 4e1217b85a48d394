/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.alrevex.bean.index;

public  class IndexShopResponse {
}

/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.alrevex.bean.order.php;

public class GoodBuyNumResponse {
}

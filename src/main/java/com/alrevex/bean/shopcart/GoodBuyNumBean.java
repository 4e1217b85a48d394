/*
 * Standalone response that holds its own Meta instead of extending a base class. Its BodyBean has
 * an int promNumber and two double prices, promPrice and price. All three numbers read 0 when
 * absent.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class GoodBuyNumBean implements Serializable {
    private Meta meta;
    private BodyBean body;

    public Meta getMeta() {
        return meta;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private int promNumber;
        private double promPrice;
        private double price;

        public int getPromNumber() {
            return promNumber;
        }

        public double getPromPrice() {
            return promPrice;
        }

        public double getPrice() {
            return price;
        }
    }
}

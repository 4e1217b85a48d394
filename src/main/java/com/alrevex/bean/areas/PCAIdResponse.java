/*
 * Holds a body with three nested items for province, city and area; each item exposes only an int
 * id, which reads 0 when the field was never filled, and any of the three items may itself be
 * null.
 */
package com.alrevex.bean.areas;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class PCAIdResponse extends BaseMetaResponse {
    public Body body;

    public static class Body implements Serializable {
        private Item province;
        private Item city;
        private Item area;

        public Item getProvince() {
            return province;
        }

        public Item getCity() {
            return city;
        }

        public Item getArea() {
            return area;
        }
    }

    public static class Item implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}

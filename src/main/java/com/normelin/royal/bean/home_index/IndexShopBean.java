/*
 * Holds an ordered list of IndexShopItem rows, each pairing an untyped data object with an int
 * type code and an isMine flag. Nothing here ties a type value to the class of its data. A reader
 * must cast getData() according to getType() under the convention the producer used, or risk a
 * ClassCastException.
 */
package com.normelin.royal.bean.home_index;

import java.util.List;

public class IndexShopBean {
    List<IndexShopItem> indexShopDataList;

    public List<IndexShopItem> getIndexShopDataList() {
        return indexShopDataList;
    }

    public void setIndexShopDataList(List<IndexShopItem> indexShopDataList) {
        this.indexShopDataList = indexShopDataList;
    }

    public static class IndexShopItem {
        Object data;
        int type;
        boolean isMine;

        public boolean isMine() {
            return isMine;
        }

        public void setMine(boolean mine) {
            isMine = mine;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public IndexShopItem(Object data, int type) {
            this.data = data;
            this.type = type;
        }

        /**
         * The two-argument constructor leaves isMine false. Use this one when the flag has to be
         * true.
         */
        public IndexShopItem(Object data, int type, boolean isMine) {
            this.data = data;
            this.type = type;
            this.isMine = isMine;
        }
    }
}

/*
 * Pairs an AddressBean with an int item type; both setters return this so calls chain, for example
 * new LocationItemBean().setItemType(1).setAddressBean(address).
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.bean.areas.AddressBean;

public class LocationItemBean {
    private AddressBean addressBean;
    private int itemType;

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public LocationItemBean setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public LocationItemBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }
}

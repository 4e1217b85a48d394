/*
 * Plain holder of public fields: a type code, photo URL, name, store user id, address and ewm
 * value.
 */
package com.normelin.royal.bean;

public class EwmHolder {
    public int type;

    public String photoUrl;
    public String name;
    public String storeUserId;

    public String addr;
    public String ewm;
}

/*
 * Serializable bag of seven strings such as a_android_id, imei, mac and wlwid. Every member is a
 * setter and none is a getter. The values can therefore leave this object only through
 * serialization or reflection, not through its own methods.
 */
package com.alrevex.bean.promotion;

import java.io.Serializable;

public class DeviceParam implements Serializable {
    private String a_android_id;
    private String a_device_id;
    private String a_serial_number;
    private String imei;
    private String mac;
    private String type;
    private String wlwid;

    public void setA_android_id(String a_android_id) {
        this.a_android_id = a_android_id;
    }

    public void setA_device_id(String a_device_id) {
        this.a_device_id = a_device_id;
    }

    public void setA_serial_number(String a_serial_number) {
        this.a_serial_number = a_serial_number;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWlwid(String wlwid) {
        this.wlwid = wlwid;
    }
}

/*
 * Holds one Bluetooth device found by a scan, together with a selection flag and a text encoding
 * name that defaults to GB18030.
 */
package com.alrevex.bean.takeaway.beans;

/** 蓝牙扫描到的设备信息 **/

public class BluetoothDeviceInfo {
    public String deviceName;
    public String deviceAddress;
    public int deviceBondState;

    public boolean isSelect = false;
    public String Encoding = "GB18030";//编码方式
    public BluetoothDeviceInfo() {
        super();
    }

    /**
     * Sets only the three scan values. isSelect stays false and Encoding stays GB18030 from their
     * initializers.
     */
    public BluetoothDeviceInfo(String deviceName , String deviceAddress , int deviceBondState) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.deviceBondState = deviceBondState;
    }
}

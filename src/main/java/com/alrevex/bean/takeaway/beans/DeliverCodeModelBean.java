/*
 * Serializable pickup-code record for a store order, with its fields matching the JSON sample
 * above.
 */
package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

public class DeliverCodeModelBean implements Serializable {

    /*    "deliveryCode": "1234",//取货码有值表示有取货码
          "storeid":"80000001",
          "storeName": "未知店铺",
          "expireDate": 1537427366000,//有效时间
          "receptTelephone"//收货人电话
          "receptAddress"//收货人地址
          "returnable": true,//是否能申请退货
          "deliveryCodeStatus":1,//取货码状态，1：未绑定，-1：超过有效期，0：已绑定
          "deliveryCodeStatusDes": '未绑定'/'已绑定'/'已过期'*/


    public String deliveryCode;
    public String storeid;
    public String storeName;
    /**
     * The expiry is kept as a long because a 13-digit value like the one in the sample would
     * overflow an int.
     */
    public long expireDate;
    public String receptTelephone;
    public String receptAddress;
    public boolean returnable;
    /**
     * Per the sample, 1 means not bound, 0 means bound and -1 means past expiry;
     * deliveryCodeStatusDes carries the matching text.
     */
    public int deliveryCodeStatus;
    public String deliveryCodeStatusDes;
}

/*
 * Request fields for completing store information, combining store, contact and licence details
 * into one JSON body.
 */
package com.normelin.royal.okhttpengine.request;

public class ImproveStoreInfoRequest extends BaseRequest {
    public int storeid;
    public String storename;
    public String businessimg;// 实景图
    public String manager;// 责任人
    public String managerback;// 责任人背面照
    public String contacter;
    public String contacter_phone;
    public String merchant_name;// 营业执照
    public String business_name;// 营业名称，取自门店名称
    public String idName_txt;// 身份证联系人姓名
    public String person_business_txt;// 个体联系人姓名
    
}

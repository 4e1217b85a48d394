/*
 * Despite its name, this class extends BaseResponse and models a reply whose body nests a BaseInfo
 * and a DetailInfo. Every leaf field is a String, so ids, statuses and times arrive as text.
 */
package com.normelin.royal.okhttpengine.request;

import com.normelin.royal.okhttpengine.response.BaseResponse;

public class ShopDetailBaseInfoRequest extends BaseResponse {

    /**
     * The wrapper read from the reply, and it stays null when the reply has no body.
     */
    public Body body;

    /**
     * Groups the two sections, and either one stays null if the reply leaves it out.
     */
    public class Body {
        public BaseInfo baseInfo;
        public DetailInfo detailInfo;
    }

    /**
     * Account-level fields for the factory, including contact details, a remain value, a pay flag
     * and a status.
     */
    public class BaseInfo {

        public String phone;
        public String factoryid;
        public String remain;
        public String is_pay;
        public String name;
        public String email;
        public String status;
    }

    /**
     * Full factory record: legal-person images and id number, organization and business documents,
     * approval state, region ids, address, logo and introduction.
     */
    public class DetailInfo {

        public String telephone;
        public String lr_img_front;
        public String lr_img_back;
        public String contacts;
        public String cityid;
        public String areaid;
        public String address;
        public String egal_representatives;
        public String main_products;
        public String main_industry;
        public String qr_code;
        public String organization_code;
        public String organization_img;
        public String business_account;
        public String business_img;
        public String approval_info;
        public String approval_status;
        public String contact_phone;
        public String factory_id;
        public String factory_pic;
        public String factory_type;
        public String factory_name;
        public String factory_info_id;
        public String logo;
        public String verifytime;
        public String provid;
        public String lr_id_num;
        public String ctime;
        public String introduction;

    }
}

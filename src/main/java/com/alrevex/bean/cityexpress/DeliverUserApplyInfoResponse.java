/*
 * Holds a courier's application profile from the server: real name, avatar, mobile, the province,
 * city and area ids, the region text and the ID and photo images. No @SerializedName is used, so
 * each field name must equal its JSON key, and renaming a field breaks the binding.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

public class DeliverUserApplyInfoResponse extends BaseMetaResponse {


    public BodyBean body;

    public static class BodyBean {

        public String real_name;
        public String avatar;
        public String mobile;
        public String province_id;
        public String city_id;
        public String area_id;
        public String pca;
        public String idcard;
        public String avatar_oimg;
        public String upper_body_img;
        public String upper_body_oimg;
        public String handle_idcard_img;
        public String handle_idcard_oimg;
        /**
         * Each image comes as a pair of fields, one ending in _img and one in _oimg; both must be
         * kept when an image field is added or renamed.
         */
        public String idcard_front_img;
        public String idcard_front_oimg;
        public String idcard_back_img;
        public String idcard_back_oimg;
    }
}

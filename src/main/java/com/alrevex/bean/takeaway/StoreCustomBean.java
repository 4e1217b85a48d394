/*
 * Plain holder for three string fields with getter and setter pairs. The underscore field names
 * carry into the accessor names, such as getCustom_id, and no field is checked or given a default.
 */
package com.alrevex.bean.takeaway;

public class StoreCustomBean {

    private String custom_id;
    private String mix_id;
    private String nickname;

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getMix_id() {
        return mix_id;
    }

    public void setMix_id(String mix_id) {
        this.mix_id = mix_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

/*
 * Pairs an emoji's text code with its image key, and can be built empty or from one JSON entry.
 */
package com.normelin.royal.chat.bean;

import org.json.JSONObject;

/**
 * 表情: code 是输入框和消息中的文字(如"[微笑]"), key 是 assets/xiao/ 下的图片名
 */
public class FaceBean {

    private String key;
    private String code;

    public FaceBean() {
    }

    /**
     * 由 assets/emoji 配置中的一项创建
     */
    public FaceBean(JSONObject json) {
        // A null object leaves both fields null, while a present object that lacks a key gets
        // optString's empty string for that field instead.
        if (json != null) {
            this.key = json.optString("key");
            this.code = json.optString("code");
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

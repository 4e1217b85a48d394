/*
 * Read-only holder of five string values: headimgurl, unionid, openid, sex and nickname. Even sex
 * is kept as text, so any comparison must be done on strings.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

public class AuthUserInfoBean implements Serializable {
    private String headimgurl;
    private String unionid;
    private String openid;
    private String sex;
    private String nickname;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }
}

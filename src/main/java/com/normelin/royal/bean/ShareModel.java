/*
 * Serializable holder whose five strings are set and read independently. Nothing checks that link
 * or imageUrl hold a valid address.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * 分享内容：链接、标题、图片、描述、金额
 */
public class ShareModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String link;
    private String title;
    private String imageUrl;
    private String content;
    /**
     * The amount is text, so its format is whatever the setter received.
     */
    private String money;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

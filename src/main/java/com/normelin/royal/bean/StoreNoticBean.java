/*
 * Holds six string fields, a goods_thumb list of strings and a goodsList of HomePageGoodsBean. The
 * no-argument constructor leaves everything null. The JSONObject constructor fills only the six
 * strings: id, title, content, datime, noticeimg and url. The two lists are filled only by their
 * setters and are returned by reference.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreNoticBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String datime;
    private String noticeimg;
    private String url;
    /**
     * The JSON constructor never reads this list. Until setGoods_thumb is called, getGoods_thumb
     * returns null.
     */
    private List<String> goods_thumb;
    /**
     * Like goods_thumb, this list is filled only through setGoodsList. Its elements must be
     * Serializable for the bean to serialize.
     */
    private List<HomePageGoodsBean> goodsList;

    public StoreNoticBean() {
    }

    /**
     * Each key is copied only when present and non-null, as judged by isNull.
     * {"id":"7","url":null} sets id to "7" and leaves url null. A JSONException from getString
     * propagates to the caller.
     */
    public StoreNoticBean(JSONObject json) throws JSONException {
        if (!json.isNull("id")) {
            this.id = json.getString("id");
        }
        if (!json.isNull("title")) {
            this.title = json.getString("title");
        }
        if (!json.isNull("content")) {
            this.content = json.getString("content");
        }
        if (!json.isNull("datime")) {
            this.datime = json.getString("datime");
        }
        // noticeimg and url are read independently, so either can be set while the other stays
        // null.
        if (!json.isNull("noticeimg")) {
            this.noticeimg = json.getString("noticeimg");
        }
        if (!json.isNull("url")) {
            this.url = json.getString("url");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatime() {
        return datime;
    }

    public void setDatime(String datime) {
        this.datime = datime;
    }

    public String getNoticeimg() {
        return noticeimg;
    }

    public void setNoticeimg(String noticeimg) {
        this.noticeimg = noticeimg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(List<String> goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public List<HomePageGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

}

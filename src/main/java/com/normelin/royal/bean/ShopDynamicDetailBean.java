/*
 * Holds id, title, content and datime strings plus two lists: HomePageGoodsBean goods and
 * ShopDynatailCommentBean comments. Both lists are stored and returned by reference and stay null
 * until set.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;

public class ShopDynamicDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String datime;
    /**
     * Serializing this bean also serializes both lists, so their element types must be
     * Serializable whenever the lists hold entries.
     */
    private List<HomePageGoodsBean> goodsList;
    /**
     * Changes made through getCommentList's result affect this bean directly, because no copy is
     * made.
     */
    private List<ShopDynatailCommentBean> commentList;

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

    public List<HomePageGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<ShopDynatailCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ShopDynatailCommentBean> commentList) {
        this.commentList = commentList;
    }

}

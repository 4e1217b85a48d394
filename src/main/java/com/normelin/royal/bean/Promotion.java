/*
 * Plain holder for one promotion listing: id, image, title, content, a news id, a join count, a
 * type and an operation time, all kept as strings. There is no JSON constructor and no default
 * value, so each field stays null until its setter is called.
 */
package com.normelin.royal.bean;

/**
 * 促销bean
 *
 */
public class Promotion {

    private String promid;
    private String prom_img;
    private String title;
    private String content;
    private String pronewsid;
    /**
     * The join count is stored as text, so callers must parse it before doing arithmetic; nothing
     * here checks that it is numeric.
     */
    private String join_nums;
    private String protype;
    private String operatime;

    public String getPromid() {
        return promid;
    }

    public void setPromid(String promid) {
        this.promid = promid;
    }

    public String getProm_img() {
        return prom_img;
    }

    public void setProm_img(String prom_img) {
        this.prom_img = prom_img;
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

    public String getJoin_nums() {
        return join_nums;
    }

    public void setJoin_nums(String join_nums) {
        this.join_nums = join_nums;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public String getProtype() {
        return protype;
    }

    public void setProtype(String protype) {
        this.protype = protype;
    }

    public String getPronewsid() {
        return pronewsid;
    }

    public void setPronewsid(String pronewsid) {
        this.pronewsid = pronewsid;
    }
}

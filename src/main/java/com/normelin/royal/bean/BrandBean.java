/*
 * Carries brand-list query state: a brand id, an initial-letter filter and paging values, built
 * through setters or parsed from a JSON object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brandid;
    private String bdpre; // 首字母
    private int page; // 当前页
    private int pageSize; // 每页数据

    public BrandBean() {

    }

    public BrandBean(JSONObject json) throws JSONException {
        if (!json.isNull("brandid")) {
            brandid = json.getString("brandid");
        }
        if (!json.isNull("bdpre")) {
            bdpre = json.getString("bdpre");
        }
        // The page value is read as a string and parsed, and any failure in reading or parsing
        // sets page to 1. For example, "3" gives 3 and "abc" gives 1, while a missing or null key
        // leaves the int default 0.
        if (!json.isNull("page")) {
            try {
                page = Integer.parseInt(json.getString("page"));
            } catch (Exception e) {
                page = 1;
            }
        }
        // pageSize follows the same scheme, with 16 as the fallback when reading or parsing fails
        // and 0 when the key is absent.
        if (!json.isNull("pageSize")) {
            try {
                pageSize = Integer.parseInt(json.getString("pageSize"));
            } catch (Exception e) {
                pageSize = 16;
            }
        }
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBdpre() {
        return bdpre;
    }

    public void setBdpre(String bdpre) {
        this.bdpre = bdpre;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

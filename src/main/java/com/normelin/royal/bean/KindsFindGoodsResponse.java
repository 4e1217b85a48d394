/*
 * Serializable reply holding a code, a success flag, a message and a list of KindsFindGoodsBean
 * items, all set through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class KindsFindGoodsResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Defaults to false, so a reply whose flag was never set reads as unsuccessful through
     * isSuccess.
     */
    private boolean success;
    private String message;
    private List<KindsFindGoodsBean> goodsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<KindsFindGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<KindsFindGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

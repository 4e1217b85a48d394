/*
 * Serializable pair of title and content text. The two-argument constructor fills both, while the
 * no-argument one leaves both null for the setters to fill.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    public PayInfo() {
    }

    public PayInfo(String title, String content) {
        this.title = title;
        this.content = content;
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

}

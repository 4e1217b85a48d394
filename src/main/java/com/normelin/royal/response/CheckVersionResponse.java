/*
 * Holds a version check result as seven strings, each reachable both as a public field and through
 * a getter and setter.
 */
package com.normelin.royal.response;

import java.io.Serializable;

public class CheckVersionResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * code and version are strings, so a numeric comparison needs explicit parsing, and equal
     * values must be compared with equals rather than ==.
     */
    public String code;
    public String message;
    public String version;
    public String version_name;
    public String url;
    public String detail_text;
    /**
     * update_level is also a string; this class attaches no meaning to its values.
     */
    public String update_level;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetail_text() {
        return detail_text;
    }

    public void setDetail_text(String detail_text) {
        this.detail_text = detail_text;
    }

    public String getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(String update_level) {
        this.update_level = update_level;
    }

}

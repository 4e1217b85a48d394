/*
 * Serializable holder for an update response: a Meta part and a body that describes one app build.
 * The body holds its version number, version name, description text, download url, package MD5 and
 * update level. All values are read and written only through plain getters and setters.
 */
package com.normelin.royal.apkupdate.bean;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Meta meta;
    private BodyBean body;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Being a static nested class, it serializes without an outer instance, and it carries its own
     * fixed serialVersionUID.
     */
    public static class BodyBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * This is an int, unlike the other body fields, so it defaults to 0 when never set, while
         * the string fields default to null.
         */
        private int version;
        private String version_name;
        private String detail_text;
        private String url;
        private String package_md5;
        private String update_level;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getDetail_text() {
            return detail_text;
        }

        public void setDetail_text(String detail_text) {
            this.detail_text = detail_text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPackage_md5() {
            return package_md5;
        }

        public void setPackage_md5(String package_md5) {
            this.package_md5 = package_md5;
        }

        public String getUpdate_level() {
            return update_level;
        }

        public void setUpdate_level(String update_level) {
            this.update_level = update_level;
        }

    }
}

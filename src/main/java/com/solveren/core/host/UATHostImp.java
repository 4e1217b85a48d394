/*
 * Supplies a further environment's http base URLs for the API and search servers, replaceable
 * through the setters.
 */
package com.solveren.core.host;

/**
 * <pre>
 *     desc   : 压测环境
 * </pre>
 */

public class UATHostImp implements IBaseHost {

    /**
     * Both URLs end in a slash because UrlContainer appends paths like "web_server/..." straight
     * after them.
     */
    protected String javaServerUrl = "http://teapi.shop.example/";
    protected String searchServerUrl = "http://tesearch.shop.example/";

    @Override
    public String getJavaServerUrl() {
        return javaServerUrl;
    }

    @Override
    public void setJavaServerUrl(String url) {
        this.javaServerUrl = url;
    }

    @Override
    public String getSearchServerUrl() {
        return searchServerUrl;
    }

    @Override
    public void setSearchServerUrl(String searchServerUrl) {
        this.searchServerUrl = searchServerUrl;
    }
}

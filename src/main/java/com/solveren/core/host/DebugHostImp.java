/*
 * Supplies the debug environment's base URLs for the API and search servers, kept in protected
 * fields that the setters can replace at runtime.
 */
package com.solveren.core.host;

/**
 * <pre>
 *     desc   : 调试环境
 * </pre>
 */
public class DebugHostImp implements IBaseHost {

    /**
     * Keep the trailing slash; endpoint paths are appended directly.
     */
    protected String javaServerUrl = "http://deapi.shop.example/";

    protected String searchServerUrl = "http://desearch.shop.example/";

    @Override
    public String getJavaServerUrl() {
        return javaServerUrl;
    }

    @Override
    public void setJavaServerUrl(String javaServerUrl) {
        this.javaServerUrl = javaServerUrl;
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

/*
 * Supplies another environment's API and search base URLs over plain http, in protected fields
 * replaceable through the setters.
 */
package com.solveren.core.host;

/**
 * <pre>
 *     desc   : Java 服务地址配置
 * </pre>
 */
public class MasterHostImp implements IBaseHost {

    /**
     * Like every host here, the value ends in a slash so appended paths join cleanly.
     */
    protected String javaServerUrl = "http://temasterapi.shop.example/";

    protected String searchServerUrl = "http://temastersearch.shop.example/";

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

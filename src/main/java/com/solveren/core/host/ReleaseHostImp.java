/*
 * Supplies the https base URLs for the API and search servers; UrlContainer starts with an
 * instance of this class.
 */
package com.solveren.core.host;

public class ReleaseHostImp implements IBaseHost {

    /**
     * A setter call here changes every URL that UrlContainer builds afterwards.
     */
    protected String javaServerUrl = "https://api.shop.example/";

    protected String searchServerUrl = "https://search.shop.example/";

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

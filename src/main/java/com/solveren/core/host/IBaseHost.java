/*
 * Defines a pair of replaceable base URLs, API and search, from which UrlContainer builds
 * endpoints.
 */
package com.solveren.core.host;

/**
 * <pre>
 *     desc   : 请求IP
 * </pre>
 */
public interface IBaseHost {
    String getJavaServerUrl();

    void setJavaServerUrl(String javaServerUrl);

    String getSearchServerUrl();

    void setSearchServerUrl(String searchServerUrl);
}

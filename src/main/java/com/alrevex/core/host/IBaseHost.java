/*
 * Declares the service endpoints, bucket names and page addresses an environment exposes, with
 * setters for a subset; the four implementations here each hold their own values and report their
 * environment through getServerType, and getOssBaseUrl may return null, as DebugHostImp's does.
 */
package com.alrevex.core.host;

public interface IBaseHost {

    String getServerUrl();

    void setServerUrl(String url);

    String getChatIp();

    String getStsTokenUrl();

    String getSearchUrl();

    String getFactoryUrl();

    String getMobileRechargeUrl();

    String getWithdrawalsUrl();

    String getRedPageServerUrl();

    String getPromotionServerUrl();

    String getImBucketName();

    String getGoodsBucketName();

    String getChatMsgWebServer();

    String getJavaServerUrl();

    String getShoppingMallServerUrl();

    String getH5ServerUrl();

    /**
     * 获取 oss 的 Base URL
     * （得拼接上存入 Bucket 的 key 变成 访问地址）
     */
    String getOssBaseUrl();

    String getCustomerHelpUrl();

    String getPromotionUseExplainH5Url();

    String getPromotionDiscountUseExplainH5Url();

    String getStoreWifiQrCodeUrl();

    String getLianLianPayUrl();

    String getWebPayServerUrl();

    /**
     * Returns a ServerType constant, TYPE_DEBUG, TYPE_UAT or TYPE_RELEASE; MasterHostImp and
     * UATHostImp both return TYPE_UAT.
     */
    int getServerType();

    boolean openNavigation();

    void setStsTokenUrl(String url);

    void setRedPageServerUrl(String url);

    void setWithdrawalsUrl(String url);

    void setFactoryUrl(String url);

    void setChatMsgWebServer(String url);

    void setMobileRechargeUrl(String url);

    void setSearchUrl(String url);

    void setFactoryRecommend(String url);

    void setIndexStarUrl(String url);

    /**
     * In all four implementations getShoppingMallServerUrl returns the new value after this call.
     */
    void setJavaServerUrl(String url);

    void setRecentVisitors(String url);

}

/*
 * Supplies the service endpoints, bucket names and H5 page addresses for the environment that
 * getServerType reports as TYPE_RELEASE. Getters return per-instance fields fixed at construction,
 * apart from the static QR-code URL shared by every instance. Setters can replace several
 * endpoints at runtime and store their argument unchanged. The shopping-mall URL is read straight
 * from javaServerUrl, and openNavigation returns true, unlike the other three implementations.
 */
package com.alrevex.core.host;

/**
 * 线上服地址
 */
public class ReleaseHostImp implements IBaseHost {

    /**
     * Public, static and not final: one value shared by every instance, and any code can reassign
     * it, which getStoreWifiQrCodeUrl then returns.
     */
    public static String storeWifiQrCodeUrl = "https://mfshop.mall.example/";

    /**
     * Unlike the other three main API URLs, this one includes a path segment ahead of the trailing
     * slash, so appended paths land beneath it.
     */
    protected String serverUrl = "http://appapi.mall.example/mall/";

    protected String webPayServerUrl = "https://webpay.mall.example/";

    /**
     * Carries an explicit port, as MasterHostImp's pay URL does.
     */
    private String lianLianPayUrl = "http://pay2.mall.example:8080";

    /**
     * A bare host name with no scheme, port or path.
     */
    protected String chatIp = "imsocket2.mall.example";

    protected String stsTokenUrl = "http://file.mall.example/fileserver";

    protected String searchUrl = "http://search.mall.example";

    protected String factoryUrl = "http://factory.mall.example/factory_account/";
    protected String mobileRechargeUrl = "https://203.0.113.2:3093/mall_otherserver/";
    protected String withdrawalsUrl = "http://withdraw.mall.example/mall_appserver/";
    protected String redPageServerUrl = "http://redpackage.mall.example/mall_redpacketserver/";
    /**
     * Bucket names without the uat- prefix used by the other three implementations.
     */
    protected String imBucketName = "mall-im";
    protected String goodsBucketName = "mall-goods";
    protected String chatMsgWebServer = "http://imapi.mall.example/msgWebServer/";
    private String javaServerUrl = "http://api.mall.example/web_server";

    private String promotionServerUrl = "http://promotion.mall.example/promotion_web";

    /**
     * Base for object addresses, ending with a slash, so a bucket key should be appended without a
     * leading one.
     */
    private String ossBaseUrl = "https://goodsimg2.mall.example/";

    private String h5ServerUrl = "https://active.mall.example";

    private String h5CustomerHelpUrl = "https://wxmall.mall.example";

    /**
     * Built once from h5ServerUrl plus a fixed path, so h5ServerUrl must stay declared above it.
     */
    private String promotionUseExplainH5Url = h5ServerUrl + "/promotion/promotionUseExplain";

    private String promotionDiscountUseExplainH5Url = h5ServerUrl + "/promotion/discountUseExplain";

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public String getChatIp() {
        return chatIp;
    }

    @Override
    public String getStsTokenUrl() {
        return stsTokenUrl;
    }

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public String getFactoryUrl() {
        return factoryUrl;
    }

    @Override
    public String getMobileRechargeUrl() {
        return mobileRechargeUrl;
    }

    @Override
    public String getWithdrawalsUrl() {
        return withdrawalsUrl;
    }

    @Override
    public String getRedPageServerUrl() {
        return redPageServerUrl;
    }

    @Override
    public String getPromotionServerUrl() {
        return promotionServerUrl;
    }

    @Override
    public String getImBucketName() {
        return imBucketName;
    }

    @Override
    public String getGoodsBucketName() {
        return goodsBucketName;
    }

    @Override
    public String getChatMsgWebServer() {
        return chatMsgWebServer;
    }

    @Override
    public String getJavaServerUrl() {
        return javaServerUrl;
    }

    /**
     * Reads javaServerUrl, so setJavaServerUrl changes this result too.
     */
    @Override
    public String getShoppingMallServerUrl() {
        return javaServerUrl;
    }

    @Override
    public String getH5ServerUrl() {
        return h5ServerUrl;
    }

    @Override
    public String getCustomerHelpUrl() {
        return h5CustomerHelpUrl;
    }

    @Override
    public String getOssBaseUrl() {
        return ossBaseUrl;
    }

    @Override
    public String getPromotionUseExplainH5Url() {
        return promotionUseExplainH5Url;
    }

    @Override
    public String getPromotionDiscountUseExplainH5Url() {
        return promotionDiscountUseExplainH5Url;
    }

    @Override
    public String getStoreWifiQrCodeUrl() {
        return storeWifiQrCodeUrl;
    }

    @Override
    public String getLianLianPayUrl() {
        return lianLianPayUrl;
    }

    @Override
    public String getWebPayServerUrl() {
        return webPayServerUrl;
    }

    /**
     * TYPE_RELEASE is 0x3 and is returned by no other implementation here.
     */
    @Override
    public int getServerType() {
        return ServerType.TYPE_RELEASE;
    }

    /**
     * The only implementation here that returns true.
     */
    @Override
    public boolean openNavigation() {
        return true;
    }

    private String factoryRecommend;
    private String indexStarUrl;
    private String recentVisitors;

    /**
     * No setter exists for chatIp, the pay, promotion, OSS and H5 URLs or the bucket names, so
     * those keep their initial values.
     */
    @Override
    public void setStsTokenUrl(String url) {
        this.stsTokenUrl = url;
    }

    @Override
    public void setRedPageServerUrl(String url) {
        this.redPageServerUrl = url;
    }

    @Override
    public void setWithdrawalsUrl(String url) {
        this.withdrawalsUrl = url;
    }

    @Override
    public void setFactoryUrl(String url) {
        this.factoryUrl = url;
    }

    @Override
    public void setChatMsgWebServer(String url) {
        this.chatMsgWebServer = url;
    }

    @Override
    public void setMobileRechargeUrl(String url) {
        this.mobileRechargeUrl = url;
    }

    @Override
    public void setSearchUrl(String url) {
        this.searchUrl = url;
    }

    @Override
    public void setFactoryRecommend(String url) {
        this.factoryRecommend = url;
    }

    @Override
    public void setIndexStarUrl(String url) {
        this.indexStarUrl = url;
    }

    /**
     * Also changes getShoppingMallServerUrl, which reads this same field.
     */
    @Override
    public void setJavaServerUrl(String url) {
        this.javaServerUrl = url;
    }

    @Override
    public void setRecentVisitors(String url) {
        this.recentVisitors = url;
    }
}

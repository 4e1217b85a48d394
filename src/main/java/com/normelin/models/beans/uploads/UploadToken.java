package com.normelin.models.beans.uploads;

import java.io.Serializable;
import java.util.List;

/**
 * OSS 临时凭证（STS），UploadTokenRequest 从服务器获取。
 */
public class UploadToken implements Serializable {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucket;
    private String endpoint;
    private List<Retry> retry;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public List<Retry> getRetry() {
        return retry;
    }

    /**
     * 直连 OSS 失败时使用的代理
     */
    public static class Retry implements Serializable {
        private String ip;
        private int port;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }
}

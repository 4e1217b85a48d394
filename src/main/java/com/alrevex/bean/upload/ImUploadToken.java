/*
 * Read-only credential bundle with an access key id, key secret, security token and expiration
 * string, plus a list of ip and port retry entries.
 */
package com.alrevex.bean.upload;

import java.io.Serializable;
import java.util.List;

public class ImUploadToken implements Serializable {
    private List<Retry> retry;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * The expiration is a raw string; nothing here parses it or checks whether it has passed.
     */
    private String expiration;

    public List<Retry> getRetry() {
        return retry;
    }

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

    public static class Retry implements Serializable {
        private String ip;
        /**
         * Primitive int, so a missing port reads 0.
         */
        private int port;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }
}

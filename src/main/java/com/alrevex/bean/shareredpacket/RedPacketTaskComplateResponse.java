/*
 * Carries the reply to a task-completion request: the inherited base fields plus a body of three
 * string identifiers.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

/**
 * 完成任务
 *
 */

public class RedPacketTaskComplateResponse extends BaseMetaResponse {

    /**
     * Public field with no accessors on the response. It is null until populated, so readers check
     * it before calling getUserid, getHbreceiveinfoid or getTrdeno.
     */
    public RedPacketTaskcomplateBean body;

    public static class RedPacketTaskcomplateBean {
        private String userid;
        private String hbreceiveinfoid;
        private String trdeno;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getHbreceiveinfoid() {
            return hbreceiveinfoid;
        }

        public void setHbreceiveinfoid(String hbreceiveinfoid) {
            this.hbreceiveinfoid = hbreceiveinfoid;
        }

        public String getTrdeno() {
            return trdeno;
        }

        public void setTrdeno(String trdeno) {
            this.trdeno = trdeno;
        }
    }
}

package com.alrevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 转盘上的全部奖品
 */
public class WheelSurfDataBean implements Serializable {
    private Meta meta;
    private BodyBean body;

    public Meta getMeta() {
        return meta;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private List<AwardItemVOSBean> awardItemVOS;

        public List<AwardItemVOSBean> getAwardItemVOS() {
            return awardItemVOS;
        }

        public static class AwardItemVOSBean implements Serializable {
            private int id;
            private AwardVoBean awardVo;

            public int getId() {
                return id;
            }

            public AwardVoBean getAwardVo() {
                return awardVo;
            }

            public static class AwardVoBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}

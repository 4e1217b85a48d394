/*
 * Response model for the CMS headline module. The public body field holds a serializable wrapper
 * with the headline list, and each HeadlinesBean adds type, title, intro, image and share title to
 * the jump data it inherits. The classes hold only plain getters and setters, so an unset field
 * stays null, or 0 for type.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * CMS 头条模块的数据：头条列表，每条有标题、简介、图片、跳转类型和跳转参数
 */
public class CmsTopLineResponse extends BaseResponse {

    /**
     * Left null until it is assigned, so callers must check it before reading the headlines.
     */
    public CmsTopLineResponseBody body;

    public static class CmsTopLineResponseBody implements Serializable {

        /**
         * Null until set; no empty list is created in its place.
         */
        private List<HeadlinesBean> headlines;

        public List<HeadlinesBean> getHeadlines() {
            return headlines;
        }

        public void setHeadlines(List<HeadlinesBean> headlines) {
            this.headlines = headlines;
        }

        /** 跳转参数 dstParam 由 CmsActionBean.getDetailBean 解析 */
        public static class HeadlinesBean extends CmsActionBean {
            private int type;
            private String title;
            private String intro;
            private String img;
            private String shareTitle;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getShareTitle() {
                return shareTitle;
            }

            public void setShareTitle(String shareTitle) {
                this.shareTitle = shareTitle;
            }
        }
    }
}

/*
 * Wraps a list of IndexBannerBean.PromotionAds with two flags, isMine and isEmpty, which the
 * constructor sets together. isEmpty is stored, not computed from the list, so it can disagree
 * with the list's real size. setEmpty and setPromotionAdsList do not update each other, so callers
 * must keep them in step.
 */
package com.normelin.royal.bean.home_index;

import java.util.List;

public class IndexShopBannerBean {
    private boolean isMine;
    private boolean isEmpty;
    private List<IndexBannerBean.PromotionAds> promotionAdsList;

    public IndexShopBannerBean(boolean isMine, boolean isEmpty, List<IndexBannerBean.PromotionAds> promotionAdsList) {
        this.isMine = isMine;
        this.isEmpty = isEmpty;
        this.promotionAdsList = promotionAdsList;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public List<IndexBannerBean.PromotionAds> getPromotionAdsList() {
        return promotionAdsList;
    }

    public void setPromotionAdsList(List<IndexBannerBean.PromotionAds> promotionAdsList) {
        this.promotionAdsList = promotionAdsList;
    }
}

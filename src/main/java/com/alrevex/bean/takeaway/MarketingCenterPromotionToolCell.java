/*
 * Pairs a title with an icon path for one tool cell; both fields stay publicly mutable.
 */
package com.alrevex.bean.takeaway;

public class MarketingCenterPromotionToolCell {

    public String title;
    public String iconPath;

    public MarketingCenterPromotionToolCell(String title, String iconPath) {
        this.title = title;
        this.iconPath = iconPath;
    }
}

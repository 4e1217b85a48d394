/*
 * Pairs a review count with its review type code. The TYPE_ constants give the three type values,
 * though setReviewType accepts any int.
 */
package com.alrevex.bean.takeaway.body;

/**
 * 商家的评论数量
 */
public class StoreReviewCount {

    public static final int TYPE_BAD = 1;
    public static final int TYPE_MID = 2;
    public static final int TYPE_GOOD = 3;

    private int count;
    private int reviewType;   // 1,差评。 2,中评。 3,好评

    public int getCount() {
        return count;
    }

    public int getReviewType() {
        return reviewType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

}

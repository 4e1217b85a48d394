/*
 * Carries a store's review summary: overall, rider and store scores, the total review count, the
 * numbers of unanswered and unanswered bad reviews, and a list of popular tags. It only stores
 * values, and nothing here computes averages or totals, so each field shows whatever the server
 * sent.
 */
package com.alrevex.bean.takeaway;

import java.util.List;

public class TakeAwayEvaluateHeadBean {

    /**
     * comprehensiveScore : 5
     * riderScore : 5
     * storeScore : 5
     * sumCommentNums : 3
     * storePopularTagVOList : [{},{}]
     * storeId : sid
     * sumRiderScore :
     * sumStoreScore :
     * unansweredBadCommentsNums :
     * unansweredNums :
     */

    private float comprehensiveScore;
    private float riderScore;
    private float storeScore;
    /**
     * Typed float although it holds a count, so String.valueOf on it gives text like "3.0"; cast
     * it to int before showing a whole number.
     */
    private float sumCommentNums;
    private String storeId;
    /**
     * sumRiderScore and sumStoreScore are kept apart from riderScore and storeScore, and this
     * class never derives one pair from the other.
     */
    private float sumRiderScore;
    private float sumStoreScore;
    /**
     * When the JSON leaves out these counts they keep Java's default of 0, so a real 0 looks the
     * same as a missing value.
     */
    private int unansweredBadCommentsNums;
    private int unansweredNums;
    /**
     * Stays null if the JSON has no such key, so check it before iterating.
     */
    private List<StorePopularTagBean> storePopularTagVOList;

    public float getComprehensiveScore() {
        return comprehensiveScore;
    }

    public void setComprehensiveScore(float comprehensiveScore) {
        this.comprehensiveScore = comprehensiveScore;
    }

    public float getRiderScore() {
        return riderScore;
    }

    public void setRiderScore(float riderScore) {
        this.riderScore = riderScore;
    }

    public float getStoreScore() {
        return storeScore;
    }

    public void setStoreScore(float storeScore) {
        this.storeScore = storeScore;
    }

    public float getSumCommentNums() {
        return sumCommentNums;
    }

    public void setSumCommentNums(float sumCommentNums) {
        this.sumCommentNums = sumCommentNums;
    }

    public List<StorePopularTagBean> getStorePopularTagVOList() {
        return storePopularTagVOList;
    }

    public void setStorePopularTagVOList(List<StorePopularTagBean> storePopularTagVOList) {
        this.storePopularTagVOList = storePopularTagVOList;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public float getSumRiderScore() {
        return sumRiderScore;
    }

    public void setSumRiderScore(float sumRiderScore) {
        this.sumRiderScore = sumRiderScore;
    }

    public float getSumStoreScore() {
        return sumStoreScore;
    }

    public void setSumStoreScore(float sumStoreScore) {
        this.sumStoreScore = sumStoreScore;
    }

    public int getUnansweredBadCommentsNums() {
        return unansweredBadCommentsNums;
    }

    public void setUnansweredBadCommentsNums(int unansweredBadCommentsNums) {
        this.unansweredBadCommentsNums = unansweredBadCommentsNums;
    }

    public int getUnansweredNums() {
        return unansweredNums;
    }

    public void setUnansweredNums(int unansweredNums) {
        this.unansweredNums = unansweredNums;
    }

}

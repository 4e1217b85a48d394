/*
 * Carries a pager position and three optional tag strings; the one-argument constructor leaves all
 * three tags null, while the four-argument one sets them together. Every field also has a setter,
 * so a posted event can still be changed afterwards.
 */
package com.alrevex.bean.index;

public class StarRefreshEvent {

  private String starTag;
  private String recommendTag;
  private String windowTag;
  /**
   * Kept as an int with no range check, so any value, including a negative one, is stored as
   * given.
   */
  private int currentPagerPosition;

  public StarRefreshEvent(int currentPagerPosition) {
    this.currentPagerPosition = currentPagerPosition;
  }

  public StarRefreshEvent(String starTag, String recommendTag, String windowTag,
      int currentPagerPosition) {
    this.starTag = starTag;
    this.recommendTag = recommendTag;
    this.windowTag = windowTag;
    this.currentPagerPosition = currentPagerPosition;
  }

  public String getStarTag() {
    return starTag;
  }

  public void setStarTag(String starTag) {
    this.starTag = starTag;
  }

  public String getRecommendTag() {
    return recommendTag;
  }

  public void setRecommendTag(String recommendTag) {
    this.recommendTag = recommendTag;
  }

  public String getWindowTag() {
    return windowTag;
  }

  public void setWindowTag(String windowTag) {
    this.windowTag = windowTag;
  }

  public int getCurrentPagerPosition() {
    return currentPagerPosition;
  }

  public void setCurrentPagerPosition(int currentPagerPosition) {
    this.currentPagerPosition = currentPagerPosition;
  }
}

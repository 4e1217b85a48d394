/*
 * Holds one review record as plain mutable state: flat text and time fields for the review itself,
 * plus two optional nested records, one for a follow-up review and one for a reply. Each member is
 * a getter or setter that reads or writes one field unchanged. There is no validation, parsing or
 * default beyond Java's own, so unset text fields stay null and unset times stay 0. The two nested
 * types are inner classes, so each of their instances is tied to an enclosing GetStoreReviewBean.
 */
package com.alrevex.bean.takeaway.body;

public class GetStoreReviewBean {

    private String com_specivalue_id;
    private String com_specivalue_name;
    /**
     * Kept as a long rather than text, and reads as 0 until set, so a caller cannot tell an unset
     * time from a stored zero.
     */
    private long create_time;
    private String good_content;
    private String good_review_id;
    private String goodsid;
    /**
     * The three is_ fields hold flags as text, not booleans; nothing here parses or checks their
     * values, so callers must compare the strings themselves.
     */
    private String is_addition_comment;
    private String is_addition_review;
    private String is_review_apply;
    private String orderid;
    private String review_type;
    /**
     * user_photo and username exist only at this level; AdditionReview has no fields for them.
     */
    private String user_photo;
    private String userid;
    private String username;
    /**
     * Null until set; getAddition_review returns this stored object itself, so changes made
     * through the returned reference show up in this bean.
     */
    private AdditionReview addition_review;

    /**
     * Null until set, like addition_review; nothing in this class ties its presence to
     * is_review_apply, so a caller reading one cannot assume the other matches.
     */
    private ReviewApply review_apply;



    public String getCom_specivalue_id() {
        return com_specivalue_id;
    }

    public String getCom_specivalue_name() {
        return com_specivalue_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getGood_content() {
        return good_content;
    }

    public String getGood_review_id() {
        return good_review_id;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getIs_addition_comment() {
        return is_addition_comment;
    }

    public String getIs_addition_review() {
        return is_addition_review;
    }

    public String getIs_review_apply() {
        return is_review_apply;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getReview_type() {
        return review_type;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public AdditionReview getAddition_review() {
        return addition_review;
    }

    public ReviewApply getReview_apply() {
        return review_apply;
    }

    public void setCom_specivalue_id(String com_specivalue_id) {
        this.com_specivalue_id = com_specivalue_id;
    }

    public void setCom_specivalue_name(String com_specivalue_name) {
        this.com_specivalue_name = com_specivalue_name;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setGood_content(String good_content) {
        this.good_content = good_content;
    }

    public void setGood_review_id(String good_review_id) {
        this.good_review_id = good_review_id;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setIs_addition_comment(String is_addition_comment) {
        this.is_addition_comment = is_addition_comment;
    }

    public void setIs_addition_review(String is_addition_review) {
        this.is_addition_review = is_addition_review;
    }

    public void setIs_review_apply(String is_review_apply) {
        this.is_review_apply = is_review_apply;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setReview_type(String review_type) {
        this.review_type = review_type;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stores the reference as given, including null, without copying, so the caller and this bean
     * share one AdditionReview.
     */
    public void setAddition_review(AdditionReview addition_review) {
        this.addition_review = addition_review;
    }

    public void setReview_apply(ReviewApply review_apply) {
        this.review_apply = review_apply;
    }

    /**
     * Repeats the outer review's fields except user_photo, username and the two nested records, so
     * a follow-up cannot nest further. As a non-static inner class it needs an enclosing instance
     * to be built, as in outer.new AdditionReview().
     */
    public class AdditionReview{

        private String com_specivalue_id;
        private String com_specivalue_name;
        /**
         * Separate from the outer create_time; setting one never changes the other.
         */
        private long create_time;
        private String good_content;
        private String good_review_id;
        private String goodsid;
        private String is_addition_comment;
        private String is_addition_review;
        private String is_review_apply;
        private String orderid;
        private String review_type;
        private String userid;

        public String getCom_specivalue_id() {
            return com_specivalue_id;
        }

        public String getCom_specivalue_name() {
            return com_specivalue_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getGood_content() {
            return good_content;
        }

        public String getGood_review_id() {
            return good_review_id;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getIs_addition_comment() {
            return is_addition_comment;
        }

        public String getIs_addition_review() {
            return is_addition_review;
        }

        public String getIs_review_apply() {
            return is_review_apply;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getReview_type() {
            return review_type;
        }

        public String getUserid() {
            return userid;
        }

        public void setCom_specivalue_id(String com_specivalue_id) {
            this.com_specivalue_id = com_specivalue_id;
        }

        public void setCom_specivalue_name(String com_specivalue_name) {
            this.com_specivalue_name = com_specivalue_name;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public void setGood_review_id(String good_review_id) {
            this.good_review_id = good_review_id;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public void setIs_addition_comment(String is_addition_comment) {
            this.is_addition_comment = is_addition_comment;
        }

        public void setIs_addition_review(String is_addition_review) {
            this.is_addition_review = is_addition_review;
        }

        public void setIs_review_apply(String is_review_apply) {
            this.is_review_apply = is_review_apply;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setReview_type(String review_type) {
            this.review_type = review_type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Carries both good_review_id and its own good_review_reply_id as text, and nothing here
     * checks that good_review_id matches the enclosing bean's. It is also a non-static inner
     * class, so creating one needs an enclosing GetStoreReviewBean.
     */
    public class ReviewApply{

        private long create_time;
        private String good_content;
        private String good_review_id;
        private String good_review_reply_id;
        private String userid;

        public long getCreate_time() {
            return create_time;
        }

        public String getGood_content() {
            return good_content;
        }

        public String getGood_review_id() {
            return good_review_id;
        }

        public String getGood_review_reply_id() {
            return good_review_reply_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public void setGood_review_id(String good_review_id) {
            this.good_review_id = good_review_id;
        }

        /**
         * The only field with no same-named counterpart in the outer class or in AdditionReview.
         */
        public void setGood_review_reply_id(String good_review_reply_id) {
            this.good_review_reply_id = good_review_reply_id;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}

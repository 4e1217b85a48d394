/*
 * Builds the row of action views shown for an order: from the order's numeric status, refund
 * state, delivery way and review flag, it decides which labelled views to create and in what
 * order. Each builder starts with an empty list and often returns early once a refund branch has
 * added its label; otherwise it adds views from a switch on status, and list order is display
 * order. Views come from addOrder2CommentTextView, which makes a TextView or, when its flag is
 * set, a Button, each with an int tag naming the action (the takeaway builders reuse 103 for
 * reorder and 101 for cancel). getTakeAway2ShopOrderStateBeans applies the same rules but returns
 * plain NewOrderStateBean records. getOderViews first flattens a list bean or a detail bean into
 * booleans and then hands them to the shop or buyer builder.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * Holds only static helpers and no shared state; every call creates new views, and since an
 * Android view can have only one parent, a returned list must be rebuilt for each container rather
 * than reused.
 */
public class OrderViewUtil {
    /**
     * Takeaway order-type codes for getTakeAwayOrderViews: 3 routes to the shop-side builder, 4 to
     * the buyer-side one, and any other value makes it return null.
     */
    public static final int TakeAwayShopOrderType = 3;
    public static final int TakeAwayPersonOrderType = 4;

    /**
     * Codes for getOderViews: 2 selects getShopOderViews and 1 selects getPersonOderViews;
     * getShopOrderViews and getPersonOrderViews just pass these.
     */
    public static final int ShopOrderType = 2;
    public static final int PersonOrderType = 1;

    // 到店自提
    public static final int TAKEOUT_SENDWAY_DDZT = 1003;
    // 商家配送
    public static final int TAKEOUT_SENDWAY_SJPS = 1002;
    // 我连专送
    public static final int TAKEOUT_SENDWAY_WLZS = 1004;
    // 同城配送
    public static final int TAKEOUT_SENDWAY_TCPS = 1001;

    /**
     * Dispatches on orderType, passing afterSaleStatus and afterSaleMsg on as the builder's refund
     * status and refund reason. sendWayType is forwarded only on the shop path, because the
     * buyer-side builder has no such parameter.
     */
    public static ArrayList<View> getTakeAwayOrderViews(int orderType, int status,
                                                        int afterSaleStatus, String afterSaleMsg, String cityExpressUrl,
                                                        int is_review, String sendWayType) {
        if (orderType == TakeAwayShopOrderType) {
            return getTakeAwayShopOrderViews(status, afterSaleStatus, afterSaleMsg, cityExpressUrl, is_review, sendWayType);
        } else if (orderType == TakeAwayPersonOrderType) {
            return getTakeAwayPersonOrderViews(status, afterSaleStatus, afterSaleMsg, cityExpressUrl, is_review);
        }
        // Any other orderType, including the non-takeaway codes 1 and 2, gives null rather than an
        // empty list, so callers must null-check before iterating.
        return null;
    }

    /**
     * Shop-side takeaway actions. A refund reason that is not empty is checked first: refund
     * status 1 or 3 yields one refund button and returns, status 2 returns an empty list, and any
     * other refund status falls through to the order-status switch as if there were no refund.
     */
    public static ArrayList<View> getTakeAwayShopOrderViews(int status,
                                                            int refundStatus, String refundReason, String cityExpressUrl,
                                                            int is_review, String sendwayType) {
        // Views need a Context, and this method takes the application instance instead of a
        // parameter; if the instance is not available yet, no list is built and null is returned.
        Context context = RoyalApplication.getInstance();
        if (context == null) {
            return null;
        }

        ArrayList<View> shopOderViewsList = new ArrayList<>();
        if (!StringUtil.isEmpty(refundReason)) {
            // Statuses 1 and 3 share the early return but differ in label and tag: 1 gives '处理退款'
            // tagged 111, while 3 gives '退款详情' tagged 113, both in the white style.
            if (refundStatus == 1 || refundStatus == 3) {
                if (refundStatus == 1) {
                    addOrderCommentTextView(context, R.color.color_333333, "处理退款",
                            R.drawable.app_btn_white_arc_selector, 111, shopOderViewsList);
                } else {
                    addOrderCommentTextView(context, R.color.color_333333, "退款详情",
                            R.drawable.app_btn_white_arc_selector, 113, shopOderViewsList);
                }
                return shopOderViewsList;
            } else if (refundStatus == 2) {
                return shopOderViewsList;
            }
        }

        // Only statuses 23, 25, 24, 9 and 7 add anything; any other status, and any status reached
        // after a refund status like 0 or 4, with no matching case leaves the list empty.
        switch (status) {
            case 23:
                addOrderCommentTextView(context, R.color.color_red, "确认接单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 108, shopOderViewsList);
                break;

            case 25:
                addOrderCommentTextView(context, R.color.color_red, "确认取货",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 110, shopOderViewsList);
                break;
            // Status 24 can add up to two views. The tracking button needs a non-empty express
            // URL. The send way is compared as text, so '1002' matches the merchant-delivery code
            // and '1001' the same-city code. Example: '1001' with no URL gives only '改为商家配送'
            // (117); '1001' with a URL gives only '追踪' (109); '1002' with a URL gives '追踪' then
            // '确认送达' (116).
            case 24:
                if (!StringUtil.isEmpty(cityExpressUrl)) {
                    //追踪物流
                    addOrderCommentTextView(context, R.color.color_333333, "追踪",
                            R.drawable.app_btn_white_arc_selector, 109, shopOderViewsList);
                }
                if ("1002".equals(sendwayType)) {
                    addOrderCommentTextView(context, R.color.color_red, "确认送达",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 116, shopOderViewsList);
                }
                if ("1001".equals(sendwayType) && StringUtil.isEmpty(cityExpressUrl)) {
                    addOrderCommentTextView(context, R.color.color_333333, "改为商家配送",
                            R.drawable.app_btn_white_arc_selector, 117, shopOderViewsList);
                }
                break;
            // Status 9 reuses the refund-handling label and tag 111, the same ones the refund
            // status 1 branch produces above.
            case 9:
                addOrderCommentTextView(context, R.color.color_333333, "处理退款",
                        R.drawable.app_btn_white_arc_selector, 111, shopOderViewsList);
                break;
            case 7:
                addOrderCommentTextView(context, R.color.color_333333, "查看退款",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList);
                break;
        }
        return shopOderViewsList;
    }

    /**
     * True only when a refund reason is present and the refund status is 4, 0 or 5. Example:
     * reason 'late' with status 0 gives true, the same reason with status 2 gives false, and a
     * null reason gives false whatever the status.
     */
    private static boolean isRefundApplyFinish(String refundReason, int refundStatus) {
        return !StringUtil.isEmpty(refundReason) && (refundStatus == 4 || refundStatus == 0 || refundStatus == 5);
    }

    /**
     * Buyer-side takeaway actions. It shares the refund pre-check with the shop side, but refund
     * status 2 still shows '查看退款' (106) and '再来一单' (103) before returning, while refund status 1
     * or 3 shows only '退款中' (105).
     */
    public static ArrayList<View> getTakeAwayPersonOrderViews(int status,
                                                              int refundStatus, String refundReason, String cityExpressUrl,
                                                              int is_review) {
        Context context = RoyalApplication.getInstance();
        if (context == null) {
            return null;
        }

        ArrayList<View> shopOderViewsList = new ArrayList<>();
        if (!StringUtil.isEmpty(refundReason)) {
            if (refundStatus == 1 || refundStatus == 3) {
                addOrderCommentTextView(context, R.color.color_333333, "退款中",
                        R.drawable.app_btn_white_arc_selector, 105, shopOderViewsList);
                return shopOderViewsList;
            } else if (refundStatus == 2) {
                addOrderCommentTextView(context, R.color.color_333333, "查看退款",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList);
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                return shopOderViewsList;
            }
        }

        // Reached when there is no refund reason or the refund status is not 1, 2 or 3; statuses
        // without a case leave the list empty.
        switch (status) {
            case 9:
                addOrderCommentTextView(context, R.color.color_333333, "退款中",
                        R.drawable.app_btn_white_arc_selector, 105, shopOderViewsList);
                break;

            // Status 7 puts reorder before the refund view; the refund status 2 branch above adds
            // the same two views in the opposite order.
            case 7:
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                addOrderCommentTextView(context, R.color.color_333333, "查看退款",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList);
                break;

            // Status 22 offers cancel (101) and pay (102), in that order.
            case 22:
                addOrderCommentTextView(context, R.color.color_333333, "取消订单",
                        R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList);
                addOrderCommentTextView(context, R.color.color_red, "付款",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 102, shopOderViewsList);
                break;
            // Statuses 24 and 25 share one branch: reorder first, then either the
            // after-sale-revoked label (112) or the refund request button (104), never both.
            // Example: reason present with refund status 4 gives 103 then 112; with no reason it
            // gives 103 then 104.
            case 24:
            case 25:
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                //售后已撤销
                if (isRefundApplyFinish(refundReason, refundStatus)) {
                    addOrderCommentTextView(context, R.color.color_333333, "售后已撤销",
                            R.drawable.app_btn_white_arc_selector, 112, shopOderViewsList);
                } else {
                    addOrderCommentTextView(context, R.color.color_333333, "申请退款",
                            R.drawable.app_btn_white_arc_selector, 104, shopOderViewsList);
                }
                break;

            case 23:
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                addOrderCommentTextView(context, R.color.color_333333, "取消订单",
                        R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList);
                break;

            // Unlike 24 and 25, the revoked label here comes before reorder and there is no
            // refund-request fallback; the review button (107) is added only when is_review is
            // exactly 0.
            case 29:
                //售后已撤销
                if (isRefundApplyFinish(refundReason, refundStatus)) {
                    addOrderCommentTextView(context, R.color.color_333333, "售后已撤销",
                            R.drawable.app_btn_white_arc_selector, 112, shopOderViewsList);
                }
                //再来一单
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                if (is_review == 0) {
                    addOrderCommentTextView(context, R.color.color_333333, "评价",
                            R.drawable.app_btn_white_arc_selector, 107, shopOderViewsList);
                }
                break;

            // Same revoked-then-reorder order as status 29, ending with the receipt confirmation
            // tagged 114 in the red style.
            case 26:
                //售后已撤销
                if (isRefundApplyFinish(refundReason, refundStatus)) {
                    addOrderCommentTextView(context, R.color.color_333333, "售后已撤销",
                            R.drawable.app_btn_white_arc_selector, 112, shopOderViewsList);
                }
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                //确认收货
                addOrderCommentTextView(context, R.color.color_red, "确认收货",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 114, shopOderViewsList);
                break;

            // Same pattern as status 26, but it ends with the pickup confirmation tagged 115.
            case 27:
                //售后已撤销
                if (isRefundApplyFinish(refundReason, refundStatus)) {
                    addOrderCommentTextView(context, R.color.color_333333, "售后已撤销",
                            R.drawable.app_btn_white_arc_selector, 112, shopOderViewsList);
                }
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                //确认已取
                addOrderCommentTextView(context, R.color.color_red, "确认已取",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 115, shopOderViewsList);
                break;

            // Status 28 offers only reorder, whatever the refund state.
            case 28:
                addOrderCommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList);
                break;
        }
        return shopOderViewsList;
    }

    /**
     * Shop-side entry for non-takeaway orders; getOderViews uses whichever bean is non-null.
     */
    public static ArrayList<View> getShopOrderViews(OrdersBean ordersBean, OrderDetailBean orderDetailBean) {
        return getOderViews(ShopOrderType, ordersBean, orderDetailBean);
    }

    /**
     * Buyer-side counterpart of getShopOrderViews with the same null rules.
     */
    public static ArrayList<View> getPersonOrderViews(OrdersBean ordersBean, OrderDetailBean orderDetailBean) {
        return getOderViews(PersonOrderType, ordersBean, orderDetailBean);
    }

    /**
     * Resolves a string resource id through the context's resources and delegates to the String
     * overload, so the result is always a TextView.
     */
    private static TextView addOrderCommentTextView(Context context, int colorId, int inputStrId,
                                                    int resId, int tag, ArrayList<View> shopOderViewsList) {
        return addOrderCommentTextView(context, colorId, context.getResources().getString(inputStrId), resId, tag, shopOderViewsList);
    }

    /**
     * Always produces a TextView by passing false as the button flag; it is used by the older
     * builders, which have no style parameter.
     */
    private static TextView addOrderCommentTextView(Context context, int colorId, String inputStr,
                                                    int resId, int tag, ArrayList<View> shopOderViewsList) {
        return addOrder2CommentTextView(context, colorId, inputStr, resId, tag, shopOderViewsList, false);
    }

    /**
     * Button factory that works on its own: 16dp horizontal and 8dp vertical padding with 16sp
     * text. Unlike the add helpers it appends to no list, textColor is used directly as a colour
     * value rather than resolved as a resource id, background is a drawable resource id, and the
     * tag may be any object.
     */
    public static Button obtainButton(Context context, int background, int textColor, String text, Object tag) {
        Button shopOrderOpBtn = new Button(context);
        shopOrderOpBtn.setPadding(DensityUtil.dp2px(context, 16f), DensityUtil.dp2px(context, 8f), DensityUtil.dp2px(context, 16f), DensityUtil.dp2px(context, 8f));
        // setTextSize(float) interprets the value in scaled pixels, so this matches
        // setTextSize(COMPLEX_UNIT_SP, 16).
        shopOrderOpBtn.setTextSize(16);
        shopOrderOpBtn.setTextColor(textColor);
        shopOrderOpBtn.setBackgroundResource(background);
        shopOrderOpBtn.setText(text);
        shopOrderOpBtn.setTag(tag);
        return shopOrderOpBtn;
    }

    /**
     * Data record mirroring one action view: colour resource id, label, background drawable id and
     * action tag. It lets a caller render the actions itself instead of receiving ready-made
     * views.
     */
    public static class NewOrderStateBean {
        public NewOrderStateBean(int color, String text, int bg, int orderTag) {
            this.color = color;
            this.text = text;
            this.bg = bg;
            this.orderTag = orderTag;
        }

        public int color;
        public String text;
        public int bg;
        public int orderTag;
    }

    /**
     * Newer shop-side takeaway builder; status -1 means no status and returns null. In the refund
     * pre-check, refund statuses 1, 2 and 3 each add a label tagged 106 and return. Refund status
     * 4 adds the revoked label and carries on into the status switch. isButtonStyle chooses Button
     * over TextView for every view created here.
     */
    public static ArrayList<View> getTakeAway2ShopOrderViews(Context context, int status, int shipping_type,
                                                             String refundReason, int refundStatus, int is_review,
                                                             int peerpay_type, boolean isMebcenter, boolean isButtonStyle) {

        if (context == null || status == -1) {
            return null;
        }
        ArrayList<View> shopOderViewsList = new ArrayList<>();
        if (!StringUtil.isEmpty(refundReason)) {
            if (refundStatus == 1) {
                addOrder2CommentTextView(context, R.color.color_333333, "退款申请中",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isButtonStyle);
                return shopOderViewsList;
            } else if (refundStatus == 2) {
                addOrder2CommentTextView(context, R.color.color_333333, "查看退款",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isButtonStyle);
                // Even after a finished refund, a completed order with is_review 1 still gets the
                // reply action (14) after '查看退款'.
                if (status == 29 && is_review == 1) {
                    addOrder2CommentTextView(context, R.color.color_red, "回复评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, shopOderViewsList, isButtonStyle);
                }
                return shopOderViewsList;
            } else if (refundStatus == 3) {
                addOrder2CommentTextView(context, R.color.color_333333, "退款拒绝中",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isButtonStyle);
                return shopOderViewsList;
            } else if (refundStatus == 4) {
                addOrder2CommentTextView(context, R.color.color_333333, "售后已撤消",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isButtonStyle);
            }
        }


        switch (status) {
            case 23:
                // Accept (204) and reject (201) appear only for the dedicated, same-city and
                // merchant delivery codes; store pickup (1003) or an unknown code leaves status 23
                // with no actions.
                if (shipping_type == TAKEOUT_SENDWAY_WLZS || shipping_type == TAKEOUT_SENDWAY_TCPS
                        || shipping_type == TAKEOUT_SENDWAY_SJPS) {
                    addOrder2CommentTextView(context, R.color.color_red, "马上接单",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 204, shopOderViewsList, isButtonStyle);
                    //拒绝接单
                    addOrder2CommentTextView(context, R.color.color_333333, "拒绝接单",
                            R.drawable.app_btn_white_arc_selector, 201, shopOderViewsList, isButtonStyle);
                }
                break;

            case 25:
                // At status 25 only store pickup gets actions: cancel (101), then scan-to-verify
                // (207).
                if (shipping_type == TAKEOUT_SENDWAY_DDZT) {
                    addOrder2CommentTextView(context, R.color.color_333333, "取消订单",
                            R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList, isButtonStyle);
                    addOrder2CommentTextView(context, R.color.color_red, "扫码核销",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 207, shopOderViewsList, isButtonStyle);
                }
                break;

            case 24:
                // 1004 equals TAKEOUT_SENDWAY_WLZS, which gets cancel only. Same-city adds
                // switch-to-merchant (117) and merchant delivery adds confirm-delivered (116);
                // store pickup and unknown codes get nothing at status 24.
                if (shipping_type == 1004) {
                    addOrder2CommentTextView(context, R.color.color_333333, "取消订单",
                            R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList, isButtonStyle);
                } else if (shipping_type == TAKEOUT_SENDWAY_TCPS) {
                    addOrder2CommentTextView(context, R.color.color_333333, "取消订单",
                            R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList, isButtonStyle);
                    addOrder2CommentTextView(context, R.color.color_red, "改为商家配送",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 117, shopOderViewsList, isButtonStyle);
                } else if (shipping_type == TAKEOUT_SENDWAY_SJPS) {
                    addOrder2CommentTextView(context, R.color.color_333333, "取消订单",
                            R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList, isButtonStyle);
                    addOrder2CommentTextView(context, R.color.color_red, "确认送达",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 116, shopOderViewsList, isButtonStyle);
                }
                break;

            // Status 26 shows the refund action (206) whatever the delivery way.
            case 26:
                addOrder2CommentTextView(context, R.color.color_333333, "订单退款",
                        R.drawable.app_btn_white_arc_selector, 206, shopOderViewsList, isButtonStyle);
                break;

            // Status 29 shows the review reply (14) only when is_review is exactly 1.
            case 29:

                if (is_review == 1) {
                    //回复评价
                    addOrder2CommentTextView(context, R.color.color_red, "回复评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, shopOderViewsList, isButtonStyle);
                }
                break;

            // Status 6 follows the same review-reply rule as status 29.
            case 6:
                if (is_review == 1) {
                    //回复评价
                    addOrder2CommentTextView(context, R.color.color_red, "回复评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, shopOderViewsList, isButtonStyle);
                }
                break;

            default:
                break;
        }
        return shopOderViewsList;
    }

    /**
     * Returns records instead of views, so the caller chooses the widget. After the refund
     * pre-check it adds a print action (205) for every status except 22 and 23, and the status
     * switch then mirrors getTakeAway2ShopOrderViews, except that it handles status 11 where the
     * view version handles 6. Null comes back for a missing context or status -1.
     */
    public static ArrayList<NewOrderStateBean> getTakeAway2ShopOrderStateBeans(Context context, int status, int shipping_type,
                                                                               String refundReason, int refundStatus, int is_review,
                                                                               int peerpay_type, boolean isMebcenter) {

        if (context == null || status == -1) {
            return null;
        }
        ArrayList<NewOrderStateBean> orderStateBeans = new ArrayList<>();
        // Refund statuses 1, 2 and 3 return before the print action is added, so those orders
        // never offer printing.
        if (!StringUtil.isEmpty(refundReason)) {
            if (refundStatus == 1) {
                addNewOrderStateBeans(R.color.color_333333, "退款申请中", R.drawable.app_btn_white_arc_selector, 106, orderStateBeans);
                return orderStateBeans;
            } else if (refundStatus == 2) {
                addNewOrderStateBeans(R.color.color_333333, "查看退款", R.drawable.app_btn_white_arc_selector, 106, orderStateBeans);
                if (status == 29 && is_review == 1) {
                    addNewOrderStateBeans(R.color.color_red, "回复评价", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, orderStateBeans);
                }
                return orderStateBeans;
            } else if (refundStatus == 3) {
                addNewOrderStateBeans(R.color.color_333333, "退款拒绝中", R.drawable.app_btn_white_arc_selector, 106, orderStateBeans);
                return orderStateBeans;
            } else if (refundStatus == 4) {
                addNewOrderStateBeans(R.color.color_333333, "售后已撤消", R.drawable.app_btn_white_arc_selector, 106, orderStateBeans);

            }
        }

        // Runs after any refund label, so with refund status 4 the order is revoked label, print,
        // then status actions. Example: status 24, shipping 1002, no reason gives print (205),
        // cancel (101), confirm-delivered (116).
        switch (status) {
            case 22:
            case 23:
                break;
            default:
                addNewOrderStateBeans(R.color.color_333333, "打印订单", R.drawable.app_btn_white_arc_selector, 205, orderStateBeans);
                break;
        }

        // This second switch uses the same delivery-way rules as the view builder; statuses 22 and
        // 23 skip printing but 23 can still add accept and reject.
        switch (status) {
            case 23:
                if (shipping_type == TAKEOUT_SENDWAY_WLZS || shipping_type == TAKEOUT_SENDWAY_TCPS
                        || shipping_type == TAKEOUT_SENDWAY_SJPS) {
                    addNewOrderStateBeans(R.color.color_red, "马上接单", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 204, orderStateBeans);
                    //拒绝接单
                    addNewOrderStateBeans(R.color.color_333333, "拒绝接单", R.drawable.app_btn_white_arc_selector, 201, orderStateBeans);
                }
                break;

            case 25:
                if (shipping_type == TAKEOUT_SENDWAY_DDZT) {
                    addNewOrderStateBeans(R.color.color_333333, "取消订单", R.drawable.app_btn_white_arc_selector, 101, orderStateBeans);
                    addNewOrderStateBeans(R.color.color_red, "扫码核销", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 207, orderStateBeans);
                }
                break;
            case 24:
                if (shipping_type == 1004) {
                    addNewOrderStateBeans(R.color.color_333333, "取消订单", R.drawable.app_btn_white_arc_selector, 101, orderStateBeans);
                } else if (shipping_type == TAKEOUT_SENDWAY_TCPS) {
                    addNewOrderStateBeans(R.color.color_333333, "取消订单", R.drawable.app_btn_white_arc_selector, 101, orderStateBeans);
                    addNewOrderStateBeans(R.color.color_red, "改为商家配送", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 117, orderStateBeans);
                } else if (shipping_type == TAKEOUT_SENDWAY_SJPS) {
                    addNewOrderStateBeans(R.color.color_333333, "取消订单", R.drawable.app_btn_white_arc_selector, 101, orderStateBeans);
                    addNewOrderStateBeans(R.color.color_red, "确认送达", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 116, orderStateBeans);
                }
                break;
            case 26:
                addNewOrderStateBeans(R.color.color_333333, "订单退款", R.drawable.app_btn_white_arc_selector, 206, orderStateBeans);
                break;
            case 29:
                if (is_review == 1) {
                    addNewOrderStateBeans(R.color.color_red, "回复评价", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, orderStateBeans);
                }
                break;
            // Status 11 shows the review reply under the same is_review 1 rule as status 29.
            case 11:
                if (is_review == 1) {
                    //回复评价
                    addNewOrderStateBeans(R.color.color_red, "回复评价", R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, orderStateBeans);
                }
                break;
            default:
                break;
        }
        return orderStateBeans;
    }

    /**
     * Newer buyer-side takeaway builder; isMineCenter selects Button style. pay_remtime is
     * compared against 1000, and countdown_time is compared against System.currentTimeMillis, so
     * it must be an epoch-millisecond instant. Both are read only at statuses 22 and 24.
     */
    public static ArrayList<View> getTakeAway2PersonOrderViews(Context context, int status, int shipping_type,
                                                               String refundReason, int refundStatus, int is_review, boolean isMineCenter,
                                                               long pay_remtime, long countdown_time

    ) {
        if (context == null || status == -1) {
            return null;
        }
        ArrayList<View> shopOderViewsList = new ArrayList<>();
        // Set only when a refund reason is present with refund status 4; status 24 then leaves out
        // the refund request button because after-sales has already been revoked.
        boolean isRefundApplyFinish = false;
        if (!StringUtil.isEmpty(refundReason)) {
            if (refundStatus == 1) {
                addOrder2CommentTextView(context, R.color.color_333333, "退款申请中",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isMineCenter);
                return shopOderViewsList;
            } else if (refundStatus == 2) {
                addOrder2CommentTextView(context, R.color.color_333333, "查看退款",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isMineCenter);
                //再来一单
                addOrder2CommentTextView(context, R.color.color_red, "再来一单",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 103, shopOderViewsList, isMineCenter);
                // On the buyer side the review button needs is_review 0, the opposite of the shop
                // side's reply check on 1.
                if (status == 29 && is_review == 0) {
                    //去评价
                    addOrder2CommentTextView(context, R.color.color_red, "去评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 107, shopOderViewsList, isMineCenter);
                }
                return shopOderViewsList;
            } else if (refundStatus == 3) {
                addOrder2CommentTextView(context, R.color.color_333333, "退款拒绝中",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isMineCenter);
                return shopOderViewsList;
            } else if (refundStatus == 4) {
                addOrder2CommentTextView(context, R.color.color_333333, "售后已撤消",
                        R.drawable.app_btn_white_arc_selector, 106, shopOderViewsList, isMineCenter);
                isRefundApplyFinish = true;

            }
        }

        switch (status) {
            // Cancel is always offered at status 22; the pay button depends on remaining payment
            // time.
            case 22:
                // 取消订单
                addOrder2CommentTextView(context, R.color.color_333333, "取消订单",
                        R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList, isMineCenter);
                //付款
                if (pay_remtime >= 1000) {
                    // The pay button is added only while pay_remtime is at least 1000; for example
                    // 999 leaves cancel alone. Its fixed id R.id.takeawayTopay lets it be found by
                    // id in its parent, and the returned view is what gets the id.
                    View reminderTopay = addOrder2CommentTextView(context, R.color.color_red, "去支付",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 102, shopOderViewsList, isMineCenter);
                    reminderTopay.setId(R.id.takeawayTopay);
                }

                break;
            // At status 23, reorder uses the white style here, while the older buyer builder uses
            // red.
            case 23:
                //取消订单
                addOrder2CommentTextView(context, R.color.color_333333, "取消订单",
                        R.drawable.app_btn_white_arc_selector, 101, shopOderViewsList, isMineCenter);
                //再来一单
                addOrder2CommentTextView(context, R.color.color_333333, "再来一单",
                        R.drawable.app_btn_white_arc_selector, 103, shopOderViewsList, isMineCenter);
                break;

            // Status 24 orders the views as refund request (if allowed) then reminder.
            case 24:
                if (!isRefundApplyFinish) {
                    //申请退款
                    addOrder2CommentTextView(context, R.color.color_333333, "申请退款",
                            R.drawable.app_btn_white_arc_selector, 104, shopOderViewsList, isMineCenter);
                }
                // 距离可再次催单的剩余毫秒数
                long remainTime = countdown_time - System.currentTimeMillis();
                // The reminder button (203) is always added at status 24 with id
                // R.id.takeawayReminder; only its background reflects the countdown. Example:
                // countdown_time 5000 ms ahead gives remainTime about 5000, above 1000, so it is
                // shown disabled; a past instant gives a negative value and it is shown enabled;
                // exactly 1000 also counts as enabled.
                View reminderTakeAway = addOrder2CommentTextView(context, R.color.color_333333, "催单",
                        R.drawable.app_btn_white_arc_selector, 203, shopOderViewsList, isMineCenter);
                reminderTakeAway.setId(R.id.takeawayReminder);
                //催单
                if (remainTime > 1000) {
                    chuidanEnableChange(reminderTakeAway, false);
                } else {
                    chuidanEnableChange(reminderTakeAway, true);
                }
                break;

            case 25:
                // At status 25 only store pickup (1003) gets actions; the refund request
                // additionally needs refund status 0, and the voucher view (118) is always last.
                if (shipping_type == 1003) {
                    //再来一单
                    addOrder2CommentTextView(context, R.color.color_333333, "再来一单",
                            R.drawable.app_btn_white_arc_selector, 103, shopOderViewsList, isMineCenter);
                    //申请退款
                    if (refundStatus == 0) {
                        addOrderCommentTextView(context, R.color.color_333333, "申请退款",
                                R.drawable.app_btn_white_arc_selector, 104, shopOderViewsList);
                    }
                    //查看劵码
                    addOrder2CommentTextView(context, R.color.color_red, "查看劵码",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 118, shopOderViewsList, isMineCenter);
                }
                break;
            // Statuses 7 and 28 offer only reorder.
            case 7:
            case 28:
                //再来一单
                addOrder2CommentTextView(context, R.color.color_333333, "再来一单",
                        R.drawable.app_btn_white_arc_selector, 103, shopOderViewsList, isMineCenter);
                break;

            // Reorder comes first; the review button (107) follows only when is_review is 0.
            case 29:
                //再来一单
                addOrder2CommentTextView(context, R.color.color_333333, "再来一单",
                        R.drawable.app_btn_white_arc_selector, 103, shopOderViewsList, isMineCenter);

                if (is_review == 0) {
                    //评价订单
                    addOrder2CommentTextView(context, R.color.color_red, "去评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 107, shopOderViewsList, isMineCenter);
                }
                break;
            // Reorder (103) then confirm receipt (114) in red.
            case 26:
                addOrder2CommentTextView(context, R.color.color_333333, "再来一单",
                        R.drawable.app_btn_white_arc_selector, 103, shopOderViewsList, isMineCenter);
                //确认收货
                addOrder2CommentTextView(context, R.color.color_red, "确认收货",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 114, shopOderViewsList, isMineCenter);
                break;
            default:
                break;

        }
        return shopOderViewsList;
    }

    /**
     * The factory behind all other add helpers. With the flag set it delegates to
     * addOrder2CommentButton; otherwise it builds a centred 14sp TextView at least 70dp wide with
     * 6dp padding. colorId is a colour resource resolved through the context, resId is a
     * background drawable, and tag is boxed into an Integer by setTag. The view is appended to the
     * list and also returned, so callers can add an id or background afterwards.
     */
    private static TextView addOrder2CommentTextView(Context context, int colorId, String inputStr,
                                                     int resId, int tag, ArrayList<View> shopOderViewsList, boolean isMebcenter) {
        if (isMebcenter) {
            return addOrder2CommentButton(context, resId, colorId, inputStr, tag, shopOderViewsList);
        }
        TextView shopOderViews = new TextView(context);
        // Resources.getColor(int) resolves the colour resource without a theme; passing a raw
        // colour value instead of an id would fail the lookup.
        shopOderViews.setTextColor(context.getResources().getColor(colorId));
        shopOderViews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shopOderViews.setMinWidth(AppTools.dip2px(context, 70));
        shopOderViews.setText(inputStr);

        shopOderViews.setGravity(Gravity.CENTER);
        shopOderViews.setPadding(AppTools.dip2px(context, 6), AppTools
                .dip2px(context, 6), AppTools.dip2px(context, 6), AppTools.dip2px(context, 6));
        shopOderViews.setBackgroundResource(resId);
        shopOderViews.setTag(tag);
        // The list is appended to rather than replaced, so the order of calls in the builders is
        // the order of the views on screen.
        shopOderViewsList.add(shopOderViews);
        return shopOderViews;
    }

    /**
     * Button twin of the TextView path, with the same 14sp text, 70dp minimum width, 6dp padding,
     * centring and tagging. Padding is converted with DensityUtil and minimum width with AppTools,
     * so both helpers must agree on dp scaling for the sizes to match.
     */
    public static Button addOrder2CommentButton(Context context, int resId, int colorId, String inputStr, int tag, ArrayList<View> shopOderViewsList) {
        Button shopOderViews = new Button(context);
        shopOderViews.setPadding(DensityUtil.dp2px(context, 6), DensityUtil.dp2px(context, 6), DensityUtil.dp2px(context, 6), DensityUtil.dp2px(context, 6));
        shopOderViews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shopOderViews.setMinWidth(AppTools.dip2px(context, 70));
        shopOderViews.setTextColor(context.getResources().getColor(colorId));
        shopOderViews.setGravity(Gravity.CENTER);
        // Setting a drawable background replaces the Button's default theme background, so all
        // buttons take the same selector look as the TextViews.
        shopOderViews.setBackgroundResource(resId);
        shopOderViews.setText(inputStr);

        shopOderViews.setTag(tag);
        shopOderViewsList.add(shopOderViews);
        return shopOderViews;
    }

    /**
     * Builds the record, appends it to the list, which holds beans rather than views, and returns
     * it so a caller can adjust fields afterwards.
     */
    public static NewOrderStateBean addNewOrderStateBeans(int colorId, String inputStr,
                                                          int bg, int tag, ArrayList<NewOrderStateBean> shopOderViewsList) {
        NewOrderStateBean newOrderStateBean = new NewOrderStateBean(colorId, inputStr, bg, tag);
        shopOderViewsList.add(newOrderStateBean);
        return newOrderStateBean;
    }

    /**
     * Maps a shipping code to its display label; unknown codes such as 0 fall back to the
     * same-city label because that default is set before the switch. Store pickup maps to
     * '到店自提/服务', one of the two labels that getOderViews recognises.
     */
    public static String getSendWayName(int shipping_type) {
        String sendwayStr = "同城配送";
        switch (shipping_type) {
            case TAKEOUT_SENDWAY_TCPS:
                sendwayStr = "同城配送";
                break;
            case TAKEOUT_SENDWAY_SJPS:
                sendwayStr = "商家配送";
                break;
            case TAKEOUT_SENDWAY_DDZT:
                sendwayStr = "到店自提/服务";
                break;
            case TAKEOUT_SENDWAY_WLZS:
                sendwayStr = "我连专送";
                break;
        }
        return sendwayStr;
    }

    /**
     * Flattens whichever bean is present into flags and dispatches on type. ordersBean wins when
     * both are non-null; both null or no Context gives null, and so does a type other than 1 or 2.
     */
    public static ArrayList<View> getOderViews(int type, OrdersBean ordersBean, OrderDetailBean orderDetailBean) {
        Context context = RoyalApplication.getInstance();
        if (context == null || (ordersBean == null && orderDetailBean == null)) {
            return null;
        }
        // -1 stays only if neither bean sets it; the builders treat -1 as no status and return
        // null.
        int status = -1;
        boolean isCityOrder = false;
        boolean isCiryDeliver = false;
        boolean isAsCityOrder = false;
        boolean isComment = false;
        boolean hasComment = false;
        boolean isReply = false;
        boolean isSendInStore = false;
        boolean isNoLogistic = false;

        if (ordersBean != null) {
            status = ordersBean.getOsid();
            isCityOrder = ordersBean.getSmid() == 24;
            if (null != ordersBean.cityOrderInfo) {
                // is_city_deliver is compared as the string '1'; null or any other value gives
                // false. The nested cityOrderInfo is optional, so without it both city flags stay
                // false.
                isAsCityOrder = "1".equals(ordersBean.cityOrderInfo.is_city_deliver);
                ordersBean.cityOrderInfo.isCityEval();
                isCiryDeliver = ordersBean.cityOrderInfo.isCityTrack();
            }
            // From the list bean, hasComment and isReply both come from is_review == 1, so here
            // they are always equal; is_review values other than 0 and 1 leave all three false.
            isComment = ordersBean.getIs_review() == 0;
            hasComment = ordersBean.getIs_review() == 1;
            isReply = ordersBean.getIs_review() == 1;
            // sendwayType is an int on the list bean: 2 marks store pickup and 0 marks no
            // logistics, while any other value leaves both false.
            isSendInStore = ordersBean.sendwayType == 2;
            isNoLogistic = ordersBean.sendwayType == 0;
        } else if (orderDetailBean != null) {
            status = orderDetailBean.getOsid();
            isCityOrder = orderDetailBean.getSmid() == 24;
            isAsCityOrder = "1".equals(orderDetailBean.getIs_city_deliver());
            orderDetailBean.isCityEval();
            isCiryDeliver = orderDetailBean.isCityTrack();
            isComment = orderDetailBean.getIs_review() == 0;
            hasComment = orderDetailBean.getIs_review() == 1;
            // In the detail branch isReply comes from reply_btn being 0 rather than from
            // is_review, so the two beans can give different reply results for the same order.
            isReply = orderDetailBean.getReply_btn() == 0;
            // Store pickup is detected by matching the send-way display text against either the
            // short label or the longer one produced by getSendWayName.
            isSendInStore = orderDetailBean.getSendway().equals("到店自提") ||
                    orderDetailBean.getSendway().equals("到店自提/服务");
            // Here the send-way type is a string: an empty value, as judged by
            // AppTools.isEmptyString, leaves isNoLogistic false; otherwise only the exact text '0'
            // sets it.
            if (AppTools.isEmptyString(orderDetailBean.getSendwayType())) {
                isNoLogistic = false;
            } else {
                isNoLogistic = orderDetailBean.getSendwayType().equals("0");
            }
        }
        if (OrderViewUtil.ShopOrderType == type) {
            return getShopOderViews(context, status, isCityOrder, isAsCityOrder, isCiryDeliver, isComment,
                    hasComment, isReply, isSendInStore, isNoLogistic);
        } else if (OrderViewUtil.PersonOrderType == type) {
            return getPersonOderViews(context, status, isCityOrder, isAsCityOrder, isCiryDeliver, isComment,
                    hasComment, isReply, isSendInStore, isNoLogistic);
        }
        return null;
    }

    /**
     * Shop-side actions for non-takeaway orders, driven by status and the flags from getOderViews;
     * statuses without a case give an empty list, and status -1 or no context gives null.
     */
    public static ArrayList<View> getShopOderViews(Context context, int status, boolean isCityOrder, boolean isAsCityOrder,
                                                   boolean isCiryDeliver, boolean isComment, boolean hasComment, boolean isReply,
                                                   boolean isSendInStore, boolean isNoLogistic) {

        if (context == null || status == -1) {
            return null;
        }
        ArrayList<View> shopOderViewsList = new ArrayList<>();
        switch (status) {
            // Status 3 runs independent checks that can add several views. Example: city delivery
            // and city order, no tracking, not pickup gives '同城配送' (6) then '手动发货' (4). For a
            // pickup order that is not a city order, the first block adds nothing, and the pickup
            // block picks no-logistics (5) or scan-verify (16).
            case 3:
                if (isAsCityOrder) {
                    //同城配送
                    addOrderCommentTextView(context, R.color.color_red, "同城配送",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 6, shopOderViewsList);
                }
                if (!isCiryDeliver) {
                    if (isCityOrder) {
                        //手动发货
                        addOrderCommentTextView(context, R.color.color_333333, "手动发货",
                                R.drawable.app_btn_white_arc_selector, 4, shopOderViewsList);
                    } else if (!isSendInStore) {
                        //无需物流
                        addOrderCommentTextView(context, R.color.color_333333, "无需物流",
                                R.drawable.app_btn_white_arc_selector, 5, shopOderViewsList);
                    }
                }
                if (isSendInStore) {
                    if (isNoLogistic) {
                        //无需物流
                        addOrderCommentTextView(context, R.color.color_333333, "无需物流",
                                R.drawable.app_btn_white_arc_selector, 5, shopOderViewsList);
                    } else {
                        //扫码核销
                        addOrderCommentTextView(context, R.color.color_red, "扫码核销",
                                R.drawable.app_btn_redstroke_whitesolid_arc_selector, 16, shopOderViewsList);
                    }
                }
                break;

            // Tracking (7) takes precedence over plain logistics (8), and neither appears for
            // ordinary orders; delay receipt (9) is always added.
            case 4:
                if (isCiryDeliver) {
                    addOrderCommentTextView(context, R.color.color_red, "追踪物流",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 7, shopOderViewsList);
                } else if (isCityOrder) {
                    addOrderCommentTextView(context, R.color.color_333333, "查看物流",
                            R.drawable.app_btn_white_arc_selector, 8, shopOderViewsList);
                }
                addOrderCommentTextView(context, R.color.color_333333, "延期收货",
                        R.drawable.app_btn_white_arc_selector, 9, shopOderViewsList);

                break;
            // Status 2 offers close (2) and edit price (15), in that order.
            case 2:
                addOrderCommentTextView(context, R.color.color_333333, "关闭订单",
                        R.drawable.app_btn_white_arc_selector, 2, shopOderViewsList);
                addOrderCommentTextView(context, R.color.color_333333, "修改价格",
                        R.drawable.app_btn_white_arc_selector, 15, shopOderViewsList);
                break;
            case 6:
            case 7:
                // 删除订单
                addOrderCommentTextView(context, R.color.color_333333, "删除订单",
                        R.drawable.app_btn_white_arc_selector, 11, shopOderViewsList);
                break;
            // Status 5 shows logistics if any, then review reply (14) only when isReply is true,
            // and always ends with delete (11).
            case 5:
                // 1.查看物流
                if (isCiryDeliver) {
                    addOrderCommentTextView(context, R.color.color_red, "追踪物流",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 7, shopOderViewsList);
                } else if (isCityOrder) {
                    addOrderCommentTextView(context, R.color.color_333333, "查看物流",
                            R.drawable.app_btn_white_arc_selector, 8, shopOderViewsList);
                }
                // 2.回复评论
                if (isReply) {
                    addOrderCommentTextView(context, R.color.color_red, "回复评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 14, shopOderViewsList);
                }
                // 3.删除订单
                addOrderCommentTextView(context, R.color.color_333333, "删除订单",
                        R.drawable.app_btn_white_arc_selector, 11, shopOderViewsList);
                break;
            // Status 10 is like status 5 without the review reply.
            case 10:
                // 1.查看物流
                if (isCiryDeliver) {
                    addOrderCommentTextView(context, R.color.color_red, "追踪物流",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 7, shopOderViewsList);
                } else if (isCityOrder) {
                    addOrderCommentTextView(context, R.color.color_333333, "查看物流",
                            R.drawable.app_btn_white_arc_selector, 8, shopOderViewsList);
                }
                // 2.删除订单
                addOrderCommentTextView(context, R.color.color_333333, "删除订单",
                        R.drawable.app_btn_white_arc_selector, 11, shopOderViewsList);
                break;
        }
        return shopOderViewsList;
    }

    /**
     * Buyer-side actions for non-takeaway orders, using the same flags; tags 0 to 17 here are
     * separate from the takeaway builders' tags, so the same label can carry a different tag, such
     * as cancel being 0 here but 101 in the takeaway builders.
     */
    public static ArrayList<View> getPersonOderViews(Context context, int status, boolean isCityOrder, boolean isAsCityOrder,
                                                     boolean isCiryDeliver, boolean isComment, boolean hasComment, boolean isReply,
                                                     boolean isSendInStore, boolean isNoLogistic) {

        if (context == null || status == -1) {
            return null;
        }
        ArrayList<View> shopOderViewsList = new ArrayList<>();
        switch (status) {
            case 2:
                //取消订单
                addOrderCommentTextView(context, R.color.color_333333, "取消订单",
                        R.drawable.app_btn_white_arc_selector, 0, shopOderViewsList);
                // 付款
                addOrderCommentTextView(context, R.color.color_red, "立即付款",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 1, shopOderViewsList);
                break;

            // Pickup orders get either confirm receipt (10) or the voucher view (17), depending on
            // isNoLogistic; all other orders get the shipping reminder (3).
            case 3:
                if (isSendInStore) {
                    if (isNoLogistic) {
                        // 确认收货
                        addOrderCommentTextView(context, R.color.color_red, "确认收货",
                                R.drawable.app_btn_redstroke_whitesolid_arc_selector, 10, shopOderViewsList);
                    } else {
                        addOrderCommentTextView(context, R.color.color_red, "查看劵码",
                                R.drawable.app_btn_redstroke_whitesolid_arc_selector, 17, shopOderViewsList);
                    }
                } else {
                    //提醒发货
                    addOrderCommentTextView(context, R.color.color_333333, "提醒发货",
                            R.drawable.app_btn_white_arc_selector, 3, shopOderViewsList);
                }
                break;

            // Logistics first, if any, then delay receipt (9), then confirm receipt (10) in red.
            case 4:
                // 1.查看物流
                if (isCiryDeliver) {
                    addOrderCommentTextView(context, R.color.color_red, "追踪物流",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 7, shopOderViewsList);
                } else if (isCityOrder) {
                    addOrderCommentTextView(context, R.color.color_333333, "查看物流",
                            R.drawable.app_btn_white_arc_selector, 8, shopOderViewsList);
                }
                // 2.延期收货
                addOrderCommentTextView(context, R.color.color_333333, "延期收货",
                        R.drawable.app_btn_white_arc_selector, 9, shopOderViewsList);
                // 3.确认收货
                addOrderCommentTextView(context, R.color.color_red, "确认收货",
                        R.drawable.app_btn_redstroke_whitesolid_arc_selector, 10, shopOderViewsList);

                break;

            case 6:
            case 7:
                // 删除订单
                addOrderCommentTextView(context, R.color.color_333333, "删除订单",
                        R.drawable.app_btn_white_arc_selector, 11, shopOderViewsList);
                break;
            // isComment (is_review 0) gives '评价订单' (12) and hasComment (is_review 1) gives '追加评价'
            // (13); other values add neither, and delete always comes before them.
            case 5:
                // 1.查看物流
                if (isCiryDeliver) {
                    addOrderCommentTextView(context, R.color.color_red, "追踪物流",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 7, shopOderViewsList);
                } else if (isCityOrder) {
                    addOrderCommentTextView(context, R.color.color_333333, "查看物流",
                            R.drawable.app_btn_white_arc_selector, 8, shopOderViewsList);
                }
                // 2.删除订单
                addOrderCommentTextView(context, R.color.color_333333, "删除订单",
                        R.drawable.app_btn_white_arc_selector, 11, shopOderViewsList);
                // 3.评价订单或追加评价
                if (isComment) {
                    addOrderCommentTextView(context, R.color.color_red, "评价订单",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 12, shopOderViewsList);
                } else if (hasComment) {
                    addOrderCommentTextView(context, R.color.color_red, "追加评价",
                            R.drawable.app_btn_redstroke_whitesolid_arc_selector, 13, shopOderViewsList);
                }
                break;
        }
        return shopOderViewsList;
    }

    /**
     * Maps a gift status to an icon resource: 2, 3 and 5 have their own icons, while 1, 4 and any
     * unlisted value, including 0 and negatives, give icon_di.
     */
    public static int getGiftDrawableRes(int giftStatus) {
        int iconId = R.drawable.icon_di;
        switch (giftStatus) {
            case 1:
                iconId = R.drawable.icon_di;
                break;
            case 2:
                iconId = R.drawable.icon_zeng;
                break;
            case 3:
                iconId = R.drawable.icon_zhe;
                break;
            case 4:
                iconId = R.drawable.icon_di;
                break;
            case 5:
                iconId = R.drawable.icon_dai;
                break;
        }
        return iconId;
    }

    /**
     * Only swaps the background between the normal and disabled selectors. It does not call
     * setEnabled, so click handling is unchanged by this call, and a null view is ignored.
     */
    public static void chuidanEnableChange(View onClick, boolean isEnable) {
        if (onClick != null) {
            if (isEnable) {
                onClick.setBackgroundResource(R.drawable.app_btn_white_arc_selector);
            } else {
                onClick.setBackgroundResource(R.drawable.app_btn_white_arc_disable_selector);
            }
        }
    }

}

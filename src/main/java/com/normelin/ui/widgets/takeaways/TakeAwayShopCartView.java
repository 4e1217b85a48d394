/*
 * Renders the bottom shopping-cart bar of a take-away store page and its expandable list of chosen
 * items, reading cart contents from TakeAwayShopCartCache and delivery settings from
 * TakeAwayShopConfigCache, both keyed by the store id. setStoreId must be called first: it builds
 * the list adapter and runs refreshView, which recomputes the count badge, total, promotion or
 * purchase-limit tip, pick-up checkbox and the checkout button's label and enabled state. Adapter
 * edits, the clear action and the pick-up checkbox all lead back into refreshView. Cart changes go
 * out through Callback, and tip and closed-store flags go out through ShowCallback. Checkout
 * checks login, user type, business status and delivery hours before opening the order
 * confirmation screen.
 */
package com.normelin.ui.widgets.takeaways;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.MyLoginUtils;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayConfirmOrderActivity;
import com.normelin.ui.adapters.takeaways.TakeAwayShopCartAdapter;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.roundview.RoundTextView;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click and checked-change listener, so every control ends up in onClick or
 * refreshView.
 */
public class TakeAwayShopCartView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout mRlShopCart; // 购物车容器
    private View mBackView; // 返回
    private ImageView mShopCartImageView; // 购物车图标
    private TextView mTotalPriceTextView; // 金额
    private LinearLayout mDataLinearLayout; // 数据容器
    private TextView mDistributionCostTextView; // 配送费
    private TextView mCartTipTextView; // 购物车数量
    private TextView mMessageTextView; // 提示信息
    private RoundTextView mCountTextView; // 购物车数量
    private LinearLayout mClearLinearLayout; // 清空操作
    private View mFlyingView; // 飞行效果的原点
    private ListView mListView;
    private String mStoreId; // 店铺ID
    private View mLineView; // 分割线
    private TextView mGoPayTextView; // 去结算
    private RelativeLayout mRlShopCartBackground; // 购物车列表外层容器
    private RelativeLayout mRlFoodList; // 购物车列表外层容器
    /**
     * When checked, checkout sends the type id 1003 instead of a delivery config's id, and
     * refreshView skips the minimum-order check.
     */
    private CheckBox mPickUpBox;
    private LinearLayout mLunchBoxCostLayout;
    private TakeAwayShopCartAdapter mAdapter;
    private TextView mLunchBoxCostTextView;
    private Callback mCallback;
    /**
     * Text for the distribution cost view; refreshView hides that view when this is empty, but the
     * config check that follows may show it again.
     */
    private String distributionCost;
    /**
     * Delivery configs for the store, reloaded from TakeAwayShopConfigCache on every refreshView
     * and again at checkout if null or empty.
     */
    private List<TakeAwayStoreDistributionConfigBean> configBeanList;
    /**
     * Read in refreshView and forwarded to the confirmation screen as the isShopClosedTip extra.
     */
    private int isShopClosed;
    private StoreDetailInfoBean storeDetailInfoBean;
    /**
     * Holds only type-1 promotions from the store info, sorted in setStoreInfo; it drives the
     * promotion and full-deduction tips.
     */
    private List<StoreDetailInfoBean.PromotionTypeList> promotionTypeList = new ArrayList<>();
    private TextView mStoreCloseTextView;//店铺暂停营业提示信息
    public TakeAwayGoodsDetailBean detailBean;
    //街道扶贫与慈善基金
    public String povertyAlleviationMoney;
    public String charityFundMoney;

    public void setPovertyAlleviationMoney(String povertyAlleviationMoney) {
        this.povertyAlleviationMoney = povertyAlleviationMoney;
    }

    public String getPovertyAlleviationMoney() {
        return povertyAlleviationMoney;
    }

    public void setCharityFundMoney(String charityFundMoney) {
        this.charityFundMoney = charityFundMoney;
    }

    public String getCharityFundMoney() {
        return charityFundMoney;
    }

    public void setDetailBean(TakeAwayGoodsDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public TakeAwayShopCartView(Context context) {
        super(context);
        initView();
    }

    public TakeAwayShopCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TakeAwayShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Receives the tip and closed-store flags. refreshView may call it up to three times, and the
     * last call carries the final values.
     */
    public ShowCallback showCallback;

    private void initView() {
        // Inflated without a parent, then added at full width and wrap-content height.
        View view = View.inflate(getContext(), R.layout.layout_take_away_shop_cart, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBackView = view.findViewById(R.id.view_back);
        mListView = (ListView) view.findViewById(R.id.lv_select_food_list);
        mShopCartImageView = (ImageView) view.findViewById(R.id.iv_shop_cart);
        mDataLinearLayout = (LinearLayout) view.findViewById(R.id.ll_food_list);
        // Looked up on this view rather than the inflated one; this works only because the
        // inflated layout was added just above.
        mPickUpBox = (CheckBox) findViewById(R.id.cb_pick_up);
        mClearLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear);
        mFlyingView = view.findViewById(R.id.view_add_dot);
        mLineView = view.findViewById(R.id.view_line);
        mCountTextView = (RoundTextView) view.findViewById(R.id.tv_count);
        mTotalPriceTextView = (TextView) view.findViewById(R.id.tv_total_price);
        mGoPayTextView = (TextView) findViewById(R.id.tv_go_pay);
        mDistributionCostTextView = (TextView) findViewById(R.id.tv_distribution_cost);
        mCartTipTextView = (TextView) view.findViewById(R.id.tv_cart_tip);
        mMessageTextView = (TextView) view.findViewById(R.id.tv_message);
        mRlFoodList = (RelativeLayout) view.findViewById(R.id.rl_food_list);
        mRlShopCartBackground = (RelativeLayout) view.findViewById(R.id.rl_shop_cart_background);
        // Footer below the list rows that shows the lunch box fee; refreshView sets its visibility
        // from the cached box fare.
        View footerView = View.inflate(getContext(), R.layout.common_footer_20, null);
        mLunchBoxCostTextView = (TextView) footerView.findViewById(R.id.tv_lunch_box_cost);
        mLunchBoxCostLayout = (LinearLayout) footerView.findViewById(R.id.ll_lunch_box_cost);
        mListView.addFooterView(footerView);
        mStoreCloseTextView = (TextView) view.findViewById(R.id.tv_store_close);

        mPickUpBox.setOnCheckedChangeListener(this);

        mBackView.setOnClickListener(this);
        mShopCartImageView.setOnClickListener(this);
        mGoPayTextView.setOnClickListener(this);
        mClearLinearLayout.setOnClickListener(this);
        // Only shows a hint when the cart is empty; the box still toggles, so onCheckedChanged
        // still runs refreshView.
        mPickUpBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TakeAwayShopCartCache.getCount(mStoreId) == 0) {
                    ToastUtil.show("请先加购商品");
                    return;
                }
            }
        });
        // 屏蔽点击
        mRlShopCartBackground.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break: tapping the cart icon falls through to the same panel toggle as the dimmed
            // back view.
            case R.id.iv_shop_cart:

            case R.id.view_back:
                changeMode();
                break;
            case R.id.tv_go_pay:
                if (MyLoginUtils.getInstance().isNeedLogin(getContext(), v)) {
                    return;
                }
                if (StringUtil.equals(mStoreId, "")) {
                    ToastUtil.show("不能购买自己的商品");
                    return;
                }
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                // in turns false if the current time is outside the send window; smid collects the
                // delivery type id to submit.
                boolean in = true;
                String orderStart = "", orderEnd = "";
                int smid = 0;
                // Falls back to the cached config when the list was never loaded or came back
                // empty.
                if (configBeanList == null || configBeanList != null && configBeanList.size() == 0) {
                    configBeanList = TakeAwayShopConfigCache.getConfig(mStoreId);
                }
                // Status 2 counts as closed both here and in refreshView.
                int serviceStatus = TakeAwayShopConfigCache.getServiceStatus(mStoreId);
                if (serviceStatus == 2) {
                    ToastUtil.show("店铺未营业");
                    return;
                } else {
                    // Skips pick-up configs (id 1003). For each other config, it keeps the type id
                    // and, if now is outside the send time, records its hours. smid therefore ends
                    // as the last such config's id, or 0 if there is none.
                    for (TakeAwayStoreDistributionConfigBean bean : configBeanList) {
                        if (bean != null && bean.sendtypeid == 1003) {
                            continue;
                        }
                        if (bean != null) {
                            if (!inSendTime()) {
                                in = false;
                                orderStart = bean.getSendHourStart();
                                orderEnd = bean.getSendHourEnd();
                            }
                            smid = bean.getSendtypeid();
                        }
                    }
                    // Inside the window, checkout goes straight on. Outside it, a confirm dialog
                    // shows the hours, and nothing happens if either hour is empty. Every path in
                    // this case returns, so it never falls into ll_clear.
                    if (in) {
                        toConfirmOrder(String.valueOf(smid));
                        return;
                    } else {
                        if (!in && !StringUtil.isEmpty(orderStart)
                                && !StringUtil.isEmpty(orderEnd)) {
                            // Copied into a final local so the anonymous listener can capture it.
                            final String finalSmid = String.valueOf(smid);
                            DialogUtil.getOkCancelTipDialog(getContext(), null,
                                            "本店的配送时间：" + orderStart + "至" + orderEnd + "\n订单需商家确认后才生效，继续预定吗？",
                                            "继续", "取消",
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    toConfirmOrder(finalSmid);
                                                }
                                            },
                                            null)
                                    .show();

                        }
                        return;
                    }
                }
            case R.id.ll_clear:
                // After clearing, the list and back view are collapsed and the host is told so
                // other views can update their counts.
                TakeAwayShopCartCache.clear(mStoreId);
                refreshView();
                mDataLinearLayout.setVisibility(View.GONE);
                mBackView.setVisibility(View.GONE);
                if (mCallback != null) {
                    mCallback.onCartChange();
                }
                break;
        }
    }

    /**
     * Opens the order confirmation with the cart's store, the closed-shop tip and both donation
     * amounts.
     */
    private void toConfirmOrder(String smid) {
        // The launch goes through startActivityWithLogin. A checked pick-up box overrides the smid
        // argument with 1003.
        BaseActivity.startActivityWithLogin(getContext(), new Intent(getContext(), TakeAwayConfirmOrderActivity.class)
                .putExtra("store_id", mStoreId).putExtra("isShopClosedTip", isShopClosed).putExtra("CharityFundMoney", getCharityFundMoney()).putExtra("PovertyAlleviationMoney", getPovertyAlleviationMoney())
                .putExtra("smid", mPickUpBox.isChecked() ? String.valueOf(1003) : smid));
    }

    /**
     * Shows or hides the expanded list and the dimmed back view together; it opens only when the
     * cart has items.
     */
    private void changeMode() {
        if (mDataLinearLayout.getVisibility() == View.VISIBLE) {
            mDataLinearLayout.setVisibility(View.GONE);
            mBackView.setVisibility(View.GONE);
        } else {
            if (TakeAwayShopCartCache.getShopCarts(mStoreId).size() > 0) {
                mDataLinearLayout.setVisibility(View.VISIBLE);
                mBackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击加号时，小球飞入购物车
     */
    public void showAddAnim(int[] location) {
        // location is the start point in window coordinates and is shifted in place, so the
        // caller's array is changed.
        if (location == null || location.length < 2) {
            return;
        }
        final int[] finalLoc = new int[2];
        mShopCartImageView.getLocationInWindow(finalLoc);
        if (finalLoc.length < 2) {
            return;
        }
        // The dp offsets move the start and end points so the dot lands on the cart icon rather
        // than on its top-left corner.
        location[0] -= DensityUtil.dp2px(getContext(), 5);
        location[1] -= DensityUtil.dp2px(getContext(), 10);
        finalLoc[0] += DensityUtil.dp2px(getContext(), 10);
        finalLoc[1] -= DensityUtil.dp2px(getContext(), 20);
        mFlyingView.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // x moves linearly while y uses percent squared, so the path curves: at percent
                // 0.5, x is halfway but y has covered only a quarter of its distance.
                float percent = (float) animation.getAnimatedValue();
                // This cast needs the flying dot's parent to be a RelativeLayout.
                LayoutParams params = (LayoutParams) mFlyingView
                        .getLayoutParams();
                params.leftMargin = (int) (location[0] * (1 - percent) + finalLoc[0]
                        * percent);
                params.topMargin = (int) (location[1] * (1 - percent * percent) + finalLoc[1]
                        * percent * percent);
                mFlyingView.setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cart bounce starts only once the flight has ended.
                mFlyingView.setVisibility(View.GONE);
                showShopCartAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setDuration(300);
        animator.start();

    }

    /**
     * 小球到购物车时显示购物车的动画
     */
    private void showShopCartAnim() {
        // The height steps through size, two thirds, size, thirteen fifteenths, size. For example,
        // at 150 px that is 150, 100, 150, 130, 150 over 500 ms.
        int size = DensityUtil.dp2px(getContext(), 50);
        ValueAnimator animator = ValueAnimator.ofInt(size, size * 10 / 15,
                size, size * 13 / 15, size);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // This cast needs the cart icon's parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mShopCartImageView
                        .getLayoutParams();
                params.height = value;
                mShopCartImageView.setLayoutParams(params);

            }
        });
        animator.setDuration(500);
        animator.start();
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
        // Each call builds a new adapter bound to the store. Its change callback refreshes the bar
        // and then tells the host.
        mAdapter = new TakeAwayShopCartAdapter(getContext(), storeId, new TakeAwayShopCartAdapter.Callback() {

            @Override
            public void onFoodChange() {
                refreshView();
                if (mCallback != null) {
                    mCallback.onCartChange();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        // Runs the first refresh now that mAdapter exists, since refreshView needs it.
        refreshView();
    }

    //满减
    private String getPromotion() {
        StringBuffer sb = new StringBuffer();
        if (promotionTypeList.size() > 0) {
            // A single promotion with its own message shows that message. Otherwise every tier is
            // listed as threshold and deduction, joined by commas.
            if (promotionTypeList.size() == 1 && !TextUtils.isEmpty(promotionTypeList.get(0).showPromtionMsg)) {
                sb.append(promotionTypeList.get(0).showPromtionMsg);
            } else {
                for (StoreDetailInfoBean.PromotionTypeList promotion : promotionTypeList) {
                    sb.append("满" + promotion.fullHypothecateMoney + "抵" + promotion.hypothecateMoney);
                    sb.append(",");
                }
                // Drops the trailing comma; the loop ran at least once because the list is
                // non-empty.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    //获取达到满减条件的信息
    private String getFullDeductible(double intentionPrice) {
        if (promotionTypeList.size() == 0)
            return "";
        // Finds the first tier whose threshold is above the price, in list order. For example,
        // with tiers 20 off 3 and 40 off 8 and a price of 25, index becomes 1, so the text says 3
        // is already deducted and 15 more buys 8 off. index -1 means every threshold is met.
        int index = -1;
        for (int i = 0; i < promotionTypeList.size(); i++) {
            if (intentionPrice < promotionTypeList.get(i).fullHypothecateMoney) {
                index = i;
                break;
            }
        }
        String desc = "";
        if (index == 0) {
            desc = "再买" + NumberUtil.getStrWithMaxPoint(promotionTypeList.get(0).fullHypothecateMoney - intentionPrice, 2) + "元可抵" + promotionTypeList.get(0).hypothecateMoney + "元";
        } else if (index == -1) {
            desc = "已满" + promotionTypeList.get(promotionTypeList.size() - 1).fullHypothecateMoney + "元,可抵" + promotionTypeList.get(promotionTypeList.size() - 1).hypothecateMoney + "元";
        } else {
            desc = "已抵" + promotionTypeList.get(index - 1).hypothecateMoney + "元,再买" + NumberUtil.getStrWithMaxPoint(promotionTypeList.get(index).fullHypothecateMoney - intentionPrice, 2) + "元可抵" + promotionTypeList.get(index).hypothecateMoney + "元";
        }
        return desc;
    }

    //限购提示
    private String getLimitMessage(List<TakeAwayFood> limitPriceList) {
        String message = "";
        List<TakeAwayFood> list = new ArrayList<>();
        for (TakeAwayFood l : limitPriceList) {
            // Keeps items whose count has reached their limit; for example, limit 2 and count 3
            // qualifies. After sorting, the last item's name and limit make up the message.
            if (l.getCount() >= l.getLimitNum()) {
                list.add(l);
            }
        }
        if (list.size() > 0) {
            Collections.sort(list);
            int price = list.get(list.size() - 1).getLimitNum();
            message = "活动期间" + list.get(list.size() - 1).getGoodsName() + "仅限购" + price + "份，超出部分恢复原价";
        }
        return message;
    }

    public void refreshView() {
        // Returns early before setStoreId, which is also when mAdapter is still null.
        if (StringUtil.isEmpty(mStoreId)) {
            return;
        }
        int count = TakeAwayShopCartCache.getCount(mStoreId);
        isShopClosed = TakeAwayShopConfigCache.getIsShopClosed("isShopClosedTip");
        configBeanList = TakeAwayShopConfigCache.getConfig(mStoreId);
        mAdapter.notifyDataSetChanged();
        mCartTipTextView.setText("共选 " + count + " 件");
        boolean noDistributionHalt = true;
        boolean haveTip = false, isStoreClose = false;
        // With an empty cart the bar turns grey, the pick-up box is unchecked and the list
        // collapses. The promotion summary is the only tip.
        if (TakeAwayShopCartCache.getShopCarts(mStoreId).size() == 0) {
            mRlShopCartBackground.setBackgroundColor(0xffffffff);
            mShopCartImageView.setImageResource(R.drawable.icon_take_away_shop_cart_gray);
            mCountTextView.setVisibility(View.GONE);
            mTotalPriceTextView.setTextColor(0xff999999);
            mTotalPriceTextView.setText("¥0");
            mGoPayTextView.setEnabled(false);
            mDistributionCostTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(getPromotion())) {
                mMessageTextView.setText(getPromotion());
                mMessageTextView.setVisibility(VISIBLE);
                haveTip = true;
            } else {
                mMessageTextView.setVisibility(GONE);
            }
            mPickUpBox.setChecked(false);
            mPickUpBox.setTextColor(0xff999999);
            mDataLinearLayout.setVisibility(View.GONE);
            mBackView.setVisibility(View.GONE);
        } else {
            mRlShopCartBackground.setBackgroundColor(Color.parseColor("#474747"));
            mTotalPriceTextView.setTextColor(0xffffffff);
            mShopCartImageView.setImageResource(R.drawable.icon_take_away_shop_cart);
            mCountTextView.setVisibility(View.VISIBLE);
            // The badge caps at 99+, so a count of 150 shows " 99+ ".
            if (count > 99) {
                mCountTextView.setText(" 99+ ");
            } else {
                mCountTextView.setText(count + "");
            }
            mDistributionCostTextView.setVisibility(View.VISIBLE);
            mDistributionCostTextView.setTextColor(0xffffffff);
            mPickUpBox.setEnabled(true);
            mPickUpBox.setTextColor(0xffffffff);
        }
        double answerredTotal;
        // Type 0 gives items with limitNum 0; type 1 gives items with a purchase limit.
        List<TakeAwayFood> limitPriceList = getLimitTimeFoods(0);
        List<TakeAwayFood> discountPriceList = getLimitTimeFoods(1);
        // The three blocks below each overwrite the message text. Limited items show the limit
        // tip, unlimited-only carts show the no-stacking note when promotions exist, and otherwise
        // the full-deduction progress is shown.
        if (discountPriceList.size() > 0) {
            String limitMessage = getLimitMessage(discountPriceList);
            if (showCallback != null)
                showCallback.initShow(false, !TextUtils.isEmpty(limitMessage), isStoreClose);
            if (!TextUtils.isEmpty(limitMessage)) {
                mMessageTextView.setText(limitMessage);
                mMessageTextView.setVisibility(VISIBLE);
                haveTip = true;
            } else {
                mMessageTextView.setVisibility(GONE);
            }
        }
        if (limitPriceList.size() > 0 && discountPriceList.size() == 0) {
            if (showCallback != null)
                showCallback.initShow(false, promotionTypeList.size() > 0, isStoreClose);
            if (promotionTypeList.size() > 0) {
                mMessageTextView.setText("特价商品不与其它优惠同享");
                mMessageTextView.setVisibility(VISIBLE);
                haveTip = true;
            } else {
                mMessageTextView.setVisibility(GONE);
            }
        }
        // This is the item total; the box fare read below is kept separately in total.
        answerredTotal = TakeAwayShopCartCache.getTotalPriceFromSort(mStoreId);
        if (limitPriceList.size() == 0 && discountPriceList.size() == 0 && count > 0) {
            if (showCallback != null)
                showCallback.initShow(false, promotionTypeList.size() > 0, isStoreClose);
            if (promotionTypeList.size() > 0) {
                mMessageTextView.setText(getFullDeductible(answerredTotal));
                mMessageTextView.setVisibility(VISIBLE);
                haveTip = true;
            } else {
                mMessageTextView.setVisibility(GONE);
            }
        }
        double total = TakeAwayShopCartCache.getBoxFare(mStoreId);
        mGoPayTextView.setText("去结算");
        mLunchBoxCostTextView.setText("¥ " + NumberUtil.getStrWithMaxPoint(total, 2));
        // Hidden when there is no cost text; the pick-up check below may set it again.
        mDistributionCostTextView.setVisibility(TextUtils.isEmpty(getDistributionCost()) || StringUtil.equals(mStoreId, "") ? GONE : VISIBLE);
        mDistributionCostTextView.setText(getDistributionCost());
        mLunchBoxCostLayout.setVisibility(total > 0 ? VISIBLE : GONE);
        mStoreCloseTextView.setVisibility(View.GONE);
        if (configBeanList == null || configBeanList != null && configBeanList.size() == 0) {
            configBeanList = TakeAwayShopConfigCache.getConfig(mStoreId);
        }
        if (configBeanList != null) {
            int serviceStatus = TakeAwayShopConfigCache.getServiceStatus(mStoreId);
            boolean hasPickUp = false;
            // A pick-up config replaces the distribution cost and divider with the pick-up
            // checkbox.
            for (int i = 0; i < configBeanList.size(); i++) {
                if (configBeanList.get(i) != null && configBeanList.get(i).sendtypeid == 1003) {
                    hasPickUp = true;
                    break;
                }
            }
            if (hasPickUp) {
                mPickUpBox.setVisibility(View.VISIBLE);
                mDistributionCostTextView.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
            } else {
                mDistributionCostTextView.setVisibility(View.VISIBLE);
                mLineView.setVisibility(View.VISIBLE);
                mPickUpBox.setVisibility(View.GONE);
            }
            if (configBeanList != null) {
                // A store offering only pick-up gets the box forced on and made invisible, so
                // checkout always sends 1003.
                if (configBeanList.size() == 1 && configBeanList.get(0).getSendtypeid() == 1003) {
                    mPickUpBox.setChecked(true);
                    mPickUpBox.setVisibility(View.INVISIBLE);
                }
            }
            // The first non-pick-up config supplies the minimum order price.
            TakeAwayStoreDistributionConfigBean bean = null;
            for (TakeAwayStoreDistributionConfigBean beanTmp : configBeanList) {
                if (beanTmp != null && beanTmp.sendtypeid != 1003) {
                    bean = beanTmp;
                    break;
                }
            }
            // The shown total adds the item total and the box fare.
            mTotalPriceTextView.setText("¥" + NumberUtil.getStrWithMaxPoint(answerredTotal + total, 2));
            // The first matching case sets the button. For example, with a minimum of 20, items at
            // 12 and a box fare of 2, it is disabled and shows 6 still needed.
            if (serviceStatus == 2) {
                mGoPayTextView.setEnabled(false);
                mGoPayTextView.setText("暂停营业");
                isStoreClose = true;
                mStoreCloseTextView.setVisibility(View.VISIBLE);
            } else if (mPickUpBox.isChecked()) {
                // Pick-up ignores the minimum and only needs a positive item total.
                mGoPayTextView.setEnabled(answerredTotal > 0 ? true : false);
                mGoPayTextView.setText("去结算");
            } else if (bean != null && bean.minOrderPrice <= 0) {
                mGoPayTextView.setEnabled(answerredTotal > 0 ? true : false);
                mGoPayTextView.setText(answerredTotal == 0 ? "满¥ 0.00起送" : "去结算");
            } else if (bean != null && answerredTotal == 0) {
                mGoPayTextView.setEnabled(false);
                mGoPayTextView.setText("满¥" + StringUtil.moneyFormat(bean.minOrderPrice, 2) + "起送");
            } else if (bean != null && answerredTotal + total < bean.minOrderPrice) {
                mGoPayTextView.setEnabled(false);
                mGoPayTextView.setText("还差¥" + StringUtil.moneyFormat(bean.minOrderPrice - answerredTotal - total, 2) + "起送");
            } else {
                mGoPayTextView.setEnabled(true);
                mGoPayTextView.setText("去结算");
            }
        } else {
            mGoPayTextView.setEnabled(false);
        }
        // Final report; isStoreClose is set only in the status-2 branch above, so earlier calls
        // always pass false.
        if (showCallback != null)
            showCallback.initShow(noDistributionHalt, haveTip, isStoreClose);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        refreshView();
    }

    public boolean isMyStore() {
        return false;
    }

    public interface Callback {
        void onCartChange();
    }

    public void setShowCallback(ShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    /**
     * 获取限购菜品
     *
     * @param type 0，正常菜品1，特惠
     */
    private List<TakeAwayFood> getLimitTimeFoods(int type) {
        List<TakeAwayFood> data = new ArrayList<>();
        List<TakeAwayFood> shopCarts = TakeAwayShopCartCache.getShopCarts(mStoreId);
        if (null != shopCarts && shopCarts.size() > 0) {
            for (TakeAwayFood foodTmp : shopCarts) {
                if (!foodTmp.sellOut && !foodTmp.invalid) {
                    if (type == 0 && foodTmp.getLimitNum() == 0) {
                        data.add(foodTmp);
                    }
                    if (type == 1 && foodTmp.getLimitNum() > 0) {
                        data.add(foodTmp);
                    }
                }
            }
        }
        return data;
    }

    private boolean inSendTime() {
        // Missing store info or send configs count as inside the window.
        if (null == storeDetailInfoBean || null == storeDetailInfoBean.getSendConfigList() || storeDetailInfoBean.getSendConfigList().size() == 0) {
            return true;
        }
        // 只判断第一个非自提的配送配置
        for (TakeAwayStoreDistributionConfigBean bean : storeDetailInfoBean.getSendConfigList()) {
            if (bean.sendtypeid == 1003)
                continue;
            // Missing hours or an all-day flag count as inside the window.
            if (StringUtil.isEmpty(bean.getSendHourStart())
                    || StringUtil.isEmpty(bean.getSendHourEnd())
                    || bean.getSendIsAllday() == 1) {
                return true;
            }
            // -1 is the fallback for an unparsable time; any negative part counts as inside the
            // window.
            int ss = TimeUtil.getHour((bean.getSendHourStart()), -1);
            int mm = TimeUtil.getMinuter((bean.getSendHourStart()), -1);
            int eh = TimeUtil.getHour((bean.getSendHourEnd()), -1);
            int em = TimeUtil.getMinuter((bean.getSendHourEnd()), -1);
            if (ss < 0 || mm < 0 || eh < 0 || em < 0) {
                return true;
            }
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            // Times become minutes since midnight; for example, 22:00 is 1320 and 02:00 is 120.
            int start = ss * 60 + mm;
            int end = eh * 60 + em;
            int now = h * 60 + m;
            // When start is after end, the window crosses midnight, so the gap is end to start;
            // 10:00 (600) lies between 120 and 1320 and is outside the window. In the normal case,
            // now at or before the start, or at or after the end, is outside.
            if (start > end) {
                if (now >= end && now <= start) {
                    return false;
                }
            } else if (start < end) {
                if (now <= start || now >= end) {
                    return false;
                }
            }
            // Equal start and end count as inside; only the first non-pick-up config is ever
            // checked.
            return true;
        }
        return true;
    }

    public String getDistributionCost() {
        return distributionCost;
    }

    public void setDistributionCost(String distributionCost) {
        this.distributionCost = distributionCost;
    }

    /**
     * Rebuilds the promotion list on each call, keeping only promotionType 1 entries and sorting
     * them with their own ordering.
     */
    public void setStoreInfo(StoreDetailInfoBean storeInfo) {
        this.storeDetailInfoBean = storeInfo;
        promotionTypeList.clear();
        if (this.storeDetailInfoBean != null) {
            for (StoreDetailInfoBean.PromotionTypeList promotionTypeList1 : storeDetailInfoBean.promotionTypeList) {
                if (promotionTypeList1.promotionType == 1)
                    promotionTypeList.add(promotionTypeList1);
            }
            if (promotionTypeList.size() > 0) {
                Collections.sort(promotionTypeList);
            }
        }
    }

    /**
     * initShow reports whether delivery is halted, whether a tip is shown and whether the store is
     * closed.
     */
    public interface ShowCallback {
        void initShow(boolean noDistributionHalt, boolean haveTip, boolean isStoreClose);
    }
}

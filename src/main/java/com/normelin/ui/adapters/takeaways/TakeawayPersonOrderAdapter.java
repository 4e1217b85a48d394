/*
 * Binds each takeaway order row and keeps its pay countdown label current. Each row shows the
 * store logo, status, name, time, total, a short goods summary and action buttons that depend on
 * the order state. convert adds orders that still have time to pay to the CountdownServer
 * singleton. While this adapter is registered as an observer, each tick calls onCountdownProgress,
 * which finds the bound row showing that order by orderid and posts the label update to the main
 * thread. A completed countdown also posts the host's ICountdownRefresh. Action buttons report
 * clicks through the ITakeAwayCallbck given to setiTakeAwayCallbck, so set it before rows are
 * bound.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.List;
import java.util.Vector;

public class TakeawayPersonOrderAdapter extends QuickAdapter<TakeawayOrderResponse.BodyBean.TakeawayOrderBean>
        implements CountdownServer.CountdownObserver {

    public interface ICountdownRefresh {
        void coutDownRefresh();
    }

    /**
     * Each action button's TakeawayOnClickListener receives this value at bind time, so rows bound
     * before the setter runs keep the value they got then.
     */
    ITakeAwayCallbck iTakeAwayCallbck;
    /**
     * Reused on every tick and refilled with a fresh copy of the bound row helpers, so the tick
     * loop walks a snapshot rather than the adapter's own list.
     */
    Vector<BaseAdapterHelper> mHelperVector;

    /**
     * May be null; completed countdowns then trigger no host refresh.
     */
    ICountdownRefresh iCountdownRefresh;

    public TakeawayPersonOrderAdapter(Context context, AbsListView view, int layoutResId, List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> orderBeans, ICountdownRefresh iCountdownRefresh) {
        super(context, view, layoutResId, orderBeans);
        this.iCountdownRefresh = iCountdownRefresh;
    }

    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    /**
     * Rows are recycled, so every view touched here is reset on each call rather than only when it
     * is first set.
     */
    @Override
    protected void convert(final BaseAdapterHelper helper, final TakeawayOrderResponse.BodyBean.TakeawayOrderBean item, final int position) {

        helper.getView(R.id.iv_store_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    if (!StringUtil.isEmpty(item.storeid)) {
                        ActivityJumpManager.toTakeawayShopDetails(context, item.storeid);
                    }
                }
            }
        });
        // Tapping anywhere else on the row opens the order details; unlike the logo listener, this
        // one does not check item or its ids first.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toTakeawayOrderDetails(getContext(), item.orderid, 1, item.storename);
            }
        });
        helper.setImageUrl(R.id.iv_store_logo, item.logo, R.drawable.default_shop_logo_over);
        helper.setText(R.id.tv_tradingState, item.status);
        helper.setText(R.id.tv_storeName, item.storename);
        helper.setText(R.id.tv_time, TimeUtil.getDateAndSecondFromMillisecond(Long.valueOf(item.catchtime)));
        helper.setText(R.id.tvTotalPrice, "¥ " + item.orderTotal);
        // 动态加载商品名字
        StringBuilder goodsName = new StringBuilder();
        // Shows at most two goods names joined by "+", then a count when there are more: goods A,
        // B, C give "A+B等3件商品", and a single A gives "A". item.goods must not be null.
        int goodsSize = item.goods.size();
        int count = 0;
        if (goodsSize >= 2) {
            count = 2;
        } else {
            count = goodsSize;
        }
        for (int i = 0; i < count; i++) {
            TakeawyGoodsBean goods = item.goods.get(i);
            // The last name shown gets no trailing "+".
            if (i == count - 1) {
                goodsName.append(goods.gname);
            } else {
                goodsName.append(goods.gname + "+");
            }
        }
        if (goodsSize > 2) {
            goodsName.append("等");
            goodsName.append(goodsSize);
            goodsName.append("件商品");
        }

        helper.setText(R.id.tvGoodsName, goodsName.toString());

        // 动态加载功能操作按钮
        LinearLayout layoutOrderState = (LinearLayout) helper.getView(R.id.layoutOrderState);

        // Cleared first because a recycled row still holds the previous order's buttons.
        layoutOrderState.removeAllViews();
        // Which buttons come back depends on order state, after-sale state, review flag and
        // remaining pay time; if none come back, the bar and the divider below it are hidden.
        List<View> views = OrderViewUtil.getTakeAway2PersonOrderViews(getContext(), item.osid, item.smid, item.takeout_sorder_no, item.takeout_afterState, item.is_review, false, item.getTimeLeftToPay(),
                item.deliveryTime);
        if (views != null && views.size() > 0) {
            for (View view : views) {
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.rightMargin = AppTools.dip2px(context, 8);
                layoutOrderState.addView(view, mLayoutParams);

                // Each button reports this row's position to the callback captured now.
                view.setOnClickListener(new TakeawayOnClickListener(position, iTakeAwayCallbck));
            }
            layoutOrderState.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.bottomDivider, true);
        } else {
            layoutOrderState.setVisibility(View.GONE);
            helper.setVisible(R.id.bottomDivider, false);
        }
        /**
         * 增加支付的倒计时
         */
        long time = item.getTimeLeftToPay();
        TextView toPayTextView = (TextView) helper.getViewNoCache(R.id.takeawayTopay);
        // The pay label shows only for status 22 with at least 1000 left; the item is then handed
        // to the countdown server, whose ticks reach onCountdownProgress while this adapter is
        // registered.
        if (item.osid == 22 && time >= 1000) {
            if (toPayTextView != null) {
                toPayTextView.setVisibility(View.VISIBLE);
                toPayTextView.setText("去支付(还剩 " + TimeUtil.TimeSec2Day(time) + " )");
            }
            CountdownServer.getDownInstance().addCountdowner(item);
        } else {
            if (toPayTextView != null) {
                toPayTextView.setVisibility(View.GONE);
            }
        }
        /**
         * 增加催单的倒计时
         */
        item.getReminderTime();
        // The reminder button is disabled on every bind; ticks that have isReminder set disable it
        // again on the matching row.
        View reminderView = helper.getViewNoCache(R.id.takeawayReminder);
        if (reminderView != null) {
            OrderViewUtil.chuidanEnableChange(reminderView, false);
        }

    }


    /**
     * Called for one countdown item per tick. On completion the host refresh callback is posted first.
     * Rows are then matched by orderid against each helper's associated order. View changes are
     * posted to the main thread handler, and if the application or its handler is missing, the row
     * is not updated this tick.
     */
    @Override
    public void onCountdownProgress(final CountdownServer.CountdownBean item, boolean isComplete) {
        if (isComplete) {
            if (iCountdownRefresh != null && RoyalApplication.getInstance() != null && RoyalApplication.getInstance().getMainThreadHandler() != null) {
                RoyalApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        iCountdownRefresh.coutDownRefresh();
                    }
                });
            }
        }
        // The vector is cleared and refilled on each tick, so only helpers bound at that moment
        // are visited.
        List<BaseAdapterHelper> helpers = getHolderHelpers();
        if (mHelperVector == null) {
            mHelperVector = new Vector<>();
        }
        mHelperVector.clear();
        mHelperVector.addAll(helpers);
        for (final BaseAdapterHelper helper : mHelperVector) {
            if (helper.getAssociatedObject() instanceof TakeawayOrderResponse.BodyBean.TakeawayOrderBean) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean tmp = (TakeawayOrderResponse.BodyBean.TakeawayOrderBean) helper.getAssociatedObject();
                // Rows are matched by orderid, so a tick updates every bound row showing that
                // order and none if the order is no longer bound to any row.
                if (tmp != null && item != null && tmp.orderid.equals(item.orderid)) {

                    if (RoyalApplication.getInstance()!= null && RoyalApplication.getInstance().getMainThreadHandler() != null)
                    RoyalApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (item.isReminder) {
                                View reminderView = helper.getViewNoCache(R.id.takeawayReminder);
                                tmp.getReminderTime();
                                if (reminderView != null) {
                                    OrderViewUtil.chuidanEnableChange(reminderView, false);
                                }
                            } else {
                                TextView toPayTextView = (TextView) helper.getViewNoCache(R.id.takeawayTopay);
                                long time = tmp.getTimeLeftToPay();
                                if (toPayTextView != null) {
                                    // At or below 1000 the label is hidden, though its text is
                                    // still refreshed; convert shows it from 1000 up, so exactly
                                    // 1000 shows at bind and is hidden on the next tick.
                                    if (time <= 1000) {
                                        toPayTextView.setVisibility(View.GONE);
                                    }
                                    toPayTextView.setText("去支付(还剩 " + TimeUtil.TimeSec2Day(time) + " )");
                                }
                            }

                        }
                    });
                }

            }
        }

    }


    /**
     * Ticks reach onCountdownProgress only between this call and unregisterCountdownServer; both
     * calls go to the same singleton server instance.
     */
    public void registerCountdownServer() {
        CountdownServer.getDownInstance().registerObserver(this);
    }

    public void unregisterCountdownServer() {
        CountdownServer.getDownInstance().unregisterObserver(this);
    }

}

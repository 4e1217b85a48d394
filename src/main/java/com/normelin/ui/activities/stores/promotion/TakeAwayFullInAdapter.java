/*
 * Binds a list of promotion records into rows showing status, name, rule, dates, participant count
 * and a live countdown, and routes row button presses to a Callback set by the host. getView
 * reuses row views through a ViewHolder, starts one MyCountDownTimer per bound row, and keeps it
 * both on the countdown TextView's tag and in the timers list. When a countdown ends with a
 * callback set, the timer removes its promotion from the shared data list, redraws the list and
 * asks the callback to refresh. clearAllTimer lets the host cancel every timer still held.
 * activeType is fixed at construction and picks the type label, the date format and the left icon.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.promotion.PromotionFullResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖满减Adapter
 */
public class TakeAwayFullInAdapter extends BaseAdapter {


    /**
     * Held by reference: the constructor and setNewData store the caller's list, and addData and
     * MyCountDownTimer.onFinish change it in place.
     */
    private List<PromotionFullResponse.PromotionsBean> data;

    /**
     * Timers started by getView, kept so clearAllTimer can cancel them together.
     */
    private List<CountDownTimer> timers;

    /**
     * Only the most recently built confirmation dialog; its button listeners read this field, so
     * they dismiss that dialog.
     */
    private Dialog deleteDialog;

    /**
     * May stay null; every use checks it first, so until setCallback is called, presses and
     * finished countdowns only change the UI.
     */
    Callback callback;

    private int activeType = 0;//0 满抵满送；其他 限时抢购

    public TakeAwayFullInAdapter(List<PromotionFullResponse.PromotionsBean> promotions,
                                 int activeType) {
        this.activeType = activeType;
        this.data = promotions;
        timers = new ArrayList<>();
    }

    /**
     * Maps status codes to labels: "1" gives not started, "2" gives in progress, and anything
     * else, including null, falls through to ended.
     */
    private String getStatus(String status) {
        String res = "已结束";
        if ("1".equals(status)) {
            res = "未开始";
        } else if ("2".equals(status)) {
            res = "进行中";
        }
        return res;
    }

    /**
     * The label depends only on activeType: 0 gives the full-reduction label, and any other value
     * gives the flash-sale label.
     */
    private String getPromotionType(String type) {
        String res = "";
        if (activeType == 0) {
            res = "满抵满送活动";
        } else {
            res = "限时抢购活动";
        }
        return res;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when earlier items are removed.
        return position;
    }

    /**
     * Caches the row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView tvActivityStatus;
        TextView tvActivityName;
        TextView tvPromotionType;
        TextView tvAllTime;
        TextView tvLastTime;
        TextView tvJoinNum;
        TextView funcOne;
        TextView funcTwo;
        TextView funcThree;
        TextView tvRule;
        TextView tvLastTimeTag;
        TextView tvEntrust;
        ImageView ivLeft;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_in_full_to_send, null);
            holder = new ViewHolder();
            holder.tvActivityStatus = (TextView) convertView.findViewById(R.id.tvActivityStatus);
            holder.tvActivityName = (TextView) convertView.findViewById(R.id.tvActivityName);
            holder.tvPromotionType = (TextView) convertView.findViewById(R.id.tvPromotionType);
            holder.tvAllTime = (TextView) convertView.findViewById(R.id.tvAllTime);
            holder.tvLastTime = (TextView) convertView.findViewById(R.id.tvLastTime);
            holder.tvJoinNum = (TextView) convertView.findViewById(R.id.tvJoinNum);
            holder.funcOne = (TextView) convertView.findViewById(R.id.funcOne);
            holder.funcTwo = (TextView) convertView.findViewById(R.id.funcTwo);
            holder.funcThree = (TextView) convertView.findViewById(R.id.funcThree);
            holder.tvRule = (TextView) convertView.findViewById(R.id.tvRule);
            holder.tvLastTimeTag = (TextView) convertView.findViewById(R.id.tvLastTimeTag);
            holder.tvEntrust = (TextView) convertView.findViewById(R.id.tvEntrust);
            holder.ivLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PromotionFullResponse.PromotionsBean promotion = data.get(position);

        holder.tvJoinNum.setText(promotion.getJoinNum() + "人");
        holder.tvActivityStatus.setText(getStatus(promotion.getStatus()));
        holder.tvActivityName.setText(promotion.getPromotionName());
        holder.tvPromotionType.setText("类型：" + getPromotionType(promotion.getPromotionType()));
        holder.tvRule.setText("规则：" + promotion.getRule());
        final String status = promotion.getStatus();
        // Dates use day precision; for any activeType other than 0, the next step rebuilds the
        // range with hours and minutes.
        String date = AppTools.transferLongToDate("yyyy-MM-dd", promotion.getPromotionStartTime()) + "~" + AppTools.transferLongToDate("yyyy-MM-dd", promotion.getPromotionEndTime());
        if (activeType != 0) {
            date = AppTools.transferLongToDate("yyyy-MM-dd HH:mm", promotion.getPromotionStartTime()) + "~" + AppTools.transferLongToDate("yyyy-MM-dd HH:mm", promotion.getPromotionEndTime());
        }
        holder.tvAllTime.setText("日期：" + date);
        // Shows the full duration, end minus start, until the countdown's ticks overwrite it.
        holder.tvLastTime.setText(AppTools.formatTime(promotion.getPromotionEndTime() - promotion.getPromotionStartTime()));
        holder.tvEntrust.setVisibility(promotion.isDelegateSetting() ? View.VISIBLE : View.GONE);
        final MyCountDownTimer timer;
        // Not-started promotions count down to their start, and every other status counts down to
        // the end. For example, a start 90000 ms away gives a time of 90000, ticking once per
        // second. A zero or negative value makes CountDownTimer finish right away, which runs
        // onFinish.
        long time = 0;
        if ("1".equals(status)) {//未开始
            time = promotion.getPromotionStartTime() - System.currentTimeMillis();
        } else {
            time = promotion.getPromotionEndTime() - System.currentTimeMillis();
        }
        // The countdown TextView's tag holds the timer last started for this recycled row. When
        // one is there, it is cancelled and dropped from timers before a new one replaces it, so a
        // reused row keeps a single running countdown.
        if (holder.tvLastTime.getTag() == null && !(holder.tvLastTime.getTag() instanceof MyCountDownTimer)) {
            timer = new MyCountDownTimer(status, holder.tvLastTime, time, 1000, promotion);
            timer.start();
            holder.tvLastTime.setTag(timer);
        } else {
            ((MyCountDownTimer) holder.tvLastTime.getTag()).cancel();
            timers.remove(holder.tvLastTime.getTag());
            timer = new MyCountDownTimer(status, holder.tvLastTime, time, 1000, promotion);
            timer.start();
            holder.tvLastTime.setTag(timer);
        }

        // Every started timer is kept so clearAllTimer can cancel them together. Timers cancelled
        // on recycling are removed from the list.
        if (!timers.contains(timer)) {
            timers.add(timer);
        }
        holder.tvLastTimeTag.setText("剩余时间");
        // Status "1" relabels the countdown as the time until the start, "2" turns the third
        // button into early stop, and "3" hides the countdown pair while keeping delete.
        if ("1".equals(status)) {
            holder.funcOne.setVisibility(View.VISIBLE);
            holder.funcTwo.setVisibility(View.VISIBLE);
            holder.tvLastTimeTag.setVisibility(View.VISIBLE);
            holder.tvLastTime.setVisibility(View.VISIBLE);
            holder.funcThree.setEnabled(true);
            holder.funcThree.setText("删除");
            holder.tvLastTimeTag.setText("距离开始");
        } else if ("2".equals(status)) {
            holder.funcOne.setVisibility(View.VISIBLE);
            holder.funcTwo.setVisibility(View.VISIBLE);
            holder.tvLastTimeTag.setVisibility(View.VISIBLE);
            holder.tvLastTime.setVisibility(View.VISIBLE);
            holder.funcThree.setText("提前停止");
            holder.funcThree.setEnabled(true);
        } else if ("3".equals(status)) {
            holder.tvLastTimeTag.setVisibility(View.INVISIBLE);
            holder.tvLastTime.setVisibility(View.INVISIBLE);
            holder.funcOne.setVisibility(View.VISIBLE);
            holder.funcTwo.setVisibility(View.VISIBLE);
            holder.funcThree.setEnabled(true);
            holder.funcThree.setText("删除");
        }

        //点击查看
        holder.funcOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.check(promotion.getPromotionId());
                }
            }
        });

        //复制
        holder.funcTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.copy(promotion);
                }
            }
        });

        //进行中提前停止，其他删除
        holder.funcThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time, by the position captured when the row was
                // bound. In-progress rows are stopped directly; other statuses ask for
                // confirmation first.
                final PromotionFullResponse.PromotionsBean delPromotion = data.get(position);
                if ("2".equals(status)) {
                    if (delPromotion!=null && callback != null) {
                        callback.stop(delPromotion.getPromotionId(), position, status);
                    }
                } else {
                    View main = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_tv, null);
                    ((TextView) main.findViewById(R.id.tv_tishi)).setText("您确定要删除吗？");
                    // One listener dismisses the dialog and calls delete, and the other only
                    // dismisses; both reach the dialog through the deleteDialog field.
                    deleteDialog = DialogUtil.createOkCancleNoTitleDialog(main, parent.getContext(), true,
                            "取消", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                    if (delPromotion!=null && callback != null) {
                                        callback.delete(delPromotion.getPromotionId(), position, status);
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                }
                            });
                    deleteDialog.show();
                }
            }
        });

        // The icon follows activeType in the same way as the type label and the date format.
        holder.ivLeft.setImageResource(activeType == 0 ? R.drawable.icon_full_delivery_small : R.drawable.icon_snapped_up_small);
        return convertView;
    }

    /**
     * Implemented by the host. stop and delete receive the row position and the status seen at
     * bind time, and overToRefresh is called when a countdown ends.
     */
    public interface Callback {
        /**
         * 提前终止
         */
        void stop(String promotionId, int position, String status);

        /**
         * 点击查看
         */
        void check(String promotionId);

        /**
         * 删除
         */
        void delete(String promotionId, int position, String status);

        /**
         * 复制
         */
        void copy(PromotionFullResponse.PromotionsBean promotion);

        void overToRefresh(String status);//倒计时结束刷新

    }

    /**
     * Countdown bound to one TextView and one promotion; status is the value at bind time and is
     * not re-read while ticking.
     */
    class MyCountDownTimer extends CountDownTimer {

        private TextView tv;
        private String status;
        private PromotionFullResponse.PromotionsBean promotion;


        public MyCountDownTimer(String status, TextView tv, long millisInFuture, long countDownInterval, PromotionFullResponse.PromotionsBean p) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.status = status;
            promotion = p;
        }

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining milliseconds with AppTools.formatTime, the same formatter used
            // for the initial duration.
            tv.setText(AppTools.formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // For any status other than "3", and with a callback set, the finished promotion is
            // removed from data, the list is redrawn and the host is told which status ran out.
            // Without a callback the row stays, and only its text changes to about to start, about
            // to end or ended.
            cancel();
            if (callback != null && !"3".equals(status)) {
                data.remove(promotion);
                notifyDataSetChanged();
                callback.overToRefresh(status);
            }
            if ("1".equals(status)) {
                tv.setText("即将开始");
            } else if ("2".equals(status)) {
                tv.setText("即将结束");
            } else {
                tv.setText("已结束");
            }
        }
    }

    /**
     * 替换数据,刷新一次
     */
    public void setNewData(List<PromotionFullResponse.PromotionsBean> promotions) {
        // Replaces the list reference, so later addData calls append to this new list.
        data = promotions;
        notifyDataSetChanged();
    }

    public void addData(List<PromotionFullResponse.PromotionsBean> promotions) {
        // Appends in place to the current list, which is the same list object the caller passed
        // in.
        data.addAll(promotions);
        notifyDataSetChanged();
    }

    //清除所有定时器
    public void clearAllTimer() {
        // Cancelled timers stop ticking and do not reach onFinish, so no rows are removed by
        // countdowns after this call.
        if (timers != null) {
            for (CountDownTimer timer : timers) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /**
     * Returns the list the adapter reads, not a copy.
     */
    public List<PromotionFullResponse.PromotionsBean> getData() {
        return data;
    }
}

package com.normelin.ui.fragments.takeaways.opentakeaway;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionFareView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionRangeOptionsView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSendMinOrderPriceView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSendTimeView;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.utils.StringUtil;

/**
 * 开通外卖第四步：商家配送（1002）与同城配送（1001）共用的设置——配送时间、起送价、配送费用和配送范围。
 * 同城配送另外需要填写给骑手的费用。
 */
public class OpenTakeawayFourSelfFragment extends Fragment implements TakeAwayDistributionRangeOptionsView.OnDistributionRangeChangeListener {

    private TakeAwayDistributionSendTimeView mSendTimeView;
    private TakeAwayDistributionSendMinOrderPriceView mMinOrderPriceView;
    private TakeAwayDistributionFareView mFareView;
    private TakeAwayDistributionRangeOptionsView mRangeOptionsView;
    /** 配送范围（米），0 表示尚未选择 */
    private int mDistributionRange = 0;
    private boolean mCitySend = false;
    private TakeAwayStoreDistributionConfigBean mPendingData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_takeaway_four_self, container, false);
        mSendTimeView = (TakeAwayDistributionSendTimeView) view.findViewById(R.id.distribution_send_time);
        mMinOrderPriceView = (TakeAwayDistributionSendMinOrderPriceView) view.findViewById(R.id.distribution_send_order_price);
        mFareView = (TakeAwayDistributionFareView) view.findViewById(R.id.distribution_fare);
        mRangeOptionsView = (TakeAwayDistributionRangeOptionsView) view.findViewById(R.id.take_away_distribution_range);
        mRangeOptionsView.setDistributionRangeChangeListener(this);
        mFareView.setDistributionChoice(mCitySend ? 1001 : 1002);
        if (mPendingData != null) {
            applyData(mPendingData);
            mPendingData = null;
        }
        return view;
    }

    @Override
    public void onDistributionRange(int distributionMeters) {
        mDistributionRange = distributionMeters;
    }

    /**
     * true：同城配送，显示给骑手的费用；false：商家配送。
     */
    public void showCitySendExtra(boolean show) {
        mCitySend = show;
        if (mFareView != null) {
            mFareView.setDistributionChoice(show ? 1001 : 1002);
        }
    }

    /**
     * 回显已保存的配送设置。
     */
    public void setData(TakeAwayStoreDistributionConfigBean bean) {
        if (bean == null) {
            return;
        }
        if (mFareView == null) {
            mPendingData = bean;
            return;
        }
        applyData(bean);
    }

    private void applyData(TakeAwayStoreDistributionConfigBean bean) {
        mSendTimeView.setDistributionSendTime(bean.sendIsAllday == 1, bean.sendHourStart, bean.sendHourEnd);
        mMinOrderPriceView.setSendMinOrderPrice(StringUtil.moneyFormat(bean.minOrderPrice, 0));
        mFareView.setDistributionFee(StringUtil.moneyFormat(bean.sendFare, 2), StringUtil.moneyFormat(bean.sendPayToRider, 2));
        mDistributionRange = bean.sendRange;
        mRangeOptionsView.setCurrentRange(bean.sendRange);
    }

    /**
     * 校验并把填写的内容写入 bean。isSelf 为 true 时是商家配送，false 时是同城配送（需要骑手费用）。
     * 缺少内容时提示并返回 false。
     */
    public boolean checkParams(TakeAwayStoreDistributionConfigBean bean, boolean isSelf) {
        if (mFareView == null) {
            return false;
        }
        mFareView.setDistributionChoice(isSelf ? 1002 : 1001);
        String[] startEndTime = mSendTimeView.getSendStartEndTime();
        if (startEndTime == null) {
            return false;
        }
        String minOrderPrice = mMinOrderPriceView.getSendMinOrderPrice();
        if (StringUtil.isEmpty(minOrderPrice)) {
            return false;
        }
        String sendFare = mFareView.getDistributionSendFare();
        if (StringUtil.isEmpty(sendFare)) {
            return false;
        }
        String riderFare = null;
        if (!isSelf) {
            riderFare = mFareView.getDistributionCourierFare();
            if (StringUtil.isEmpty(riderFare)) {
                return false;
            }
        }
        if (mDistributionRange == 0) {
            ToastUtil.show("请设置配送范围");
            return false;
        }
        try {
            bean.minOrderPrice = Double.parseDouble(minOrderPrice);
            bean.sendFare = Double.parseDouble(sendFare);
            if (riderFare != null) {
                bean.sendPayToRider = Double.parseDouble(riderFare);
            }
        } catch (NumberFormatException e) {
            ToastUtil.show("请填写正确的金额");
            return false;
        }
        bean.sendHourStart = startEndTime[0];
        bean.sendHourEnd = startEndTime[1];
        bean.sendIsAllday = mSendTimeView.getSendTimeType();
        bean.sendRange = mDistributionRange;
        return true;
    }
}

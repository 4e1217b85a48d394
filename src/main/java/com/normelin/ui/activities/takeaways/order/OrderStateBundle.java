/*
 * Holds a takeaway order's state as public fields in a Serializable object, so it can be passed
 * whole as a Serializable extra. Two values are derived from the stored fields: the time left
 * until delivery and whether the order is a self-pickup.
 */
package com.normelin.ui.activities.takeaways.order;

import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;

import java.io.Serializable;
import java.util.List;

public class OrderStateBundle implements Serializable {
    public List<String> contactList;
    public List<CustomListBean> customList;
    public long deliveryTime;
    public int isReview;
    public String logo;
    public String mStoreId;
    public String mTakeoutSaleOrderNo;
    public TakeawayNoticeInfoBean noticeInfo;
    public String reminderInfo;
    public int reminder_state;
    public String storeName;
    public String storeUserid;
    public String userNickName;
    public String userPhone;
    public String userid;
    public int ticketState;

    /**
     * 订单状态，默认是1
     */
    public int mOrderStatus = 1,
    mTakeoutAfterState;

    /**
     * 发货方式 2是自提
     */
    public int sendwayType;

    public int mSmid;


    /**
     * 获取提醒时间差,通过当前的系统时间和外卖送达的时间做差
     */
    public long getReminderTime() {
        long now = System.currentTimeMillis();
        // The result is negative once delivery time has passed. For example, deliveryTime
        // 1,000,000 with now at 400,000 gives 600,000.
        return deliveryTime - now;
    }

    public boolean isSelfGetOrder() {
        // Only sendwayType 2 counts as self-pickup. The default of 0 gives false.
        return sendwayType == 2;
    }
}

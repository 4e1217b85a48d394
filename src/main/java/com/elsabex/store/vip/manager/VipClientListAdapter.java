/*
 * Fills each member row with a checkbox, trade amount and count, name, avatar, age, sex and
 * distance from the device's last known location. A row tap either opens a detail page or, while
 * the item is in check mode, toggles its selection. The callback is told to recount after each
 * toggle and after every data change, so the host can keep its selected count current.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.vipmanager.MemberListBean;

import java.util.List;

public class VipClientListAdapter extends QuickAdapter<MemberListBean.Member> {

    /**
     * May be null; every call through it is guarded.
     */
    private IselectCallBack callBack;

    /**
     * 0 sends taps to the member detail page; any other value sends them to the potential-member
     * detail page.
     */
    private int vipType = 0;

    public VipClientListAdapter(Context context, int layoutResId, List<MemberListBean.Member> data, int vipType, IselectCallBack callBack) {
        super(context, layoutResId, data);
        this.callBack = callBack;
        this.vipType = vipType;
    }


    @Override
    protected void convert(BaseAdapterHelper helper, MemberListBean.Member item, int position) {


        // showCheck decides whether the checkbox appears and whether a row tap selects instead of
        // opening details.
        helper.setVisible(R.id.iv_seleted, item.showCheck);
        helper.setImageResource(R.id.iv_seleted, item.isSelect ? R.drawable.checked : R.drawable.unchecked);

        // The values sit inside font tags so they get their own color. For example, amount "12.5"
        // with dealtimes 3 gives "交易额: ¥ <font…>12.5</font>  /  交易次数: <font…>3</font>", and a
        // blank amount shows 0.
        String dealMsg = "交易额: ¥ <font color='#333333'>";
        if (StringUtil.isBlank(item.amount)) {
            dealMsg = dealMsg + "0";
        } else {
            dealMsg = dealMsg + item.amount;
        }

        dealMsg += "</font>  /  ";
        dealMsg += "交易次数: <font color='#333333'>" + item.dealtimes + "</font>";

        String age = item.age + "岁";


        helper.setText(R.id.dealTimes, dealMsg);

        helper.setText(R.id.tv_userName, item.remark_name);
        helper.setImageUrl(R.id.iv_icon, item.photo, R.drawable.userhear_m);


        // An age of 0 or below hides the view, although its text is still set.
        helper.setVisible(R.id.age, item.age > 0);
        helper.setText(R.id.age, age);

        // Only sex 0 shows as male; every other value shows as female.
        if (item.sex == 0) {
            helper.setText(R.id.sex, "男");
            helper.setImageResource(R.id.sexIcon, R.drawable.sexmale);
        } else {
            helper.setImageResource(R.id.sexIcon, R.drawable.sexfemale);
            helper.setText(R.id.sex, "女");
        }
        // The device position comes from the application's latest location bean, which the check
        // below reads again.
        LatLng mLatLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
        String latitude = item.latitude;
        String longitude = item.longitude;

        double mLatude = 0;
        double mLongtude = 0;

        // If either coordinate fails to parse, both are reset to 0.
        try {
            if (!StringUtil.isBlank(latitude)) {
                mLatude = Double.parseDouble(latitude);
            }
            if (!StringUtil.isBlank(longitude)) {
                mLongtude = Double.parseDouble(longitude);
            }
        } catch (Exception e) {
            // 坐标无法解析时按未知位置处理
            mLatude = 0;
            mLongtude = 0;
        }

        // When the member's coordinates are one of these equal pairs, or the device latitude or
        // longitude is 0, no distance is computed and the row shows the under-100m text.
        if ((mLatude == 0 && mLongtude == 0) || (mLatude == -360 && mLongtude == -360) || (mLatude == 1 && mLongtude == 1) || (mLatude == -1 && mLongtude == -1)
                || ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0 || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0) {
            helper.setVisible(R.id.distance, true);
            helper.setText(R.id.distance, "小于100m");
        } else {
            // AMapUtils.calculateLineDistance returns a straight-line distance in metres.
            float distance = AMapUtils.calculateLineDistance(new LatLng(mLatude, mLongtude), mLatLng);
            String distanceStr = "小于100m";
            // For example, 2500 m goes through doubleFormatMoney2 as 2500/1000 = 2.5 and gets
            // "km", 350 m gets "m", and 80 m shows the under-100m text. Exactly 1000 m falls to
            // the metres branch.
            if (distance > 1000f) {
                distanceStr = AppTools.doubleFormatMoney2(distance / 1000) + "km";
            } else if (distance < 100f) {
                distanceStr = "小于100m";
            } else {
                distanceStr = AppTools.doubleFormatMoney2(distance) + "m";
            }
            helper.setText(R.id.distance, distanceStr);
            helper.setVisible(R.id.distance, true);
        }


        helper.setOnClickListener(R.id.vipItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps this binding's item and helper, so a toggle changes that same
                // item object.
                if (!item.showCheck) {
                    if (vipType == 0) {
                        ActivityJumpManager.toVipUserDetail(context, vipType, AppTools.getStoreid(), item.userid + "");
                    } else {
                        ActivityJumpManager.toPotentialVipUserDetail(context, AppTools.getStoreid(), item.userid + "");
                    }
                } else {
                    item.isSelect = !item.isSelect;
                    // Only this row's icon is redrawn, without notifying the whole list.
                    helper.setImageResource(R.id.iv_seleted, item.isSelect ? R.drawable.checked : R.drawable.unchecked);
                    if (callBack != null) {
                        callBack.selectNum();
                    }
                }
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // The recount runs after the base notification, so it sees the refreshed data.
        super.notifyDataSetChanged();

        if (callBack != null) {
            callBack.selectNum();
        }
    }
}

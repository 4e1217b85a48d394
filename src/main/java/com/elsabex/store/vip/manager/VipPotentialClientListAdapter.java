/*
 * Binds each potential-member row: a selection check, trade amount and invite count, name, avatar,
 * age, sex, and the distance from the app's last known location. Tapping a row either opens the
 * member's detail page or, when the item is in check mode, toggles its selection in place. Both a
 * toggle and every notifyDataSetChanged call the optional IVipselectCallBack, so the host can
 * recount the selected members.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.vipmanager.PotentialMemberListBean;

import java.util.List;

public class VipPotentialClientListAdapter extends QuickAdapter<PotentialMemberListBean.Member> {
    private int vipType = 0;
    /**
     * Optional; when null, selection changes and list refreshes notify nobody.
     */
    private IVipselectCallBack callBack;

    public VipPotentialClientListAdapter(Context context, int layoutResId, List<PotentialMemberListBean.Member> data, int vipType, IVipselectCallBack iVipselectCallBack) {
        super(context, layoutResId, data);
        this.callBack = iVipselectCallBack;
        this.vipType = vipType;
    }


    @Override
    protected void convert(final BaseAdapterHelper helper, final PotentialMemberListBean.Member item, int position) {

        // The check icon is shown only for items whose showCheck flag is set, which is also what
        // switches the row click into toggle mode.
        helper.setVisible(R.id.iv_seleted, item.showCheck);
        helper.setImageResource(R.id.iv_seleted, item.isSelect ? R.drawable.checked : R.drawable.unchecked);

        String dealText = "交易额: ¥ <font color='#333333'>" + item.tradeTotalAmount
                + "</font>  /  邀请次数: <font color='#333333'>" + item.inviteTimes + "</font>";
        helper.setText(R.id.dealTimes, dealText);

        helper.setText(R.id.tv_userName, item.showname);
        helper.setImageUrl(R.id.iv_icon, item.photo, R.drawable.userhear_m);
        // The age view is hidden for 0 or negative ages, but its text is still set.
        helper.setVisible(R.id.age, item.age > 0);
        helper.setText(R.id.age, item.age + "岁");
        // sex 0 gets the male icon and label, and any other value gets the female ones.
        if (item.sex == 0) {
            helper.setText(R.id.sex, "男");
            helper.setImageResource(R.id.sexIcon, R.drawable.sexmale);
        } else {
            helper.setImageResource(R.id.sexIcon, R.drawable.sexfemale);
            helper.setText(R.id.sex, "女");
        }

        LatLng centerLocationInfoLatLatLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
        String jingdu = item.latitude;
        String weidu = item.longitude;

        double jingduD = 0;
        double weiduD = 0;

        // Each coordinate is parsed on its own. If either one fails, both are reset to 0.
        try {

            if (!StringUtil.isBlank(jingdu)) {
                jingduD = Double.parseDouble(jingdu);
            }
            if (!StringUtil.isBlank(weidu)) {
                weiduD = Double.parseDouble(weidu);
            }
        } catch (Exception e) {
            // unparseable coordinates are treated as 0
            jingduD = 0;
            weiduD = 0;
        }
        // Placeholder pairs (both 0, -360, 1 or -1), or an app location with a zero latitude or
        // longitude, skip the calculation and show the under-100m text.
        if ((jingduD == 0 && weiduD == 0)
                || (jingduD == -360 && weiduD == -360)
                || (jingduD == 1 && weiduD == 1)
                || (jingduD == -1 && weiduD == -1)
                || ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0
                || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0) {
            helper.setVisible(R.id.distance, true);
            helper.setText(R.id.distance, "小于100m");
        } else {
            float distance;
            LatLng enterpriseOrUserLocationLatLng = new LatLng(jingduD, weiduD);
            // calculateLineDistance returns metres. 2345 m is divided to 2.345 and shown with
            // "km", 150 m is shown with "m", and 50 m falls to the under-100m text; exactly 1000 m
            // stays in metres.
            distance = AMapUtils.calculateLineDistance(enterpriseOrUserLocationLatLng, centerLocationInfoLatLatLng);
            String distanceStr = "小于100m";
            if (distance > 1000) {
                float disTanceN = distance / 1000f;
                distanceStr = AppTools.doubleFormatMoney2(disTanceN) + "km";
            } else if (distance < 100) {
                distanceStr = "小于100m";
            } else {
                distanceStr = AppTools.doubleFormatMoney2(distance) + "m";
            }
            helper.setText(R.id.distance, distanceStr);
            helper.setVisible(R.id.distance, true);
        }


        helper.setOnClickListener(R.id.vipItem, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!item.showCheck) {
                    // The user id is turned into a string with + "" before it is passed to the
                    // detail page.
                    ActivityJumpManager.toPotentialVipUserDetail(context,AppTools.getStoreid(), item.userid + "");
                } else {
                    // The item's own flag is flipped and only this row's icon is redrawn, without
                    // a full list refresh.
                    item.isSelect = !item.isSelect;
                    helper.setImageResource(R.id.iv_seleted, item.isSelect ? R.drawable.checked : R.drawable.unchecked);
                    if (callBack != null)
                        callBack.selectNum();
                }
            }
        });
    }

    public interface IVipselectCallBack {

        void selectNum();
    }

    @Override
    public void notifyDataSetChanged() {
        // Calling selectNum after every refresh keeps the host's selected count in step when items
        // are added, removed or reset.
        super.notifyDataSetChanged();

        if (callBack != null)
            callBack.selectNum();
    }

}

/*
 * Binds a verification record row with its code, a formatted verification time and the operator
 * name, reading them from a DeliverCodeBean.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.verification.DeliverCodeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

//验证记录
public class TakeawayVerificationRecordAdapter extends CommonAdapter<DeliverCodeBean> {
    public TakeawayVerificationRecordAdapter(Context context, int layoutId, List<DeliverCodeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DeliverCodeBean bean, int position) {
        holder.setText(R.id.tv_code,bean.getCode());
        // An empty validateTime clears the time text. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        if (!AppTools.isEmpty(bean.getValidateTime())) {
            // The parsed number is passed to DateTimeUtils.formatDateTime with a 24-hour
            // "yyyy-MM-dd HH:mm:ss" pattern.
            long time = Long.parseLong(bean.getValidateTime());
            holder.setText(R.id.tv_time, DateTimeUtils.formatDateTime(time,"yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.setText(R.id.tv_time, "");
        }
        holder.setText(R.id.tv_verificationer,bean.getOperateUser());
    }
}

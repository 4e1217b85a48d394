/*
 * Shows who received red packets in an activity, one row per record: avatar, name, receive time
 * and amount. Rows are recycled through a ViewHolder kept in the view tag, so the lookups happen
 * only when a row is first inflated.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.ActiveRedPacketRecordResponse;

import java.util.List;

/**
 * 红包活动领取记录：领取人头像、昵称、领取时间、领取金额
 */
public class ActiveRedPacketAdapter extends BaseAdapter {

    private List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> mList;
    private Context mContext;

    public ActiveRedPacketAdapter(List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only newly inflated rows look up their child views. Recycled rows reuse them from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_active_red_packet_record, parent, false);
            holder = new ViewHolder();
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_grab_people_photo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_grab_people_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_grab_people_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_grab_people_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean bean = mList.get(position);
        // The avatar is loaded asynchronously with display options from the app's image-loader
        // configuration.
        ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.ivPhoto, ImageLoaderConfig.initDisplayOptions(7));
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getReceivetime());
        // The amount is shown as its string form followed by the yuan character 元.
        holder.tvMoney.setText(bean.getReceivemoney() + "元");
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;
    }
}

/*
 * Fills a list with one row per RedGrabDetailBean: a head thumbnail loaded through the shared
 * ImageLoader, the name, the time and the amount. Each row's views are looked up once and kept in
 * a holder on the view tag, so scrolling rebinds the same widgets.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.RedGrabDetailBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 红包详情: 领取人列表(头像、名字、领取时间、金额)
 */
public class RedPaperDetailAdapter extends BaseAdapter {

    private Context context;
    private List<RedGrabDetailBean> list;

    public RedPaperDetailAdapter(Context context, List<RedGrabDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row pays for findViewById; recycled rows take the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_paper_detail, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedGrabDetailBean bean = list.get(position);
        // The photo value is passed through ChatUtil.getHeadPhotoThumb before loading into the
        // head view.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), holder.ivHead,
                ImageLoaderConfig.initDisplayOptions(9));
        holder.tvName.setText(bean.getName());
        // The time text is shown as the bean gives it, with no formatting here.
        holder.tvTime.setText(bean.getAddtime());
        // String concatenation turns the amount into text with 元 appended; for example, 5.2 shows
        // as 5.2元, and a null reference would print as null元.
        holder.tvMoney.setText(bean.getMoney() + "元");
        return convertView;
    }

    private class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;
    }
}

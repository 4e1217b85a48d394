/*
 * Lists user comments with an avatar, name, time, text and the shop's reply, plus a checkbox whose
 * state is written back into each bean. The selected flag lives in the bean as 1 or 0, so a caller
 * can scan the list for beans with flag 1 to find what was ticked. Rows are recycled through a
 * ViewHolder, but the checkbox is found separately on each bind.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.UserCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 用户评价列表, 可勾选(用于批量删除), 显示商家回复
 */
public class RevertCommentAdapter extends BaseAdapter {

    private Context context;
    private List<UserCommentBean> list;

    public RevertCommentAdapter(Context context, List<UserCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UserCommentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_revert_comment, parent, false);
            holder = new ViewHolder();
            holder.iv_comment_photo = (ImageView) convertView.findViewById(R.id.iv_comment_photo);
            holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tv_comment_reply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCommentBean item = getItem(position);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getPhoto(), holder.iv_comment_photo, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_comment_name.setText(item.getUsername());
            holder.tv_comment_time.setText(item.getDatime());
            holder.tv_comment_content.setText(item.getContent());
            // A null reply gives an empty line. Otherwise the reply gets the prefix, so a reply of
            // Thanks shows as 商家回复：Thanks.
            holder.tv_comment_reply.setText(item.getReply() == null ? "" : "商家回复：" + item.getReply());
            // A layout without the checkbox skips selection handling.
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_comment_select);
            if (cb != null) {
                // The listener is cleared before setChecked because a recycled row still carries
                // the previous item's listener. Setting the state with that listener attached
                // would write the flag into the other bean.
                cb.setOnCheckedChangeListener(null);
                // Flag 1 means ticked, and any other value shows as unticked.
                cb.setChecked(item.getWheatherSelect() == 1);
                // A new listener captures this row's item as a final variable, so ticking writes 1
                // or 0 into the bean shown now.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setWheatherSelect(isChecked ? 1 : 0);
                    }
                });
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_comment_photo;
        TextView tv_comment_name;
        TextView tv_comment_time;
        TextView tv_comment_content;
        TextView tv_comment_reply;
    }
}

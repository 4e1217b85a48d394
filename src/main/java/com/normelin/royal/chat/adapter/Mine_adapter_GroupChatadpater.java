/*
 * Lists friends for multi-selection when building or adding to a group. Letter headers work as in
 * the single-pick list: the section is the upper-cased first sort character, and the header
 * appears on the first row with that code. Each row's check icon takes its enabled state from
 * isWheatherCanSelect and its selected state from isWheatherSelect. A tap on a selectable row
 * flips the flag on the model, redraws the list, and reports the user id, head image and new state
 * to the host activity. The selection lives on the model objects, so the caller's list sees the
 * change.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.chat.activity.CreateGroupActivity;
import com.normelin.royal.chat.activity.Mine_activity_GroupChatactivity;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 建群/拉人的好友多选列表(按拼音首字母分组): 点击一行选中或取消, 并通知界面更新已选头像; 已在群中的好友和自己不可选
 */
public class Mine_adapter_GroupChatadpater extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<FriendsModel> list;

    public Mine_adapter_GroupChatadpater(Context mContext, List<FriendsModel> list) {
        this.mContext = mContext;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_adapter_groupchatadpater, null);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FriendsModel friendModel = list.get(position);

        // 分组的第一项显示首字母
        int section = getSectionForPosition(position);
        // Example with sort letters li, liu, ma: rows 0 and 1 map to 'L' and the search returns 0,
        // so only row 0 gets the header; row 2 maps to 'M' and shows its own header.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(friendModel.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(friendModel.getImgSrc()), viewHolder.ivHead,
                ImageLoaderConfig.initDisplayOptions(9));
        viewHolder.tvTitle.setText(friendModel.getName());
        // Both states are set again on every bind, because a recycled row would otherwise keep the
        // previous friend's tick.
        viewHolder.ivCheck.setEnabled(friendModel.isWheatherCanSelect());
        viewHolder.ivCheck.setSelected(friendModel.isWheatherSelect());
        // A new listener is set on each bind, so the tap acts on the friend now shown in this
        // recycled row rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that cannot be selected swallow the tap, so their flag is never changed
                // from here.
                if (!friendModel.isWheatherCanSelect()) {
                    return;
                }
                boolean select = !friendModel.isWheatherSelect();
                friendModel.setWheatherSelect(select);
                // The redraw comes before the host callback, so the tick updates even when the
                // context is neither host activity.
                notifyDataSetChanged();
                // Only these two activity types get the callback. With any other context the
                // change lives only in the model.
                if (mContext instanceof CreateGroupActivity) {
                    ((CreateGroupActivity) mContext).selectPeopleMap(friendModel.getOther_userid(), friendModel.getImgSrc(), select);
                } else if (mContext instanceof Mine_activity_GroupChatactivity) {
                    ((Mine_activity_GroupChatactivity) mContext).selectPeopleMap(friendModel.getOther_userid(), friendModel.getImgSrc(), select);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvLetter;
        ImageView ivHead;
        TextView tvTitle;
        ImageView ivCheck;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母(char 值)第一次出现的位置, 没有时返回 -1
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String sortStr = list.get(position).getSortLetters();
        // Null or empty sort letters give '#', which, as the search above shows, usually finds no
        // header row.
        return sortStr == null || sortStr.length() == 0 ? '#' : sortStr.toUpperCase().charAt(0);
    }
}

/*
 * Shows group members as rows, each with a head thumbnail and a display name. The adapter keeps
 * its own list: the constructor copies the caller's entries into it. clearAndAdd, which
 * maxGroupSearchData also uses, replaces the contents and refreshes the view. addData appends to
 * them and refreshes the view only when there is data. getNewList exposes the live internal list,
 * so edits made through it appear only after notifyDataSetChanged.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupChatPeopleAdapter extends BaseAdapter {

    private Context context;

    private class ViewHolder {
        private TextView tv_name;
        private ImageView iv_head;
    }

    private LayoutInflater mInflater;


    /**
     * Owned by the adapter and never null, so getCount and getItem need no null check.
     */
    private List<ChatGroupUserBean> mList = new ArrayList();

    public GroupChatPeopleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public GroupChatPeopleAdapter(Context context, List<ChatGroupUserBean> list) {
        this(context);
        if (list != null) {
            // Copies the elements, so later changes to the caller's list do not reach this
            // adapter.
            mList.addAll(list);
        }
    }

    /** 当前显示的成员 */
    public List<ChatGroupUserBean> getNewList() {
        // Returns the internal list itself, not a copy.
        return mList;
    }

    /** 显示数据库搜索到的成员 */
    public void maxGroupSearchData(List<ChatGroupUserBean> searchList) {
        // Goes through clearAndAdd, so a null or empty search result empties the list instead of
        // keeping the old rows.
        clearAndAdd(searchList);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatGroupUserBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_chat_people, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatGroupUserBean chatUser = mList.get(position);
        // A null entry leaves the recycled row with its previous photo and name.
        if (chatUser != null) {
            // 设置头像
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(chatUser.getPhoto()), holder.iv_head, ImageLoaderConfig.initDisplayOptions(13));

            holder.tv_name.setText(ChatUtil.getDisplayName(chatUser));
        }
        return convertView;
    }


    public void addData(List<ChatGroupUserBean> chatGroupUserBeans) {
        // A null or empty list is ignored without any refresh.
        if (chatGroupUserBeans != null && chatGroupUserBeans.size() > 0) {
            mList.addAll(chatGroupUserBeans);
            notifyDataSetChanged();
        }
    }

    public void clearAndAdd(List<ChatGroupUserBean> chatGroupUserBeans) {
        // Clears first, so a null or empty argument still empties the list, and the view is
        // refreshed in every case.
        mList.clear();
        if (chatGroupUserBeans != null && chatGroupUserBeans.size() > 0) {
            mList.addAll(chatGroupUserBeans);
        }
        notifyDataSetChanged();
    }
}

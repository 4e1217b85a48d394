/*
 * Lists friend groups in one of two modes chosen by tag. With tag 0 each row has a delete button
 * that hands the row position and the group's fcgryid to DeleteCallback3, and that button is
 * disabled for names found in FriendGroupManagementActivity.defalutGroupName. With any other tag
 * the delete button is hidden and only the row whose fcgryid equals selectedGifd shows the check
 * icon. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class MineGroupManagementAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list appear once the list view
     * redraws.
     */
    private List<FriendGroupBean> list;
    private DeleteCallback3 callback;
    private LayoutInflater mInflater = null;
    private int tag = 0;
    /**
     * Group id to mark in pick mode; while it is null, check icons keep whatever visibility the
     * layout or a recycled row left them with.
     */
    private String selectedGifd;

    public MineGroupManagementAdapter(Context context, List<FriendGroupBean> list, DeleteCallback3 callback, int tag) {
        this.list = list;
        this.callback = callback;
        this.tag = tag;
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectedGifd(String selectedGifd) {
        this.selectedGifd = selectedGifd;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = mInflater.inflate(R.layout.minegroupmanagement_item_layout, null);
            holder.iv_delete = (ImageView) convertview.findViewById(R.id.iv_delete);
            holder.tv_packetname = (TextView) convertview.findViewById(R.id.tv_packetname);
            holder.iv_checked = (ImageView) convertview.findViewById(R.id.iv_checked);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // A null entry leaves the row showing the text and icons from its previous use.
        final FriendGroupBean bean = list.get(position);
        if (bean != null) {
            holder.tv_packetname.setText(bean.getGroups());
            if (tag == 0) {
                // default groups cannot be deleted
                if (FriendGroupManagementActivity.defalutGroupName.contains(bean.getGroups())) {
                    // A disabled view does not fire its click listener, so default groups cannot
                    // reach deleteGroup even though the listener below is still set.
                    holder.iv_delete.setEnabled(false);
                } else {
                    holder.iv_delete.setEnabled(true);
                }
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A group without an id does nothing on click, since there is no id to
                        // delete by.
                        if (!AppTools.isEmptyString(bean.getFcgryid())) {
                            callback.deleteGroup(position, bean.getFcgryid());
                        }
                    }
                });
            } else {
                holder.iv_delete.setVisibility(View.GONE);
                if (selectedGifd != null) {
                    if (bean.getFcgryid().equals(selectedGifd)) {
                        holder.iv_checked.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_checked.setVisibility(View.GONE);
                    }
                }
            }
        }
        return convertview;
    }

    public interface DeleteCallback3 {
        void deleteGroup(int position, String fcgryid);
    }

    static class ViewHolder {
        ImageView iv_delete, iv_checked;
        TextView tv_packetname;
    }
}

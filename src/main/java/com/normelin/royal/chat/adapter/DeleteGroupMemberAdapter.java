/*
 * Shows group members as checkable rows with avatar and display name, and narrows them by a text
 * query. Two lists are kept: allList is the full set that PeopleFilter searches, and adapterList
 * is what the rows read; publishResults replaces adapterList with each filter result. Ticking a
 * row writes the choice into that member's bean, redraws, and then calls the registered
 * OnMBaseDataExchangeListener. Selection state therefore lives in the beans, not in the row views.
 * The row for the logged-in user has its checkbox hidden.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DeleteGroupMemberAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Rows currently shown. After a filter pass this is the filter's result list, and after a
     * blank query it is the same object as allList.
     */
    private ArrayList<ChatGroupUserBean> adapterList;
    /**
     * Source searched by PeopleFilter. setAllList only swaps the reference; the rows change only
     * after the next filter pass copies a result into adapterList.
     */
    private ArrayList<ChatGroupUserBean> allList;

    private PeopleFilter filter;

    public ArrayList<ChatGroupUserBean> getAllList() {
        return allList;
    }

    public void setAllList(ArrayList<ChatGroupUserBean> allList) {
        this.allList = allList;
    }

    public List<ChatGroupUserBean> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<ChatGroupUserBean> adapterList) {
        this.adapterList = adapterList;
    }

    public DeleteGroupMemberAdapter(Context context) {
        this.context = context;
        // Both lists start empty, so getCount returns 0 before either setter is called.
        this.adapterList = new ArrayList<ChatGroupUserBean>();
        this.allList = new ArrayList<ChatGroupUserBean>();
    }

    @Override
    public int getCount() {

        return this.adapterList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.deletegroupmember_item_layout, parent,
                    false);
            holder.item_check = (CheckBox) convertView.findViewById(R.id.item_check);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatGroupUserBean mChatGroupUserBean = adapterList.get(position);
        if (mChatGroupUserBean != null) {
            // The user id is compared as a string with AppTools.getLoginId. The else branch must
            // set VISIBLE again, because a recycled view may come from the logged-in user's row.
            // INVISIBLE keeps the checkbox's space, so the rows stay aligned.
            if (mChatGroupUserBean.getUserid().toString().equals(AppTools.getLoginId())) {
                holder.item_check.setVisibility(View.INVISIBLE);
            } else {
                holder.item_check.setVisibility(View.VISIBLE);
            }
            // Loads the thumbnail of the member's photo into the avatar, using display option set
            // 13 from ImageLoaderConfig.
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(mChatGroupUserBean.getPhoto()),
                    holder.item_icon, ImageLoaderConfig.initDisplayOptions(13));
            holder.item_title.setText(ChatUtil.getDisplayName(mChatGroupUserBean));
            // drop the recycled row's listener so it doesn't fire for its old position
            holder.item_check.setOnCheckedChangeListener(null);
            // Check state is restored from the bean on every bind, because the view may have been
            // recycled from another member.
            holder.item_check.setChecked(mChatGroupUserBean.isBox_isSelect());
            holder.item_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // position is the value captured at bind time. The bean comes from the filter
                    // result, which holds the same objects as allList, so the choice survives a
                    // later query.
                    adapterList.get(position).setBox_isSelect(isChecked);
                    // Redraws the rows first, then tells the listener, if one is set, that the
                    // selection changed.
                    notifyDataSetChanged();
                    if (onMBaseDataExchangeListener != null) {
                        onMBaseDataExchangeListener.onChange();
                    }
                }
            });
        }

        return convertView;
    }

    public static class ViewHolder {
        CheckBox item_check;
        TextView item_title;
        ImageView item_icon;
    }

    /**
     * Optional callback that runs after every checkbox change; while it is null, no one is
     * notified.
     */
    OnMBaseDataExchangeListener onMBaseDataExchangeListener;

    public OnMBaseDataExchangeListener getOnMBaseDataExchangeListener() {
        return onMBaseDataExchangeListener;
    }

    public void setOnMBaseDataExchangeListener(OnMBaseDataExchangeListener onMBaseDataExchangeListener) {
        this.onMBaseDataExchangeListener = onMBaseDataExchangeListener;
    }

    public interface OnMBaseDataExchangeListener {
        public void onChange();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if (null == filter) {
            filter = new PeopleFilter();
        }
        return filter;
    }

    /**
     * 过滤
     *
     */
    class PeopleFilter extends Filter {
        /**
         * An empty or blank query gives back allList itself. Otherwise a member matches when
         * fname, nickname, name, username or phone contains the trimmed, lower-cased query; field
         * values are lower-cased before comparing.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<ChatGroupUserBean> filterList = new ArrayList<ChatGroupUserBean>();
            String prefixString = "";
            if (!TextUtils.isEmpty(constraint)) {
                prefixString = constraint.toString().trim().toLowerCase();
            }
            if (TextUtils.isEmpty(prefixString)) {
                filterList = allList;
            } else {
                for (ChatGroupUserBean user : allList) {
                    String name = user.getName();
                    if ((!TextUtils.isEmpty(user.getFname()) && user.getFname().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getNickname()) && user.getNickname().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getName()) && user.getName().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getUsername()) && user.getUsername().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().toLowerCase().contains(prefixString))) {
                        filterList.add(user);
                    }
                }
            }
            // count mirrors the list size, so publishResults can tell an empty result from a
            // filled one.
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list becomes the shown list. A count of 0, for example a query "xyz" that
            // matches nobody, calls notifyDataSetInvalidated instead of notifyDataSetChanged.
            adapterList = (ArrayList<ChatGroupUserBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}

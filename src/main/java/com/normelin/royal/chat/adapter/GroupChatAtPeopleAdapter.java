/*
 * Lists group members with avatar and name and narrows them by a text query. The constructor
 * points list, originList and newList at the same given list. PeopleFilter searches originList and
 * stores its matches in newList while filtering; publishResults then makes that same list the one
 * the rows read. A member whose userid is "0" is drawn with a fixed drawable and its plain name,
 * not a loaded avatar and display name.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAtPeopleAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; each filter result replaces it.
     */
    private List<ChatGroupUserBean> list;
    /**
     * Latest match list. It is set during performFiltering, before publishResults installs the
     * same object as list, and getNewList returns it.
     */
    private List<ChatGroupUserBean> newList;
    /**
     * Fixed source for every query; only the constructor assigns it.
     */
    private List<ChatGroupUserBean> originList;
    private LayoutInflater mInflater;
    private Context context;
    private PeopleFilter mFilter;

    public GroupChatAtPeopleAdapter(Context context,
                                    List<ChatGroupUserBean> list) {
        super();
        this.list = list;
        // This aliases the caller's list, so changes the caller makes to that list reach later
        // queries.
        originList = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        setNewList(list);
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_chat_at_people,
                    null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatGroupUserBean mGroupUserBean = list.get(position);
        if (mGroupUserBean != null) {
            // The literal userid "0" gets the fixed drawable and getName(). Every other member
            // gets a loaded thumbnail and ChatUtil.getDisplayName. For a non-null bean both
            // branches set both views, so a recycled row keeps no stale image or name.
            if ("0".equals(mGroupUserBean.getUserid())) {
                holder.iv_head.setImageResource(R.drawable.woxin_all);
                holder.tv_name.setText(mGroupUserBean.getName());
            } else {
                ImageLoader.getInstance().displayImage(
                        ChatUtil.getHeadPhotoThumb(mGroupUserBean.getPhoto()),
                        holder.iv_head,
                        ImageLoaderConfig.initDisplayOptions(13));
                holder.tv_name.setText(ChatUtil.getDisplayName(mGroupUserBean));
            }
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if (null == mFilter) {
            mFilter = new PeopleFilter();
        }
        return mFilter;
    }

    public List<ChatGroupUserBean> getNewList() {
        return newList;
    }

    public void setNewList(List<ChatGroupUserBean> newList) {
        this.newList = newList;
    }

    /**
     * 过滤
     *
     */
    class PeopleFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<ChatGroupUserBean> filterList = new ArrayList<ChatGroupUserBean>();
            String prefixString = "";
            if (!TextUtils.isEmpty(prefix)) {
                prefixString = prefix.toString().trim().toLowerCase();
            }
            if (TextUtils.isEmpty(prefixString)) {
                // A blank query, such as "   " which trims to empty, returns originList itself
                // rather than a copy.
                filterList = originList;
            } else {
                // A match in any one of the five fields is enough, and empty fields are skipped
                // before lower-casing. For example, the query "Li" becomes "li" and matches the
                // nickname "Lily", which lower-cases to "lily".
                for (ChatGroupUserBean user : originList) {
                    if ((!TextUtils.isEmpty(user.getFname()) && user.getFname()
                            .toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getNickname()) && user
                            .getNickname().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getName()) && user
                            .getName().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getUsername()) && user
                            .getUsername().toLowerCase().contains(prefixString))
                            || (!TextUtils.isEmpty(user.getPhone()) && user
                            .getPhone().toLowerCase().contains(prefixString))) {
                        filterList.add(user);
                    }
                }
            }

            // This runs on the filter's worker thread, so newList changes before publishResults
            // swaps list on the UI thread; between the two steps they can differ.
            setNewList(filterList);

            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // A count of 0 calls notifyDataSetInvalidated; any match calls notifyDataSetChanged.
            list = (List<ChatGroupUserBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    private class ViewHolder {
        TextView tv_name;
        ImageView iv_head;
    }
}
